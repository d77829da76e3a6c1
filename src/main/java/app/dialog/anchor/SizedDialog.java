/*
 * Sizes a dialog window from the screen size in dp captured at construction. onCreate applies a
 * 4:3 rule to narrow or wide screens and the margins of scaleDimension to the rest, then writes
 * the result in pixels into the window's layout attributes.
 */
package app.dialog.anchor;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public class SizedDialog extends Dialog {

    /**
     * Overwritten in the constructor; onCreate uses these captured values, not the configuration
     * at the time it runs.
     */
    public float density = 1;
    public int screenWidthDp = 1;
    public int screenHeightDp = 1;

    public SizedDialog(Context context, int style) {
        super(context, style);
        density = getContext().getResources().getDisplayMetrics().density;

        screenWidthDp = getContext().getResources().getConfiguration().screenWidthDp;
        screenHeightDp = getContext().getResources().getConfiguration().screenHeightDp;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        float width;
        float height;

        final Window sizeWindow = getWindow();
        if (sizeWindow != null) {
            float sizeWindowRatio = (float) screenWidthDp / screenHeightDp;
            // Example: 360x640 gives ratio 0.56, so width 328 and height 437.3, which at density 2
            // is 656 by 874 pixels; 800x400 gives ratio 2, so height 368 and width 490.7.
            if (sizeWindowRatio < 3 / 4f) {
                width = scaleDimension(screenWidthDp);
                height = width * 4 / 3f;
            } else if (sizeWindowRatio > 4 / 3f) {
                height = scaleDimension(screenHeightDp);
                width = height * 4 / 3f;
            } else {
                width = scaleDimension(screenWidthDp);
                height = scaleDimension(screenHeightDp);
            }
            final WindowManager.LayoutParams attr = sizeWindow.getAttributes();
            // The int cast truncates fractional pixels.
            attr.width = (int) (density * width);
            attr.height = (int) (density * height);
        }
    }

    /**
     * Subtracts a margin of 16, 24 or 64 dp per side by band, and above 800 takes three quarters:
     * 400 gives 368, 600 gives 552, 800 gives 672, 900 gives 675.
     */
    public final float scaleDimension(final int dp) {
        if (dp <= 400) {
            return dp - 2 * 16f;
        } else if (dp <= 600) {
            return dp - 2 * 24f;
        } else if (dp <= 800) {
            return dp - 2 * 64f;
        } else {
            return dp * 3 / 4f;
        }
    }
}
