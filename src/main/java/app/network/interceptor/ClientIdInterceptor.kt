/*
 * Sets the zcid header on every request before passing it down the chain.
 */
package app.network.interceptor

import okhttp3.Interceptor
import okhttp3.Response

class ClientIdInterceptor(private val clientId: String) : Interceptor {
  override fun intercept(chain: Interceptor.Chain): Response {
    var request = chain.request()
    // The header call replaces any earlier zcid value.
    request = request.newBuilder().header("zcid", clientId).build()
    return chain.proceed(request)
  }
}
