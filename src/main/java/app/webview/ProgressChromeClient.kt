/*
 * Mirrors WebView loading progress in the fragment's progress views. Below 100 the container is
 * shown and the bar is updated, and at 100 the container is hidden.
 */
package app.webview

import android.os.Build
import android.webkit.WebChromeClient
import android.webkit.WebView
import kotlinx.android.synthetic.main.fragment_web_view.*
import app.util.ActivityUtils

class ProgressChromeClient(val fragment: WebViewFragment) : WebChromeClient() {
    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        if (newProgress == 100) {
            // Loading finished: hide the progress container
            ActivityUtils.hideView(fragment.progressContainer)
        } else {
            // Still loading: show the progress container
            ActivityUtils.showView(fragment.progressContainer)
            // setProgress with an animate flag exists only from API 24, so older devices set the
            // value without animation.
            if (Build.VERSION.SDK_INT >= 24) {
                fragment.progressBar.setProgress(newProgress, true)
            } else {
                fragment.progressBar.progress = newProgress
            }
        }
    }

}
