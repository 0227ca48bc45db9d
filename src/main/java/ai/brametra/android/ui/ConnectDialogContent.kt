/*
 * Renders the confirm button of the chat-connection dialog, reading the caller's MutableState
 * holders and, on tap, either updating an existing ChatConnection through model.relay or
 * connecting this chat to the chosen one, then dismissing. The expiry is worked out at tap time
 * from the duration choice. Any failure other than cancellation is written into the error state
 * for the form to show.
 */
package ai.brametra.android.ui

import ai.brametra.android.daemon.SessionInfo
import ai.brametra.android.model.AppModel
import ai.brametra.android.model.PlainError
import ai.brametra.android.sync.ChatConnection
import ai.brametra.android.sync.isoSeconds
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import kotlin.Pair
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

@Composable
internal fun ConnectDialogContent(
    existing: ChatConnection?,
    scope: kotlinx.coroutines.CoroutineScope,
    model: AppModel,
    chosen: MutableState<Pair<String, SessionInfo>?>,
    thisSends: MutableState<Boolean>,
    otherSends: MutableState<Boolean>,
    duration: MutableState<String>,
    allowImages: MutableState<Boolean>,
    allowFiles: MutableState<Boolean>,
    showFirst: MutableState<Boolean>,
    error: MutableState<String?>,
    onDismiss: () -> Unit,
    serverId: String,
    sessionId: String,
    title: String
) {
    // Tappable only when there is something to act on (an existing connection or a picked chat)
    // and at least one direction may send.
    TextButton(
        enabled = (existing != null || chosen.value != null) && (thisSends.value || otherSends.value),
        onClick = {
            scope.launch {
                try {
                    // Worked at tap time: "hour" adds 3,600,000 ms and "day" adds 86,400,000 ms to
                    // now, formatted by isoSeconds. "keep" reuses the current expiry, which is
                    // null when creating. Any other value, such as "forever", gives null.
                    val expiresAt: String? = when (duration.value) {
                        "hour" -> isoSeconds(System.currentTimeMillis() + 3_600_000)
                        "day" -> isoSeconds(System.currentTimeMillis() + 86_400_000)
                        "keep" -> existing?.expiresAt
                        else -> null
                    }

                    if (existing != null) {
                        // copy keeps both ends and any other fields of the existing connection and
                        // replaces only the permission flags and the expiry.
                        model.relay.update(
                            existing.copy(
                                aSends = thisSends.value,
                                bSends = otherSends.value,
                                images = allowImages.value,
                                files = allowFiles.value,
                                ask = showFirst.value,
                                expiresAt = expiresAt
                            )
                        )
                        onDismiss()
                    } else {
                        // If the picked chat was cleared after the button was enabled, nothing is
                        // sent and the dialog stays open.
                        val other = chosen.value ?: return@launch
                        val (otherServerId, otherSession) = other
                        // This chat is always end a and the picked one end b. So thisSends maps to
                        // aSends and otherSends to bSends, and an untitled chat is named "New
                        // chat".
                        model.relay.connect(
                            ChatConnection.End(serverId, sessionId, title),
                            ChatConnection.End(otherServerId, otherSession.id, otherSession.title ?: "New chat"),
                            aSends = thisSends.value,
                            bSends = otherSends.value,
                            images = allowImages.value,
                            files = allowFiles.value,
                            ask = showFirst.value,
                            expiresAt = expiresAt
                        )
                        onDismiss()
                        error.value = null
                    }
                } catch (throwable: CancellationException) {
                    // CancellationException is itself an Exception, so it must be caught first and
                    // rethrown. Otherwise a cancelled coroutine would show up as an error message.
                    throw throwable
                } catch (throwable: Exception) {
                    // The dialog stays open on failure, so the message appears under the form and
                    // the user can retry.
                    error.value = PlainError.message(null, throwable)
                }
            }
        }
    ) {
        ConnectButtonLabel(existing)(this)
    }
}
