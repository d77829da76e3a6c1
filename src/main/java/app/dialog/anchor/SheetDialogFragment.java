/*
 * Picks and builds a dialog for the current screen. getDialogTypeForScreen sorts the
 * configuration's dp size into one of three type names. createDialog maps a name to a plain
 * Dialog, a BottomSheetDialog or an AnchorDialog, each with a theme resolved from
 * ModalPresentationDialog and a theme attribute.
 */
package app.dialog.anchor;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;

import vn.com.vng.zavi.R;

public class SheetDialogFragment extends PopOverFragment {

    @Override
    public String getDialogTypeForScreen() {
        Configuration config = requireContext().getResources().getConfiguration();
        int width = config.screenWidthDp; // dp
        int height = config.screenHeightDp; // dp

        String type;
        // Both sides must exceed 432 dp for a centered dialog: 600x900 gives Dialog. 360x640 is
        // tall enough (640/360 ≈ 1.78 ≥ 4/3), so it gives ModalBottomSheet. 640x360 gives
        // ExpandedDialog.
        if (width > 432 && height > 432) {
            type = "Dialog";
        } else if (height >= 300 && ((float) height) / width >= 1.3333334f) {
            type = "ModalBottomSheet";
        } else {
            type = "ExpandedDialog";
        }

        return type;
    }

    @Override
    public int getThemeResId() {
        return R.style.ModalPresentationDialog;
    }

    @Override
    public Dialog createDialog(Bundle savedInstanceState, String dialogType) {
        Dialog dialog;
        switch (dialogType) {
            case "Dialog":
                dialog = new Dialog(requireContext(),
                        resolveThemeResourceId(requireContext(), getThemeResId(), R.attr.dialogTheme));
                break;
            case "ExpandedDialog":
                dialog = new Dialog(requireContext(),
                        resolveThemeResourceId(requireContext(), getThemeResId(), R.attr.expandedTheme));
                break;
            case "ModalBottomSheet":
                dialog = new BottomSheetDialog(requireContext(),
                        resolveThemeResourceId(requireContext(), getThemeResId(), R.attr.bottomSheetDialogTheme));
                break;
            // getDialogTypeForScreen here never returns this name, so it is reached only when a
            // caller passes it. Unknown names fall to the default bottom sheet.
            case "PopOver":
                dialog = new AnchorDialog(requireContext(),
                        resolveThemeResourceId(requireContext(), getThemeResId(), R.attr.popOverTheme));
                break;
            default:
                dialog = new BottomSheetDialog(requireContext(),
                        resolveThemeResourceId(requireContext(), getThemeResId(), R.attr.bottomSheetDialogTheme));
                break;
        }
        return dialog;
    }
}
