/*
 * Checks for network access by whether a fixed host name resolves. The lookup blocks, so it
 * belongs off the main thread.
 */
package app.network.util

import java.net.InetAddress

class HasConnectionCheck {

    fun hasConnection(): Boolean {
        var hasAccess = false
        // Any lookup failure leaves the result false.
        try {
            // resolving the host fails without a working connection
            val ipAddress =
                InetAddress.getByName("www.google.com")
            hasAccess = !ipAddress.equals("")

        } catch (e: Exception) {

        }
        return hasAccess
    }
}
