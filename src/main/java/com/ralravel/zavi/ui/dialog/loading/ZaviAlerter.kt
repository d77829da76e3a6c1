/*
 * Manages one full-screen loading overlay, added to a window's decor view under the
 * progress_loading id. showLoadingView inflates the overlay from the chosen layout. It either adds
 * the overlay or replaces an existing one, and keeps the current title and description when none
 * are given. A shared LoadingObserver tied to one activity removes the overlay when that activity
 * stops. updateProgressLoading inflates the overlay again in that activity when the layout id
 * changes.
 */
package com.ralravel.zavi.ui.dialog.loading

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.resource.ids.ResourceIds
import vn.com.vng.zavi.R
import app.util.ActivityUtils

object ZaviAlerter {

    /**
     * Only one activity is tracked at a time, and it is cleared on stop.
     */
    var currentObserver: LoadingObserver? = null
    /**
     * Zero means the default persistent loading layout is used.
     */
    private var loadingLayoutId: Int = 0

    class LoadingObserver(val activity: AppCompatActivity) : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
        fun connectListener() {
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        fun disconnectListener() {
            // Remove progress loading
            (currentObserver?.activity?.window?.decorView as? ViewGroup)?.run {
                removeView(findViewById(R.id.progress_loading))
            }
            currentObserver?.activity?.lifecycle?.removeObserver(this)
            currentObserver = null
        }
    }

    fun updateProgressLoading(layoutId: Int, window: Window? = null) {
        if (currentObserver != null) {
            // The new id is stored either way, so the next showLoadingView uses it; the overlay is
            // inflated again here only when one is already shown.
            if (layoutId != loadingLayoutId) {
                loadingLayoutId = layoutId
                (currentObserver?.activity?.window?.decorView as? ViewGroup)?.run {
                    findViewById<View>(R.id.progress_loading)?.run {
                        (currentObserver?.activity?.window?.decorView as? ViewGroup)?.run {
                            showLoadingView(this, true, null, null)
                        }
                    }
                }
            }
        }
    }

    fun showLoadingView(viewGroup: ViewGroup, updateExisting: Boolean, title: String?, description: String?) {
        val progressView = viewGroup.findViewById<View?>(R.id.progress_loading)
        // Without updateExisting, an overlay already shown is left alone, so repeated calls do
        // nothing.
        if (progressView != null && !updateExisting) return
        // A null argument keeps the text from the existing overlay; an empty string hides that
        // field.
        val updatedTitle = title ?: progressView?.findViewById<TextView>(ResourceIds.tvTitle)?.text?.toString()
        val updatedDescription = description ?: progressView?.findViewById<TextView>(ResourceIds.tvDescription)?.text?.toString()
        val persistedLayoutId =
            if (loadingLayoutId == 0) R.layout.persistent_loading_layout else loadingLayoutId

        if (progressView != null) {
            // The old overlay is removed before the new one is added, so this call leaves a single
            // overlay instead of stacking two.
            viewGroup.removeView(progressView)
        }

        LayoutInflater.from(viewGroup.context).inflate(persistedLayoutId, viewGroup, false).apply {
            id = R.id.progress_loading
            findViewById<TextView>(ResourceIds.tvTitle)?.run {
                val defaultTitle = updatedTitle

                if (defaultTitle.isNullOrEmpty()) ActivityUtils.hideView(this) else text = defaultTitle
            }

            findViewById<TextView>(ResourceIds.tvDescription)?.run {
                if (updatedDescription.isNullOrEmpty()) {
                    ActivityUtils.hideView(this)
                } else {
                    text = updatedDescription
                }
            }
            viewGroup.addView(this)
        }
    }
}
