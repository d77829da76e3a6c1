/*
 * A sheet callback that cancels the dialog once the sheet becomes hidden or collapsed; slide
 * offsets are only logged.
 */
package app.dialog.anchor;

import android.util.Log;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class DismissSheetCallback extends BottomSheetBehavior.BottomSheetCallback {
    public final BottomSheetDialog dialog;

    public DismissSheetCallback(BottomSheetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSlide(View view, float slideOffset) {
        Log.d("MBSD", "onSlide offset = " + slideOffset);
    }

    @Override
    public void onStateChanged(View bottomSheet, int newState) {
        // Collapsing counts as dismissal. With dismissWithAnimation, this cancel finds the sheet
        // hidden and completes.
        if (newState == BottomSheetBehavior.STATE_HIDDEN || newState == BottomSheetBehavior.STATE_COLLAPSED) {
            dialog.cancel();
        }
    }
}
