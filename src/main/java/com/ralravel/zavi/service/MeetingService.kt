/*
 * Runs a foreground service that keeps an active meeting alive. An intent carrying the init action
 * and a parcelled meeting model makes the service build an ongoing notification. Tapping that
 * notification reopens the main activity with the same model, and the service then moves itself to
 * the foreground. Binding is refused. When the user removes the app task, the service tells the
 * native peer to leave the meeting and then stops itself.
 */
package com.ralravel.zavi.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import app.base.PeerController as ZaviPeer
import com.quadeno.zing.vn.zrtc.ZaviPeerJNI
import com.ralravel.zavi.model.CreateOrJoinMeetingUiModel
import com.ralravel.zavi.ui.screen.ZaviMainActivity
import org.koin.android.ext.android.inject
import timber.log.Timber
import vn.com.vng.zavi.R

class MeetingService : Service() {

    /**
     * Holds the last meeting model read from an init intent. It stays null until then, or if the
     * extra is absent, and the notification text then has no meeting details.
     */
    var meetingInfo: CreateOrJoinMeetingUiModel? = null
    /**
     * The id is fixed, so repeated init intents replace the same foreground notification instead
     * of adding new ones.
     */
    private val notificationId = 1
    private val mainActivityIntent by lazy { Intent(applicationContext, ZaviMainActivity::class.java) }

    private val peerHolder: ZaviPeer by inject()

    companion object {
        private const val ACTION_INIT_SERVICE = "init_service_action"
        private const val KEY_MEETING_INFO = "meeting_info"
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    /**
     * Only the init action does any work; a null intent or any other action falls through.
     * START_REDELIVER_INTENT asks the system to restart the service with the last intent if the
     * process is killed, which runs the init branch again and restores the notification.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            ACTION_INIT_SERVICE -> {
                meetingInfo = intent?.getParcelableExtra(KEY_MEETING_INFO)

                // Channels exist only from Android O on; earlier versions ignore the channel id
                // given to the builder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val channel = NotificationChannel(
                        "Meeting_Notification_ID",
                        "Meeting notification channel...",
                        NotificationManager.IMPORTANCE_LOW
                    )
                    val notificationManager = getSystemService(NotificationManager::class.java)
                    notificationManager?.createNotificationChannel(channel)
                }
                // SINGLE_TOP together with CLEAR_TOP reuses a main activity already in the task
                // instead of stacking a new one.
                mainActivityIntent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or
                        Intent.FLAG_ACTIVITY_CLEAR_TOP
                // Opening the notification brings the activity back to this meeting.
                mainActivityIntent.action = "resume_meeting_from_service"
                mainActivityIntent.putExtra(KEY_MEETING_INFO, meetingInfo)
                // The request code is the current time cut down to an Int, so each init tends to
                // get its own PendingIntent; FLAG_UPDATE_CURRENT refreshes the extras when one
                // matches.
                val pendingIntent = PendingIntent.getActivity(
                    applicationContext,
                    System.currentTimeMillis().toInt(),
                    mainActivityIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
                //config notification builder
                val notificationBuilder = NotificationCompat.Builder(this, "Meeting_Notification_ID").apply {
                    setContentTitle(meetingInfo?.meeting?.name.toString())
                    setContentText(resources.getString(R.string.zavi_meeting_room_owner) + " " + meetingInfo?.meeting?.ownerName)
                    setSmallIcon(R.drawable.ic_zavi_notification_logo)
                    setContentIntent(pendingIntent)
                    setAutoCancel(false)
                    color = ContextCompat.getColor(applicationContext, R.color.colorPrimary)
                    priority = NotificationCompat.PRIORITY_DEFAULT
                }
                val notification = notificationBuilder.build().apply {
                    // These flags are set after build so the user cannot swipe away or clear the
                    // notification while the meeting runs.
                    this.flags = Notification.FLAG_ONGOING_EVENT or Notification.FLAG_NO_CLEAR
                }
                startForeground(notificationId, notification)
                Timber.i("startId: $startId ${meetingInfo?.meeting}")
            }
        }

        return Service.START_REDELIVER_INTENT
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
      // The native leave call happens only when the peer holder has a handle.
      peerHolder.handle?.let { ZaviPeerJNI.zavi_peer_leave_meeting(it.nativePtr, true) }
        stopSelf()
    }
}
