/*
 * Checks the wren drawing parsed from a JSON sheet and how it paints into an int pixel array. It
 * also covers how looks are derived and dealt per chat, kept by ChatLooks and encoded for sync,
 * and how KeyHolders turns session info into states, marks and key holders. Most tests parse the
 * small sheet() built here, a 3 by 3 grid whose base uses 'm', 'e', '.' and 'x', where 'x' has no
 * colour. Pixels are ARGB ints laid out row by row, so index 4 is row 1, column 1.
 */
package ai.brametra.android.ui

import ai.brametra.android.daemon.SessionInfo
import ai.brametra.android.decodeItem
import ai.brametra.android.derived
import ai.brametra.android.encodeItem
import ai.brametra.android.key
import ai.brametra.android.model.ChatLooks
import ai.brametra.android.pick
import ai.brametra.android.sync.ManagedKey
import android.app.Application
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import uniffi.hewy_core.SyncDevice
import kotlin.random.Random

/** The wren drawing read from its sheet, chat looks dealt from it and kept, and the wren's state and mark. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WrenLooksTest {
    /**
     * The plain Application set by Config is enough for ChatLooks to get a context.
     */
    private val context: Application = RuntimeEnvironment.getApplication()

    /**
     * extra is pasted just before the closing brace, so it must start with a comma.
     */
    private fun sheet(extra: String = "") = """
        {"size": 3, "colors": {"k": "#000000", "r": "#FF0000"},
         "base": ["mm.", "mem", "..x"],
         "accessories": {"hat": {"cap": {"title": "Cap", "rows": ["rr"]}, "top": {"x": 2, "y": -1, "rows": ["k", "k"]}}},
         "layers": {"up": {"rows": ["k"]}},
         "states": {"idle": [{"ms": 100, "layers": ["up", "nowhere"], "dy": 1}, {"tail": {"not": "a pose"}}]}
         $extra}
    """.trimIndent()

    @Test
    fun theShippedSheetDealsALookThatAChatKeepsAcrossRestarts() {
        val drawing = WrenDrawing(context.assets.open("pixel-wren/wren.json").use { String(it.readBytes()) })
        val tab = key("a1", "chat-1")
        // The look derived for chat-2 is passed as taken, and Random(7) fixes the deal so every
        // run is the same.
        val look = pick(drawing, setOf(derived("chat-2", drawing)), Random(7))
        ChatLooks(context).put(tab, look)

        // A new ChatLooks on the same context must read back the look the first one stored.
        val again = ChatLooks(context).looks.value[tab]
        assertEquals(look, again)
        // Every part it wears is drawn: the dealt look changes the pixels of the bare wren.
        assertNotEquals(drawing.draw(0x3366CC, 0xFFFFFF, WrenLook(), null, false).toList(),
            drawing.draw(0x3366CC, 0xFFFFFF, again!!, null, false).toList())
    }

    @Test
    fun aSheetWithoutItsOptionalSectionsFallsBackToItsAccessories() {
        val drawing = WrenDrawing(sheet())
        // With no groups section, each accessory becomes a group whose title is its id and whose
        // derive list is empty.
        assertEquals(listOf("hat"), drawing.groups.map { it.id to it.title }.map { it.first })
        assertEquals("hat", drawing.groups.single().title)
        assertEquals(emptyList<String>(), drawing.groups.single().derive)
        assertEquals(listOf("hat"), drawing.drawOrder)
        assertEquals(emptyMap<String, Any>(), drawing.marks)
        assertNull(drawing.tail)
        // A frame's missing ms and dy count as 0, and a tail that is no name is no pose.
        val second = drawing.states.getValue("idle")[1]
        assertEquals(listOf(0, 0, null), listOf(second.ms, second.dy, second.tail))
        // A colour key longer than one character is refused with the sheet.
        assertTrue(runCatching { WrenDrawing(sheet(""", "dark": {"colors": {"kk": "#000000"}}""")) }.isFailure)
    }

    @Test
    fun drawingPaintsBaseThenFrameLayersThenWornPartsAndShiftsByDy() {
        val drawing = WrenDrawing(sheet())
        // fg has no alpha; draw ORs in OPAQUE for every painted pixel.
        val fg = 0x2040A0
        val bare = drawing.draw(fg, 0xFFFFFF, WrenLook(), null, false)
        // 'm' takes fg, '.' and a character with no colour ('x') stay transparent, pixels are opaque.
        assertEquals(listOf(fg or OPAQUE, fg or OPAQUE, 0), bare.slice(0..2))
        // Index 8 is row 2, column 2, the 'x' that has no colour.
        assertEquals(0, bare[8])
        // Worn parts paint over the base; a part set off the grid is clipped.
        val capped = drawing.draw(fg, 0xFFFFFF, WrenLook(mapOf("hat" to "cap")), null, false)
        // The cap's row "rr" sits at 0,0 and paints the first two pixels red over the base's 'm'.
        assertEquals(listOf(0xFF0000 or OPAQUE, 0xFF0000 or OPAQUE), capped.slice(0..1))
        val top = drawing.draw(fg, 0xFFFFFF, WrenLook(mapOf("hat" to "top")), null, false)
        // The top part sits at x 2, y -1: its first row falls above the grid and is dropped, and
        // its second lands on index 2 as black, which with alpha is just OPAQUE.
        assertEquals(OPAQUE, top[2])
        // The frame's layer paints first, unknown layers are skipped, and dy 1 moves every row down.
        val frame = drawing.states.getValue("idle")[0]
        val moved = drawing.draw(fg, 0xFFFFFF, WrenLook(), frame, false)
        // With dy 1 the first row is empty and base row 0 moves to indices 3 to 5; the layer's
        // black 'k' is at index 3 instead of the body colour, and the layer named nowhere paints
        // nothing.
        assertEquals(listOf(0, 0, 0), moved.slice(0..2))
        assertEquals(listOf(OPAQUE, fg or OPAQUE, 0), moved.slice(3..5))
    }

    @Test
    fun theEyeTurnsWhiteWhenItWouldVanishAgainstTheBody() {
        val drawing = WrenDrawing(sheet())
        // Index 4 is the eye: against the light body 0xF0F0F0 it stays black, and against the dark
        // body 0x101010 it takes 0xFFFFFF, the second colour passed to draw.
        assertEquals(OPAQUE, drawing.draw(0xF0F0F0, 0xFFFFFF, WrenLook(), null, false)[4])
        assertEquals(0xFFFFFF or OPAQUE, drawing.draw(0x101010, 0xFFFFFF, WrenLook(), null, false)[4])
    }

    @Test
    fun aDerivedLookIsTheSameForTheSameChatAndAPickAvoidsTakenLooks() {
        // The groups section makes hat dealt from cap and top.
        val drawing = WrenDrawing(sheet(""", "groups": [{"id": "hat", "derive": ["cap", "top"]}]"""))
        assertEquals(derived("chat-1", drawing), derived("chat-1", drawing))
        assertTrue(derived("chat-1", drawing).parts.getValue("hat") in setOf("cap", "top"))
        val cap = WrenLook(mapOf("hat" to "cap"))
        val top = WrenLook(mapOf("hat" to "top"))
        // With cap taken, twenty different seeds all deal top.
        repeat(20) { assertEquals(top, pick(drawing, setOf(cap), Random(it))) }
        // With every look taken the pick still gives one.
        assertTrue(pick(drawing, setOf(cap, top), Random(1)) in setOf(cap, top))
        // Groups without a derive list are never dealt.
        assertEquals(WrenLook(), pick(WrenDrawing(sheet()), setOf(WrenLook()), Random(1)))
    }

    @Test
    fun aSyncedItemKeepsItsExtraFieldsAndABadOneIsRefused() {
        val look = WrenLook(mapOf("hat" to "cap"))
        val extras = JsonObject(mapOf("pinned" to JsonPrimitive(true)))
        // Extra fields round-trip beside the look, and null extras stay null.
        assertEquals(ChatLooks.Item(look, extras), decodeItem(encodeItem(look, extras)))
        assertEquals(ChatLooks.Item(look, null), decodeItem(encodeItem(look, null)))
        // Text that is not JSON, a JSON array, an object without parts, and parts holding a
        // non-string value all decode to null.
        assertNull(decodeItem("not json"))
        assertNull(decodeItem("[1]"))
        assertNull(decodeItem("""{"hat": "cap"}"""))
        assertNull(decodeItem("""{"parts": {"hat": 3}}"""))
    }

    @Test
    fun theMarkFollowsTheStateWithTheBangFirst() {
        val waiting = SessionInfo("s", status = "error", pendingApprovals = 1)
        // The pending approval outranks the error status, while powered false makes the wren
        // asleep.
        assertEquals(WrenState.NEEDS_YOU, KeyHolders.of(waiting))
        assertEquals(WrenState.ASLEEP, KeyHolders.of(waiting, powered = false))
        // The mark puts the bang for NEEDS_YOU ahead of the error; with IDLE, the error shows as
        // FAILED.
        assertEquals(WrenMark.BANG, KeyHolders.of(waiting, KeyHolders.of(waiting), false))
        assertEquals(WrenMark.FAILED, KeyHolders.of(waiting, WrenState.IDLE, false))
        assertEquals(WrenMark.ASLEEP, KeyHolders.of(SessionInfo("s"), WrenState.ASLEEP, true))
    }

    @Test
    fun aKeyCountsAsHeldOnlyByDevicesSeenWithinThirtyDays() {
        // Times are in seconds: now is 100 days, 8,640,000 s.
        val now = 100L * 24 * 60 * 60
        fun device(id: String, name: String) = SyncDevice(id, name, "ios", false, 0uL)
        val devices = listOf(device("me", "Phone"), device("a", "Pad"), device("b", ""), device("c", "Old"))
        // privateOn lists this device, a twice, and gone, which is in no device list.
        val key = ManagedKey("fp", "k", "line", "ed25519", "ssh", privateOn = listOf("me", "a", "b", "a", "c", "gone"))
        // a was seen exactly 30 days ago and is kept; c was seen one second earlier and is
        // dropped.
        val seen = mapOf("a" to now - 30L * 24 * 60 * 60, "b" to now, "c" to now - 30L * 24 * 60 * 60 - 1)
        // The own device me is left out, a's duplicate counts once, gone is dropped, and c is too
        // old, leaving a and b.
        assertEquals(listOf("a", "b"), KeyHolders.current(key, devices, "me", seen, now).map { it.id })
        // Without a seen map no age filter applies, leaving a, b and c.
        assertEquals(3, KeyHolders.current(key, devices, "me", null, now).size)
        // A device without a name is named by its platform.
        assertEquals("Pad, iOS or Old", KeyHolders.names(key, devices, "me", seen.mapValues { System.currentTimeMillis() / 1000 }))
        // With only this device listed, no other holder remains and the result is null.
        assertNull(KeyHolders.names(key, devices.take(1), "me", seen))
    }

    private companion object {
        /**
         * 0xFF000000 as a signed Int: full alpha over black.
         */
        const val OPAQUE = -0x1000000
    }
}
