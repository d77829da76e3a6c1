/*
 * preload suspends its caller until ZaviSessionManager.initSession completes, and returns whatever
 * that call returns.
 */
package com.app.main.data

import app.session.ZaviSessionManager

/**
 * What has to be ready before the first screen: the session manager's account, from the stored
 * session or the default hosts, so that every API call has its hosts.
 */
object Preloader {
    suspend fun preload() = ZaviSessionManager.initSession()
}
