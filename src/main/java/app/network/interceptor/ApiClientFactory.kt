/*
 * Builds the networking stack and registers it with Koin: one shared Moshi, and for each base URL
 * a named OkHttp client plus a Retrofit instance that uses it. Each client adds a host interceptor
 * and two network interceptors, one setting the client id header and one tagging traffic stats.
 */
package app.network.interceptor

import android.content.Context
import app.network.util.ApiRequestUtils
import app.prefs.Preferences
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okhttp3.OkHttpClient
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

object ApiClientFactory {
  val baseUrls = listOf(
    "https://api.service.example",
    "https://app.service.example",
    "https://svmap.service.example",
    "https://music.service.example",
    "https://tv.service.example",
    "https://web.service.example",
    "https://apps.service.example"
  )

  fun createRetrofit(domain: String, client: OkHttpClient): Retrofit {
    return Retrofit.Builder().client(client)
      .baseUrl(domain)
      .addConverterFactory(MoshiConverterFactory.create(createMoshi()))
      .addCallAdapterFactory(CoroutineCallAdapterFactory())
      .build()
  }

  fun createHttpClient(context: Context, prefs: Preferences): OkHttpClient {
    // The client id is read once, when the client is built, so every request from this client
    // carries the same value.
    val flow = ApiRequestUtils.getZcid(context, prefs)
    return OkHttpClient.Builder()
      .addInterceptor(BackendHostInterceptor())
      .addNetworkInterceptor(ClientIdInterceptor(flow))
      .addNetworkInterceptor(TrafficStatsInterceptor())
      .build()
  }

  fun createMoshi(): Moshi {
    return Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
  }

  val networkModule = module {
    single { createMoshi() }
    // Each URL yields a client and service pair keyed by that URL, seven pairs in all, so the
    // per-domain singletons stay apart.
    for (baseUrl in baseUrls) {
      single(named("ZaviApiClient<$baseUrl>")) {
        createHttpClient(get(), get())
      }
      single(named("ZaviApiService<$baseUrl>")) {
        val client = get<OkHttpClient>(named("ZaviApiClient<$baseUrl>"))
        createRetrofit(baseUrl, client)
      }
    }
  }
}
