/*
 * Dispatches a view click to one of three SelfHostSignInDialog actions, picked by the kind fixed
 * at construction. The target is cast on each click, so it must be that dialog.
 */
package unnamed;

import android.view.View;

import app.model.sso.SelfHostSignInDialog;

public final class ActionClickListener3 implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ActionClickListener3(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        switch (kind) {
            case 0:
                ((SelfHostSignInDialog) this.target).N0();
                return;
            case 1:
                SelfHostSignInDialog.access$onConfirmClicked((SelfHostSignInDialog) this.target);
                return;
            case 2:
                SelfHostSignInDialog.access$onRemoveRelationClicked((SelfHostSignInDialog) this.target);
                return;
            default:
                // Kinds outside 0 to 2 end here, and throwing null raises a NullPointerException.
                throw null;
        }
    }
}
