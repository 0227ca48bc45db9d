/*
 * Releases what a composition effect held once that effect is disposed. One class stores an owner
 * in app, the thing to release in item, and classId picks the branch. Branch 1 ends a chat draft
 * of the app model. The other branches detach back callbacks, animations, window-insets listeners,
 * lazy-list keys, pending presses, link annotators, text selection and navigation state. Each
 * branch casts both fields to its own types, so a classId paired with other types throws
 * ClassCastException when the effect is disposed.
 */
@file:Suppress("INVISIBLE_REFERENCE")

/* The other lambdas merged under WebPageDisposeEffect's name; out of the build. */
package ai.brametra.android.ui

import androidx.activity.compose.ComposeBackHandler
import androidx.compose.runtime.DisposableEffectResult
import kotlinx.coroutines.Job

private class WebPageDisposeEffect(
    private val app: Any,
    private val item: Any?,
    private val classId: Byte
) : DisposableEffectResult {
    override fun dispose() {
        when (classId) {
            1.toByte() -> {
                val app = app as ai.brametra.android.model.AppModel
                val item = item as String
                // drafts maps the item key to a pair of the draft and its coroutine scope. A key
                // with no entry does nothing.
                app.drafts[item]?.let { pair ->
                    val draft = pair.first
                    val scope = pair.second
                    // Empty means blank text, no images, no files, nothing waiting and not
                    // creating, so a draft still being created is never treated as empty.
                    val empty = (draft.text.value.isBlank() && draft.draftImages.isEmpty() && draft.draftFiles.isEmpty()
                            && draft.waiting == null && !draft.creating)
                    // Only drop the draft (and its scope) once it is empty or has become a real chat
                    if (empty || draft.created.value != null) {
                        // The entry leaves the map first, then its scope's Job is cancelled,
                        // stopping coroutines launched in it. A scope with no Job is only dropped.
                        app.drafts.remove(item)
                        scope.coroutineContext[Job]?.cancel()
                    }
                }
            }
            2.toByte() -> {
                val composeBackHandler = app as androidx.activity.compose.internal.BackHandlerDispatcherCompat
                val item = item as ComposeBackHandler
                when {
                    // The dispatcher the handler was registered with decides which callback is
                    // removed, and the navigation-event dispatcher is checked first. If neither is
                    // set, error throws IllegalStateException.
                    composeBackHandler.navigationEventDispatcher != null -> {
                        item.navigationEventHandler.remove()
                    }
                    composeBackHandler.onBackPressedDispatcher != null -> {
                        item.onBackPressedCallback.remove()
                    }
                    else -> error("Unreachable")
                }
            }
            3.toByte() -> {
                val app = app as androidx.compose.animation.core.InfiniteTransition
                val item = item as androidx.compose.animation.core.InfiniteTransition.TransitionAnimationState<*, *>
                app._animations.remove(item)
            }
            4.toByte() -> {
                val app = app as androidx.compose.animation.core.TransitionInstance<*>
                val item = item as androidx.compose.animation.core.TransitionInstance<*>
                app._transitions.remove(item)
            }
            5.toByte() -> {
                val app = app as androidx.compose.animation.core.TransitionInstance<*>
                val item = item as androidx.compose.animation.core.Transition.DeferredAnimation<*, *>
                // Only a deferred animation whose data is set holds an animation to remove.
                item.data?.let {
                    app._animations.remove(it.animation)
                }
            }
            6.toByte() -> {
                val app = app as androidx.compose.animation.core.TransitionInstance<*>
                val item = item as androidx.compose.animation.core.Transition.TransitionAnimationState<*, *>
                app._animations.remove(item)
            }
            7.toByte() -> {
                val app = app as androidx.compose.foundation.layout.WindowInsetsHolder
                val item = item as android.view.View
                // The count is shared by every view using this holder, and the listeners are
                // cleared only when it reaches 0. With two users, the first dispose goes from 2 to
                // 1 and keeps them; the second goes from 1 to 0 and clears them.
                app.accessCount--
                if (app.accessCount == 0) {
                    androidx.core.view.ViewCompat.setOnApplyWindowInsetsListener(item, null)
                    androidx.core.view.ViewCompat.setWindowInsetsAnimationCallback(item, null)
                    item.removeOnAttachStateChangeListener(app.insetsListener)
                }
            }
            8.toByte() -> {
                val app = app as androidx.compose.foundation.lazy.layout.LazySaveableStateHolder
                val item = item as Any
                // On dispose the key is added to the set, not removed from it.
                app.previouslyComposedKeys += item
            }
            9.toByte() -> {
                val app = app as androidx.compose.runtime.MutableState<androidx.compose.foundation.interaction.PressInteraction.Press?>
                val item = item as androidx.compose.foundation.interaction.MutableInteractionSource?
                app.value?.let {
                    // A press still in progress gets a Cancel for that same press. The state is
                    // cleared even when the interaction source is null.
                    item?.tryEmit(androidx.compose.foundation.interaction.PressInteraction.Cancel(it))
                    app.value = null
                }
            }
            10.toByte() -> {
                val app = app as androidx.compose.foundation.text.TextLinkScope
                val item = item as Function1<*, *>
                app.annotators.remove(item)
            }
            11.toByte() -> {
                val app = app as androidx.compose.foundation.text.selection.SelectionState
                val item = item as androidx.compose.foundation.text.selection.SelectionManager
                // Clears the state only while this manager is still the one set, so a manager set
                // later is left alone.
                if (app.manager === item) {
                    app.manager = null
                    app.selection = null
                }
            }
            12.toByte() -> {
                val app = app as androidx.navigation.NavBackStackEntry
                val item = item as androidx.lifecycle.LifecycleEventObserver
                app.lifecycleRegistry.removeObserver(item)
            }
            else -> {
                // Every classId not listed above, 0 included, lands here: each entry of the
                // current back stack is marked as having completed its transition.
                val app = app as androidx.compose.runtime.State<List<androidx.navigation.NavBackStackEntry>>
                val item = item as androidx.navigation.compose.ComposeNavigator
                app.value.forEach { entry ->
                    item.state.markTransitionComplete(entry)
                }
            }
        }
    }
}
