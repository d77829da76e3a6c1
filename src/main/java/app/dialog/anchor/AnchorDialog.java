/*
 * Computes and applies the screen rectangle of a dialog window so that it sits beside, or centered
 * on, an anchor view. attachTo keeps the anchor as a weak reference plus its id, registers two
 * listeners on it and calls detach. detach reads the anchor's position and size, measures the
 * window's decor view and runs placeWithFallback once per axis, loosening the rules on each retry.
 * Each placement helper writes only its own axis into a shared four-slot result of left, top,
 * right and bottom, so the two axes are placed and retried independently. The final rectangle goes
 * into the window's layout params, and resetState, run again on stop, unregisters the listeners
 * and forgets the anchor.
 */
package app.dialog.anchor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.lang.ref.WeakReference;

import timber.log.Timber;

/**
 * All placement inputs and outputs live in the shared placement object: requested sizes,
 * gravities, insets and corner values are read from it, and measured and computed values are
 * written back into it.
 */
public class AnchorDialog extends Dialog implements TouchCallback {

    public final SheetState placement = new SheetState(); //各变量以及变量状态
    public int[] rootLocation = new int[2]; //根视图位置
    /**
     * Both listeners receive this dialog; they are added to the anchor in attachTo and removed in
     * resetState, and the same instances must be used for both so that removal matches.
     */
    public final View.OnAttachStateChangeListener attachListener = new DetachDismissListener(this);
    public final View.OnLayoutChangeListener layoutListener = new SourceLayoutChangeListener(this);
    /**
     * Screen density used to turn the dp values in placement (sizes, insets, corner values) into
     * pixels; it stays 1 until the constructor reads the real value.
     */
    public float density = 1f;

    /**
     * Centers the sheet on the anchor's midpoint along one axis and shifts it back inside the
     * frame when it would cross an edge. Only slots 1 and 3 (top, bottom) are written for the
     * vertical axis, and only slots 0 and 2 (left, right) otherwise. It always returns true, so a
     * caller never falls back from it.
     */
    public static boolean placeAlongAxis(boolean vertical, int[] result, Rect displayFrame, int[] sheetSize, int[] anchorLocation, int[] anchorSize, int[] edgeInsets) {
        if (vertical) {
            final int availableHeight = displayFrame.height() - 2 * edgeInsets[1];
            // Example: anchor top 100 and height 40 give a midpoint of 120, so a 200-pixel sheet
            // spans 20 to 220.
            final int sheetTop = anchorLocation[1] + anchorSize[1] / 2 - sheetSize[1] / 2;
            final int sheetBottom = anchorLocation[1] + anchorSize[1] / 2 + sheetSize[1] / 2;

            // A sheet taller than the frame minus both insets is stretched over exactly that inset
            // space instead of keeping its own height.
            if (availableHeight < sheetSize[1]) {
                result[1] = displayFrame.top + edgeInsets[1];
                result[3] = displayFrame.bottom - edgeInsets[1];
            } else if (sheetTop < displayFrame.top) {
                // The centered sheet would cross the top, so it is pinned below the top inset and
                // keeps its full height.
                result[1] = displayFrame.top + edgeInsets[1];
                result[3] = result[1] + sheetSize[1];
            } else if (sheetBottom > displayFrame.bottom) {
                // Mirror case: the bottom is pinned above the bottom inset and the top is derived
                // from the sheet height.
                result[3] = displayFrame.bottom - edgeInsets[1];
                result[1] = result[3] - sheetSize[1];
            } else {
                result[1] = sheetTop;
                result[3] = sheetBottom;
            }
        } else {
            final int availableWidth = displayFrame.width() - 2 * edgeInsets[0];
            final int sheetLeft = anchorLocation[0] + anchorSize[0] / 2 - sheetSize[0] / 2;
            final int sheetRight = anchorLocation[0] + anchorSize[0] / 2 + sheetSize[0] / 2;

            // Same four cases as the vertical branch, using widths and the left and right slots.
            if (availableWidth < sheetSize[0]) {
                result[0] = displayFrame.left + edgeInsets[0];
                result[2] = displayFrame.right - edgeInsets[0];
            } else if (sheetLeft < displayFrame.left) {
                result[0] = displayFrame.left + edgeInsets[0];
                result[2] = result[0] + sheetSize[0];
            } else if (sheetRight > displayFrame.right) {
                result[2] = displayFrame.right - edgeInsets[0];
                result[0] = result[2] - sheetSize[0];
            } else {
                result[0] = sheetLeft;
                result[2] = sheetRight;
            }
        }
        return true;
    }

    public AnchorDialog(Context context, int theme) {
        super(context, theme);
        // Density is read once here, so later dp-to-pixel conversions use the value current at
        // construction.
        density = getContext().getResources().getDisplayMetrics().density;
    }

    /**
     * Writes the pixel size the sheet may take into sheetSize, starting from the request in
     * placement.sheetSize and then capping it. Each axis's request is WRAP_CONTENT (use the
     * measured decor size), MATCH_PARENT (use the full display dimension) or a dp value converted
     * to pixels and capped at the display dimension.
     */
    public final void clampSize(boolean vertical, int gravity, int[] sheetSize, int displayWidth, int displayHeight) {
        int[] inputSize = placement.sheetSize;
        int[] measured = getMeasuredSize(vertical, gravity);

        if (inputSize[0] == ViewGroup.LayoutParams.WRAP_CONTENT) {
            sheetSize[0] = measured[0];
        } else if (inputSize[0] == ViewGroup.LayoutParams.MATCH_PARENT) {
            sheetSize[0] = displayWidth;
        } else {
            // Example: density 2 and a request of 150 give 300 pixels; with a display width of
            // 1080 the result stays 300.
            sheetSize[0] = Math.min((int) (inputSize[0] * density), displayWidth);
        }

        if (inputSize[1] == ViewGroup.LayoutParams.WRAP_CONTENT) {
            sheetSize[1] = measured[1];
        } else if (inputSize[1] == ViewGroup.LayoutParams.MATCH_PARENT) {
            sheetSize[1] = displayHeight;
        } else {
            sheetSize[1] = Math.min((int) (inputSize[1] * density), displayHeight);
        }

        // The cap per axis is scale times the display dimension, lowered further by maxSize in dp
        // when that is positive; a maxSize of zero or less means only the scale applies.
        float[] maxSize = placement.maxSize;
        final float maxWidth = maxSize[0];
        final float maxHeight = maxSize[1];
        final float widthScale = placement.scale[0];
        final float heightScale = placement.scale[1];

        int maxWidthInt;
        if (maxWidth > 0) {
            // Example: maxWidth 400 dp at density 2 gives 800, and scale 0.9 of 1080 gives 972, so
            // the cap is 800.
            maxWidthInt = (int) Math.min(maxWidth * density, widthScale * displayWidth);
        } else {
            maxWidthInt = (int) (widthScale * displayWidth);
        }
        final int maxHeightInt;
        if (maxHeight > 0) {
            maxHeightInt = (int) Math.min(maxHeight * density, heightScale * displayHeight);
        } else {
            maxHeightInt = (int) (heightScale * displayHeight);
        }

        // The cap is applied last, so it also limits WRAP_CONTENT and MATCH_PARENT results.
        sheetSize[0] = Math.min(sheetSize[0], maxWidthInt);
        sheetSize[1] = Math.min(sheetSize[1], maxHeightInt);
    }

    /**
     * Both arguments are ignored; it returns the placement array that detach fills with the decor
     * view's measured width and height, so WRAP_CONTENT reflects the last measurement. The
     * returned array is the shared one itself.
     */
    public int[] getMeasuredSize(boolean vertical, int gravity) {
        return placement.sheetOffset;
    }

    /**
     * Returns the anchor view, preferring the weak reference and, once that is cleared, looking
     * the view up in the owner activity by the id saved in placement.sheetMode. An id of 0 or no
     * owner activity yields null.
     */
    public View getSourceView() {
        WeakReference<View> viewRef = placement.viewRef;
        View source = viewRef != null ? viewRef.get() : null;
        if (source == null && placement.sheetMode != 0) {
            Activity activity = getOwnerActivity();
            if (activity != null) {
                source = activity.findViewById(placement.sheetMode);
            }

            if (source != null) {
                // The re-found view is cached, so the id lookup runs again only after this
                // reference clears too.
                placement.viewRef = new WeakReference<View>(source);
            }
        }
        return source;
    }

    /**
     * Undoes attachTo. The listeners are removed before the reference and id are cleared, because
     * afterwards getSourceView can no longer find the view to remove them from. The anchor
     * location and size slots are zeroed so a later detach without an anchor starts from zero.
     */
    public final void resetState() {
        View scrollingChild = getSourceView();
        if (scrollingChild != null) {
            scrollingChild.removeOnAttachStateChangeListener(attachListener);
            scrollingChild.removeOnLayoutChangeListener(layoutListener);
        }
        placement.viewRef = null;
        placement.sheetMode = 0;
        System.arraycopy(new int[]{0, 0}, 0, placement.windowOffset, 0, 2);
        System.arraycopy(new int[]{0, 0}, 0, placement.sheetLocationInWindow, 0, 2);
    }

    //确认位置
    public final boolean placeWithFallback(boolean vertical, int gravity, int[] result, Rect displayFrame, int[] sheetSize, int[] location, int[] anchorSize, int[] edgeInsets, int[] cornerOffsets, boolean strictForceFit, boolean forceFit, int anchorCorner) {
        // Places the sheet along one axis for the given gravity and returns whether it fit. The
        // size is clamped against this frame first, which overwrites sheetSize on every call.
        // Gravity 1 puts the sheet below or right of the anchor, 2 above or left of it, 3 centers
        // it on the anchor, and any other value picks a side from where the anchor sits in the
        // frame.
        clampSize(vertical, gravity, sheetSize, displayFrame.width(), displayFrame.height());
        switch (gravity) {
            case 1:
                // Argument order matters: the caller's edgeInsets land in the helpers' spacing
                // slot, the gap kept from the anchor, and cornerOffsets land in their edgeInsets
                // slot, the margin kept from the frame edge.
                return placeBefore(vertical, result, displayFrame, sheetSize, location, anchorSize, edgeInsets, cornerOffsets, strictForceFit, forceFit, anchorCorner);
            case 2:
                return placeAfter(vertical, result, displayFrame, sheetSize, location, anchorSize, edgeInsets, cornerOffsets, strictForceFit, forceFit, anchorCorner);
            case 3:
                // When centering, cornerOffsets serve as the margin from the frame edges.
                return placeAlongAxis(vertical, result, displayFrame, sheetSize, location, anchorSize, cornerOffsets);
            default:
                // The two flags test whether the anchor's top-left corner lies in the middle half
                // of the frame: vertically between one quarter and three quarters of the height,
                // and horizontally the same for the width. Exactly one flag being true selects a
                // layout; both or neither fall to the last branch.
                boolean upperHalf = location[1] > displayFrame.top + (displayFrame.height() / 4) && location[1] < displayFrame.bottom - (displayFrame.height() / 4);
                boolean leftHalf = location[0] > displayFrame.left + (displayFrame.width() / 4) && location[0] < displayFrame.right - (displayFrame.width() / 4);
                boolean flexVertical = leftHalf && !upperHalf;
                boolean flexHorizontal = upperHalf && !leftHalf;
                // Example: in a 1000 by 2000 frame at the origin, an anchor at (50, 1000) is
                // vertically central but not horizontally, so the sheet is centered vertically and
                // goes beside the anchor; with width 100 its right edge 150 is not past 750, so
                // placeBefore puts the sheet on its right.
                if (flexHorizontal) {
                    if (vertical) {
                        // The sheet goes beside the anchor, so center it vertically on the anchor
                        return placeAlongAxis(true, result, displayFrame, sheetSize, location, anchorSize, cornerOffsets);
                    } else {
                        // Horizontal gravity
                        boolean nearHorizontalEdge = location[0] + anchorSize[0] > displayFrame.right - (displayFrame.width() / 4);
                        if (nearHorizontalEdge) {
                            return placeAfter(false, result, displayFrame, sheetSize, location, anchorSize, edgeInsets, cornerOffsets, strictForceFit, forceFit, anchorCorner);
                        } else {
                            return placeBefore(false, result, displayFrame, sheetSize, location, anchorSize, edgeInsets, cornerOffsets, strictForceFit, forceFit, anchorCorner);
                        }
                    }
                } else if (flexVertical) {
                    if (!vertical) {
                        // The sheet goes above or below the anchor, so center it horizontally on the anchor
                        return placeAlongAxis(false, result, displayFrame, sheetSize, location, anchorSize, cornerOffsets);
                    } else {
                        // Vertical gravity
                        boolean nearVerticalEdge = location[1] + anchorSize[1] > displayFrame.bottom - (displayFrame.height() / 4);
                        if (nearVerticalEdge) {
                            return placeAfter(true, result, displayFrame, sheetSize, location, anchorSize, edgeInsets, cornerOffsets, strictForceFit, forceFit, anchorCorner);
                        } else {
                            return placeBefore(true, result, displayFrame, sheetSize, location, anchorSize, edgeInsets, cornerOffsets, strictForceFit, forceFit, anchorCorner);
                        }
                    }
                } else {
                    // Gravity is undefined, just decide by half
                    if (vertical) {
                        // An anchor whose bottom is above the frame's center gets the sheet below
                        // it, otherwise above; the horizontal case compares the anchor's right
                        // edge with the center the same way.
                        boolean fitBefore = location[1] + anchorSize[1] < displayFrame.centerY();
                        if (fitBefore) {
                            return placeBefore(true, result, displayFrame, sheetSize, location, anchorSize, edgeInsets, cornerOffsets, strictForceFit, forceFit, anchorCorner);
                        } else {
                            return placeAfter(true, result, displayFrame, sheetSize, location, anchorSize, edgeInsets, cornerOffsets, strictForceFit, forceFit, anchorCorner);
                        }
                    } else {
                        boolean fitBefore = location[0] + anchorSize[0] < displayFrame.centerX();
                        if (fitBefore) {
                            return placeBefore(false, result, displayFrame, sheetSize, location, anchorSize, edgeInsets, cornerOffsets, strictForceFit, forceFit, anchorCorner);
                        } else {
                            return placeAfter(vertical, result, displayFrame, sheetSize, location, anchorSize, edgeInsets, cornerOffsets, strictForceFit, forceFit, anchorCorner);
                        }
                    }
                }
        }
    }
    //sheet放在锚点上方或左侧
    public final boolean placeAfter(boolean vertical, int[] result, Rect displayFrame, int[] sheetSize, int[] anchorLocation, int[] anchorSize, int[] spacing, int[] edgeInsets, boolean strictForceFit, boolean forceFit, int anchorCorner) {
        if (vertical) {
            final int start = displayFrame.top + edgeInsets[1];
            final int end = strictForceFit || anchorCorner == 9 ? anchorLocation[1] + anchorSize[1] : anchorLocation[1] - spacing[1];

            // Example: frame top 0, margin 16, anchor top 400 and gap 8 give an end of 392; a
            // 300-pixel sheet fits since 376 exceeds 300, so it spans 92 to 392.
            if (end - start > sheetSize[1]) {
                result[3] = end;
                result[1] = end - sheetSize[1];
                return true;
            } else if (forceFit) {
                // With forceFit the sheet is shrunk to the whole space between the frame margin
                // and the anchor, so this path always succeeds.
                result[3] = end;
                result[1] = start;
                return true;
            }
        } else {
            final int start = displayFrame.left + edgeInsets[0];
            final int end = strictForceFit || anchorCorner == 8 ? anchorLocation[0] + anchorSize[0] : anchorLocation[0] - spacing[0];

            if (end - start > sheetSize[0]) {
                result[2] = end;
                result[0] = end - sheetSize[0];
                return true;
            } else if (forceFit) {
                result[2] = end;
                result[0] = start;
                return true;
            }
        }
        return false;
    }
    //sheet放在锚点下方或右侧
    public final boolean placeBefore(boolean vertical, int[] result, Rect displayFrame, int[] sheetSize, int[] anchorLocation, int[] anchorSize, int[] spacing, int[] edgeInsets, boolean strictForceFit, boolean forceFit, int anchorCorner) {
        if (vertical) {
            final int start = strictForceFit || anchorCorner == 9 ? anchorLocation[1] : anchorLocation[1] + anchorSize[1] + spacing[1];
            final int end = displayFrame.bottom - edgeInsets[1];

            // Example: anchor bottom 440, gap 8, frame bottom 2000 and margin 16 give a space from
            // 448 to 1984, so a 300-pixel sheet spans 448 to 748.
            if (end - start > sheetSize[1]) {
                result[1] = start;
                result[3] = start + sheetSize[1];
                return true;
            } else if (forceFit) {
                result[1] = start;
                result[3] = end;
                return true;
            }
        } else {
            final int start = strictForceFit || anchorCorner == 8 ? anchorLocation[0] : anchorLocation[0] + anchorSize[0] + spacing[0];
            final int end = displayFrame.right - edgeInsets[0];

            if (end - start > sheetSize[0]) {
                result[0] = start;
                result[2] = start + sheetSize[0];
                return true;
            } else if (forceFit) {
                result[0] = start;
                result[2] = end;
                return true;
            }
        }
        return false;
    }
    //添加到view
    @Override
    public void attachTo(View source) {
        // Clearing first unregisters the listeners from any previous anchor, so they are not left
        // on two views.
        resetState();
        Timber.d("set source view", new Object[0]);
        // Only a weak reference is kept, so the dialog does not keep the anchor alive; the id
        // stored below lets getSourceView find it again.
        placement.viewRef = new WeakReference<View>(source);
        if (source != null) {
            placement.sheetMode = source.getId();
            source.addOnAttachStateChangeListener(attachListener);
            source.addOnLayoutChangeListener(layoutListener);
            // Positions the window at once for the new anchor.
            detach();
        }
    }
    //测量并定位窗口
    @SuppressLint("RtlHardcoded")
    @Override
    public void detach() {
        // Recomputes and applies the window rectangle from the anchor's current position and size.
        // Without an anchor, the location and size slots keep the values last stored and the
        // display frame stays empty.
        View view = getSourceView();
        if (view != null) {
            // The anchor's position goes into sheetLocationInWindow and its width and height into
            // windowOffset; these are the location and anchor size passed to every placement call
            // below.
            view.getLocationInWindow(placement.sheetLocationInWindow);
            placement.windowOffset[0] = view.getWidth();
            placement.windowOffset[1] = view.getHeight();
        }
        Window window = getWindow();

        if (window != null) {
            View root = window.getDecorView();

            Display display = window.getWindowManager().getDefaultDisplay();

            Point sizePoint = new Point();
            display.getSize(sizePoint);

            // The decor view is measured with the display size as an upper bound so its natural
            // size is known; this is what WRAP_CONTENT requests resolve to through
            // getMeasuredSize.
            root.measure(View.MeasureSpec.makeMeasureSpec(sizePoint.x, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(sizePoint.y, View.MeasureSpec.AT_MOST));
            placement.sheetOffset[0] = root.getMeasuredWidth();
            placement.sheetOffset[1] = root.getMeasuredHeight();
            Timber.d("Measuring: display (%d, %d), width = %d, height = %d",
                    new Object[]{sizePoint.x, sizePoint.y, placement.sheetOffset[0], placement.sheetOffset[1]});
            WindowManager.LayoutParams layoutParams = window.getAttributes();

            if (view != null) {
                // The position is read again after measuring and overwrites the first reading.
                view.getLocationInWindow(placement.sheetLocationInWindow);
            }

            View appRootView = view != null ? view.getRootView() : null;
            if (appRootView != null) {
                appRootView.getLocationOnScreen(rootLocation);
            }

            int[] locationOnScreen = new int[2];
            if (view != null) {
                view.getLocationOnScreen(locationOnScreen);
            }

            int statusBarCompensation = locationOnScreen[0] - rootLocation[0];
            int statusBarHeight = locationOnScreen[1] - rootLocation[1];

            // The visible display frame of the anchor's root view bounds every placement; with no
            // anchor it stays an empty rectangle at the origin.
            Rect displayFrame = new Rect();
            if (appRootView != null) {
                appRootView.getWindowVisibleDisplayFrame(displayFrame);
            }

            int[] sheetSize = new int[2];
            // This clamp only fills sheetSize initially; each placeWithFallback call clamps it
            // again against the same frame.
            clampSize(true, 1, sheetSize, displayFrame.width(), displayFrame.height());

            Timber.d("appRootView: screen location = (%d, %d), displayFrame= (%d, %d, %d, %d)",
                    new Object[]{
                            rootLocation[0],
                            rootLocation[1],
                            displayFrame.left,
                            displayFrame.top,
                            displayFrame.right,
                            displayFrame.bottom
                    }
            );

            int[] result = new int[]{0, 0, 0, 0};
            // placement.stateOffsets holds the requested gravity per axis, horizontal first, in
            // the codes placeWithFallback reads.
            int horizontalGravity = placement.stateOffsets[0];
            int verticalGravity = placement.stateOffsets[1];
            int[] inset = new int[2];
            // Insets and corner values are stored in dp and converted to pixels here.
            inset[0] = (int) (placement.edgeInsets[0] * density);
            inset[1] = (int) (placement.edgeInsets[1] * density);
            int[] corner = new int[2];
            corner[0] = (int) (placement.cornerRadii[0] * density);
            corner[1] = (int) (placement.cornerRadii[1] * density);
            int anchorCorner = placement.gravity;
            // First pass: requested gravity on each axis, no overlap with the anchor and no
            // shrinking. Each axis writes only its own slots of result, so an axis that succeeds
            // keeps its values while the other is retried.
            boolean placedVertical = placeWithFallback(true, verticalGravity, result, displayFrame, sheetSize, placement.sheetLocationInWindow, placement.windowOffset, inset, corner, false, false, anchorCorner);
            boolean placedHorizontal = placeWithFallback(false, horizontalGravity, result, displayFrame, sheetSize, placement.sheetLocationInWindow, placement.windowOffset, inset, corner, false, false, anchorCorner);

            if (!placedHorizontal || !placedVertical) {
                // Retry allowing the sheet to overlap the anchor
                if (placement.dismissing) {
                    // When placement.dismissing is set, a failed axis is retried with the sheet
                    // allowed to overlap the anchor.
                    if (!placedVertical) {
                        placedVertical = placeWithFallback(true, verticalGravity, result, displayFrame, sheetSize, placement.sheetLocationInWindow, placement.windowOffset, inset, corner, true, false, anchorCorner);
                    }
                    if (!placedHorizontal) {
                        placedHorizontal = placeWithFallback(false, horizontalGravity, result, displayFrame, sheetSize, placement.sheetLocationInWindow, placement.windowOffset, inset, corner, true, false, anchorCorner);
                    }
                }

                // Retry with automatic gravity
                if (!placedVertical || !placedHorizontal) {
                    // Next, failed axes use gravity 0, so placeWithFallback chooses the side from
                    // the anchor's position.
                    if (!placedVertical) {
                        placedVertical = placeWithFallback(true, 0, result, displayFrame, sheetSize, placement.sheetLocationInWindow, placement.windowOffset, inset, corner, false, false, anchorCorner);
                    }
                    if (!placedHorizontal) {
                        placedHorizontal = placeWithFallback(false, 0, result, displayFrame, sheetSize, placement.sheetLocationInWindow, placement.windowOffset, inset, corner, false, false, anchorCorner);
                    }
                }

                // Try force fit
                if (!placedVertical || !placedHorizontal) {
                    // Last, forceFit shrinks the sheet into whatever space is left; with it every
                    // helper returns true, so both axes are placed after this pass.
                    if (!placedVertical) {
                        placedVertical = placeWithFallback(true, 0, result, displayFrame, sheetSize, placement.sheetLocationInWindow, placement.windowOffset, inset, corner, false, true, anchorCorner);
                    }
                    if (!placedHorizontal) {
                        placedHorizontal = placeWithFallback(false, 0, result, displayFrame, sheetSize, placement.sheetLocationInWindow, placement.windowOffset, inset, corner, false, true, anchorCorner);
                    }
                }
            }

            // The final left, top, width and height are also saved back into placement.
            placement.anchorLocation[0] = result[0];
            placement.anchorLocation[1] = result[1];

            placement.anchorSize[0] = result[2] - result[0];
            placement.anchorSize[1] = result[3] - result[1];

            // LEFT and TOP gravity make x and y plain offsets from the left and top, matching the
            // rectangle just computed.
            layoutParams.gravity = Gravity.LEFT | Gravity.TOP;

            layoutParams.x = result[0];
            layoutParams.y = result[1];

            layoutParams.width = result[2] - result[0];
            layoutParams.height = result[3] - result[1];

            // setAttributes applies the new position and size to the window.
            window.setAttributes(layoutParams);

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Positions the window once at creation, using whatever anchor is stored at that moment.
        detach();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping unregisters the listeners and forgets the anchor, so attachTo must be called
        // again before the next show for the dialog to follow an anchor.
        resetState();
    }
}
