/*
 * Publishes the Application object as a static before super.onCreate, so code that runs during or
 * after it can read instance; reading it earlier throws, as lateinit does.
 */
package com.ralravel.zavi.shared

import android.app.Application

/**
 * Keeps the running application where code without a Context (the preference stores) can reach it.
 */
open class BaseApplication : Application() {

    override fun onCreate() {
        instance = this
        super.onCreate()
    }

    companion object {
        @JvmStatic
        lateinit var instance: BaseApplication
            /**
             * Only onCreate assigns it.
             */
            private set
    }
}
