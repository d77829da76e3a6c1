/*
 * Click handler for the outside areas; it cancels only when the dialog is cancelable, showing, and
 * set to close on outside touches by theme or setter.
 */
package app.dialog.anchor;

import android.view.View;

public class CancelOnTouchListener implements View.OnClickListener {
    public final BottomSheetDialog dialog;

    public CancelOnTouchListener(BottomSheetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog.cancelable && dialog.isShowing() && dialog.resolveCanceledOnTouchOutside()) {
            dialog.cancel();
        }
    }
}
