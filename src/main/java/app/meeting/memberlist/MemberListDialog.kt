/*
 * Shows the meeting's members in a pop-over list, with the member count in the title, and keeps it
 * current from the shared meeting view model. The list is filled once from the state already held
 * when the view binds. After that, an observer refills it whenever a join, leave, kick, mute or
 * host-change event arrives. Row management controls follow an owner flag kept in the arguments
 * and updated from meeting info. A row's "more" action replaces this dialog with that member's
 * options dialog in one back-stack transaction.
 */
package app.meeting.memberlist

import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.core.os.bundleOf
import app.dialog.PopOverDialogFragment
import app.meeting.memberoption.MemberOptionDialog
import app.meeting.viewmodel.MeetingMainState
import app.meeting.viewmodel.MeetingViewModel
import app.resource.ids.ResourceIds
import org.koin.androidx.viewmodel.ext.android.getViewModel
import vn.com.vng.zavi.R

class MemberListDialog : PopOverDialogFragment(R.layout.dialog_list_member) {
    /**
     * Resolved from the parent fragment, so this dialog and the options dialog it opens share one
     * view model instance.
     */
    private val viewModel by lazy { requireParentFragment().getViewModel<MeetingViewModel>() }

    private lateinit var adapter: MemberListAdapter

    /**
     * For the listed events the whole member list is reloaded rather than patched; any other event
     * leaves the list and title as they are.
     */
    private val memberObserver = Observer<MeetingMainState> { uiState ->
        if (listOf(
                MeetingMainState.MeetingEvent.HOST_KICK_PEER,
                MeetingMainState.MeetingEvent.PARTNER_LEAVE_CALL,
                MeetingMainState.MeetingEvent.PARTNER_JOIN_CALL,
                MeetingMainState.MeetingEvent.PARTNER_MUTE_DEVICE,
                MeetingMainState.MeetingEvent.HOST_MUTE,
                MeetingMainState.MeetingEvent.HOST_MUTE_ALL,
                MeetingMainState.MeetingEvent.CURRENT_HOST_CHANGED,
            ).contains(uiState.event)
        ) {
            adapter.setMembers(uiState.data!!.listMembers)
            requireView().findViewById<TextView>(ResourceIds.txtTitle).text =
                requireContext().getString(R.string.member_list, uiState.data!!.listMembers.size)
            refreshContent()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The observer was added with observeForever, which is tied to no lifecycle, so this
        // removal is what stops it once the view is gone.
        viewModel.meetingStateLiveData.removeObserver(memberObserver)
    }

    override fun onViewBound() {
        val view = requireView()
        val imgClose = view.findViewById<ImageView>(ResourceIds.imgClose)
        imgClose.setOnClickListener {
            dismiss()
        }

        adapter = MemberListAdapter(MemberListMode.MEMBER_LIST)

        // "More" on a row swaps this list for the member's options; back brings the list again.
        adapter.selectionListener = { message ->
            val member = message.value
            if (message.tag == "MoreOption" && member != null) {
                // The list is removed and the options dialog shown in the same transaction, and
                // the transaction is added to the back stack, so popping that entry brings the
                // list back.
                val transaction = parentFragmentManager.beginTransaction()
                parentFragmentManager.findFragmentByTag("member_list")?.let { transaction.remove(it) }
                transaction.addToBackStack(null)
                val optionDialog = MemberOptionDialog().apply {
                    arguments = bundleOf("member_id" to member.memberId)
                    // Anchors the options dialog to the same view as this list.
                    attachTo(this@MemberListDialog.anchorView)
                }
                optionDialog.show(transaction, "member_option")
            }
        }
        // Uses the state already held so the list is not empty until the next event; if there is
        // no state or member data yet, the list and title stay unset.
        viewModel.meetingStateLiveData.value?.data?.listMembers?.let {
            adapter.setMembers(it)
            view.findViewById<TextView>(ResourceIds.txtTitle).text =
                requireContext().getString(R.string.member_list, it.size)
            refreshContent()
        }

        val rvMembers = view.findViewById<RecyclerView>(ResourceIds.rvMembers)
        rvMembers.layoutManager = LinearLayoutManager(rvMembers.context)
        rvMembers.adapter = adapter

        // The arguments must be set; a missing key reads as false, so rows start without
        // management controls.
        adapter.canManageMembers = arguments?.getBoolean(ARG_IS_OWNER)!!

        viewModel.meetingStateLiveData.observeForever(memberObserver)

        viewModel.zaviMeetingInfoLiveData.observe(viewLifecycleOwner) {
            val arg = this.arguments
            // The flag is stored back into the arguments so later checks compare against the
            // latest value. For example, stored false and incoming isOwner true stores true and
            // redraws every row; a second true then matches and does nothing.
            if (arg != null && it.isOwner != arg.getBoolean(ARG_IS_OWNER)) {
                arg.putBoolean(ARG_IS_OWNER, it.isOwner)
                this.adapter.canManageMembers = it.isOwner
                this.adapter.notifyDataSetChanged()
            }
        }
    }

    companion object {
        private const val ARG_IS_OWNER = "is_owner"
    }
}
