/*
 * A mutable holder for an anchored sheet's layout: anchor location and size, a weak reference to
 * the anchor view, the requested sheet size and offsets, insets, corner radii, maximum size, scale
 * and mode flags. The two setters fill stateOffsets, with the horizontal value at index 0 and the
 * vertical value at index 1.
 */
package app.dialog.anchor;

import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

/**
 * store all state data and view size info
 */
public class SheetState {
    public final int[] anchorLocation = new int[]{0, 0};
    public final int[] anchorSize = {0, 0};

    /**
     * Weak, so holding this state does not keep the anchor view alive.
     */
    public WeakReference<View> viewRef;

    /**
     * Both dimensions start as WRAP_CONTENT until set.
     */
    public final int[] sheetSize = {ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT};
    public final int[] sheetOffset = {0, 0};
    public boolean fitToContents = true;
    public final int[] stateOffsets = {0, 0};
    public int gravity = 8;

    public final float[] edgeInsets = new float[]{6, 6};
    public final float[] cornerRadii = new float[]{12, 12};
    public final float[] maxSize = new float[]{400, 650};

    public final float[] scale = new float[]{1, 1};
    public boolean dismissing = false;
    public int sheetMode = 0;

    public final int[] windowOffset = new int[]{0, 0};
    public final int[] sheetLocationInWindow = new int[]{0, 0};

    /**
     * Maps 5 to 2 and 7 to 1 and stores any other value unchanged; for example, 3 stays 3.
     */
    public void setHorizontalState(int state) {
        switch (state) {
            case 5:
                stateOffsets[0] = 2;
                break;
            case 7:
                stateOffsets[0] = 1;
                break;
            default:
                stateOffsets[0] = state;
        }
    }

    /**
     * Maps 4 to 2 and 6 to 1 and stores any other value unchanged in index 1.
     */
    public void setVerticalState(int state) {
        switch (state) {
            case 4:
                stateOffsets[1] = 2;
                break;
            case 6:
                stateOffsets[1] = 1;
                break;
            default:
                stateOffsets[1] = state;
        }
    }
}
