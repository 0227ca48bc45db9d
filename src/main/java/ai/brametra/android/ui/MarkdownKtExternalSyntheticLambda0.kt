/*
 * Defers one of three composable calls until invoke receives a composer and changed flags. The
 * call is a code block for a language and source, a card note with a text callback, or content
 * hosted under a text style. The kind byte set by the constructor picks the call, and first and
 * second hold its two captured arguments.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import androidx.compose.material3.ProvideTextStyle
import androidx.compose.runtime.Composer
import androidx.compose.runtime.UpdaterCalls as Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.text.TextStyle

class MarkdownKtExternalSyntheticLambda0 : Function2<Any?, Any?, Any?> {
    @JvmField val kind: Byte
    @JvmField val first: Any?
    @JvmField val second: Any?
    @JvmField val flags: Byte

    constructor(changed: Int, defaults: Int, language: String, source: String) {
        kind = 0
        first = language
        second = source
        // Only the low eight bits of defaults survive the byte conversion, and the changed
        // argument is not stored at all.
        flags = defaults.toByte()
    }

    constructor(first: Any?, second: Function<*>, changed: Int, kind: Byte) {
        this.kind = kind
        this.first = first
        this.second = second
        flags = changed.toByte()
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind.toInt()) {
            0 -> {
                val language = first as String
                val source = second as String
                val composer = p1 as Composer
                // The incoming changed value is only type-checked; each branch builds its own
                // flags instead.
                p2 as Int
                callComposable(composer, Updater.updateChangedFlags(1)) { CodeBlock(language, source) }
            }
            1 -> {
                val l = first as String
                val Text = second as Function0<*>
                val composer = p1 as Composer
                p2 as Int
                // Bit 1 is forced on in the stored flags; for example, stored flags 6 become 7
                // before updateChangedFlags.
                callComposable(composer, Updater.updateChangedFlags(flags.toInt() or 1)) { QrCodes.CardNote(l, Text as () -> Unit) }
            }
            else -> {
                val ts = first as TextStyle
                val host = second as ComposableLambdaImpl
                val composer = p1 as Composer
                p2 as Int
                callComposable(composer, Updater.updateChangedFlags(flags.toInt() or 1)) { ProvideTextStyle(ts, composableContent(host)) }
            }
        }
        return Unit
    }
}
