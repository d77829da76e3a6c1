/*
 * Hosts a settings web page and keeps every link the page follows inside the fragment's own
 * WebView. A lazily created map caches views by id, so the WebView is looked up once per view
 * lifecycle. The client returned by createWebViewClient reaches the WebView through
 * findCachedView. onDestroyView clears the map through initialize, so a recreated view never gets
 * references to the old one.
 */
package com.ralravel.zavi.ui.dialog.setting

import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import vn.com.vng.zavi.R
import app.webview.WebViewFragment
import java.util.HashMap

/**
 * WebView hiển thị màn hình Settings.
 */
class SettingWebViewFragment : WebViewFragment() {
    private var viewCache: HashMap<Int, View?>? = null

    fun findCachedView(id: Int): View? {
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        var cachedView = cache[id]
        if (cachedView == null) {
            // Before the view exists or after it is destroyed there is no root, so the method
            // returns null and caches nothing.
            val root = this.view ?: return null
            cachedView = root.findViewById(id)
            cache[id] = cachedView
        }
        return cachedView
    }

    override fun createWebViewClient(): WebViewClient {
        return object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest,
            ): Boolean {
                (findCachedView(R.id.webView) as WebView)
                    .loadUrl(request.url.toString())
                return false
            }

            override fun shouldOverrideUrlLoading(
                view: WebView,
                url: String,
            ): Boolean {
                (findCachedView(R.id.webView) as WebView)
                    .loadUrl(url)
                return false
            }
        }
    }

    override fun initialize() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        initialize()
    }
}
