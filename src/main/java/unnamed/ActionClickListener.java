/*
 * Click listener whose arity picks the action on the ReloginAccountPasswordDialog held in source.
 * Arity 0 calls N0, and arity 1 passes the dialog to the static submitRelogin. Any other arity
 * throws a NullPointerException on click.
 */
package unnamed;

import android.view.View;

import ui.dialog.relogin.accountpassword.ReloginAccountPasswordDialog;

public final class ActionClickListener implements View.OnClickListener {
    public final int arity;
    public final Object source;

    public ActionClickListener(int i, Object obj) {
        this.arity = i;
        this.source = obj;
    }

    @Override
    public final void onClick(View view) {
        switch (this.arity) {
            case 0:
                ((ReloginAccountPasswordDialog) this.source).N0();
                return;
            case 1:
                ReloginAccountPasswordDialog.submitRelogin((ReloginAccountPasswordDialog) this.source);
                return;
            default:
                throw null;
        }
    }
}
