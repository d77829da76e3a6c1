/*
 * Routes clicks on the HomeFragment to its companion handlers and passes them the fragment and the
 * clicked view. Kind 0 goes to the create handler and kind 1 to the join handler. Any other kind
 * throws a NullPointerException on click.
 */
package unnamed;

import android.view.View;

import com.ralravel.zavi.ui.screen.home.HomeFragment;

public final class HomeClickListener implements View.OnClickListener {

    public final int kind;
    public final Object target;

    public HomeClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {

            case 0:
                HomeFragment.Companion.onCreateClick((HomeFragment) target, view);
                return;
            case 1:
                HomeFragment.Companion.onJoinClick((HomeFragment) target, view);
                return;
            default:
                throw null;
        }
    }



}
