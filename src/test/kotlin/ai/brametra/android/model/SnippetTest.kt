/*
 * Checks Snippet.placeholders, which gives the trimmed, distinct names inside double braces in the
 * order they first appear. It also checks Snippet.isFor, which matches a server by listed id or by
 * tag, ignoring case.
 */
package ai.brametra.android.model

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Which placeholders a snippet asks for, and which servers it is for. */
class SnippetTest {
    /**
     * Server "A" carries the tag "prod".
     */
    private val server = Server(id = "A", name = "box", host = "h", user = "u", hostKey = "", hostKeyFingerprint = "",
        storedTags = listOf("prod"))

    @Test
    fun placeholdersAreTrimmedDistinctAndOnlyDoubleBraced() {
        // Traced: "{{ dir }}" gives dir and "{{target}}" gives target. "{single}" is ignored, the
        // empty "{{}}" is dropped and the second dir is a duplicate.
        val snippet = Snippet(name = "deploy", command = "cd {{ dir }} && make {{target}} {single} {{}} {{dir}}")
        assertEquals(listOf("dir", "target"), snippet.placeholders)
    }

    @Test
    fun aSnippetIsForListedServersAndTagsIgnoringCase() {
        assertTrue(Snippet(name = "n", command = "c", servers = listOf("A")).isFor(server))
        assertTrue(Snippet(name = "n", command = "c", tags = listOf("Prod")).isFor(server))
        assertFalse(Snippet(name = "n", command = "c").isFor(server))
        // A server with null storedTags matches no tag.
        assertFalse(Snippet(name = "n", command = "c", tags = listOf("prod")).isFor(server.copy(storedTags = null)))
    }
}
