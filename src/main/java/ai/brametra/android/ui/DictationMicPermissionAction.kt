package ai.brametra.android.ui

import ai.brametra.android.model.Dictation

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager

import androidx.compose.runtime.MutableState
import androidx.core.app.ActivityCompat

/**
 * Starts dictation when the microphone permission is granted; otherwise shows the explanation for it.
 */
fun DictationMicPermissionAction(
    context: Context,
    dictation: Dictation,
    chatId: String,
    openAIKey: () -> String?,
    vocabulary: List<String>,
    explainingMic: MutableState<Boolean>,
): () -> Unit =
    {
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) ==
            PackageManager.PERMISSION_GRANTED
        ) {
            // The permission is checked on every tap, so a grant or revoke takes effect on the
            // next one.
            startDictation(dictation, chatId, openAIKey, vocabulary)
        } else {
            // No permission request is made here; setting the flag only shows the explanation.
            explainingMic.value = true
        }
    }

/** Starts recording for [chatId] with the OpenAI key read now, so a key added since is used. */
fun startDictation(dictation: Dictation, chatId: String, openAIKey: () -> String?, vocabulary: List<String>) {
    dictation.start(chatId, openAIKey(), vocabulary)
}
