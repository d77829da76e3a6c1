/*
 * Declares a Koin module with one shared EglBase and one shared PeerController, built by the
 * creator functions.
 */
package zavi.peer.di

import app.base.PeerController
import org.webrtc.EglBase

abstract class AppModules {

    companion object {
        @JvmField
        val module = org.koin.dsl.module {
            single<EglBase>(definition = EglBaseCreator)
            single<PeerController>(definition = PeerCreator)
        }
    }
}
