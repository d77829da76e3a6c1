package app.network.interceptor

import android.net.TrafficStats
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Mark socket trong ứng dụng đối với traffic stats
 * */
class TrafficStatsInterceptor : Interceptor {
  override fun intercept(chain: Interceptor.Chain): Response {
    // toInt keeps only the low 32 bits of the millis, so the tag may be negative.
    TrafficStats.setThreadStatsTag(System.currentTimeMillis().toInt())
    return chain.proceed(chain.request())
  }
}
