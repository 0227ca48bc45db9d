/*
 * A polling loop that mirrors one server file into the app cache and publishes what the page
 * should show through the shared doc state. Each pass opens a session and a file handle, stats the
 * path, then picks a folder error, a size-only result, or a fresh copy read as shown, unsupported
 * or decoded text. It records the copied version in seen, closes the handle, and sleeps before the
 * next pass. The loop has no exit condition of its own; cancelling the calling coroutine is what
 * stops it.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.DocumentFormat
import ai.brametra.android.model.DocumentFormat.Markdown
import ai.brametra.android.model.DocumentFormat.Text
import ai.brametra.android.model.PlainError
import ai.brametra.android.model.ServerConnection
import android.content.Context
import androidx.compose.runtime.MutableState
import java.io.File
import java.nio.ByteBuffer
import java.security.MessageDigest
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.delay
import uniffi.hewy_core.FilePlace
import uniffi.hewy_core.copyFiles

/**
 * Keeps the open document fresh: every two seconds the server's file is
 * checked, and it is copied into the on-device cache again whenever its size
 * or modification date moves. A file past twenty megabytes is only ever shown
 * as its size.
 */
internal class DocumentPageLoad(
    val connection: ServerConnection,
    val path: String,
    val name: String,
    val context: Context,
    val serverID: String,
    val active: MutableState<Boolean>,
    val doc: MutableState<Doc?>,
    val seen: MutableState<Pair<ULong, ULong?>?>,
) {
    suspend operator fun invoke() {
        // The flag is read only here, before the loop starts, so turning it off later does not
        // stop a loop that is already running.
        if (!active.value) return
        while (true) {
            try {
                // A null session becomes an exception through error(), so the catch below reports
                // it like any other failure.
                val session = connection.session(false) ?: error(
                    "Couldn't connect to ${connection.server?.displayName ?: "the server"}."
                )
                val files = session.openFiles()
                try {
                    val entry = files.stat(path)
                    val version = entry.size to entry.modified
                    if (entry.opensAsFolder) {
                        doc.value = Doc.Failed("$name is a folder.")
                    } else if (version != seen.value || doc.value !is Doc.Shown) {
                        // The limit is decimal bytes: a 20,000,001-byte file gets only TooLarge
                        // and is never copied.
                        if (entry.size.toLong() > 20_000_000L) {
                            doc.value = Doc.TooLarge(entry.size.toLong())
                        } else {
                            val digest = MessageDigest.getInstance("SHA-256")
                            val bytes = digest.digest(path.toByteArray())
                            // The mask keeps negative bytes to two hex digits, so -1 formats as ff
                            // rather than ffffffff; the first 16 characters are the first 8 digest
                            // bytes, giving each server path its own cache folder, so same-named
                            // files in different folders do not overwrite each other.
                            val key = bytes.joinToString("") { "%02x".format(it.toInt() and 0xff) }.take(16)
                            val folder = File(context.cacheDir, "documents/$serverID/$key").also { it.mkdirs() }
                            val target = File(folder, name)
                            copyFiles(
                                FilePlace.Server(files),
                                path,
                                FilePlace.ThisDevice,
                                target.path,
                                true,
                                DocumentPageCopyProgress(),
                            )
                            val format = DocumentFormat.of(name)
                            doc.value = when {
                                // Only Text and Markdown are read into memory; every other format
                                // is handed over as the cached file with null text.
                                format !is Text && format !is Markdown -> Doc.Shown(target, format, null)
                                else -> {
                                    val content = withContext(Dispatchers.IO) { target.readBytes() }
                                    when {
                                        DocumentFormat.isBinary(content) -> Doc.Unsupported
                                        else -> {
                                            val text = runCatching {
                                                // A fresh decoder reports malformed input by
                                                // throwing, so invalid UTF-8 falls back to
                                                // ISO-8859-1, which maps every byte to a character
                                                // and cannot fail.
                                                Charsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(content)).toString()
                                            }.getOrElse { String(content, Charsets.ISO_8859_1) }
                                            Doc.Shown(target, format, text)
                                        }
                                    }
                                }
                            }
                        }
                        // Recorded once the copy is done, so a failed copy is retried next pass.
                        seen.value = version
                    }
                } finally {
                    // The handle is closed on every path, including when stat or the copy throws.
                    files.close()
                }
            } catch (cancelled: CancellationException) {
                // Rethrown so that cancelling the coroutine ends the loop instead of being shown
                // as a failure.
                throw cancelled
            } catch (error: Exception) {
                // A later failure leaves an already shown document in place, and because seen was
                // not updated, the next pass retries the copy.
                if (doc.value !is Doc.Shown) {
                    doc.value = Doc.Failed(PlainError.message(connection.server?.displayName, error))
                }
            }
            // Two seconds between passes; delay is also where cancellation usually lands.
            delay(2_000)
        }
    }
}
