/*
 * Handles clicks for the TransferHostDialog in target according to kind. Kind 0 calls N0 on the
 * dialog. Kind 1 sends a hostLeaveMeetingConfirm message to the Fragment held in the dialog's A
 * field when that fragment is a MessageHandler, then calls N0. Kind 2 hands a
 * transfer-host-and-leave coroutine for the selected member to i2.b0.y.b.f2.l.u1.a.v0.
 */
package unnamed;

import android.view.View;

import androidx.fragment.app.Fragment;
import app.meeting.memberlist.MemberListAdapter;
import app.transfer.host.TransferHostDialog;
import app.meeting.viewmodel.MeetingViewModel;
import app.meeting.viewmodel.TransferHostAndLeaveCoroutine;
import app.ui.util.Message2;
import app.ui.util.MessageHandler;

public final class ViewClickHandler implements View.OnClickListener {

    public final int kind;
    public final Object target;

    public ViewClickHandler(int kind, Object obj) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        if (i == 0) {
            ((TransferHostDialog) target).N0();
        } else if (i == 1) {
            Fragment fragment = ((TransferHostDialog) target).A;
            if (fragment != null) {
                Message2 message = new Message2(null, "hostLeaveMeetingConfirm", "TransferHostDialog");
                // A fragment that is not a MessageHandler is set to null, so no message is sent,
                // but N0 still runs afterwards.
                if (!(fragment instanceof MessageHandler)) {
                    fragment = null;
                }
                MessageHandler messageHandler = (MessageHandler) fragment;
                if (messageHandler != null) {
                    messageHandler.p(message);
                }
            }
            ((TransferHostDialog) target).N0();
        } else if (i == 2) {
            TransferHostDialog transferHostDialog = (TransferHostDialog) this.target;
            MemberListAdapter adapter = TransferHostDialog.getAdapterOf(transferHostDialog);
            int i3 = adapter.selectedPosition;
            MemberListAdapter.MemberUiModel memberUiModel = null;
            // A selectedPosition of -1 means no row is selected, and the click then does nothing.
            if (i3 != -1) {
                memberUiModel = adapter.members.get(i3);
            }
            if (memberUiModel != null) {
                e2.d.a.b.e.s.d.D1((TransferHostDialog) this.target);
                MeetingViewModel viewModel = ((TransferHostDialog) this.target).getViewModel();
                String str = memberUiModel.userId;
                if (viewModel == null) {
                    throw null;
                }
                if (str == null) {
                    i2.x.c.i.g("memberId");
                    throw null;
                }
                // The new TransferHostAndLeaveCoroutine is built from the view model and the
                // selected member's userId, and is passed to v0 along with the result of
                // c2.a.a.a.a.F0 applied to the same view model.
                i2.b0.y.b.f2.l.u1.a.v0(c2.a.a.a.a.F0(viewModel), null, null, new TransferHostAndLeaveCoroutine(viewModel, str, null), 3, null);
            }
        } else {
            throw null;
        }
    }
}
