/*
 * A modal sheet dialog that wraps the caller's content in an inflated container holding a
 * coordinator, an outside-touch area and a sheet frame, and drives the sheet through a controller
 * from SheetBehaviorHelper. Every setContentView goes through wrapContentView, which builds the
 * container once, adds the content to the sheet frame, and wires outside taps, accessibility and
 * touch consumption. cancel either hides the sheet and lets DismissSheetCallback finish the job,
 * or cancels directly. The cancelable and canceledOnTouchOutside fields mirror the framework
 * settings for the helper classes to read.
 */
package app.dialog.anchor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import androidx.appcompat.app.AppCompatDialog;
import androidx.core.view.ViewCompat;

import popover.dialog.sheet.BottomSheetController;
import popover.dialog.sheet.SheetBehaviorHelper;

import vn.com.vng.zavi.R;

public class BottomSheetDialog extends AppCompatDialog {

    public ViewGroup container;
    public boolean attributesResolved;
    public boolean edgeToEdgeEnabled = false;
    public boolean dismissWithAnimation = false;
    public boolean cancelable = true;
    public boolean canceledOnTouchOutside = true;
    public BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new DismissSheetCallback(BottomSheetDialog.this);
    /**
     * Null until ensureContainer runs. cancel reads it when dismissWithAnimation is set, so the
     * container must exist by then.
     */
    public BottomSheetController<FrameLayout> behavior;

    public BottomSheetDialog(Context context, int theme) {
        super(context, resolveTheme(context, theme));
        getDelegate().requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * A theme of 0 takes bottomSheetDialogTheme from the context theme, or this fallback style if
     * the attribute is missing. Any other id is passed through.
     */
    private static int resolveTheme(Context context, int theme) {
        if (theme == 0) {
            TypedValue outValue = new TypedValue();
            if (context.getTheme().resolveAttribute(R.attr.bottomSheetDialogTheme, outValue, true)) {
                return outValue.resourceId;
            } else {
                return R.style.Theme_Design_Light_BottomSheetDialog;
            }
        } else {
            return theme;
        }
    }


    @Override
    public void cancel() {
        // Hiding fires DismissSheetCallback, which calls cancel again. That second call finds the
        // state hidden and reaches super.cancel.
        if (dismissWithAnimation && behavior.getState() != BottomSheetBehavior.STATE_HIDDEN) {
            behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        } else {
            super.cancel();
        }
    }

    /**
     * Inflates at most once. Subclasses override it to use their own layout.
     */
    public ViewGroup ensureContainer() {
        if (container == null) {
            container = (ViewGroup) View.inflate(getContext(),
                    R.layout.modal_bottom_sheet_dialog, null);

            BottomSheetController<FrameLayout> sheetBehavior = SheetBehaviorHelper.from((FrameLayout) container.findViewById(R.id.design_bottom_sheet));
            this.behavior = sheetBehavior;
            sheetBehavior.addCallback(bottomSheetCallback);
            sheetBehavior.setHideable(cancelable);
        }
        return container;
    }

    public BottomSheetController<FrameLayout> getBehavior() {
        if (behavior == null) {
            // The content hasn't been set, so the behavior doesn't exist yet. Let's create it.
            ensureContainer();
        }
        return behavior;
    }

    /**
     * Needs the container. wrapContentView calls it after each content change, which replaces the
     * earlier listeners.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void setupListeners() {
        CoordinatorLayout touchOutside = container.findViewById(R.id.coordinator);
        FrameLayout bottomSheet = container.findViewById(R.id.design_bottom_sheet);

        touchOutside.findViewById(R.id.touch_outside).setOnClickListener(new CancelOnTouchListener(this));

        ViewCompat.setAccessibilityDelegate(bottomSheet, new DialogAccessibilityDelegate(this));

        bottomSheet.setOnTouchListener(BottomSheetDialog::consumeTouch);
    }

    /**
     * Reads windowCloseOnTouchOutside from the theme once, defaulting to true.
     * setCanceledOnTouchOutside marks it resolved, so an explicit value wins.
     */
    public boolean resolveCanceledOnTouchOutside() {
        if (!attributesResolved) {
            TypedArray a = getContext().obtainStyledAttributes(
                    new int[] {android.R.attr.windowCloseOnTouchOutside});
            canceledOnTouchOutside = a.getBoolean(0, true);
            a.recycle();
            attributesResolved = true;
        }
        return canceledOnTouchOutside;
    }

    public final View wrapContentView(int viewResId, View contentView, ViewGroup.LayoutParams layoutParams) {
        ensureContainer();
        CoordinatorLayout coordinator = container.findViewById(R.id.coordinator);
        FrameLayout bottomSheet = container.findViewById(R.id.design_bottom_sheet);
        // A given view wins over a layout id. A layout is inflated against the coordinator for its
        // layout params but not attached.
        if (viewResId != 0 && contentView == null) {
            contentView = getLayoutInflater().inflate(viewResId, coordinator, false);
        }
        if (layoutParams != null && contentView != null) {
            contentView.setLayoutParams(layoutParams);
        }

        // Adds a child each time, so repeated setContentView calls stack views in the same sheet
        // frame.
        bottomSheet.addView(contentView);
        setupListeners();

        return container;
    }

    // Touches on the sheet itself are consumed so they never reach the outside area.
    public static boolean consumeTouch(View view, MotionEvent event) {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            // The window fills the screen so the coordinator and its outside area cover everything
            // behind the sheet.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        // behavior is null until ensureContainer runs, which then applies the stored value
        // itself.
        if (this.cancelable != cancelable) {
            this.cancelable = cancelable;
            if (behavior != null) {
                behavior.setHideable(cancelable);
            }
        }
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        // Turning outside-cancel on also makes the dialog cancelable, matching the framework
        // Dialog, so the mirrored field is kept in step.
        if (cancel && !cancelable) {
            cancelable = true;
        }
        canceledOnTouchOutside = cancel;
        attributesResolved = true;
    }

    @Override
    public void setContentView(int layoutResId) {
        // The framework receives the whole container, not the caller's layout.
        super.setContentView(wrapContentView(layoutResId, null, null));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(wrapContentView(0, view, null));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(wrapContentView(0, view, params));
    }
}
