/*
 * A single shared, stateless touch listener that passes every touch event to
 * BottomSheetDialog.consumeTouch and always returns true, which reports the event as handled.
 */
package app.dialog.anchor;

import android.view.MotionEvent;
import android.view.View;

public final class TouchListener implements View.OnTouchListener {
    public static final TouchListener INSTANCE = new TouchListener();

    private TouchListener() {
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        BottomSheetDialog.consumeTouch(view, motionEvent);
        return true;
    }
}
