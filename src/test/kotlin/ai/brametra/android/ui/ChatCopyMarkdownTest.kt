package ai.brametra.android.ui

import ai.brametra.android.fromMenu
import ai.brametra.android.openChat
import ai.brametra.android.send
import ai.brametra.android.texts
import ai.brametra.android.until
import android.content.ClipboardManager
import android.content.Context
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.hewy_core.SyncService as AccountService

/** Job 8: Copy as Markdown puts the chat's messages and replies on the clipboard as Markdown. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1000dp")
class ChatCopyMarkdownTest {
    @After
    fun unpaid() {
        AccountService.paid = false
    }

    @Test
    fun theWholeChatIsCopiedAsMarkdown() {
        openChat("markdown.example", "hello")
        send("and *again*")
        until("the second reply") { "You asked: and *again*" in texts() || "You asked: and again" in texts() }

        fromMenu("Copy as Markdown")
        val clipboard = RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        until("the copy") { clipboard.primaryClip != null }
        // The chat's rows as the screen holds them, each message and reply under its speaker.
        val copied = clipboard.primaryClip!!.getItemAt(0).text.toString()
        assertEquals("### You\n\nhello\n\n### Codex\n\nYou asked: hello\n\n### You\n\nand *again*\n\n### Codex\n\nYou asked: and *again*", copied)
    }
}
