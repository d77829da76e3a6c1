/*
 * Serves both buttons of LogoutDialog with one class: kind picks the branch in onClick, and target
 * is cast to LogoutDialog there, so target must be that dialog.
 */
package unnamed;

import android.view.View;

import androidx.lifecycle.ViewModelKt;

import kotlinx.coroutines.BuildersKt;

import app.ui.dialog.logout.LogoutDialog;
import app.ui.dialog.logout.LogoutViewModel;

import app.util.ActivityUtils;

import vn.com.vng.zavi.R;

/**
 * Click handler for LogoutDialog: kind 0 closes it and kind 1 tries to log out.
 */
public final class LogoutDialogClickListener implements View.OnClickListener {

    public final int kind;
    /**
     * Held as Object; a target of any other type fails with ClassCastException on click.
     */
    public final Object target;

    public LogoutDialogClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {

            case 0:
                ((LogoutDialog) target).dismiss();
                return;
            // In the offline branch the dialog is dismissed before navigating, and the navigation
            // goes through the dialog's own NavController.
            case 1:
                // Logout runs only with network available. Without it, the dialog closes and the
                // no-network screen opens instead.
                if (ActivityUtils.isNetworkAvailable((LogoutDialog) target)) {
                    ((LogoutDialog) target).logOut();
                } else {
                    ((LogoutDialog) target).dismiss();
                    ((LogoutDialog) target).getNavController().navigate(R.id.action_navigate_to_no_network, null, null);
                }
                return;
            default:
                throw null;
        }
    }



}
