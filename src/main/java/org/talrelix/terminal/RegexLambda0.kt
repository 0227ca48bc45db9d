/*
 * A single zero-argument callable that holds many unrelated actions, picks one by `$r8$classId`
 * and casts its two captured values `f$0` and `f$1` to the types that branch expects, so the id
 * and the captured values must be paired correctly or a ClassCastException is thrown. The actions
 * include finding the first Regex match for `findAll$default`, trimming or popping navigation back
 * stacks, refreshing a NavHostEventHandler from its back stack, and building JSON name tables from
 * a SerialDescriptor. Others copy a TerminalLine to the clipboard, wire terminal key and snapshot
 * callbacks, and read terminal screen state. The secondary constructor fixes the id to 2.
 */
package org.talrelix.terminal

import kotlin.text.*

import ai.brametra.android.model.Vpn
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.layout.LocalPinnableContainer
import androidx.compose.ui.node.currentValueOf
import androidx.compose.ui.platform.AndroidClipboardManager
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.AnnotatedString.Builder.MutableRange
import androidx.compose.ui.viewinterop.FocusTargetInteropNode
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.compose.DialogNavigator
import androidx.navigation.compose.NavBackStackEntryInfo
import androidx.navigation.compose.NavHostEventHandler
import androidx.navigationevent.NavigationEventProcessor
import kotlin.jvm.internal.Ref
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonEncodingException
import kotlinx.serialization.json.JsonNames
import kotlinx.serialization.json.JsonNamingStrategy
import kotlinx.serialization.json.internal.`buildDeserializationNamesMap$putOrThrow`
import kotlinx.serialization.json.internal.namingStrategy
import org.talrelix.terminal.CURLY_UNDERLINE_PATH
import org.talrelix.terminal.InlineImageStore
import org.talrelix.terminal.KeyboardHandler
import org.talrelix.terminal.SelectionManager
import org.talrelix.terminal.TerminalLine
import org.talrelix.terminal.TerminalScreenState

/**
 * A zero-argument action over two captured values; [`$r8$classId`] selects which action runs.
 */
public class `Regex$$ExternalSyntheticLambda0`(
    @JvmField public val `f$0`: Any?,
    @JvmField public val `f$1`: Any?,
    @JvmField public val `$r8$classId`: Byte
) : () -> Any? {

    /**
     * Creates the action that trims the back stack of [state] at [entry]; [marker] only tells this
     * constructor apart.
     */
    public constructor(
        state: NavController.NavControllerNavigatorState,
        entry: NavBackStackEntry,
        @Suppress("UNUSED_PARAMETER") marker: Boolean
    ) : this(state, entry, 2)

    /**
     * Each branch returns its own result type (a match or null, Unit, a map, an array, a Boolean
     * or a Triple), so callers must know which id they built.
     */
    @Suppress("UNCHECKED_CAST")
    public override fun invoke(): Any? {
        // Ids 0 to 9 have their own branches; any other byte value, including negatives, reaches
        // the final branch.
        return when (`$r8$classId`.toInt()) {
            0 -> {
                val regex = `f$0` as Regex
                val input = `f$1` as CharSequence
                val matcher = regex.nativePattern.matcher(input)
                // The search starts at index 0, and null means no match, which lets the sequence
                // from `findAll$default` end empty; the result keeps this matcher so `next()` can
                // continue from it.
                if (matcher.find(0)) MatcherMatchResult(matcher, input) else null
            }
            1 -> {
                (`f$0` as Ref.ObjectRef<Any?>).element =
                    (`f$1` as FocusTargetInteropNode).currentValueOf(LocalPinnableContainer)
                // The value read from the node is written into the shared ref, so the caller reads
                // it there rather than from the return value.
                Unit
            }
            2 -> {
                val state = `f$0` as NavController.NavControllerNavigatorState
                val entry = `f$1` as NavBackStackEntry
                // The copy and the update happen under `backStackLock`, so no other holder of that
                // lock can change the stack between the read and the write.
                synchronized(state.backStackLock) {
                    val backStack = state._backStack
                    // Keep only the entries that come before the given one
                    val remaining = ArrayList<Any?>()
                    // Copies entries up to the first one equal to `entry`, not including it: [A,
                    // B, C] with B leaves [A]; if `entry` is absent, all entries are kept.
                    for (item in backStack.value as Iterable<*>) {
                        if ((item as NavBackStackEntry) == entry) {
                            break
                        }
                        remaining.add(item)
                    }
                    // The whole stack value is replaced with the trimmed copy.
                    backStack.updateState(null, remaining)
                }
                Unit
            }
            3 -> {
                (`f$0` as DialogNavigator).popBackStack(`f$1` as NavBackStackEntry, false)
                Unit
            }
            4 -> {
                val handler = `f$0` as NavHostEventHandler
                val backStack = `f$1` as MutableState<*>
                // Back is enabled only with at least two entries: [A] gives false and [A, B] gives
                // true.
                handler.isBackEnabled = (backStack.value as List<*>).size > 1
                val current = (backStack.value as List<*>).lastOrNull() as NavBackStackEntry?
                val currentInfo = NavBackStackEntryInfo(current)
                // All entries except the top are taken in reverse order, so [A, B, C] yields back
                // info for B, then A, with the nearest one first.
                val previous = (backStack.value as List<*>).dropLast().reversed()
                val backInfo = ArrayList<NavBackStackEntryInfo>(previous.size)
                val count = previous.size
                for (index in 0 until count) {
                    val previousEntry = previous[index] as NavBackStackEntry
                    backInfo.add(NavBackStackEntryInfo(previousEntry))
                }
                handler.currentInfo = currentInfo
                handler.backInfo = backInfo
                // Forward info is always cleared, because this state keeps only current and back
                // entries.
                handler.forwardInfo = emptyList()
                val dispatcher: Vpn? = handler.dispatcher
                // The processor is told about the new info only when a dispatcher is attached;
                // otherwise only the handler's fields change.
                if (dispatcher != null) {
                    (dispatcher._state as NavigationEventProcessor).updateEnabledHandlerInfo(handler)
                }
                Unit
            }
            5 -> {
                val descriptor = `f$0` as SerialDescriptor
                val json = `f$1` as Json
                // Maps each accepted JSON name to its element index, keeping the order in which
                // names are added.
                val names = LinkedHashMap<String, Int>()
                val strategy = namingStrategy(descriptor, json)
                val elementsCount = descriptor.elementsCount
                for (index in 0 until elementsCount) {
                    val jsonNames = ArrayList<Any?>()
                    for (annotation in descriptor.getElementAnnotations(index)) {
                        if (annotation is JsonNames) {
                            jsonNames.add(annotation)
                        }
                    }
                    // Aliases are used only when an element has exactly one JsonNames annotation;
                    // with none or several, that element adds no aliases.
                    val namesAnnotation = (if (jsonNames.size == 1) jsonNames[0] else null) as JsonNames?
                    namesAnnotation?.names?.forEach { alias ->
                        `buildDeserializationNamesMap$putOrThrow`(names, descriptor, alias, index)
                    }
                    // With no naming strategy, only the aliases are registered; a transformed name
                    // goes through the same helper as the aliases.
                    val transformedName = strategy?.serialNameForJson(descriptor, descriptor.getElementName(index))
                    if (transformedName != null) {
                        `buildDeserializationNamesMap$putOrThrow`(names, descriptor, transformedName, index)
                    }
                }
                // When no names were collected, an empty map is returned instead of the new
                // LinkedHashMap.
                if (names.isEmpty()) emptyMap<String, Int>() else names
            }
            6 -> {
                val descriptor = `f$0` as SerialDescriptor
                val strategy = `f$1` as JsonNamingStrategy
                val seen = LinkedHashSet<String>()
                val elementsCount = descriptor.elementsCount
                val serialNames = arrayOfNulls<String>(elementsCount)
                for (index in 0 until elementsCount) {
                    val elementName = descriptor.getElementName(index)
                    val transformedName = strategy.serialNameForJson(descriptor, elementName)
                    // `add` returns false for a name already seen, so two elements that transform
                    // to the same name, such as `userId` and `user_id` under a snake-case
                    // strategy, throw instead of one overwriting the other.
                    if (!seen.add(transformedName)) {
                        val message =
                            "The transformed name '$transformedName' for property $elementName already exists in $descriptor"
                        descriptor.serialName
                        throw JsonEncodingException(message, null, null, 12)
                    }
                    serialNames[index] = transformedName
                }
                // Entry `index` holds the transformed name of element `index`.
                serialNames
            }
            7 -> {
                val clipboard = `f$0` as ClipboardManager
                val line = `f$1` as TerminalLine
                val builder = StringBuilder(16)
                ArrayList<Any?>()
                val ranges = ArrayList<MutableRange<Any>>()
                ArrayList<Any?>()
                builder.append(line.text)
                val text = builder.toString()
                // `ranges` is never filled here, so `spans` stays empty and the clipboard receives
                // the line text without styling.
                val spans = ArrayList<AnnotatedString.Range<Any>>(ranges.size)
                val count = ranges.size
                for (index in 0 until count) {
                    spans.add(ranges[index].toRange(builder.length))
                }
                val annotated = AnnotatedString(text, spans)
                (clipboard as AndroidClipboardManager).setText(annotated)
                // Returns true after setting the clipboard.
                true
            }
            8 -> {
                val handler = `f$0` as KeyboardHandler
                val interceptKey = `f$1` as MutableState<*>
                CURLY_UNDERLINE_PATH
                // Copies the state's current value into the handler; a null value leaves the
                // handler with no key interceptor.
                handler.onInterceptKey = interceptKey.value as ((KeyEvent) -> Boolean)?
                Unit
            }
            9 -> {
                val state = `f$0` as TerminalScreenState
                val selection = `f$1` as SelectionManager
                CURLY_UNDERLINE_PATH
                // Binds the callback to this particular SelectionManager, so screen snapshot
                // changes are passed to it.
                state.onSnapshotChanged = selection::onSnapshotChanged
                Unit
            }
            else -> {
                val state = `f$0` as TerminalScreenState
                val store = `f$1` as InlineImageStore
                val snapshot = state.snapshot
                val scrollbackPosition = state.scrollbackPosition
                val frameUpdatesNeeded = store.frameUpdatesNeeded
                // Reads the snapshot, scrollback position and frame-update flag one after another
                // and returns the three values together.
                Triple(snapshot, scrollbackPosition, frameUpdatesNeeded)
            }
        }
    }
}
