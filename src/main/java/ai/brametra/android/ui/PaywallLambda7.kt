/*
 * Holds two function objects used as callbacks: a subscribe action for the paywall and a handler
 * for a text field's new layout position. The subscribe action checks sign-in first, then sets the
 * busy and error states before it launches `subscribe` in the given scope. The position handler
 * records the new coordinates, updates toolbar and handle visibility from the selection state, and
 * then sends the latest text layout to the platform input service. The suppression lets the code
 * reach internal Compose text members such as `_layoutCoordinates` and `_currentInputSession`.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import android.content.Context
import androidx.compose.foundation.text.HandleState
import androidx.compose.foundation.text.LegacyTextFieldState
import androidx.compose.foundation.text.notifyFocusedRect
import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.foundation.text.selection.isSelectionHandleInVisibleBoundDefault
import androidx.compose.foundation.text.selection.visibleBounds
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Matrix
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.findRootCoordinates
import androidx.compose.ui.platform.LazyWindowInfo
import androidx.compose.ui.platform.WindowInfo
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TextFieldValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Starts a subscription purchase; it needs an account, since the subscription is tied to it.
private class PaywallSubscribeAction(
    private val signedIn: Boolean,
    private val scope: CoroutineScope,
    private val error: MutableState<String?>,
    private val busy: MutableState<Boolean?>,
    private val context: Context,
    private val app: AppModel
) : (String) -> Unit {
    override fun invoke(plan: String) {
        // When the user is not signed in, only an error message is set, so no coroutine starts and
        // the busy state is left as it was.
        if (!signedIn) {
            error.value =
                "Sign in or create a Nimbo account first: your subscription goes with your account to every device."
        } else {
            // Busy is set and the old error is cleared before the coroutine starts, so the screen
            // shows the pending state at once; `subscribe` is handed the same two states.
            busy.value = true
            error.value = null
            scope.launch {
                subscribe(context, app, plan, busy, error)
            }
        }
    }
}

/**
 * Runs each time the text field is positioned. The enabled flag, value and offset mapping are
 * fixed when the object is built, so a new instance is needed to see newer values.
 */
private class TextFieldPositionedCallback(
    private val state: LegacyTextFieldState,
    private val enabled: Boolean,
    private val windowInfo: WindowInfo,
    private val manager: TextFieldSelectionManager,
    private val value: TextFieldValue,
    private val offsetMapping: OffsetMapping
) : (LayoutCoordinates) -> Unit {
    override fun invoke(coordinates: LayoutCoordinates) {
        // The coordinates are stored on both the state and the layout result, so the checks below
        // read the fresh coordinates.
        state._layoutCoordinates = coordinates
        state.layoutResult?.innerTextFieldCoordinates = coordinates

        // A disabled field only records its coordinates; toolbar, handles and input-service
        // updates are all skipped.
        if (enabled) {
            if (state.handleState == HandleState.Selection) {
                // The toolbar shows only while the window has focus; the cast throws if the window
                // info is not a `LazyWindowInfo`.
                if (state.showFloatingToolbar && (windowInfo as LazyWindowInfo).isWindowFocused) {
                    manager.showSelectionToolbar()
                } else {
                    manager.hideSelectionToolbar()
                }
                // The `true` argument asks about the start handle and `false` about the end
                // handle.
                state.showSelectionHandleStart = isSelectionHandleInVisibleBoundDefault(
                    manager,
                    true
                )
                state.showSelectionHandleEnd = isSelectionHandleInVisibleBoundDefault(
                    manager,
                    false
                )
                // In selection mode the cursor handle shows only when the selection is collapsed,
                // for example start 4 and end 4.
                state.showCursorHandle = value.selection.collapsed
            } else if (state.handleState == HandleState.Cursor) {
                state.showCursorHandle =
                    isSelectionHandleInVisibleBoundDefault(manager, true)
            }

            state.notifyFocusedRect(value, offsetMapping)

            val layoutResult = state.layoutResult
            val inputSession = state.inputSession
            // Layout is reported only when there is a layout result, an input session and focus.
            if (layoutResult != null && inputSession != null && state.hasFocus) {
                val innerCoordinates = layoutResult.innerTextFieldCoordinates
                // Coordinates that are detached from the layout would give meaningless bounds, so
                // they are skipped.
                if (innerCoordinates != null && innerCoordinates.isAttached) {
                    val decorationBoxCoordinates = layoutResult.decorationBoxCoordinates
                    if (decorationBoxCoordinates != null) {
                        val textLayoutResult = layoutResult.value
                        // The transform is passed on as a function, so the mapping into root
                        // coordinates is worked out only when the service calls it.
                        val textFieldToRootTransform: (Matrix) -> Unit = { matrix ->
                            innerCoordinates.findRootCoordinates().transformFrom(innerCoordinates, matrix)
                        }
                        val innerTextFieldBounds = innerCoordinates.visibleBounds()
                        // The decoration box bounds are measured in the inner field's space and
                        // are not clipped, because `clipBounds` is false.
                        val decorationBoxBounds = innerCoordinates.localBoundingBoxOf(
                            decorationBoxCoordinates,
                            false
                        )
                        // Only the session that is still open may report layout changes.
                        if (inputSession.textInputService._currentInputSession.get() == inputSession) {
                            inputSession.platformTextInputService.updateTextLayoutResult(
                                value,
                                offsetMapping,
                                textLayoutResult,
                                textFieldToRootTransform,
                                innerTextFieldBounds,
                                decorationBoxBounds
                            )
                        }
                    }
                }
            }
        }
    }
}
