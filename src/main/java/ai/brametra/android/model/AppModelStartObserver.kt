package ai.brametra.android.model

import ai.brametra.android.sync.AccountState
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.launch

class AppModelStartObserver(private val model: AppModel) : DefaultLifecycleObserver {
    override fun onStart(owner: LifecycleOwner) {
        val m = model
        val connections = m.connections
        val scope = m.scope
        val sync = m.sync
        // Back in the foreground: cancel the teardown scheduled by onStop.
        m.sleep?.cancel()
        // Retry a restore that failed earlier, but only while still signed out.
        if (sync.restoreFailed && sync.account == null && !sync.restoring.value && sync.state.value is AccountState.SignedOut) sync.restore()
        // Connections are started first so the loops below also cover hosts created here.
        for (host in m.store.onSaved.value) m.connection(host.id).connect(false) // Start every saved server
        for (c in connections.values) c.startOver()
        // Iterates a copy, so changes to connections during the loop don't affect it.
        for (c in connections.values.toList()) c.loginTrigger(LoginRetry.Trigger.FRONT)
        // Resends only when an earlier send hit an invalid key.
        m.updates?.let { u -> scope.launch { if (u.hadInvalidKey) u.send() } }
        scope.launch { m.store.revalidate() }
        scope.launch { m.ensureDaemon() }
        sync.syncNow()
        sync.startWatching()
    }

    override fun onStop(owner: LifecycleOwner) {
        model.sync.stopWatching()
        // Deferred teardown; onStart cancels it if the app comes back first.
        model.sleep = model.scope.launch { model.daemonSync(DeviceActivity.Traits(fg = false)) }
    }
}
