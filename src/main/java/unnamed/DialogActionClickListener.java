/*
 * Click listener for a UserMenuDialog in target, where action picks the result. Action 0 dismisses
 * the menu. Actions 1 and 2 show a popover anchored on the avatar in the parent fragment's
 * toolbar: a SwitchAccountDialog, or a SelectSignInMethodDialog from newInstance(true, null).
 * Action 3 shows a UserProfileDialog. Each dialog goes through ActivityUtils.showPopOver with the
 * menu, the new fragment and a tag naming it; the last argument is true for the anchored ones and
 * false for the profile. Any other action throws a NullPointerException.
 */
package unnamed;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.resource.ids.ResourceIds;
import app.dialog.anchor.PopOverFragment;
import app.model.sso.SelectSignInMethodDialog;
import ui.dialog.profile.UserProfileDialog;
import app.switchaccount.SwitchAccountDialog;
import app.ui.dialog.usermenu.UserMenuDialog;
import app.util.ActivityUtils;
import com.ralravel.zavi.ui.widget.view.ZaviAvatarView;
import com.ralravel.zavi.ui.widget.view.ZaviToolbar;

public final class DialogActionClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public DialogActionClickListener(int i, Object obj) {
        this.action = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                ((UserMenuDialog) this.target).dismiss();
                return;
            case 1:
                UserMenuDialog userMenuDialog = (UserMenuDialog) this.target;
                // requireParentFragment and requireView throw IllegalStateException when the menu
                // has no parent or the parent has no view. This path therefore needs the menu
                // shown as a child of a fragment whose view exists.
                Fragment parentFragment = userMenuDialog.requireParentFragment();
                ZaviToolbar zaviToolbar = (ZaviToolbar) parentFragment.requireView().findViewById(ResourceIds.toolbar);
                // The avatar inside the parent's toolbar becomes the anchor for the popover, which
                // replaces the menu on the parent: its results (switch, relogin) go to that screen.
                ZaviAvatarView zaviAvatarView = (ZaviAvatarView) zaviToolbar.findCachedViewById(ResourceIds.avatarView);
                // A null Companion throws a NullPointerException before any dialog is built.
                if (SwitchAccountDialog.Companion == null) {
                    throw null;
                }
                PopOverFragment switchAccountDialog = new SwitchAccountDialog();
                switchAccountDialog.attachTo(zaviAvatarView);
                ActivityUtils.showPopOver(userMenuDialog, switchAccountDialog, "SwitchAccountDialog", true);
                return;
            case 2:
                UserMenuDialog userMenuDialog2 = (UserMenuDialog) this.target;
                Fragment parentFragment2 = userMenuDialog2.requireParentFragment();
                ZaviToolbar zaviToolbar2 = (ZaviToolbar) parentFragment2.requireView().findViewById(ResourceIds.toolbar);
                ZaviAvatarView zaviAvatarView2 = (ZaviAvatarView) zaviToolbar2.findCachedViewById(ResourceIds.avatarView);
                // The anchor is found the same way as in action 1, so both popovers attach to the
                // same avatar view.
                PopOverFragment signInDialog = SelectSignInMethodDialog.Companion.newInstance(true, null);
                signInDialog.attachTo(zaviAvatarView2);
                ActivityUtils.showPopOver(userMenuDialog2, signInDialog, "SelectSignInMethodDialog", true);
                return;
            case 3:
                UserMenuDialog userMenuDialog3 = (UserMenuDialog) this.target;
                if (UserProfileDialog.Companion == null) {
                    throw null;
                }
                ActivityUtils.showPopOver(userMenuDialog3, new UserProfileDialog(), "UserProfileDialog", false);
                return;
            default:
                throw null;
        }
    }
}
