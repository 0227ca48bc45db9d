package ai.brametra.android.model

import android.content.Context
import android.net.Uri

import java.io.File

/**
 * Stages the content of [uri] on this device, in the cache folder "upload" under [name], for a
 * copy to push onto a server; the caller deletes the staged file once the copy is done.
 */
class PushUpdate(private val context: Context, private val name: String, private val uri: Uri) {
    operator fun invoke(): File {
        val staged = File(File(context.cacheDir, "upload").apply { mkdirs() }, name)
        val input = context.contentResolver.openInputStream(uri) ?: error("Couldn't read $name.")
        input.use { source -> staged.outputStream().use { source.copyTo(it) } }
        return staged
    }
}
