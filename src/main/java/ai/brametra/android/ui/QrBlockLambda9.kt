/*
 * Wraps one composable call in a Function2 of Composer and change flags, so that a name and a URL
 * captured at construction can be rendered later. Each class passes its captured pair, unchanged,
 * into callComposable along with the composer and flags it receives. The classes differ only in
 * the composable they run: a QR block, a field, capsule words, a code view, a two-line heading, or
 * a question asking leave to act on a site's host.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.BrowserAgent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import java.net.URI

class QrBlockLambda9(
    private val name: String,
    private val url: String,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
            callComposable(composer, changed) { QrCodes.QrBlock(name, url) }
    }
}

class QrBlockLambda7(
    private val name: String,
    private val url: String,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
            callComposable(composer, changed) { Field(name, url) }
    }
}

class QrBlockLambda5(
    private val name: String,
    private val url: String,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
            callComposable(composer, changed) { CapsuleWords(name, url) }
    }
}

class QrBlockLambda3(
    private val name: String,
    private val url: String,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
            callComposable(composer, changed) { CodeView(name, url) }
    }
}

class QrBlockLambda1(
    private val name: String,
    private val url: String,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        callComposable(composer, changed) { Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text("Agent Activity")
            Text(
                "$name · $url",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium,
            )
        } }
    }
}

class QrBlockLambda0(
    private val name: String,
    private val url: String?,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
            // An unparsable URL falls back to the agent's origin.
            val host = url?.let { runCatching { URI(it).host }.getOrNull() } ?: BrowserAgent.origin(url) ?: "this site"
            callComposable(composer, changed) { Text("Let $name click and type on $host?") }
    }
}
