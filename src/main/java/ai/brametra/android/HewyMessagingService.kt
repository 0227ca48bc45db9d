package ai.brametra.android

import ai.brametra.android.daemon.show
import ai.brametra.android.model.NotificationTaps

import android.Manifest
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageManager

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import kotlinx.coroutines.launch

/**
 * Receives FCM pushes: a key request shows as its own prompt, anything else
 * as a chat notification, and a rotated token is handed to the model.
 */
class HewyMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        // Never let a push crash the app: one that can't be opened is dropped.
        val pushMessage = runCatching { (application as HewyApp).model.push.open(message.data) }
            .getOrNull() ?: return

        // Notifications with equal collapse keys replace each other.
        val collapse = message.collapseKey

        // A key request shows as its own prompt.
        val requestId = pushMessage.requestId
        if (pushMessage.kind == "key_request" && requestId != null) {
            // Without the permission nothing is posted, but the sync at the end still runs.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
                == PackageManager.PERMISSION_GRANTED
            ) {
                val tap = Intent(this, MainActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                        // NEW_TASK is needed to start from outside an activity. SINGLE_TOP with
                        // CLEAR_TOP hands the intent to an existing MainActivity instead of
                        // stacking a new one.
                        Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP
                    putExtra("key_request_id", requestId)
                    // Signed too: without it this exported activity is open to a
                    // cross-app caller supplying its own request id.
                    putExtra("ai.brametra.android.TAP_TOKEN", NotificationTaps.token(this@HewyMessagingService))
                }
                // The id keys the PendingIntent as well as the notification: a
                // second request must get its own intent, because Android
                // treats intents that differ only in extras as one.
                val key = "key_request:${requestId}"
                val pending = PendingIntent.getActivity(
                    this,
                    key.hashCode(),
                    tap,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
                )
                val notification = NotificationCompat.Builder(
                    this,
                    "key_requests",
                )
                    .setSmallIcon(R.drawable.ic_notification)
                    .setColor(0xFF27A551.toInt())
                    .setContentTitle(pushMessage.title)
                    .setContentText(pushMessage.body)
                    .setStyle(NotificationCompat.BigTextStyle().bigText(pushMessage.body))
                    .setAutoCancel(true)
                    .setContentIntent(pending)
                    .setCategory(NotificationCompat.CATEGORY_MESSAGE)
                    .setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
                    // An unanswered request must not sit in the shade.
                    .setTimeoutAfter(600_000L)
                    .setWhen(System.currentTimeMillis())
                    .build()
                // The tag carries the request id, so the same request arriving again replaces its
                // notification, while different requests stack.
                NotificationManagerCompat.from(this).notify(key, 0, notification)
            }
        } else {
            // This holds epoch milliseconds. The default of 0 means never muted.
            val muteUntil = getSharedPreferences("notifications", MODE_PRIVATE).getLong("mute_until", 0L)
            show(
                this,
                pushMessage.title,
                pushMessage.body,
                pushMessage.sessionId,
                collapse,
                pushMessage.server,
                // "While muted" is about the user's notifications, which a key
                // request is not.
                pushMessage.kind != "key_request" && System.currentTimeMillis() < muteUntil,
            )
        }

        // A key request pulls right away.
        if (pushMessage.kind == "key_request") (application as HewyApp).model.sync.syncNow()
    }

    override fun onNewToken(token: String) {
        val app = application as HewyApp
        // Handed to the model's scope so this callback returns at once.
        app.model.scope.launch { app.model.push.tokenChanged(token) }
    }
}
