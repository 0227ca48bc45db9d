/*
 * Runs as a foreground service driven only by the "count" extra of each start intent. Each start
 * either stops the service, when the count is missing or not positive, or posts the ongoing
 * notification with id 1 and makes the service foreground with it. Because the id is reused, a
 * later start replaces the text in place, so callers start it again whenever the count changes,
 * with zero to end it.
 */
package ai.brametra.android.model;

import ai.brametra.android.R;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

/**
 * Keeps the process alive while port forwards are open, as a foreground service with an ongoing
 * notification that counts them.
 */
public final class ForwardService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or an absent extra counts as zero, which stops the service.
        int count = intent != null ? intent.getIntExtra("count", 0) : 0;
        if (count <= 0) {
            stopSelf();
            return START_NOT_STICKY;
        }
        NotificationManager manager = getSystemService(NotificationManager.class);
        manager.createNotificationChannel(
                new NotificationChannel("forwards", "Port forwarding", NotificationManager.IMPORTANCE_LOW));
        // Example: count 1 gives "1 forward is open", count 3 gives "3 forwards are open".
        Notification notification =
                new NotificationCompat.Builder(this, "forwards")
                        .setSmallIcon(R.drawable.ic_notification)
                        .setContentTitle(count == 1 ? "1 forward is open" : count + " forwards are open")
                        .setContentText("Hewy keeps them open while this shows.")
                        .setOngoing(true)
                        .build();
        // From API 34 the foreground call must name a service type, so special use is given there
        // and 0 below.
        if (Build.VERSION.SDK_INT >= 34) {
            startForeground(1, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE);
        } else {
            startForeground(1, notification, 0);
        }
        return START_NOT_STICKY;
    }
}
