/*
 * Runs the save action of two key dialogs, chosen by classId: one imports or generates an SSH key
 * into model.keys, the other adds an API key to model.apiKeys. Inputs are read from the passed
 * MutableStates at invoke time, and the callback function runs only after a successful save.
 * state4 then receives either null on success or a readable error message from PlainError.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import ai.brametra.android.model.KEY_TITLES
import ai.brametra.android.model.PlainError
import androidx.compose.runtime.MutableState
import uniffi.hewy_core.generateSshKey

class KeysScreenLambda15(
    val model: AppModel,
    val function: () -> Unit,
    val state: MutableState<Any?>,
    val state1: MutableState<Any?>,
    val state2: MutableState<Any?>,
    val state3: MutableState<Any?>,
    val state4: MutableState<Any?>,
    val classId: Byte,
) : Function0<Unit> {
    override operator fun invoke() {
        when (this.classId) {
            0.toByte() -> {
                var message: String? = null
                try {
                    // The flag in state selects import of pasted OpenSSH text with its passphrase;
                    // otherwise a fresh ed25519 key is generated and kept under the trimmed label.
                    if (this.state.value as Boolean) {
                        // The pasted key is trimmed and given exactly one trailing newline, and a
                        // blank name becomes null.
                        this.model.keys.importKey(
                            openssh = "${(this.state1.value as String).trim()}\n",
                            passphrase = this.state2.value as String,
                            name = (this.state3.value as String).trim().ifEmpty { null },
                        )
                    } else {
                        val label = (this.state3.value as String).trim()
                        val key = generateSshKey(
                            keyType = "ed25519",
                            name = label,
                        )
                        this.model.keys.keep(
                            privateOpenssh = key.privateOpenssh,
                            fingerprint = key.fingerprint,
                            name = label,
                            publicLine = key.publicLine,
                            algorithm = key.algorithm,
                            kind = "generated",
                        )
                    }
                    // After either path, every connection's needsYou flag is cleared before the
                    // callback runs.
                    val values = this.model.connections.values
                    run {
                        val iterator = values.iterator()

                        while (iterator.hasNext()) {
                            val connection = iterator.next()
                            connection.needsYou = false
                        }
                        this.function()
                    }
                } catch (err: Exception) {
                    message = PlainError.message(null, err)
                }

                // Writing null on success clears any earlier error held in this state.
                state4.value = message
            }

            else -> {
                var message: String? = null
                try {
                    this.model.apiKeys.add(
                        this.state.value as String,
                        // A blank title falls back to the known title for the kind, or the kind itself
                        (this.state1.value as String).ifBlank {
                            // E.g. a blank title with kind "x" absent from KEY_TITLES yields the
                            // title "x".
                            KEY_TITLES[this.state2.value as String]
                                ?: this.state2.value as String
                        },
                        this.state2.value as String,
                        this.state3.value as Boolean,
                    )
                    // If add throws, this callback is skipped and only the message is set.
                    this.function()
                } catch (err: Exception) {
                    message = PlainError.message(null, err)
                }

                state4.value = message
            }
        }
    }
}
