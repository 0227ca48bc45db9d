package ai.brametra.android

import ai.brametra.android.model.AppModel
import ai.brametra.android.model.CrashReports
import ai.brametra.android.model.SavedForward

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.net.ConnectivityManager
import android.net.Network

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner

import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging

/** The process-wide owner of the app's model. */
class HewyApp : Application() {

    lateinit var model: AppModel

    override fun onCreate() {
        super.onCreate()
        // Before anything else: the crash handler has to be installed first
        // so that a crash in the model's construction below is captured too.
        val previousHandler = Thread.getDefaultUncaughtExceptionHandler()
        // The handler uses this context, not the model, because the model may not exist yet when a
        // crash happens.
        val context = applicationContext
        Thread.setDefaultUncaughtExceptionHandler { thread, error ->
            CrashReports.save(context, error)
            // Passing the crash on keeps the earlier handler's behaviour, so the crash still ends
            // the way it would have.
            previousHandler?.uncaughtException(thread, error)
        }
        model = AppModel(this)
        // Edits in each store are handed to sync as they happen.
        model.passwords.onChange = model.sync::passwordChanged
        model.access.onChange = model.sync::accessChanged
        model.keys.onChange = model.sync::keyChanged
        model.keys.onRemove = model.sync::keyRemoved
        // Provider keys: a delete leaves a tombstone, and a key added again
        // clears its own.
        model.apiKeys.onChange = model.sync::apiKeyChanged
        model.apiKeys.onRemoved = { model.sync.apiKeyRemoved(it, model.removedKeys::remove) }
        model.apiKeys.onAdded = { model.removedKeys.remove(it) }
        model.apiKeys.onProviderChanged = { keyId, fromName, toName ->
            model.sync.apiRefChanged(keyId, from = fromName, to = toName)
        }
        model.removedKeys.onChange = model.sync::removedKeyChanged
        model.removedKeys.onNew = model.sync::removedKeyAdded
        model.chatConnections.onChange = model.sync::chatConnectionChanged
        model.forwards.onChange = model.sync::forwardChanged
        model.snippets.onChange = model.sync::snippetChanged
        model.chatLooks.onChange = model.sync::chatLookChanged
        model.chatLooks.onRemove = model.sync::chatLookRemoved
        // Autostart the saved forwards that are set to come up with the app.
        model.forwards.saved.value.filter(SavedForward::startAutomatically)
            .forEach(model.forwards::start)
        model.apiKeys.onDefaults = model.sync::defaultsChanged
        // A lambda, so pending pushes are opened and the id is read on every call, not once here.
        model.keys.deviceId = {
            model.push.openPending()
            model.sync.deviceId
        }
        model.push.onChange = model.sync::pushChanged
        // Channels before anything can post: a notification posted to a
        // missing channel is never shown.
        val channels = listOf(
            NotificationChannel("chats", "Chats", NotificationManager.IMPORTANCE_HIGH).apply {
                description = "Replies, approvals and questions from your agents"
            },
            NotificationChannel("key_requests", "Key requests", NotificationManager.IMPORTANCE_HIGH).apply {
                description = "Your other devices asking for a key this one holds"
            },
            NotificationChannel("chats_muted", "Chats (muted)", NotificationManager.IMPORTANCE_LOW).apply {
                description = "Chats while you've muted Hewy's notifications: quietly in the shade"
                setShowBadge(true)
            },
        )
        // This runs at every launch. For a channel that already exists, Android updates only its
        // name and description, so a changed importance here won't reach installs that already
        // have the channel.
        model.context.getSystemService(NotificationManager::class.java)!!
            .createNotificationChannels(channels)
        // FirebaseInitProvider starts the default app before onCreate on a device; a host that
        // creates providers after onCreate needs it here (a second call returns the same app).
        FirebaseApp.initializeApp(this)
        // Ask FCM for the token; a new or rotated one arrives at
        // HewyMessagingService.onRegistered.
        FirebaseMessaging.getInstance().token
        // Opens the install-wide key once at launch.
        try { model.secrets.key() } catch (_: Throwable) {
            // No usable keystore: the app runs, but the install-wide keys
            // stay unavailable.
        }

        // Runs after every hook above is wired and after the key has been tried, whether or not
        // that worked.
        model.sync.restore()
        // The app can stay open for days, so foregrounding is watched for the
        // whole process, not only at launch.
        ProcessLifecycleOwner.get().lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) { model.onForeground() }

            // ProcessLifecycleOwner delivers this with a short delay after the last activity
            // stops, so a rotation doesn't count as going to the background.
            override fun onStop(owner: LifecycleOwner) { model.onBackground() }
        })
        // Network returning wakes every closed tunnel's backoff at once.
        val connectivity = model.context
            .getSystemService(ConnectivityManager::class.java)!!
        // The default-network callback also fires right after registration if a network is already
        // up, so this runs once at launch too.
        connectivity.registerDefaultNetworkCallback(
            object : ConnectivityManager.NetworkCallback() {
                // It also fires when the default network switches, for example from Wi-Fi to
                // mobile.
                override fun onAvailable(network: Network) { model.onNetworkChanged() }
            }
        )
    }
}
