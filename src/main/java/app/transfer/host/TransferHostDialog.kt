/*
 * Lets a meeting host pick another member to receive host rights, in a modal sheet whose layout
 * follows its presentation style. All data and actions go through the MeetingViewModel held by the
 * parent fragment: the grant button calls transferHost with the selected member's user id. A
 * forever-observer on the meeting state rebuilds the list when members join or leave, closes the
 * dialog once the host changes, and shows the error when a transfer fails. The selected position
 * is saved with the instance state and handed to the adapter before the list is attached.
 */
package app.transfer.host

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog.ModalSheetFragment
import app.dialog.anchor.SizedDialog
import app.dialog.anchor.resolveThemeResourceId
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.Observer
import app.ui.util.Message2
import org.koin.androidx.viewmodel.ext.android.getViewModel
import app.meeting.memberlist.MemberListAdapter
import app.meeting.memberlist.MemberListMode
import app.meeting.viewmodel.MeetingMainState
import app.meeting.viewmodel.MeetingViewModel
import app.model2.Result
import app.resource.ids.ResourceIds
import com.ralravel.zavi.ui.widget.view.insets.InsetsMarginView
import kotlinx.android.synthetic.main.dialog_transfer_host.*
import vn.com.vng.zavi.R
import app.util.ActivityUtils

class TransferHostDialog : ModalSheetFragment(R.layout.dialog_transfer_host) {

    /**
     * requireParentFragment throws when there is no parent fragment, so this dialog must be added
     * as a child fragment; the lookup runs on first use.
     */
    private val viewModel: MeetingViewModel by lazy {
        requireParentFragment().getViewModel(MeetingViewModel::class)
    }
    private lateinit var adapter: MemberListAdapter

    /**
     * Restored from saved state, -1 meaning nothing selected; it only seeds the adapter in
     * onViewCreated.
     */
    private var selectedPosition = -1

    companion object

    private val listener = View.OnClickListener {
        when (it.id) {
            R.id.imgClose -> dismiss()
            R.id.btnLeave -> {
                ActivityUtils.navigateTo(this, R.id.action_leaveQuickFragment)
            }
            R.id.btnGrant -> {
                // Uses the adapter's own selection, which tracks taps, and relies on the grant
                // button being enabled only while the adapter reports a selection.
                viewModel.transferHost(adapter.members[adapter.selectedPosition].userId)
            }
        }
    }

    /**
     * Registered with observeForever in onPostViewCreated, so it runs regardless of the view
     * lifecycle until onDestroyView removes it.
     */
    private val transferObserver = object : Observer<MeetingMainState> {
        override fun onChanged(model: MeetingMainState) {
            val event = model.event
            // Membership events rebuild the list without owners or members of type 0; this filter
            // checks isOwner, while the first load in onViewCreated compares against the meeting's
            // ownerId.
            if (listOf(MeetingMainState.MeetingEvent.HOST_KICK_PEER,
                            MeetingMainState.MeetingEvent.PARTNER_LEAVE_CALL,
                            MeetingMainState.MeetingEvent.USER_LEAVE_MEETING,
                            MeetingMainState.MeetingEvent.PARTNER_JOIN_CALL).contains(event)) {
                // update member list
                adapter.setMembers(model.data.listMembers.filter { member -> !member.isOwner && member.type != 0 })
            } else if (event == MeetingMainState.MeetingEvent.CURRENT_HOST_CHANGED) {
                // Host rights have moved, so there is nothing left to choose here.
                dismiss()
            } else if (event == MeetingMainState.MeetingEvent.TRANSFERS_HOST_FAILED) {
                val result = model.transferHostState?.data
                // Only a Failure result hides the loading indicator and shows its error; any other
                // result under this event is ignored.
                if (result is Result.Failure) {
                    ActivityUtils.dismissLoading(this@TransferHostDialog)
                    ActivityUtils.showError(this@TransferHostDialog, result.error)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Without this removal the forever-observer would keep running and reach the adapter and
        // views after the view is destroyed.
        viewModel.meetingStateLiveData.removeObserver(transferObserver)
    }

    override fun onPostViewCreated() {
        viewModel.meetingStateLiveData.observeForever(transferObserver)
    }

    /**
     * save selected item
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the adapter's selection rather than the field, because taps after creation change
        // only the adapter.
        outState.putInt("SelectedPosition", adapter.selectedPosition)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            // The -1 default means nothing selected when the key is absent.
            selectedPosition = savedInstanceState.getInt("SelectedPosition", -1)
        }

        // The expanded style draws edge to edge: from API 26 both bars are transparent with light
        // icons; from API 23 the status bar is transparent with light icons and navigation is
        // black; older versions use the accent colour for the status bar.
        if ("ExpandedDialog" == dialogType) {
            dialog?.apply {
                window?.apply {
                    val decor = decorView
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                        statusBarColor = Color.TRANSPARENT
                        navigationBarColor = Color.TRANSPARENT
                        decor.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                    } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        statusBarColor = Color.TRANSPARENT
                        navigationBarColor = Color.BLACK
                        decor.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    } else {
                        statusBarColor = ContextCompat.getColor(context, R.color.colorAccent)
                        navigationBarColor = Color.BLACK
                        decor.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    }
                }
            }
        }

        // adjust the list and bottom inset to the presentation style
        (view as? ConstraintLayout)?.run layout@{
            // Each style clones the current constraints and changes only the default height of
            // rvMembers before sizing the inset view.
            when (dialogType) {
                "Dialog" -> {
                    // Spread lets the list fill the space between its constraints, and the heights
                    // of 0 below make rvMembers and the inset view match their constraints.
                    ConstraintSet().run {
                        clone(this@layout)
                        constrainDefaultHeight(R.id.rvMembers, ConstraintSet.MATCH_CONSTRAINT_SPREAD)
                        applyTo(this@layout)
                    }
                    setConstraintSet(null)
                    val rvMembers = findViewById<RecyclerView>(ResourceIds.rvMembers)
                    (rvMembers.layoutParams as ConstraintLayout.LayoutParams).apply {
                        height = 0
                        rvMembers.layoutParams = this
                    }
                    val insetsMarginView = findViewById<InsetsMarginView>(ResourceIds.insetsMarginView)
                    (insetsMarginView.layoutParams as ConstraintLayout.LayoutParams).apply {
                        height = 0
                        insetsMarginView.layoutParams = this
                    }
                }
                "ModalBottomSheet" -> {
                    ConstraintSet().run {
                        clone(this@layout)
                        constrainDefaultHeight(R.id.rvMembers, ConstraintSet.MATCH_CONSTRAINT_SPREAD)
                        applyTo(this@layout)
                    }
                    setConstraintSet(null)
                    val insetsMarginView = findViewById<InsetsMarginView>(ResourceIds.insetsMarginView)
                    (insetsMarginView.layoutParams as ConstraintLayout.LayoutParams).apply {
                        // 475dp converted to pixels and rounded up: at density 2.0 this is 950 px,
                        // at 2.625 it is 1246.875, giving 1247.
                        height = Math.ceil((context.resources.displayMetrics.density * 475f).toDouble()).toInt()
                        insetsMarginView.layoutParams = this
                    }
                }
                else -> {
                    ConstraintSet().run {
                        clone(this@layout)
                        // Other styles let the list wrap its content instead of stretching, and
                        // the inset view matches its constraints.
                        constrainDefaultHeight(R.id.rvMembers, ConstraintSet.MATCH_CONSTRAINT_WRAP)
                        applyTo(this@layout)
                    }
                    setConstraintSet(null)
                    val insetsMarginView = findViewById<InsetsMarginView>(ResourceIds.insetsMarginView)
                    (insetsMarginView.layoutParams as ConstraintLayout.LayoutParams).apply {
                        height = 0
                        insetsMarginView.layoutParams = this
                    }
                }
            }
        }


        // The adapter is seeded with the restored selection and the current members before it is
        // attached to rvMembers.
        adapter = MemberListAdapter(MemberListMode.TRANSFER_HOST).apply {
            this.selectedPosition = this@TransferHostDialog.selectedPosition
            // first load
            val members = viewModel.meetingStateLiveData.value?.data?.listMembers?.filter { member -> member.userId != viewModel.meetingInfoLiveData.value?.meeting?.ownerId && member.type != 0 }
            if (members != null) {
                setMembers(members)
            }

            // Inside apply, selectedPosition is the adapter's, so a restored selection enables the
            // button at once.
            btnGrant.isEnabled = selectedPosition != -1
            selectionListener = { message ->
                // A member is selected until the adapter reports the selection gone.
                btnGrant.isEnabled = message.tag != MemberListAdapter.SELECTION_GONE
            }
        }
        super.onViewCreated(view, savedInstanceState)
        rvMembers.run {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            adapter = this@TransferHostDialog.adapter
        }
        imgClose.setOnClickListener(listener)
        btnLeave.setOnClickListener(listener)
        btnGrant.setOnClickListener(listener)
    }

    /**
     * Only the Dialog style gets a SizedDialog, themed through resolveThemeResourceId from the
     * ModalPresentationDialog_Zavi style and the dialogTheme attribute; every other style uses the
     * base sheet's dialog.
     */
    override fun createDialog(savedInstanceState: Bundle?, presentationStyle: String?): Dialog {
        return when (presentationStyle) {
            "Dialog" -> {
                SizedDialog(requireContext(), resolveThemeResourceId(requireContext(),
                        R.style.ModalPresentationDialog_Zavi, R.attr.dialogTheme))
            }
            else -> super.createDialog(savedInstanceState, presentationStyle)
        }
    }
}
