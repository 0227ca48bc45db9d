package ai.brametra.android.model

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.launch

/**
 * On start: cancels any pending sleep, connects every stored server, restarts
 * the existing connections and starts sync. On stop: stops sync watching and
 * schedules the connections' sleep.
 */
internal class AppLifecycleObserver(private val model: AppModel) : DefaultLifecycleObserver {
    override fun onStart(owner: LifecycleOwner) {
        val model = model
        // Cancelling the pending sleep first keeps a rest launched by an earlier stop from running
        // against the connections restarted below.
        model.sleep?.cancel()
        model.store.onSaved.value.forEach { server ->
            model.connection(server.id).connect(false)
        }
        model.connections.values.forEach { it.startOver() }
        model.scope.launch { model.mintDeviceKey() }
        model.scope.launch { model.adoptBrowserKeys() }
        model.sync.syncNow()
        model.sync.startWatching()
    }

    override fun onStop(owner: LifecycleOwner) {
        model.sync.stopWatching()
        // The job is kept in sleep so the next onStart can cancel it.
        model.sleep = model.scope.launch { model.connections.values.forEach { it.rest() } }
    }
}
