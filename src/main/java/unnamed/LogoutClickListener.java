/*
 * A click listener for OptionsDialog: action 0 only calls N0 on it. Action 1 calls N0 and then
 * shows a LogoutDialog tagged "Logout" from the dialog's Fragment A through C1. Any other action
 * throws.
 */
package unnamed;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.ui.dialog.logout.LogoutDialog;
import com.example.app.ui.dialog.options.OptionsDialog;

public final class LogoutClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public LogoutClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                ((OptionsDialog) this.target).N0();
                return;
            case 1:
                OptionsDialog dialog = (OptionsDialog) this.target;
                // The parent is read before dismissing, then hosts the logout dialog
                Fragment parent = dialog.A;
                dialog.N0();
                if (parent != null) {
                    if (LogoutDialog.Companion == null) {
                        throw null;
                    }
                    // When A is null no logout dialog appears, although N0 has already run.
                    e2.d.a.b.e.s.d.C1(parent, "Logout", new LogoutDialog(), null, false, 12);
                }
                return;
            default:
                throw null;
        }
    }
}
