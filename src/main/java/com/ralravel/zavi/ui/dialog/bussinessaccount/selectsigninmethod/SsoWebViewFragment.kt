/*
 * Shows a single sign-on page in a web view and hands the resulting code back to the screen that
 * opened it. setUpViews wipes cookies, sets the toolbar title and loads the url. The web view
 * client checks each navigation for a callback url. When it finds one, it posts an SsoEvent into
 * the previous back stack entry's saved state and pops this fragment. SsoEvent writes only its
 * code string to a parcel.
 */
package com.ralravel.zavi.ui.dialog.bussinessaccount.selectsigninmethod

import android.os.Parcel
import android.os.Parcelable
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import app.resource.ids.ResourceIds
import app.webview.WebViewFragment
import app.model.sso.SsoCreator
import app.ui.util.Consumable
import com.ralravel.zavi.ui.widget.view.ZaviToolbar
import timber.log.Timber
import vn.com.vng.zavi.R

class SsoWebViewFragment : WebViewFragment() {

    override fun setUpViews() {
        // Do not save login session
        CookieManager.getInstance().removeAllCookies(null)

        val toolbar = view!!.findViewById<ZaviToolbar>(ResourceIds.toolbar)
        val title: TextView = toolbar.findViewById(ResourceIds.tvActionBarTitle)
        title.text = getString(R.string.sign_in)

        // With no url, the web view stays empty.
        url?.let {
            val webView = view!!.findViewById<WebView>(ResourceIds.webView)
            webView.loadUrl(it)
        }
    }

    override fun createWebViewClient(): WebViewClient {
        return object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                val ssoUrl = request.url
                Timber.d("Sso url: $ssoUrl")
                val params = request.url.queryParameterNames
                // Both query names must be present; for example, ...?sso_callback=1&code=abc posts
                // SsoEvent("abc"). The caller must observe the "ssoCallback" key on the earlier
                // entry, and nothing is posted when there is no earlier entry.
                if (params.contains("sso_callback") && params.contains("code")) {
                    with(findNavController()) {
                        previousBackStackEntry?.savedStateHandle?.getLiveData<SsoEvent>("ssoCallback")?.value =
                            SsoEvent(ssoUrl.getQueryParameter("code")!!)
                        popBackStack()
                    }
                }
                // Even after a match, the navigation still follows the superclass decision.
                return super.shouldOverrideUrlLoading(view, request)
            }
        }
    }

    data class SsoEvent(val code: String): Consumable<String>(code), Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(content)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            @Suppress("UNCHECKED_CAST")
            val CREATOR = SsoCreator() as Parcelable.Creator<SsoEvent>
        }
    }
}
