package unnamed;

import android.widget.ImageView;

import com.example.app.ViewIds;
import com.example.app.ui.base.BasePopupDialog;
import com.example.app.ui.dialog.signout.LogoutConfirmDialog;
import app.ui.dialog.usermenu.UserMenuDialog;
import com.ralravel.zavi.domain.entity.User;
import com.ralravel.zavi.ui.screen.home.HomeFragment;
import com.ralravel.zavi.ui.widget.view.ZaviAvatarView;
import com.ralravel.zavi.ui.widget.view.ZaviToolbar;

import vn.com.vng.zavi.R;
import app.util.ActivityUtils;

/**
 * Action 1 opens the user menu anchored to the toolbar avatar. Action 0 opens the logout
 * confirmation anchored to the toolbar's end icon. Both return i2.q.a, and other actions throw.
 */
public final class HomeToolbarProvider extends i2.x.c.j implements i2.x.b.a {
    public final int action;
    public final Object owner;

    public HomeToolbarProvider(int action, Object owner) {
        super(0);
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final Object d() {
        ImageView view;
        int action = this.action;
        if (action != 0) {
            if (action != 1) {
                throw null;
            }
            HomeFragment homeFragment = (HomeFragment) this.owner;
            ZaviToolbar toolBar = (ZaviToolbar) homeFragment.findCachedViewById(ViewIds.toolbar);
            // When the toolbar is not found, the anchor passed on below is null.
            ZaviAvatarView zaviAvatarView = toolBar != null ? (ZaviAvatarView) toolBar.findCachedViewById(ViewIds.avatarView) : null;
            User user = homeFragment.getViewModel().user.d();
            // No user yet means no menu opens, though the call still returns normally.
            if (user != null) {
                String name = user.name;
                int ordinal = user.type.ordinal();
                // The domain line depends on the type ordinal. Ordinal 1 uses a string resource, 2
                // and 3 use the email, and anything else is empty.
                String domain = ordinal != 1 ? (ordinal == 2 || ordinal == 3) ? user.email : "" : homeFragment.K(R.string.zalo_account);
                i2.x.c.i.b(domain, "when (it.type) {\n       \u2026 else -> \"\"\n            }");
                if (UserMenuDialog.Companion == null) {
                    throw null;
                }
                // A user without a name throws here instead of opening the menu.
                if (name == null) {
                    i2.x.c.i.g("name");
                    throw null;
                }
                UserMenuDialog dialog = new UserMenuDialog();
                // The name and domain go to G0 under the keys "UserName" and "Domain".
                dialog.G0(c2.a.a.a.a.f(new i2.i<>("UserName", name), new i2.i<>("Domain", domain)));
                dialog.setAnchor(zaviAvatarView);
                ActivityUtils.showDialog(homeFragment, "UserMenuDialog", dialog, null, false);
            }
            return i2.q.a;
        }
        HomeFragment homeFragment2 = (HomeFragment) this.owner;
        ZaviToolbar toolBar2 = (ZaviToolbar) homeFragment2.findCachedViewById(ViewIds.toolbar);
        if (toolBar2 != null) {
            view = (ImageView) toolBar2.findCachedViewById(ViewIds.ivActionEnd);
        } else {
            view = null;
        }
        if (LogoutConfirmDialog.Companion == null) {
            throw null;
        }
        BasePopupDialog logoutDialog = new LogoutConfirmDialog();
        logoutDialog.setAnchor(view);
        // Shown under the tag "Logout", the same tag LogoutClickListener uses for its
        // LogoutDialog.
        ActivityUtils.showDialog(homeFragment2, "Logout", logoutDialog, null, false);
        return i2.q.a;
    }
}
