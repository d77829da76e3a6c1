/*
 * A meeting list sheet that loads meetings from MeetingListViewModel, lets the user select them
 * and delete or end them, and hands a tapped meeting to its parent fragment. onViewBound wires
 * close, create, join and the RecyclerView adapter. onViewCreated then sizes the layout for the
 * presentation style, routes adapter actions, and observes the meetings and close LiveData. The
 * view model's isEditing and isEnded flags drive updateEditMode, while selection lives in
 * MeetingListAdapter.selectedIds, a companion-level set read here for counts, select-all and the
 * delete button.
 */
package app.listmeeting.work

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.resource.ids.ResourceIds
import app.meeting.client.di.getAppKoin
import app.model2.Result
import app.meeting.client.ext.hide
import app.meeting.client.ext.openMeetingFragment
import app.meeting.client.ext.sendMessage
import app.meeting.client.ext.show
import app.meeting.client.ext.toast
import androidx.constraintlayout.widget.ConstraintSet
import unnamed.CreateMeetingClickListener
import app.dialog.ModalSheetFragment
import app.dialog.anchor.PopOverFragment
import app.dialog.anchor.SizedDialog
import app.ui.util.Message2
import com.google.android.material.card.MaterialCardView
import com.ralravel.zavi.ui.widget.view.ZaviCheckBox
import com.ralravel.zavi.ui.widget.view.insets.InsetsMarginView
import kotlin.math.ceil
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.Koin
import org.koin.core.KoinComponent
import vn.com.vng.zavi.R
import timber.log.Timber

class MeetingListDialog : ModalSheetFragment(R.layout.dialog_list_meeting), KoinComponent {


    /**
     * Resolves Koin lookups for this component through the app-wide container returned by
     * getAppKoin.
     */
    override fun getKoin(): Koin {
        return getAppKoin()
    }

    private val viewModel: MeetingListViewModel  by viewModel()
    /**
     * Built in onViewBound; onViewCreated assigns its actionHandler, so it must exist by then,
     * while the meetings observer checks isInitialized before touching it.
     */
    private lateinit var adapter: MeetingListAdapter

    companion object {

        /**
         * The flag is stored under the same "forceEditing" key onViewCreated reads; true opens the
         * list in ended mode, showing only unended meetings the user owns.
         */
        fun newInstance(forceEditing: Boolean): MeetingListDialog {
            val dialog = MeetingListDialog()
            dialog.arguments = bundleOf("forceEditing" to forceEditing)
            return dialog
        }
    }

    /**
     * Only the "Dialog" style gets a SizedDialog, themed through
     * PopOverFragment.resolveThemeResourceId from ModalPresentationDialog_Zavi and
     * R.attr.dialogTheme; every other style, null included, falls back to the base dialog.
     */
    override fun createDialog(
        savedInstanceState: Bundle?,
        presentationStyle: String?
    ): Dialog {
        return if ("Dialog" == presentationStyle) SizedDialog(
            requireContext(),
            PopOverFragment.resolveThemeResourceId(
                requireContext(),
                R.style.ModalPresentationDialog_Zavi,
                R.attr.dialogTheme
            )
        ) else super.createDialog(savedInstanceState, presentationStyle)
    }

    override fun onViewBound() {
        requireView().apply {

            findViewById<ImageView>(ResourceIds.imgClose).setOnClickListener {
                dismiss()
            }
            // Create and join close the list and ask the screen below for its create or join dialog.
            findViewById<TextView>(ResourceIds.btnCreate).setOnClickListener(CreateMeetingClickListener(1, this@MeetingListDialog))

            findViewById<TextView>(ResourceIds.btnJoin).setOnClickListener(CreateMeetingClickListener(2, this@MeetingListDialog))

            adapter = MeetingListAdapter()
            findViewById<RecyclerView>(ResourceIds.rvMeetings).apply {
                setHasFixedSize(true)
                layoutManager = LinearLayoutManager(context)
                adapter = this@MeetingListDialog.adapter
            }
        }
    }

    /**
     * Shows the selected count and ticks select-all only when at least one item is selected and
     * the count equals the list size: 3 of 3 ticks it, while 2 of 3 or 0 of 0 leaves it clear.
     */
    private fun updateCountText(sizeSelectOrUnSelect: Int) {
        requireView().findViewById<TextView>(ResourceIds.tvCount).text = resources.getString(R.string.selecting_count, sizeSelectOrUnSelect)
        requireView().findViewById<ZaviCheckBox>(ResourceIds.cbSelectAll).isChecked = sizeSelectOrUnSelect > 0 && sizeSelectOrUnSelect == adapter.itemCount
    }

    /**
     * Maps the two view model flags onto the layout. With isEditing false and isEnded true, the
     * edit card shows and the join/create card hides. The edit toggle hides, the subtitle shows,
     * the action button reads end and the title switches to the unable-to-create text. With both
     * flags false, only the join/create card shows.
     */
    fun updateEditMode() {
        val isEditing = viewModel.isEditing
        val isEnded = viewModel.isEnded
        requireView().findViewById<ConstraintLayout>(ResourceIds.cardEditMeeting).visibility =
            if (isEditing || isEnded) View.VISIBLE else View.GONE

        requireView().findViewById<ConstraintLayout>(ResourceIds.cardJoinCreateMeeting).visibility =
            if (!isEditing && !isEnded) View.VISIBLE else View.GONE

        requireView().findViewById<TextView>(ResourceIds.tvEditMeetings).setText(
            if (isEditing) R.string.edit_meetings_done else R.string.edit_meetings
        )
        // Selection mode follows editing and status hiding follows ended mode; the adapter is
        // redrawn so rows pick up both.
        adapter.selectionMode = isEditing
        adapter.notifyDataSetChanged()
        adapter.hideStatus = isEnded
        adapter.notifyDataSetChanged()
        requireView().findViewById<TextView>(ResourceIds.tvEditMeetings).visibility =
            if (isEnded) View.GONE else View.VISIBLE

        requireView().findViewById<TextView>(ResourceIds.txtSubTitle).visibility =
            if (isEnded) View.VISIBLE else View.GONE

        requireView().findViewById<TextView>(ResourceIds.btnDelete)
            .setText(if (isEnded) R.string.end else R.string.delete)

        requireView().findViewById<TextView>(ResourceIds.txtTitle).setText(
            if (isEnded) R.string.unable_to_create_new_meeting else R.string.meeting_list
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Adjust the list and inset heights to the presentation style
        when {
            view is ConstraintLayout -> {
                // constrainDefaultHeight 0 lets the list spread to fill its constraints, while 1
                // in the fallback branch wraps it to its content.
                when (dialogType) {
                    "ModalBottomSheet" -> {
                        ConstraintSet().apply {
                            clone(view)
                            constrainDefaultHeight(R.id.rvMeetings, 0)
                            applyTo(view)
                        }
                        view.setConstraintSet(null)

                        requireView().findViewById<InsetsMarginView>(ResourceIds.insetsMarginView).apply {
                            layoutParams = (this.layoutParams as ConstraintLayout.LayoutParams).apply {
                                // The bottom sheet gives the inset view a fixed 475dp height
                                // converted to pixels and rounded up: density 2.75 gives 1306.25,
                                // so 1307 px.
                                height = ceil(view.context.resources.displayMetrics.density.toDouble() * 475f).toInt()
                            }
                        }
                    }
                    "Dialog" -> {
                        ConstraintSet().apply {
                            clone(view)
                            constrainDefaultHeight(R.id.rvMeetings, 0)
                            applyTo(view)
                        }
                        view.setConstraintSet(null)

                        requireView().findViewById<RecyclerView>(ResourceIds.rvMeetings).apply {
                            layoutParams = (this.layoutParams as ConstraintLayout.LayoutParams).apply {
                                height = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
                            }
                        }

                        requireView().findViewById<InsetsMarginView>(ResourceIds.insetsMarginView).apply {
                            layoutParams = (this.layoutParams as ConstraintLayout.LayoutParams).apply {
                                height = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
                            }
                        }
                    }
                    else -> {
                        ConstraintSet().apply {
                            clone(view)
                            constrainDefaultHeight(R.id.rvMeetings, 1)
                            applyTo(view)
                        }
                        view.setConstraintSet(null)

                        requireView().findViewById<InsetsMarginView>(ResourceIds.insetsMarginView).apply {
                            layoutParams = (this.layoutParams as ConstraintLayout.LayoutParams).apply {
                                height = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
                            }
                        }
                    }
                }
            }
        }

        // Adapter events arrive as tagged actions. A count change refreshes the header, and single
        // delete and end actions pass one meeting to the view model. Any other tag is ignored.
        adapter.actionHandler = { action ->
            when (action.tag) {
                "action update selecting count" -> action.data
                    ?.let { updateCountText(it as Int) }
                "action_delete_meeting" -> (action.data as? MeetingListAdapter.MeetingItem)
                    ?.let { item ->
                        viewModel.deleteSelectedMeetings(listOf(item.id to item.ownerId))
                    }
                "action_end_meeting" -> action.data
                    ?.let { id ->viewModel.endSelectedMeetings(listOf(id as String))
                    }

                "action_click_meeting" -> {
                    // A tapped meeting goes to the parent fragment as a click_meeting_item
                    // message, and the dialog closes even when the action carries no item.
                    action.data?.let {
                        parentFragment?.sendMessage(Message2(it as MeetingListAdapter.MeetingItem, "click_meeting_item"))
                    }
                    dismiss()
                }
            }
        }

        // Missing arguments count as false; the flag sets ended mode here and also decides the
        // list filter in the meetings observer below.
        val forceEditing = arguments?.getBoolean("forceEditing") ?: false
        viewModel.isEnded = forceEditing
        if (forceEditing) {
            viewModel.isEnded = true
        }
        updateEditMode()
        updateCountText(MeetingListAdapter.selectedIds.size)

        // Toggling edit always leaves ended mode, so after the first tap the layout follows
        // isEditing alone, though the observer still filters by forceEditing.
        requireView().findViewById<TextView>(ResourceIds.tvEditMeetings).setOnClickListener {
            viewModel.isEnded = false
            viewModel.isEditing = !viewModel.isEditing
            updateEditMode()
            updateCountText(MeetingListAdapter.selectedIds.size)
        }

        requireView().findViewById<ZaviCheckBox>(ResourceIds.cbSelectAll).setOnClickListener {
            toggleSelectAll()
        }

        requireView().findViewById<TextView>(ResourceIds.tvSelectAll).setOnClickListener {
            toggleSelectAll()
        }

        requireView().findViewById<ConstraintLayout>(ResourceIds.selectAllHolder).setOnClickListener {
            toggleSelectAll()
        }

        requireView().findViewById<MaterialCardView>(ResourceIds.cardBottom).setOnClickListener(
            NoOpClickListener
        )

        requireView().findViewById<TextView>(ResourceIds.btnDelete).setOnClickListener {
            // Keeps only selected ids that are still in the list, pairing each with its owner id;
            // associate collapses repeated ids to one entry. Ended mode sends just the ids to
            // endSelectedMeetings.
            val selectedIds = adapter.items.filter { it.id in MeetingListAdapter.selectedIds }.associate { it.id to it.ownerId }.toList()
            viewModel.run {
                if (isEnded) this.endSelectedMeetings(selectedIds.map { it.first })
                else deleteSelectedMeetings(selectedIds)
            }
        }

        viewModel.meetings.observe(viewLifecycleOwner) { result ->
            if (this::adapter.isInitialized) {
                when (result) {
                    is Result.Loading -> {
                        requireView().findViewById<ProgressBar>(ResourceIds.progressBar).show()
                    }
                    is Result.Success -> {
                        requireView().findViewById<ProgressBar>(ResourceIds.progressBar).hide()
                        // In forced mode, only meetings the user owns that have not ended are
                        // listed.
                        if (!forceEditing) {
                            adapter.setMeetings(result.data)
                        } else {
                            adapter.setMeetings(
                                result.data.filter {
                                    it.isOwner && !it.ended
                                }
                            )
                        }

                        // An empty list closes the dialog, so forced mode with no owned, running
                        // meetings dismisses straight away.
                        if (adapter.itemCount == 0) {
                            dismiss()
                        }
                    }
                    is Result.Failure -> {
                        // Failures are logged and shown as a short toast of the error's text; the
                        // current list is left as it is.
                        Timber.w(result.error.toString())
                        requireContext().toast(result.error.toString(), Toast.LENGTH_SHORT)
                    }
                    else -> {}
                }
            }
        }

        // The event comes from handleResult in the view model; it opens the meeting fragment for
        // the current user's type and does nothing if the user or type is null.
        viewModel.closeEvent.observe(viewLifecycleOwner) {
            viewModel.currentUser?.type?.let {
                openMeetingFragment(it)
            }
        }

    }

    /**
     * Flips the checkbox first, then reads it back. Checked adds every listed id to the shared
     * selectedIds set, and unchecked clears the whole set, including ids not in this list. The
     * adapter then refreshes its selection and redraws.
     */
    private fun toggleSelectAll() {
        requireView().findViewById<ZaviCheckBox>(ResourceIds.cbSelectAll).isChecked = !requireView().findViewById<ZaviCheckBox>(ResourceIds.cbSelectAll).isChecked
        val allAdapter = adapter
        if (requireView().findViewById<ZaviCheckBox>(ResourceIds.cbSelectAll).isChecked) {
            MeetingListAdapter.selectedIds.addAll(allAdapter.items.map { it.id })
        } else {
            MeetingListAdapter.selectedIds.clear()
        }
        allAdapter.updateSelection()
        allAdapter.notifyDataSetChanged()
    }

    /**
     * Attached to the bottom card so taps on it are consumed there rather than reaching views
     * behind it.
     */
    object NoOpClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // Intentionally does nothing.
        }

    }
}
