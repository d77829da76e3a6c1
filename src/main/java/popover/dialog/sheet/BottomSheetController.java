/*
 * Contract for driving a bottom sheet's callbacks, state, hideability and dragging;
 * hideBottomSheet uses it to check visibility, swap callbacks and request the hidden state.
 */
package popover.dialog.sheet;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public interface BottomSheetController<V extends View> {
    void addCallback(BottomSheetBehavior.BottomSheetCallback callback);

    void removeCallback(BottomSheetBehavior.BottomSheetCallback callback);

    void setState(int state);

    int getState();

    void setHideable(boolean hideable);

    void setDraggable(boolean draggable);

    boolean isBottomSheetShown();
}
