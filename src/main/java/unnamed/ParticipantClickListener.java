/*
 * Handles clicks inside a MeetingListDialog by kind. Kinds 0 to 2 all toggle select-all, kind 3
 * applies the dialog's current mode to the selected meetings, and kind 4 flips delete mode. Kind 3
 * filters the adapter's items down to those whose id is in MeetingListAdapter.selectableIds. When
 * isEndMode is set, it hands their ids to endSelectedMeetings. When only isDeleteMode is set, it
 * hands i2.i pairs of id and name to deleteSelectedMeetings.
 */
package unnamed;

import android.view.View;

import app.listmeeting.work.MeetingListAdapter;
import app.listmeeting.work.MeetingListDialog;
import app.listmeeting.work.MeetingListViewModel;

import java.util.ArrayList;

public final class ParticipantClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ParticipantClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        switch (kind) {
            case 0:
                MeetingListDialog.access$toggleSelectAll((MeetingListDialog) this.target);
                return;
            case 1:
                MeetingListDialog.access$toggleSelectAll((MeetingListDialog) this.target);
                return;
            case 2:
                MeetingListDialog.access$toggleSelectAll((MeetingListDialog) this.target);
                return;
            case 3: {
                Iterable items = MeetingListDialog.access$getAdapter$p((MeetingListDialog) this.target).items;
                ArrayList destination = new ArrayList<>();
                // Each item is cast to MeetingItem, so every adapter item must be of that type,
                // and the selection keeps adapter order.
                for (Object next : items) {
                    MeetingListAdapter.MeetingItem item = (MeetingListAdapter.MeetingItem) next;
                    if (MeetingListAdapter.selectableIds.contains(item.id)) {
                        destination.add(next);
                    }
                }
                // End mode takes precedence over delete mode, and with neither flag set kind 3
                // does nothing further.
                if (((MeetingListDialog) this.target).getViewModel().isEndMode) {
                    MeetingListViewModel viewModel = ((MeetingListDialog) this.target).getViewModel();
                    ArrayList<String> ids = new ArrayList<>(e2.d.a.b.e.s.d.y(destination, 10));
                    for (MeetingListAdapter.MeetingItem item : (ArrayList<MeetingListAdapter.MeetingItem>) destination) {
                        ids.add(item.id);
                    }
                    viewModel.endSelectedMeetings(ids);
                } else if (((MeetingListDialog) this.target).getViewModel().isDeleteMode) {
                    MeetingListViewModel viewModel = ((MeetingListDialog) this.target).getViewModel();
                    ArrayList idsAndNames = new ArrayList<>(e2.d.a.b.e.s.d.y(destination, 10));
                    for (MeetingListAdapter.MeetingItem item : (ArrayList<MeetingListAdapter.MeetingItem>) destination) {
                        idsAndNames.add(new i2.i(item.id, item.name));
                    }
                    viewModel.deleteSelectedMeetings(idsAndNames);
                }
                return;
            }
            case 4: {
                final MeetingListDialog meetingListDialog = (MeetingListDialog) this.target;
                // The toggle reads the old flag through getViewModel and writes it through
                // access$getViewModel. updateEditMode is called only after the flag has changed.
                MeetingListDialog.access$getViewModel(meetingListDialog).isDeleteMode = !meetingListDialog.getViewModel().isDeleteMode;
                meetingListDialog.updateEditMode();
                return;
            }
            default:
                // Kinds above 4 throw NullPointerException.
                throw null;
        }
    }
}
