/*
 * Positions a sheet dialog next to a source view. attachTo keeps the view weakly along with its
 * id, registers attach and layout listeners on it, and calls detach. detach measures the view's
 * window location and size and the real display height, then turns them into a coordinator margin
 * so a bottom sheet ends at the view's top and a top sheet starts at its bottom. ensureContainer
 * installs the sheet behavior that matches sheetDirection and sets state 3. onCreate recomputes
 * the margin, and onStop unregisters the listeners and clears the recorded view.
 */
package app.dialog.anchor;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.ralravel.zavi.ui.presentstyle.behavior.TopSheetBehavior;

import java.lang.ref.WeakReference;

import popover.dialog.sheet.BottomSheetController;
import popover.dialog.sheet.SheetBehaviorHelper;

import vn.com.vng.zavi.R;
import timber.log.Timber;

public class AttachedSheetDialog extends BottomSheetDialog implements TouchCallback {

    /**
     * Set by ensureContainer; while it is null, detach updates only state.offset and skips the
     * margin.
     */
    public CoordinatorLayout coordinatorLayout;
    public float density = 1.0f;
    public int[] mScreenPoint = new int[2];
    public final AttachSheetParams state = new AttachSheetParams();
    /**
     * Both listeners are built with this dialog and added in attachTo. clearSourceView removes
     * these same instances, so they must stay final.
     */
    public final View.OnAttachStateChangeListener attachListener = new SourceAttachStateListener(this);
    public final View.OnLayoutChangeListener layoutChangeListener = new SourceLayoutChangeListener(this);

    public AttachedSheetDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Kept so detach() can turn verticalSheetOffset into pixels.
        density = context.getResources().getDisplayMetrics().density;
        edgeToEdgeEnabled = true;
        // Makes cancel() first ask the behavior to hide the sheet instead of cancelling at once.
        dismissWithAnimation = true;
    }

    @Override
    public ViewGroup ensureContainer() {
        if (container == null) {
            container = (ViewGroup) View.inflate(getContext(),
                    R.layout.design_attach_sheet_dialog, null);
            if (container != null) {
                FrameLayout frameLayout = container.findViewById(R.id.design_bottom_sheet);
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) frameLayout.getLayoutParams();
                CoordinatorLayout.Behavior currentBehavior = params.getBehavior();
                // sheetDirection 0 selects a bottom sheet and 1 selects a top sheet. A behavior of the
                // right type is kept. The container is inflated only once, so sheetDirection must be set
                // before the first call.
                if (state.sheetDirection == 0 && !(currentBehavior instanceof BottomSheetBehavior)) {
                    params.setBehavior(new BottomSheetBehavior());
                } else if (state.sheetDirection == 1 && !(currentBehavior instanceof TopSheetBehavior)) {
                    params.setBehavior(new TopSheetBehavior());
                }
            }

            coordinatorLayout = container.findViewById(R.id.coordinator);
            // Unlike the base class, the sheet is also made draggable and set to state 3. Hideable
            // follows cancelable, which setCancelable keeps in step afterwards.
            BottomSheetController<FrameLayout> sheetBehavior = SheetBehaviorHelper.from((FrameLayout) container.findViewById(R.id.design_bottom_sheet));
            this.behavior = sheetBehavior;
            sheetBehavior.addCallback(bottomSheetCallback);
            sheetBehavior.setHideable(cancelable);
            sheetBehavior.setDraggable(true);
            sheetBehavior.setState(3);
        }
        return container;
    }

    @Override
    public void setupListeners() {
        super.setupListeners();
        // A second outside area below the sheet, cancelling under the same conditions as the base
        // class's touch_outside.
        View view = container.findViewById(R.id.touch_outside_bottom);
        view.setOnClickListener(new CancelOnTouchListener(this));
    }

    @Override
    public void attachTo(View view) {
        // Unregisters from any previous view and zeroes the old id, size and location before the
        // new view is recorded.
        clearSourceView();

        Timber.d("set source view");
        // The weak reference lets the view be collected. The id is kept so getSourceView can find
        // it again through the owner activity.
        state.viewRef = new WeakReference<>(view);
        if (view != null) {
            state.sourceViewId = view.getId();
            view.addOnAttachStateChangeListener(attachListener);
            view.addOnLayoutChangeListener(layoutChangeListener);

            // Computes the margin right away from the view's current position.
            detach();
        }
    }

    @Override
    public void detach() {
        // Without a source view, anchorLocation and anchorSize keep their earlier values, which
        // are zero after clearSourceView.
        View view = getSourceView();
        if (view != null) {
            view.getLocationInWindow(state.anchorLocation);

            int[] sourceSize = state.anchorSize;
            sourceSize[0] = view.getWidth();
            sourceSize[1] = view.getHeight();
        }

        final View decorView = view != null ? view.getRootView() : null;
        if (decorView != null) {
            decorView.getLocationOnScreen(mScreenPoint);
        }

        Rect rect = new Rect();

        if (decorView != null) {
            decorView.getWindowVisibleDisplayFrame(rect);
        }

        final DisplayMetrics displayMetrics = new DisplayMetrics();
        // Real metrics include the system bars. Without a window, the height stays 0.
        if (getWindow() != null) {
            getWindow().getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
        }
        int heightPixels = displayMetrics.heightPixels;
        int widthPixels = displayMetrics.widthPixels;

        int[] screenSize = new int[]{widthPixels, heightPixels};

        int[] targetLocation = state.anchorLocation;
        if (state.sheetDirection == 0) {
            // The gap from the source's top to the screen bottom, plus verticalSheetOffset. For example,
            // screen 2000, source top 1500, verticalSheetOffset 8, density 2.5 gives 500 + 20 = 520.
            // With no source view the sheet stays at the screen bottom.
            state.offset = view != null
                    ? screenSize[1] - targetLocation[1] + (int) (state.verticalSheetOffset * density)
                    : 0;
        } else {
            // The source's bottom edge plus verticalSheetOffset. For example, top 300, height 100,
            // verticalSheetOffset 8, density 2 gives 416.
            state.offset = targetLocation[1] + state.anchorSize[1] + (int) (state.verticalSheetOffset * density);
        }

        Timber.d("offset = %d", state.offset);

        if (coordinatorLayout != null) {
            // Only one margin is set and the other is zeroed, so a change of direction leaves no
            // stale margin.
            int edge = state.sheetDirection;
            ViewGroup.MarginLayoutParams params = ((ViewGroup.MarginLayoutParams) coordinatorLayout.getLayoutParams());
            if (edge == 0) {
                params.bottomMargin = state.offset;
                params.topMargin = 0;
            } else {
                params.topMargin = state.offset;
                params.bottomMargin = 0;
            }

            // Margin changes take effect only after a new layout pass.
            coordinatorLayout.requestLayout();
        }
    }

    /**
     * Falls back to an id lookup in the owner activity when the weak reference is empty or
     * cleared, and caches a found view. Returns null when there is no owner activity or no match.
     */
    public View getSourceView() {
        WeakReference<View> viewRef = state.viewRef;
        View view = viewRef != null ? viewRef.get() : null;

        if (view == null && state.sourceViewId != 0) {
            Activity activity = getOwnerActivity();
            if (activity != null) {
                view = activity.findViewById(state.sourceViewId);
            }

            if (view != null) {
                state.viewRef = new WeakReference<>(view);
            }
        }

        return view;
    }

    public final void clearSourceView() {
        View view = getSourceView();
        if (view != null) {
            view.removeOnAttachStateChangeListener(attachListener);
            view.removeOnLayoutChangeListener(layoutChangeListener);
        }

        state.viewRef = null;
        state.sourceViewId = 0;
        System.arraycopy(new int[]{0, 0}, 0, state.anchorSize, 0, 2);
        System.arraycopy(new int[]{0, 0}, 0, state.anchorLocation, 0, 2);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recomputed here because detach needs the window for the display metrics.
        detach();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removes the listeners built with this dialog from the source view once the dialog stops.
        clearSourceView();
    }
}
