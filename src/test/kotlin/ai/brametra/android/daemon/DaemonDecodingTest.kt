package ai.brametra.android.daemon

import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The defaults that the daemon's records take when the daemon leaves a field out. */
class DaemonDecodingTest {
    private val json = Json { ignoreUnknownKeys = true }

    @Test
    fun absentFieldsTakeTheirDefaults() {
        val entry = json.decodeFromString(PlanEntry.serializer(), """{"content":"write tests","extra":1}""")
        assertEquals("pending", entry.status)
        assertNull(entry.priority)
        val plan = json.decodeFromString(AgentPlan.serializer(), """{"id":"claude"}""")
        assertEquals(AgentPlan("claude", "", false, emptyList(), null, null), plan)
        assertNull(json.decodeFromString(SlashCommand.serializer(), """{"name":"compact"}""").description)
    }

    @Test(expected = SerializationException::class)
    fun aCommandWithoutANameIsRefused() {
        json.decodeFromString(SlashCommand.serializer(), """{"description":"no name"}""")
    }
}
