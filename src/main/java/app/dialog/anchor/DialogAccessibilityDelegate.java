package app.dialog.anchor;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import d2.h.m.b;

/**
 * Exposes the sheet's dismiss action to accessibility services, in step with cancelable.
 */
public class DialogAccessibilityDelegate extends b {
    public final BottomSheetDialog dialog;

    public DialogAccessibilityDelegate(BottomSheetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void d(View host, d2.h.m.m0.b info) {
        super.d(host, info);
        if (dialog.cancelable) {
            // Dismiss is offered only while the dialog can be cancelled.
            info.a.addAction(AccessibilityNodeInfo.ACTION_DISMISS);
            info.a.setDismissable(true);
        } else {
            info.a.setDismissable(false);
        }
    }

    @Override
    public boolean g(View host, int action, Bundle args) {
        // Dismiss is handled here only when cancelable; every other action goes to the base
        // delegate.
        if (action == AccessibilityNodeInfo.ACTION_DISMISS && dialog.cancelable) {
            dialog.cancel();
            return true;
        }
        return super.g(host, action, args);
    }
}
