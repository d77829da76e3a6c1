/*
 * Wraps a call to ZaviNotification.slideIn on one notification as a Runnable.
 */
package app.widget

import com.ralravel.zavi.ui.widget.view.ZaviNotification

class NotificationRunnable(val notification: ZaviNotification) : Runnable {
    override fun run() {
        ZaviNotification.slideIn(notification)
    }
}
