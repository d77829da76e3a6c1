/*
 * A click listener for SignInOptionsDialog: actions 0 and 1 both call N0 on the dialog, and action
 * 2 starts a SignInOptionsTask for the dialog's view model. Any other action throws.
 */
package unnamed;

import android.view.View;

import com.example.app.ui.dialog.signin.method.SignInOptionsDialog;
import com.example.app.ui.dialog.signin.method.SignInOptionsTask;
import com.example.app.ui.dialog.signin.method.SignInOptionsViewModel;

public final class ChatClickListener2 implements View.OnClickListener {
    public final int action;
    public final Object target;

    public ChatClickListener2(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                ((SignInOptionsDialog) this.target).N0();
                return;
            case 1:
                ((SignInOptionsDialog) this.target).N0();
                return;
            case 2:
                // The view model is reached through the dialog's synthetic accessor, and a null
                // result throws before any task is built. The task gets the view model and is
                // passed to v0 together with the result of F0 on that same view model.
                SignInOptionsViewModel viewModel = SignInOptionsDialog.access$getViewModel$p((SignInOptionsDialog) this.target);
                if (viewModel == null) {
                    throw null;
                }
                i2.b0.y.b.f2.l.u1.a.v0(c2.a.a.a.a.F0(viewModel), null, null, new SignInOptionsTask(viewModel, null), 3, null);
                return;
            default:
                throw null;
        }
    }
}
