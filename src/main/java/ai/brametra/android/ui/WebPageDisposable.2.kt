/*
 * A disposal callback whose dispose() runs one of seven cleanups, picked by classId. Each branch
 * casts handle, agent and item to the types it expects, so a mismatched set throws
 * ClassCastException, and a null where a branch uses !! throws NullPointerException. The branches
 * close a terminal's input queue and unlink its daemon terminals, drop a key from a snapshot list
 * and a size map, save or discard a saveable registry's state, remove a lifecycle observer and
 * then run its pause or stop effect, or complete a dialog entry's transition before removing it.
 */
@file:Suppress("INVISIBLE_REFERENCE")

/* The other lambdas merged under WebPageDisposable's name; out of the build. */
package ai.brametra.android.ui

import ai.brametra.android.model.BrowserAgent
import ai.brametra.android.model.PageItem
import ai.brametra.android.model.ServerConnection

import androidx.compose.animation.AnimatedContentTransitionScopeImpl
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.saveable.SaveableStateHolderImpl
import androidx.compose.runtime.saveable.SaveableStateRegistryWrapper
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LifecyclePauseOrDisposeEffectResult
import androidx.lifecycle.compose.LifecycleStopOrDisposeEffectResult
import androidx.navigation.NavBackStackEntry
import androidx.navigation.compose.DialogNavigator

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.launch

/**
 * The three fields have no fixed meaning; classId decides how each is read, and any value other
 * than 1 to 6 falls to the dialog-navigator branch.
 */
private class WebPageDisposable(private val handle: Any?, private val agent: Any?, private val item: Any?, private val classId: Byte) : DisposableEffectResult {
    @Suppress("LocalVariableName") override fun dispose() {
        when (classId) {
            1.toByte() -> {
                // Here item is the key handed to unlinkDaemonTerminals and may be null. The queue
                // is closed synchronously, before the unlink is launched. A null element skips the
                // close, but handle and agent must not be null.
                val item = item as String?
                val agent = agent as ServerConnection?
                @Suppress("NAME_SHADOWING") val handle = handle as Ref.ObjectRef<*>?
                val input = handle!!.element as OrderedInput?
                input?.queue?.close()
                // Unlinking runs in the app scope, so it still completes after this composition is
                // gone.
                agent!!.app.scope.launch { agent.unlinkDaemonTerminals(item) }
            }
            2.toByte() -> {
                val item = item as AnimatedContentTransitionScopeImpl?
                val agent = agent
                // The same agent key leaves both the snapshot list and the scope's targetSizeMap,
                // so neither keeps an entry for it.
                @Suppress("NAME_SHADOWING") val handle = handle as SnapshotStateList<Any?>?
                handle!!.remove(agent)
                item!!.targetSizeMap.remove(agent)
            }
            3.toByte() -> {
                val item = item as LifecycleObserver?
                @Suppress("NAME_SHADOWING") val agent = agent as LifecycleOwner?
                @Suppress("NAME_SHADOWING") val handle = handle as (() -> Any?)?
                handle!!.invoke()
                // The handle callback runs first, and only then is item removed from agent's
                // lifecycle observers.
                agent!!.lifecycle.removeObserver(item!!)
            }
            4.toByte() -> {
                val item = item as SaveableStateRegistryWrapper?
                val agent = agent
                // The registry leaves registries whatever happens next. Its state is saved only if
                // the entry that was removed is this very item.
                @Suppress("NAME_SHADOWING") val handle = handle as SaveableStateHolderImpl?
                val removed = handle!!.registries.remove(agent)
                // Only a registry still registered under this key is saved. An empty result drops
                // the stored state and never keeps an empty entry.
                if (removed === item) {
                    val saved = item!!.performSave()
                    if (saved.isNotEmpty()) {
                        // savedStates uses the same agent key as registries, so the saved map
                        // replaces any earlier one stored for that key.
                        val states = handle!!.savedStates
                        val agent = agent
                        states[agent!!] = saved
                    } else handle!!.savedStates.remove(agent)
                }
            }
            5.toByte() -> {
                // The observer is removed before the pause effect runs. A null element means there
                // is no effect to run, and only the removal happens.
                val item = item as Ref.ObjectRef<*>?
                @Suppress("NAME_SHADOWING") val agent = agent as LifecycleObserver?
                @Suppress("NAME_SHADOWING") val handle = handle as LifecycleOwner?
                handle!!.lifecycle.removeObserver(agent!!)
                (item!!.element as LifecyclePauseOrDisposeEffectResult?)?.runPauseOrOnDisposeEffect()
            }
            6.toByte() -> {
                // This works like branch 5, but runs the stop effect instead. Removal again comes
                // first, and a null element skips the effect.
                val item = item as Ref.ObjectRef<*>?
                @Suppress("NAME_SHADOWING") val agent = agent as LifecycleObserver?
                @Suppress("NAME_SHADOWING") val handle = handle as LifecycleOwner?
                handle!!.lifecycle.removeObserver(agent!!)
                (item!!.element as LifecycleStopOrDisposeEffectResult?)?.runStopOrDisposeEffect()
            }
            else -> {
                // item is the snapshot list the entry leaves, agent is that entry, and handle is
                // the DialogNavigator whose state tracks the transition.
                val item = item as SnapshotStateList<Any?>?
                @Suppress("NAME_SHADOWING") val agent = agent as NavBackStackEntry?
                @Suppress("NAME_SHADOWING") val handle = handle as DialogNavigator?
                val backStackEntry = agent
                // The transition is marked complete before the entry leaves the list.
                handle!!.state.markTransitionComplete(backStackEntry!!)
                item!!.remove(backStackEntry)
            }
        }
    }
}
