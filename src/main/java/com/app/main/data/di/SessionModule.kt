/*
 * Binds the app-wide stores as Koin singles, each built on first request by a provider's create
 * call, which gets the scope and the parameters. Preferences, SessionEvent, MessageListener and
 * MeetingRepository are registered under those interface types only. The other stores go by the
 * return type of their create call.
 */
package com.app.main.data.di

import app.data.repository.MeetingRepository
import app.model2.MessageListener
import app.model2.SessionEvent
import app.network.interceptor.AccountStoreProvider
import app.network.interceptor.DatabaseProvider
import app.network.interceptor.PreferencesProvider
import app.network.interceptor.PrefsStoreProvider
import app.network.interceptor.RemoteRepositoryProvider
import app.network.interceptor.SessionDaoProvider
import app.network.interceptor.SessionStoreProvider
import app.network.interceptor.UserDaoProvider
import app.prefs.Preferences
import org.koin.dsl.module

/**
 * The app's stores: preferences, the Room database and its DAOs, the repositories and the work scheduler.
 */
val sessionModule = module {
    single<Preferences> { PrefsStoreProvider.create(this, it) }
    single { DatabaseProvider.create(this, it) }
    single { UserDaoProvider.create(this, it) }
    single { SessionDaoProvider.create(this, it) }
    single<SessionEvent> { SessionStoreProvider.create(this, it) }
    single<MessageListener> { AccountStoreProvider.create(this, it) }
    single<MeetingRepository> { RemoteRepositoryProvider.create(this, it) }
    single { PreferencesProvider.create(this, it) }
}
