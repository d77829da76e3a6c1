/*
 * Reads the zavi.ntp system property on every access, so a change takes effect on the next call.
 * Host and port are parsed from it separately.
 */
package com.ralravel.zavi.data.source.worker

import org.apache.commons.net.ntp.NTPUDPClient

/**
 * The NTP server UploadLogWorker takes the time from. The `zavi.ntp` setting ("host:port") points it
 * at a server on this machine (the stand-in backend sets it), so runs and tests ask no outside server;
 * unset, the worker asks the server its code names, on the standard port.
 */
object TimeServer {
    private val setting: String? get() = System.getProperty("zavi.ntp")

    fun host(default: String): String = setting?.substringBefore(':') ?: default

    /**
     * A setting with no colon, or a port that is not a number, falls back to the client's default
     * port; "x:5000" gives host "x" and port 5000.
     */
    val port: Int get() = setting?.substringAfter(':', "")?.toIntOrNull() ?: NTPUDPClient.DEFAULT_PORT
}
