package unnamed;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.resource.ids.ResourceIds;
import app.ui.host.kick.HostKickDialog;
import app.ui.util.Message2;
import app.ui.util.MessageHandler;
import com.ralravel.zavi.ui.widget.view.ZaviCheckBox;

public final class KickPeerClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public KickPeerClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        switch (kind) {
            // Kinds 0 and 1 behave the same and only dismiss.
            case 0:
                ((HostKickDialog) this.target).dismiss();
                return;
            case 1:
                ((HostKickDialog) this.target).dismiss();
                return;
            case 2:
                // The ban checkbox is read before the dismissal, and its state travels as the text
                // "true" or "false".
                boolean banChecked = ((ZaviCheckBox) ((HostKickDialog) this.target).requireView().findViewById(ResourceIds.checkboxBan)).isChecked();
                HostKickDialog dialog = (HostKickDialog) this.target;
                Fragment targetFragment = dialog.getParentFragment();
                // The confirmation reaches the target fragment only if it is set and implements
                // MessageHandler. Otherwise it is dropped, but the dismissal still runs.
                if (targetFragment != null) {
                    Message2 message = new Message2<>(dialog.getMemberId(), "action-host-kick-peer-confirmed", String.valueOf(banChecked));
                    MessageHandler handler = (MessageHandler) (targetFragment instanceof MessageHandler ? targetFragment : null);
                    if (handler != null) {
                        handler.invoke(message);
                    }
                }
                ((HostKickDialog) this.target).dismiss();
                return;
            default:
                throw null;
        }
    }
}
