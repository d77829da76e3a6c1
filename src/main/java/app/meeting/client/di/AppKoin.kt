package app.meeting.client.di

import org.koin.core.Koin
import org.koin.core.context.KoinContextHandler

// The one Koin graph that ZaviApp starts.
fun getAppKoin(): Koin = KoinContextHandler.get()
