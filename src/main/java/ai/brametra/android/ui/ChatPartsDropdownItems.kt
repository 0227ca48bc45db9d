/*
 * Builds the three items of an attach menu inside a column scope, and each item clears state1 to
 * close the menu before anything else. The image item hands off to ChatPartsPickerAction kind 1.
 * The photo and video item launches launcher1 with an image-and-video request. The file item
 * launches launcher2 with a filter matching every MIME type, or, when allowed is false, sets
 * state2 instead of launching.
 */
package ai.brametra.android.ui

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia.ImageAndVideo
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

/** attach menu items: the image picker, the photo & video picker and the file picker */
class ChatPartsDropdownItems(
    private val launcher: ManagedActivityResultLauncher<*, *>,
    private val context: Context,
    private val state: MutableState<*>,
    private val launcher1: ManagedActivityResultLauncher<*, *>,
    private val text: String,
    private val allowed: Boolean,
    private val launcher2: ManagedActivityResultLauncher<*, *>,
    private val state1: MutableState<Boolean>,
    private val state2: MutableState<Boolean>,
) : (Any?, Any?, Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(scope: Any?, composer: Any?, changed: Any?) {
        val instance = scope as ColumnScope
        callComposable(composer as Composer, 0) {
        DropdownMenuItem(
            text = { Text("Image") },
            onClick = remember(launcher) { ChatPartsPickerAction(launcher, state1, 1) },
        )
        DropdownMenuItem(
            text = { Text("Photo & video") },
            onClick = remember(context, state, launcher1) {
                {
                    // The menu flag is cleared before the launch, so the menu is already closed
                    // when the picker opens.
                    state1.value = false
                    (launcher1 as ManagedActivityResultLauncher<PickVisualMediaRequest, *>)
                        .launch(PickVisualMediaRequest(mediaType = ImageAndVideo))
                }
            },
        )
        DropdownMenuItem(
            text = { Text("Document / File") },
            onClick = remember(allowed, instance, launcher2, text) {
                {
                    state1.value = false
                    // When allowed is false nothing is launched; state2 is set to true for other
                    // code to act on.
                    if (allowed) {
                        (launcher2 as ManagedActivityResultLauncher<Array<String>, *>).launch(arrayOf("*/*"))
                    } else {
                        state2.value = true
                    }
                }
            },
        )
        }
    }
}
