package ai.brametra.android.model

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Runs [snippet]'s command here on the phone, in a shell, off the main thread. */
fun AppModel.runSnippetLocally(snippet: Snippet) {
    scope.launch(Dispatchers.IO) {
        ProcessBuilder("sh", "-c", snippet.command).redirectErrorStream(true).start().waitFor()
    }
}
