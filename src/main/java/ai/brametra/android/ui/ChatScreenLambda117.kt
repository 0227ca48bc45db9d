/*
 * Defers a `PeerCard` call until a composer arrives, passing on the stored card fields. The change
 * flags stored at construction are reused on every call, and the caller's own flags are ignored.
 */
package ai.brametra.android.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

internal class ChatScreenLambda117(
    private val removeMe: Boolean,
    private val chatLabel: String,
    private val statusText: String,
    private val addrLabel: String,
    private val card: PeerCardChat,
    private val changed: Char,
) : Function2<Any?, Any?, Any?> {
    /**
     * `toChar` keeps only the low 16 bits of `changed`; for example, 6 is stored as the char with
     * code 6.
     */
    constructor(
        removeMe: Boolean,
        chatLabel: String,
        statusText: String,
        addrLabel: String,
        card: PeerCardChat,
        changed: Int,
    ) : this(removeMe, chatLabel, statusText, addrLabel, card, changed.toChar()) {
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        // The flags passed in are ignored. The call uses the stored flags with the lowest bit set,
        // so 6 becomes 7.
        p2 as Int
        val recompose: @Composable () -> Unit = {
            PeerCard(removeMe, chatLabel, statusText, addrLabel, card)
        }
        // A composable lambda compiles to a function of the composer and the change flags.
        @Suppress("UNCHECKED_CAST")
        (recompose as (Composer, Int) -> Unit).invoke(composer, changed.code or 1)
        return Unit
    }
}
