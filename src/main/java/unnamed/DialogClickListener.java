/*
 * Lets one listener class serve both actions of a ReloginThirdPartyFragment. The kind is fixed
 * when the listener is built, and the target is cast to that fragment on every click, so a target
 * of another type fails with ClassCastException.
 */
package unnamed;

import android.view.View;

import app.relogin.thirdparty.ReloginThirdPartyFragment;

/**
 * Kind 0 closes the fragment and kind 1 starts relogin. Any other kind throws a
 * NullPointerException.
 */
public final class DialogClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public DialogClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        switch (kind) {
            case 0:
                ((ReloginThirdPartyFragment) this.target).dismiss();
                return;
            case 1:
                ((ReloginThirdPartyFragment) this.target).startRelogin();
                return;
            default:
                throw null;
        }
    }
}
