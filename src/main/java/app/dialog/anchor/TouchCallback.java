/*
 * Contract for a callback that is attached to a window view and later detached from it.
 */
package app.dialog.anchor;

import android.view.View;

public interface TouchCallback {
    void attachTo(View window);

    void detach();
}
