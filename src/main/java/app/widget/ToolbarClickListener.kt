/*
 * Handles toolbar clicks. A set actionStartListener always runs first. Otherwise, in BACK mode
 * inside a FragmentActivity, the click acts as a back press, and any other case does nothing.
 */
package app.widget

import android.content.Context
import android.view.View
import com.ralravel.zavi.ui.widget.view.ZaviToolbar
import androidx.fragment.app.FragmentActivity as j

class ToolbarClickListener(val toolbar: ZaviToolbar, val context: Context) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        val action = toolbar.actionStartListener
        if (action != null) {
            action()
        } else if (toolbar.mode == ZaviToolbar.Mode.BACK && context is j) {
            context.onBackPressed()
        }
    }
}
