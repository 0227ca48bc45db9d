package ai.brametra.android.model

import ai.brametra.android.R
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Holds the microphone while [Dictation] records, as a foreground service with an ongoing
 * notification. Android refuses it once the app has been left; [foreground] says which it was.
 */
class DictationService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        getSystemService(NotificationManager::class.java)?.createNotificationChannel(
            NotificationChannel("dictation", "Dictation", NotificationManager.IMPORTANCE_LOW))
        val notification = NotificationCompat.Builder(this, "dictation")
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle("Listening")
            .setContentText("Hewy is recording what you dictate.")
            .setOngoing(true)
            .build()
        // A microphone service can't start from the background: the refusal is the answer.
        _foreground.value = runCatching {
            if (Build.VERSION.SDK_INT >= 30) {
                startForeground(2, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE)
            } else {
                startForeground(2, notification)
            }
        }.isSuccess
        return START_NOT_STICKY
    }

    companion object {
        /** Whether the service holds the foreground; null until it has reported. */
        internal val _foreground = MutableStateFlow<Boolean?>(null)
        val foreground: StateFlow<Boolean?> = _foreground
    }
}
