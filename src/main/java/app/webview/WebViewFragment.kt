/*
 * Provides a base fragment that hosts a WebView. It reads the url argument in onCreate and sets up
 * JavaScript, the user agent and both clients once the activity exists. It loads the url in
 * setUpViews and passes pause, resume and destroy on to the WebView. Subclasses only supply the
 * WebViewClient.
 */
package app.webview

import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.WebViewClient
import app.ui.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_web_view.*
import vn.com.vng.zavi.R

@Suppress("DEPRECATION")
abstract class WebViewFragment : BaseFragment(R.layout.fragment_web_view) {
    companion object

    var url: String? = ""

    @SuppressLint("SetJavaScriptEnabled")
    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)

        webView.settings.run {
            javaScriptEnabled = true
            userAgentString = "user_agent"
        }
        webView.webViewClient = createWebViewClient()
        webView.webChromeClient = ProgressChromeClient(this)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        // A missing url key falls back to the default, but if arguments is null then url becomes
        // null and nothing is loaded.
        url = arguments?.getString("url", "https://start.example")
    }

    abstract fun createWebViewClient(): WebViewClient

    override fun setUpViews() {
        // The caller's "title" argument (the terms page's) names the page in the toolbar.
        toolbar.setTitle(arguments?.getString("title"))
        url?.let {
            webView.loadUrl(it)
        }
    }

    override fun onDestroyView() {
        webView.destroy()
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        webView.onPause()
    }

    override fun onResume() {
        super.onResume()
        webView.onResume()
    }
}
