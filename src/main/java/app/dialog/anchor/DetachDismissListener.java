/*
 * Calls resetState on the given AnchorDialog whenever the observed view leaves its window;
 * reattaching does nothing.
 */
package app.dialog.anchor;

import android.view.View;

public class DetachDismissListener implements View.OnAttachStateChangeListener {

    public final AnchorDialog popOver;

    public DetachDismissListener(AnchorDialog popOver) {
        this.popOver = popOver;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        popOver.resetState();
    }
}
