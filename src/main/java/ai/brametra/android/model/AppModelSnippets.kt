package ai.brametra.android.model

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Runs [snippet]'s command here on the phone, in a shell, off the main thread. */
fun AppModel.runSnippetLocally(snippet: Snippet) {
    scope.launch(Dispatchers.IO) {
        val process = ProcessBuilder("sh", "-c", snippet.command).redirectErrorStream(true).start()
        process.outputStream.close()
        process.inputStream.use { input ->
            val buffer = ByteArray(8192)
            while (input.read(buffer) >= 0) { }
        }
        process.waitFor()
    }
}
