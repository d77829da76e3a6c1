/*
 * Toolbar actions on a HomeFragment run as a Kotlin no-argument function. invoke() reads the
 * toolbar from the fragment's view cache; action 1 builds a UserMenuDialog from the current user,
 * and action 0 shows a LogoutDialog. Both dialogs go through ActivityUtils.showDialog on the
 * fragment, each with a fixed tag.
 */
package unnamed;

import android.widget.ImageView;

import app.resource.ids.ResourceIds;
import app.ui.dialog.logout.LogoutDialog;
import app.ui.dialog.usermenu.UserMenuDialog;
import com.ralravel.zavi.domain.entity.User;
import com.ralravel.zavi.ui.screen.home.HomeFragment;
import com.ralravel.zavi.ui.widget.view.ZaviAvatarView;
import com.ralravel.zavi.ui.widget.view.ZaviToolbar;

import vn.com.vng.zavi.R;
import app.util.ActivityUtils;

/**
 * Action 1 opens the user menu anchored to the toolbar avatar. Action 0 opens the logout
 * confirmation anchored to the toolbar's end icon. Both return Unit, and other actions throw.
 */
public final class HomeToolbarProvider extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final int action;
    public final Object owner;

    public HomeToolbarProvider(int action, Object owner) {
        super(0);
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final kotlin.Unit invoke() {
        ImageView view;
        int action = this.action;
        if (action != 0) {
            if (action != 1) {
                throw null;
            }
            HomeFragment homeFragment = (HomeFragment) this.owner;
            ZaviToolbar toolBar = (ZaviToolbar) homeFragment.getCachedView(ResourceIds.toolbar);
            // A missing toolbar leaves the anchor null, and that null is still passed to attachTo.
            ZaviAvatarView zaviAvatarView = toolBar != null ? (ZaviAvatarView) toolBar.findCachedViewById(ResourceIds.avatarView) : null;
            User user = HomeFragment.Companion.viewModelOf(homeFragment).getCurrentUser().getValue();
            // With no current user the menu is not shown, but Unit is still returned.
            if (user != null) {
                String name = user.getName();
                int ordinal = user.getType().ordinal();
                // The domain text depends on the user type's ordinal: 1 gives a string resource, 2
                // and 3 give the user's email, and any other ordinal gives an empty string.
                String domain = ordinal != 1 ? (ordinal == 2 || ordinal == 3) ? user.getEmail() : "" : homeFragment.getString(R.string.zalo_account);
                if (UserMenuDialog.Companion == null) {
                    throw null;
                }
                if (name == null) {
                    // A null name throws before any dialog is created.
                    throw new NullPointerException("name");
                }
                UserMenuDialog dialog = new UserMenuDialog();
                // The name and domain go to the arguments under the keys "UserName" and "Domain".
                dialog.setArguments(androidx.core.os.BundleKt.bundleOf(new kotlin.Pair<>("UserName", name), new kotlin.Pair<>("Domain", domain)));
                dialog.attachTo(zaviAvatarView);
                // Shown under the tag "UserMenuDialog", with null and false as the remaining
                // arguments.
                ActivityUtils.showDialog(homeFragment, "UserMenuDialog", dialog, null, false);
            }
            return kotlin.Unit.INSTANCE;
        }
        HomeFragment homeFragment2 = (HomeFragment) this.owner;
        ZaviToolbar toolBar2 = (ZaviToolbar) homeFragment2.getCachedView(ResourceIds.toolbar);
        if (toolBar2 != null) {
            view = (ImageView) toolBar2.findCachedViewById(ResourceIds.ivActionEnd);
        } else {
            view = null;
        }
        if (LogoutDialog.Companion == null) {
            throw null;
        }
        // The logout confirmation is a centred alert: it has no anchor to attach to.
        LogoutDialog logoutDialog = new LogoutDialog();
        // Shown under the tag "Logout", the same tag LogoutClickListener uses for its logout
        // dialog.
        ActivityUtils.showDialog(homeFragment2, "Logout", logoutDialog, null, false);
        return kotlin.Unit.INSTANCE;
    }
}
