/*
 * Rewrites each request's scheme, host and port to the backend URL parsed from a system property,
 * leaving the path, query and other headers as they were.
 */
package app.network.interceptor

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends every request to the backend that the `zavi.backend` setting names (a server on this machine
 * where the app runs outside its own network), keeping the host the app addressed in X-Forwarded-Host
 * so that a company's own domain is still told apart; without the setting requests go where they are
 * addressed.
 */
class BackendHostInterceptor : Interceptor {
  override fun intercept(chain: Interceptor.Chain): Response {
    val request = chain.request()
    val backend = System.getProperty("zavi.backend")?.toHttpUrlOrNull()
    // An absent or unparseable property, or a request already aimed at the backend's host and
    // port, passes through unchanged, so its X-Forwarded-Host is never overwritten.
    if (backend == null || request.url.host == backend.host && request.url.port == backend.port) {
      return chain.proceed(request)
    }
    val url = request.url.newBuilder().scheme(backend.scheme).host(backend.host).port(backend.port).build()
    return chain.proceed(request.newBuilder().url(url).header("X-Forwarded-Host", request.url.host).build())
  }
}
