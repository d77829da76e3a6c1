/*
 * Shows a dialog fragment that is either an anchored pop-over or a modal bottom sheet, chosen from
 * the screen size each time the dialog is built. onCreate restores the SheetState from the saved
 * bundle before onCreateDialog runs, so the new dialog gets those settings through
 * syncAttributesToDialog. The anchor view is then resolved and handed to any dialog implementing
 * TouchCallback, and attachTo later updates the same SheetState and forwards to a live
 * AnchorDialog. For a bottom sheet, dismiss and dismissAllowingStateLoss first try
 * hideBottomSheet, which moves the sheet to hidden and completes the real dismissal through
 * finishDismiss once that state is reached.
 */
package app.dialog.anchor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.lang.ref.WeakReference;

import popover.dialog.sheet.BottomSheetController;
import vn.com.vng.zavi.R;

/**
 * Anchor and sheet settings live in attributes; they survive recreation through onSaveInstanceState and onCreate and are
 * copied into the dialog when it is built.
 */
public class PopOverFragment extends DialogFragment implements TouchCallback {
    /**
     * Set by onCreateDialog to "PopOver" or "ModalBottomSheet" from getDialogTypeForScreen; empty
     * until a dialog has been created.
     */
    public String dialogType = "";
    /**
     * Shared anchor and sheet settings, written by onCreate and attachTo, read when the dialog is
     * built and saved in onSaveInstanceState; being final, the same instance is mutated rather
     * than replaced.
     */
    public final SheetState attributes = new SheetState();


    @Nullable
    public View getAnchorView() {
        // Lookup order is the weak reference, then the id under the parent fragment's view, then
        // the id in the activity. A found view is cached so later calls skip the id search. A sheetMode of 0
        // means no id to search for.
        View ret = null;

        // named reference to the view
        if (attributes.viewRef != null) ret = attributes.viewRef.get();

        // recheck id
        if (ret == null && attributes.sheetMode != 0 && getParentFragment() != null && getParentFragment().getView() != null) {
            // Only views inside the parent fragment's hierarchy are found here; a fragment without
            // a parent or without a view goes on to the activity search.
            ret = getParentFragment().getView().findViewById(attributes.sheetMode);
            if (ret != null) {
                // save this reference
                attributes.viewRef = new WeakReference<>(ret);
            }
        }

        // recheck id in activity
        if (ret == null && attributes.sheetMode != 0) {
            final Activity act = getActivity();
            // getActivity returns null once the fragment is detached, which leaves ret null.
            final View activityView = act != null ? act.findViewById(attributes.sheetMode) : null;
            if (activityView != null) {
                ret = activityView;
                // save this reference
                attributes.viewRef = new WeakReference<>(activityView);
            }
        }

        // Null when the weak reference is empty or cleared and the id is 0 or matches no view.
        return ret;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) { // tao dialog
        // Recomputed on every dialog creation, so a configuration change can switch between
        // pop-over and bottom sheet.
        this.dialogType = getDialogTypeForScreen();

        // Built before syncing so the sync can test the concrete dialog class.
        final Dialog ret = createDialog(savedInstanceState, dialogType);
        // sync attributes
        syncAttributesToDialog(ret, savedInstanceState);

        return ret;
    }

    public Dialog createDialog(Bundle savedInstanceState, String dialogType) {
        // Any type other than "PopOver" falls through to the bottom sheet. Both themes are
        // resolved against the style returned by getThemeResId.
        switch (dialogType) {
            case "PopOver":
                // fitToContents, the value saved under the show-arrow key, selects the arrow
                // variant.
                if (this.attributes.fitToContents) {
                    // arrow pop over dialog
                    return new ArrowPopOverDialog(requireContext(), resolveThemeResourceId(requireContext(), getThemeResId(), R.attr.popOverTheme));
                } else {
                    return new AnchorDialog(requireContext(), resolveThemeResourceId(requireContext(), getThemeResId(), R.attr.popOverTheme));
                }
            case "ModalBottomSheet":
            default:
                // modal sheet dialog
                return new BottomSheetDialog(requireContext(), resolveThemeResourceId(requireContext(), getThemeResId(), R.attr.bottomSheetDialogTheme));
        }
    }

    /**
     * Copies the first two entries of sheetSize, cornerRadii, stateOffsets, edgeInsets, maxSize
     * and scale, plus dismissing, sheetMode, gravity and fitToContents, into an AnchorDialog's
     * placement; other dialogs get no copy. The anchor is then attached to any dialog implementing
     * TouchCallback, and may be null when getAnchorView finds nothing.
     */
    public void syncAttributesToDialog(Dialog who, Bundle savedInstanceState) {
        if (who instanceof AnchorDialog) {
            final SheetState placement = ((AnchorDialog) who).placement;
            final SheetState attributes = this.attributes;
            if (attributes instanceof SheetState) {
                System.arraycopy(attributes.sheetSize, 0, placement.sheetSize, 0, 2);
                System.arraycopy(attributes.cornerRadii, 0, placement.cornerRadii, 0, 2);
                System.arraycopy(attributes.stateOffsets, 0, placement.stateOffsets, 0, 2);
                System.arraycopy(attributes.edgeInsets, 0, placement.edgeInsets, 0, 2);
                System.arraycopy(attributes.maxSize, 0, placement.maxSize, 0, 2);
                System.arraycopy(attributes.scale, 0, placement.scale, 0, 2);
                placement.dismissing = attributes.dismissing;
                placement.sheetMode = attributes.sheetMode;
                placement.gravity = attributes.gravity;
                placement.fitToContents = attributes.fitToContents;
            }
        }

        if (who instanceof TouchCallback) {
            ((TouchCallback) who).attachTo(getAnchorView());
        }
    }


    /**
     * Registered by hideBottomSheet; it ignores slide progress and completes the deferred
     * dismissal when the sheet reaches STATE_HIDDEN.
     */
    public class SheetCallback extends BottomSheetBehavior.BottomSheetCallback {
        @Override
        public void onSlide(@androidx.annotation.NonNull View bottomSheet, float slideOffset) {
            // do nothing
        }

        @Override
        public void onStateChanged(@androidx.annotation.NonNull View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                finishDismiss();
            }
        }
    }

    @Override
    public void dismiss() {
        // When hideBottomSheet returns true, dismissal waits for the sheet to hide; finishDismiss
        // then calls super.dismiss(), as this method does directly.
        final boolean isNotHiding = !hideBottomSheet(false);
        if (isNotHiding) {
            super.dismiss();
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        // Same deferral, but the true flag makes finishDismiss end with super.dismissAllowingStateLoss().
        final boolean isNotHiding = !hideBottomSheet(true);
        if (isNotHiding) {
            super.dismissAllowingStateLoss();
        }
    }

    // Hides the bottom sheet with animation and dismisses once it is hidden.
    public final boolean hideBottomSheet(boolean dismissFromSheet) {
        // Returns true only for a BottomSheetDialog whose sheet is shown and whose
        // dismissWithAnimation is set; every other case returns false so the caller dismisses at
        // once.
        if (getDialog() instanceof BottomSheetDialog) {
            final BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
            final BottomSheetController<FrameLayout> behavior = dialog.getBehavior();
            if (behavior.isBottomSheetShown() && dialog.dismissWithAnimation) {
                // Stored before any hide starts, so finishDismiss, which may run later from
                // SheetCallback, picks the matching dismiss variant.
                this.dismissFromSheet = dismissFromSheet;
                // An already hidden sheet will fire no state change, so the dismissal finishes
                // here immediately.
                if (behavior.getState() == BottomSheetBehavior.STATE_HIDDEN) {
                    finishDismiss();
                } else {
                    if (getDialog() instanceof BottomSheetDialog) {
                        final BottomSheetDialog dialog1 = (BottomSheetDialog) getDialog();
                        // The dialog's own registered callback is removed before SheetCallback is
                        // added, leaving the hidden state to be handled by finishDismiss.
                        dialog1.behavior.removeCallback(dialog1.bottomSheetCallback);
                    }
                    behavior.addCallback(new SheetCallback());
                    behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * True makes finishDismiss call dismissAllowingStateLoss; false makes it call dismiss.
     */
    public boolean dismissFromSheet;

    /**
     * Uses the DialogFragment methods through super, skipping the overrides above so the hide
     * check is not run again.
     */
    private void finishDismiss() {
        if (dismissFromSheet) {
            super.dismissAllowingStateLoss();
        } else {
            super.dismiss();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Each array saved here is restored in onCreate by copying its first two entries into the
        // matching field.
        super.onSaveInstanceState(outState);
        // Key names do not match the field names; they must stay identical to the keys read in onCreate.
        outState.putIntArray("pop-over-attribute-location", attributes.anchorLocation);
        outState.putIntArray("pop-over-attribute-pop-over-size", attributes.anchorSize);
        outState.putIntArray("pop-over-attribute-prefer-size", attributes.sheetSize);
        outState.putIntArray("pop-over-attribute-measure-size", attributes.sheetOffset);
        outState.putFloatArray("pop-over-attribute-safe-margin-dp", attributes.cornerRadii);
        outState.putIntArray("pop-over-attribute-prefer-direction", attributes.stateOffsets);
        outState.putFloatArray("pop-over-attribute-anchor-offset-dp", attributes.edgeInsets);
        outState.putFloatArray("pop-over-attribute-max-absolute-size-dp", attributes.maxSize);
        outState.putFloatArray("pop-over-attribute-max-fraction-size", attributes.scale);
        outState.putBoolean("pop-over-attribute-allow-overlap-anchor", attributes.dismissing);
        outState.putInt("pop-over-attribute-source-view-id", attributes.sheetMode);
        outState.putIntArray("pop-over-attribute-anchor-size", attributes.windowOffset);
        outState.putIntArray("pop-over-attribute-anchor-location", attributes.sheetLocationInWindow);
        outState.putInt("pop-over-priority-direction", attributes.gravity);
        outState.putBoolean("pop_over_show_arrow", attributes.fitToContents);
    }

    @Override
    public void onCreate(@Nullable Bundle args) {
        // args is the saved state; on first creation it is null and the attributes keep their
        // defaults. An absent key leaves its field unchanged, and a saved array shorter than two
        // elements throws ArrayIndexOutOfBoundsException.
        super.onCreate(args);
        if (args != null) {
            final SheetState attributes = this.attributes;
            final int[] location = args.getIntArray("pop-over-attribute-location");
            if (location != null) {
                attributes.anchorLocation[0] = location[0];
                attributes.anchorLocation[1] = location[1];
            }
            final int[] popOverSize = args.getIntArray("pop-over-attribute-pop-over-size");
            if (popOverSize != null) {
                attributes.anchorSize[0] = popOverSize[0];
                attributes.anchorSize[1] = popOverSize[1];
            }
            final int[] preferSize = args.getIntArray("pop-over-attribute-prefer-size");
            if (preferSize != null) {
                attributes.sheetSize[0] = preferSize[0];
                attributes.sheetSize[1] = preferSize[1];
            }
            final int[] measureSize = args.getIntArray("pop-over-attribute-measure-size");
            if (measureSize != null) {
                attributes.sheetOffset[0] = measureSize[0];
                attributes.sheetOffset[1] = measureSize[1];
            }
            final float[] safeMargin = args.getFloatArray("pop-over-attribute-safe-margin-dp");
            if (safeMargin != null) {
                System.arraycopy(safeMargin, 0, attributes.cornerRadii, 0, 2);
            }
            final int[] preferDirection = args.getIntArray("pop-over-attribute-prefer-direction");
            if (preferDirection != null) {
                System.arraycopy(preferDirection, 0, attributes.stateOffsets, 0, 2);
            }
            final float[] anchorOffset = args.getFloatArray("pop-over-attribute-anchor-offset-dp");
            if (anchorOffset != null) {
                System.arraycopy(anchorOffset, 0, attributes.edgeInsets, 0, 2);
            }
            final float[] maxAbsoluteSize = args.getFloatArray("pop-over-attribute-max-absolute-size-dp");
            if (maxAbsoluteSize != null) {
                System.arraycopy(maxAbsoluteSize, 0, attributes.maxSize, 0, 2);
            }
            final float[] maxFractionSize = args.getFloatArray("pop-over-attribute-max-fraction-size");
            if (maxFractionSize != null) {
                System.arraycopy(maxFractionSize, 0, attributes.scale, 0, 2);
            }
            // Scalars pass their current value as the default, so a missing key keeps it.
            attributes.dismissing = args.getBoolean("pop-over-attribute-allow-overlap-anchor", attributes.dismissing);
            attributes.sheetMode = args.getInt("pop-over-attribute-source-view-id", attributes.sheetMode);
            final int[] anchorSize = args.getIntArray("pop-over-attribute-anchor-size");
            if (anchorSize != null) {
                System.arraycopy(anchorSize, 0, attributes.windowOffset, 0, 2);
            }
            final int[] anchorLocation = args.getIntArray("pop-over-attribute-anchor-location");
            if (anchorLocation != null) {
                System.arraycopy(anchorLocation, 0, attributes.sheetLocationInWindow, 0, 2);
            }
            attributes.gravity = args.getInt("pop-over-priority-direction", attributes.gravity);
            attributes.fitToContents = args.getBoolean("pop_over_show_arrow", attributes.fitToContents);
        }
    }

    /**
     * Wraps context in the given style and returns the resource id that idAttr points to in that
     * theme; if the attribute does not resolve, the fresh TypedValue's resourceId of 0 is
     * returned.
     */
    public static int resolveThemeResourceId(Context context, int theme, int idAttr) {
        final TypedValue themeAlpha = new TypedValue();
        new ContextThemeWrapper(context, theme).getTheme().resolveAttribute(idAttr, themeAlpha, true);
        return themeAlpha.resourceId;
    }

    /**
     * Base style in which createDialog looks up popOverTheme or bottomSheetDialogTheme.
     */
    public int getThemeResId() {
        return R.style.ModalPresentationDialog;
    }

    /**
     * The threshold is 432 dp, 400 plus 16 on each side. Worked cases: 800x1280 has both sides
     * above 432, giving PopOver; 640x360 has a height of at least 300 and a height-to-width ratio
     * of 0.56, giving PopOver; 360x640 has ratio 1.78, at least 4/3, giving ModalBottomSheet; any
     * height under 300 gives PopOver.
     */
    public String getDialogTypeForScreen() {
        final Configuration configuration = requireContext().getResources().getConfiguration();
        final boolean width = configuration.screenWidthDp > 400 + 16 * 2;
        final boolean height = configuration.screenHeightDp > 400 + 16 * 2;

        if (width && height) {
            return "PopOver";
        } else if (configuration.screenHeightDp < 300) {
            return "PopOver";
        } else {
            // Only screens whose height is at least 4/3 of their width get the bottom sheet.
            final boolean tooFlat = (float) configuration.screenHeightDp / configuration.screenWidthDp >= 4.0f / 3.0f;
            if (tooFlat) {
                return "ModalBottomSheet";
            } else {
                return "PopOver";
            }
        }
    }

    /**
     * A null anchor stores id 0, which stops getAnchorView from searching by id. Only an
     * AnchorDialog that already exists receives the anchor here; a dialog built later gets it
     * through syncAttributesToDialog.
     */
    @Override
    public void attachTo(View anchor) {
        attributes.viewRef = new WeakReference<>(anchor);
        attributes.sheetMode = anchor == null ? 0 : anchor.getId();


        // forward to other dialog
        if (getDialog() instanceof AnchorDialog) {
            ((AnchorDialog) getDialog()).attachTo(anchor);
        }
    }

    @Override
    public void detach() {
        // Dialogs implementing TouchCallback detach themselves; a BottomSheetDialog that is not
        // one is expanded instead.
        if (getDialog() instanceof TouchCallback) {
            ((TouchCallback) getDialog()).detach();
        } else if (getDialog() instanceof BottomSheetDialog) {
            final BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
            // Expansion is posted, so it runs after the current message. If the view is null, nothing is
            // changed.
            View v = getView();
            if (v != null) {
                v.post(() -> dialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED));
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Runs only on first creation, so a restored sheet keeps its state. An edge-to-edge sheet
        // is set hidden at once and then expanded by a posted runnable that runs after the current
        // message; with no view the sheet stays hidden.
        if (savedInstanceState == null) {
            if (getDialog() instanceof BottomSheetDialog) {
                final BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
                if (dialog.edgeToEdgeEnabled) {
                    if (getDialog() instanceof BottomSheetDialog) {
                        final BottomSheetDialog dialog2 = (BottomSheetDialog) getDialog();
                        dialog2.getBehavior().setState(BottomSheetBehavior.STATE_HIDDEN);
                        if (getView() != null) {
                            getView().post(() -> dialog2.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED));
                        }
                    }
                }
            }
        }
    }
}
