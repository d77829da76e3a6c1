/*
 * Handles the settings dialog buttons. Kind 0 closes the dialog. Kind 1 closes it and opens a
 * LogoutDialog on the parent's FragmentManager under the tag "Logout". Kind 2 closes it and
 * navigates from the parent to the settings destination with a fixed url and title. In kinds 1 and
 * 2 the parent is read before dismissing, and any kind outside 0–2 throws a NullPointerException.
 */
package unnamed;

import android.view.View;

import androidx.core.os.BundleKt;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.fragment.NavHostFragment;

import app.ui.dialog.logout.LogoutDialog;
import app.settings.dialog.SettingDialog;

import kotlin.Pair;

import vn.com.vng.zavi.R;

public final class NavigationClickListener implements View.OnClickListener {

    public final int kind;
    public final Object target;

    public NavigationClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {

            case 0:
                ((SettingDialog) target).dismiss();
                return;
            case 1: {
                SettingDialog dialog = (SettingDialog) target;
                // With no parent fragment, or no FragmentManager from it, the click only
                // dismisses.
                Fragment fragment = dialog.getParentFragment();
                dialog.dismiss();
                if (fragment != null) {
                    FragmentManager fm = fragment.getFragmentManager();
                    if (fm != null) {
                        new LogoutDialog().show(fm, "Logout");
                    }
                }
                return;
            }
            case 2: {
                SettingDialog dialog = (SettingDialog) target;
                Fragment fragment = dialog.getParentFragment();
                dialog.dismiss();
                if (fragment != null) {
                    // The bundle carries the keys "url" and "title" for the destination, and no
                    // navigation options are passed.
                    NavHostFragment.findNavController(fragment)
                            .navigate(R.id.action_navigate_to_setting, BundleKt.bundleOf(
                                    new Pair<>("url", "https://app.example/policy?lang=vi"),
                                    new Pair<>("title", "Điều khoản sử dụng")), null);
                }
                return;
            }
            default:
                throw null;
        }
    }



}
