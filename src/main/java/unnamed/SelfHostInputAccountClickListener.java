/*
 * Routes the two buttons of SelfHostInputAccountDialog by kind: 0 dismisses the dialog and 1
 * submits the account form. The submit reads the form from the dialog's view model and calls the
 * login view model, choosing LDAP or granted-account login from the dialog's config.
 */
package unnamed;

import android.view.View;

import app.login.viewmodel.LoginViewModel;
import app.model.pair.SelfHostInputAccountDialog;
import app.model.pair.FormUiModel;

public final class SelfHostInputAccountClickListener implements View.OnClickListener {
    public final int kind;
    /**
     * Must be a SelfHostInputAccountDialog, because both branches cast it.
     */
    public final Object target;

    public SelfHostInputAccountClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // kind is fixed at construction, so one instance always performs the same action.
        int kind = this.kind;
        switch (kind) {
            case 0:
                ((SelfHostInputAccountDialog) this.target).dismiss();
                return;
            case 1:
                // The form is read once, so both login paths get the same user name and password.
                FormUiModel formState = ((SelfHostInputAccountDialog) this.target).getViewModel().getForm().getValue();
                // useLdap picks the login call. Both calls get the config's targetDomain and the
                // same remaining arguments.
                if (((SelfHostInputAccountDialog) this.target).getConfig().getUseLdap()) {
                    ((SelfHostInputAccountDialog) this.target).getLoginViewModel().loginWithLdap(formState.getUserName(), formState.getPassword(), "", "", ((SelfHostInputAccountDialog) this.target).getConfig().getTargetDomain(), false);
                } else {
                    ((SelfHostInputAccountDialog) this.target).getLoginViewModel().loginWithGrantedBAAccount(formState.getUserName(), formState.getPassword(), "", "", ((SelfHostInputAccountDialog) this.target).getConfig().getTargetDomain(), false);
                }
                return;
            default:
                throw null;
        }
    }
}
