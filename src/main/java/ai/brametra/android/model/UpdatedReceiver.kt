/*
 * Reacts only to the broadcast sent when this app's own package is replaced, and then, if
 * notification permission is granted, posts a low-importance notice that opens MainActivity when
 * tapped. The channel is created before notify because the notice is built on the "updates"
 * channel.
 */
package ai.brametra.android.model

import ai.brametra.android.MainActivity

/**
 * Used as both the PendingIntent request code and the notification id, so a later notice replaces
 * the earlier one.
 */
private const val UPDATE_NOTICE_ID = 7101

// Posts a notification once the app has been replaced by an update.
class UpdatedReceiver : android.content.BroadcastReceiver() {
    override fun onReceive(context: android.content.Context, intent: android.content.Intent) {
        if (intent.action != android.content.Intent.ACTION_MY_PACKAGE_REPLACED) return
        android.util.Log.i("HewyUpdate", "replaced: now 1.1.5")
        // Only notify when notifications are allowed.
        if (androidx.core.content.ContextCompat.checkSelfPermission(
                context, android.Manifest.permission.POST_NOTIFICATIONS)
            != android.content.pm.PackageManager.PERMISSION_GRANTED) return
        val manager = context.getSystemService(android.app.NotificationManager::class.java) ?: return
        // Creating a channel that already exists changes nothing, so it is safe to run on every
        // update.
        manager.createNotificationChannel(android.app.NotificationChannel(
            "updates", "App updates", android.app.NotificationManager.IMPORTANCE_LOW,
        ).apply { description = "When Hewy has updated itself" })
        val open = android.content.Intent(context, MainActivity::class.java)
            .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
        // With the same request code and FLAG_UPDATE_CURRENT, repeated notices reuse one
        // PendingIntent.
        val pending = android.app.PendingIntent.getActivity(
            context, UPDATE_NOTICE_ID, open,
            android.app.PendingIntent.FLAG_IMMUTABLE or android.app.PendingIntent.FLAG_UPDATE_CURRENT,
        )
        // Auto-cancel dismisses the notice once it is tapped.
        val note = androidx.core.app.NotificationCompat.Builder(context, "updates")
            .setSmallIcon(ai.brametra.android.R.drawable.ic_notification)
            .setColor(0xFF27A551.toInt())
            .setContentTitle("Hewy updated to 1.1.5 (137)")
            .setContentText("Tap to open it.")
            .setContentIntent(pending)
            .setAutoCancel(true)
            .build()
        manager.notify(UPDATE_NOTICE_ID, note)
    }
}
