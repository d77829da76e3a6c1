/*
 * Declares two app-wide singletons, each built once from the parameters of its first request, and
 * a factory inside each UserAccount scope that builds a new object on every request. All three
 * hand the scope and parameters to their providers unchanged.
 */
package com.net.http.client.core.di

import app.meeting.model.UserAccount as UserAccount2
import app.network.interceptor.ClientProvider
import app.network.interceptor.ModuleProvider
import app.network.interceptor.ServiceProvider
import org.koin.dsl.module

/**
 * The converter and HTTP client, and a Retrofit per base URL inside each account's scope
 * (ZaviSessionManager.createApi passes the base URL as parameter 0).
 */
val retrofitModule = module {
    single { ModuleProvider.create(this, it) }
    single { ClientProvider.create(this, it) }
    scope<UserAccount2> {
        factory { ServiceProvider.create(this, it) }
    }
}
