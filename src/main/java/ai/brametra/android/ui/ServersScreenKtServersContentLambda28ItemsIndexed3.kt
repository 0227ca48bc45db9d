/*
 * Draws one server row of a lazy list, given the row's index. It looks up the server at that index
 * and gathers its connection status, chat and terminal lists and expanded state. It then builds
 * per-server callbacks, keeps them in the composition, and passes everything to ServerCard. A
 * server with no map entries falls back to a default status and empty lists, so it still gets a
 * card. Each cached callback is rebuilt only when its source function or the server changes. The
 * remember calls must keep the same order on every recomposition, because cached values are
 * matched to calls by position.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import androidx.compose.runtime.shouldExecute
import ai.brametra.android.model.ConnectionStatus
import ai.brametra.android.model.Server
import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer

@Suppress("UNCHECKED_CAST")
class ServersScreenKtServersContentLambda28ItemsIndexed3(
    items: List<Server>,
    statuses: LinkedHashMap<String, ConnectionStatus>,
    sortedMembers: List<Server>,
    chats: Map<String, List<*>>,
    terminals: Map<String, List<*>>,
    collapsed: Set<String>,
    open: String?,
    onToggleServer: Function1<String, Unit>,
    onChat: Function2<String, String, Unit>,
    onTerminal: Function2<String, String, Unit>,
    onServerAction: Function2<String, String, Unit>,
) : Function4<Any?, Any?, Any?, Any?, Any?> {
    @JvmField val items: List<Server> = items
    @JvmField val statuses: LinkedHashMap<String, ConnectionStatus> = statuses
    @JvmField val sortedMembers: List<Server> = sortedMembers
    @JvmField val chats: Map<String, List<*>> = chats
    @JvmField val terminals: Map<String, List<*>> = terminals
    @JvmField val collapsed: Set<String> = collapsed
    @JvmField val open: String? = open
    @JvmField val onToggleServer: Function1<String, Unit> = onToggleServer
    @JvmField val onChat: Function2<String, String, Unit> = onChat
    @JvmField val onTerminal: Function2<String, String, Unit> = onTerminal
    @JvmField val onServerAction: Function2<String, String, Unit> = onServerAction

    override fun invoke(obj: Any?, obj2: Any?, obj3: Any?, obj4: Any?): Any? {
        val lazyItemScopeImpl = obj as LazyItemScopeImpl
        val intValue = (obj2 as Number).toInt()
        val composer = obj3 as Composer
        val intValue2 = (obj4 as Number).toInt()
        var i = intValue2
        // When bits 1-2 (mask 6) are clear, the caller has not said whether the scope changed. It
        // is compared here, and 4 is recorded if it changed or 2 if it did not.
        if ((intValue2 and 6) == 0) {
            i = (if ((composer as GapComposer).changed(lazyItemScopeImpl)) 4 else 2) or intValue2
        }
        // Does the same for the index in bits 4-5 (mask 48): 32 is recorded if it changed, 16 if
        // it did not.
        if ((intValue2 and 48) == 0) {
            i = i or (if ((composer as GapComposer).changed(intValue)) 32 else 16)
        }
        val i2 = i
        // The body runs unless the masked flags equal 146. That is the pattern where the scope (2)
        // and the index (16) are both recorded as unchanged, bit 128 is set and bit 0 is clear.
        if ((composer as GapComposer).shouldExecute(i2 and 1, (i2 and 147) != 146)) {
            val server = this.items[intValue]
            (composer as GapComposer).startReplaceGroup(1926080013)
            val linkedHashMap = this.statuses
            val id = server.id
            var connectionStatus = linkedHashMap[id]
            if (connectionStatus == null) {
                // A server that is missing from statuses gets a new default ConnectionStatus, so
                // ServerCard never receives null.
                connectionStatus = ConnectionStatus(null, null, null, null, false, null, false, false, 2047)
            }
            // The first-row flag is true only at index 0. The last-row flag compares the index
            // against the size of sortedMembers, not items: with 3 members, index 2 gives true.
            val z = intValue == 0
            val z2 = intValue == this.sortedMembers.size - 1
            val map = this.chats
            var list = map[id]
            if (list == null) {
                list = emptyList<Any?>()
            }
            val list2 = list
            val map2 = this.terminals
            var list3 = map2[id]
            if (list3 == null) {
                list3 = emptyList<Any?>()
            }
            val list4 = list3
            // A server counts as expanded unless its id is in collapsed, so an id that has never
            // been seen shows expanded.
            val expanded = !this.collapsed.contains(id)
            val function1 = this.onToggleServer
            // The toggle function is compared by equality and the server by instance identity. If
            // either differs, the callback is rebuilt; otherwise the remembered one is reused, so
            // ServerCard gets the same lambda object again.
            val changed = (composer as GapComposer).changed(function1) or (composer as GapComposer).changedInstance(server)
            var rememberedValue = (composer as GapComposer).rememberedValue()
            val empty = Composer.Empty
            if (changed || rememberedValue === empty) {
                rememberedValue = KeysScreenKtKeysScreen611211(function1, server, 3.toByte())
                (composer as GapComposer).updateRememberedValue(rememberedValue)
            }
            val function12 = rememberedValue as Function0<Unit>
            val function2 = this.onChat
            val changed2 = (composer as GapComposer).changed(function2) or (composer as GapComposer).changedInstance(server)
            var rememberedValue2 = (composer as GapComposer).rememberedValue()
            if (changed2 || rememberedValue2 === empty) {
                // Variant bytes 0, 1 and 2 are used for the chat, terminal and server-action
                // callbacks. All three bind server.id as the first argument.
                rememberedValue2 = ServerIdCallback(function2, server, 0.toByte())
                (composer as GapComposer).updateRememberedValue(rememberedValue2)
            }
            val function13 = rememberedValue2 as Function1<String, Unit>
            val function22 = this.onTerminal
            val changed3 = (composer as GapComposer).changed(function22) or (composer as GapComposer).changedInstance(server)
            var rememberedValue3 = (composer as GapComposer).rememberedValue()
            if (changed3 || rememberedValue3 === empty) {
                rememberedValue3 = ServerIdCallback(function22, server, 1.toByte())
                (composer as GapComposer).updateRememberedValue(rememberedValue3)
            }
            val function14 = rememberedValue3 as Function1<String, Unit>
            val function23 = this.onServerAction
            val changed4 = (composer as GapComposer).changed(function23) or (composer as GapComposer).changedInstance(server)
            var rememberedValue4 = (composer as GapComposer).rememberedValue()
            if (changed4 || rememberedValue4 === empty) {
                rememberedValue4 = ServerIdCallback(function23, server, 2.toByte())
                (composer as GapComposer).updateRememberedValue(rememberedValue4)
            }
            VpnSectionKt.ServerCard(server, connectionStatus, list2, list4, expanded, this.open, z, z2, function12, function13, function14, rememberedValue4 as Function1<String, Unit>, composer, 0)
            (composer as GapComposer).endReplaceGroup()
        } else {
            (composer as GapComposer).skipToGroupEnd()
        }
        return Unit
    }
}
