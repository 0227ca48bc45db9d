/*
 * Acts as a click handler for an attach menu. Every kind first clears the shared menu flag and
 * then launches its one launcher with an input chosen by classId. Kind 0 requests the
 * audio-recording permission, kind 1 opens the photo picker for images only on the photos tab, and
 * any other kind opens a picker over all MIME types.
 */
package ai.brametra.android.ui

import android.Manifest
import android.os.Build
import android.os.ext.SdkExtensions
import android.provider.MediaStore
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia.DefaultTab.PhotosTab
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia.ImageOnly
import androidx.compose.runtime.MutableState

/** attach-menu action: close the menu, then launch one of the pickers (audio record permission / photo picker / file picker) */
class ChatPartsPickerAction(
    private val launcher: ManagedActivityResultLauncher<*, *>,
    private val state: MutableState<Boolean>,
    private val classId: Byte,
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke() {
        when (classId.toInt()) {
    0 -> { state.value = false; (launcher as ManagedActivityResultLauncher<String, *>).launch(Manifest.permission.RECORD_AUDIO) }
    1 -> {
        state.value = false
        // getPickImagesMaxLimit is called only where the platform offers it, which is API 33 and
        // up, or API 30 and up with R extension version 2 or more; elsewhere the limit is
        // Int.MAX_VALUE.
        val maxItems = if (Build.VERSION.SDK_INT >= 33 ||
            Build.VERSION.SDK_INT >= 30 && SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R) >= 2
        ) MediaStore.getPickImagesMaxLimit() else Int.MAX_VALUE
        (launcher as ManagedActivityResultLauncher<PickVisualMediaRequest, *>).launch(
            PickVisualMediaRequest(mediaType = ImageOnly, maxItems = maxItems, defaultTab = PhotosTab)
        )
    }
    else -> { state.value = false; (launcher as ManagedActivityResultLauncher<Array<String>, *>).launch(arrayOf("*/*")) }
}
    }
}
