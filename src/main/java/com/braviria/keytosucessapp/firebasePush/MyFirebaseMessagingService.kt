/*
 * Turns each incoming Firebase Cloud Messaging message into a system notification.
 * onMessageReceived reads the notification title and body plus the video_id and is_live data keys
 * and passes them to showNotification, which builds the notification, registers its channel on
 * Android O and later, and posts it. When a video id is present, tapping the notification opens
 * the intent from AppUtils.createYoutubeIntent; otherwise it has no tap action.
 */
package com.braviria.keytosucessapp.firebasePush

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.braviria.kelwinCoaching.R
import com.braviria.techiapplib.util.AppUtils

class MyFirebaseMessagingService : FirebaseMessagingService() {

    /**
     * Runs for every message, so a data-only message still posts a notification, with a null title
     * and body. is_live counts as true only for the exact string "1".
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        showNotification(
            remoteMessage.notification?.title,
            remoteMessage.notification?.body,
            remoteMessage.data["video_id"],
            remoteMessage.data["is_live"] == "1"
        )

        remoteMessage.notification?.let { notification ->
            Log.d(TAG, "DATA IN @ Notification Body: ${notification.body}")
        }

    }

    override fun onNewToken(token: String) {
        Log.d(TAG, "Refreshed token Called ")

        sendTokenToServer(token)
    }

    private fun sendTokenToServer(token: String) {
        // The token is not stored anywhere yet.
    }

    private fun showNotification(title: String?, body: String?, videoId: String?, isLive: Boolean) {
        // A null or blank video id gives no PendingIntent, and setContentIntent then receives
        // null.
        val pendingIntent: PendingIntent? = if (!videoId.isNullOrBlank()) {
            val intent = AppUtils.createYoutubeIntent(applicationContext, videoId, isLive)
            // NEW_TASK is needed to start an activity from a service context; CLEAR_TASK removes
            // that task's existing activities first.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            PendingIntent.getActivity(
                this, 0,
                intent,
                PendingIntent.FLAG_CANCEL_CURRENT
            )
        } else null

        val notificationBuilder = NotificationCompat.Builder(this, CHANNEL_ID)
        notificationBuilder.setSmallIcon(R.drawable.logo_splash)
        notificationBuilder.setContentTitle(title)
        notificationBuilder.setContentText(body)
        val bigText = NotificationCompat.BigTextStyle()
        bigText.bigText(body)
        notificationBuilder.setStyle(bigText)
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT)
        notificationBuilder.setContentIntent(pendingIntent)
        notificationBuilder.setDefaults(NotificationCompat.DEFAULT_VIBRATE)
        notificationBuilder.setDefaults(NotificationCompat.DEFAULT_SOUND)
        notificationBuilder.setAutoCancel(true)



        // Channels exist only from Android O on; registering the same CHANNEL_ID again on later
        // messages keeps the existing channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val channel = NotificationChannel(CHANNEL_ID, "Notification Imp", importance).apply {
                description = "All IMP Notification Of APP"
            }
            val nm =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            nm.createNotificationChannel(channel)
        }

        val notificationManager = NotificationManagerCompat.from(this)
        // The id is the current time truncated to Int, so messages arriving in different
        // milliseconds show as separate notifications under the package-name tag.
        notificationManager.notify(
            applicationContext?.packageName,
            System.currentTimeMillis().toInt(),
            notificationBuilder.build()
        )

    }

    companion object {
        private const val TAG = "MyFirebaseMsgService"
        private const val CHANNEL_ID = "All"
    }

}
