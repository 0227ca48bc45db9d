/*
 * Packs several no-argument click actions for the servers screen into one Function0, with the
 * variant byte choosing which one runs. The three untyped fields mean different things in each
 * variant, so the caller must pass objects that match the chosen variant, or a cast throws
 * ClassCastException. Most variants close a dialog by setting a Boolean state to false and store
 * the picked item in a second state. Variant 2 and the default branch instead delete a saved
 * forward or a snippet by id and write the filtered list back.
 */
package ai.brametra.android.ui

import ai.brametra.android.daemon.SessionInfo
import ai.brametra.android.model.AppModel
import ai.brametra.android.model.SavedForward
import ai.brametra.android.model.Server
import ai.brametra.android.model.Snippet
import androidx.compose.runtime.MutableState

@Suppress("UNCHECKED_CAST")
class ServersContentAction(
    onChat: Any?,
    server: Any?,
    info: Any?,
    variant: Byte,
) : Function0<Any?> {
    @JvmField val variant: Byte = variant
    @JvmField val info: Any? = info
    @JvmField val onChat: Any? = onChat
    @JvmField val server: Any? = server

    /**
     * Reorders its arguments for variant 4: the dialog flag goes into onChat, the target state
     * into server and the session into info, which is the order that branch reads them in.
     */
    constructor(info: SessionInfo, state: MutableState<Boolean>, state1: MutableState<SessionInfo?>) : this(state, state1, info, 4)

    override fun invoke(): Any? {
        when (this.variant.toInt()) {
            0 -> {
                (this.onChat as Function2<String, String, Unit>).invoke((this.server as Server).id, (this.info as SessionInfo).id)
                return Unit
            }
            1 -> {
                (this.server as MutableState<Any?>).value = false
                (this.info as MutableState<Any?>).value = this.onChat as SavedForward
                return Unit
            }
            2 -> {
                (this.info as MutableState<Any?>).value = false
                val forwards = (this.onChat as AppModel).forwards
                val id = (this.server as SavedForward).id
                forwards.stop(id)
                // The filter keeps every forward whose id differs, so all entries sharing the id
                // are dropped. An id that is not present leaves the list unchanged, but stop and
                // onChange are still called.
                val value = forwards._saved.value as Iterable<*>
                val list = ArrayList<SavedForward>()
                for (item in value) {
                    if ((item as SavedForward).id != id) {
                        list.add(item)
                    }
                }
                forwards.put(list)
                forwards.onChange.invoke(id, null)
                return Unit
            }
            3 -> {
                (this.info as MutableState<Any?>).value = false
                (this.onChat as Function1<String, Unit>).invoke(this.server as String)
                return Unit
            }
            4 -> {
                (this.onChat as MutableState<Any?>).value = false
                (this.server as MutableState<Any?>).value = this.info as SessionInfo
                return Unit
            }
            5 -> {
                (this.server as MutableState<Any?>).value = false
                (this.info as MutableState<Any?>).value = this.onChat as Snippet
                return Unit
            }
            else -> {
                (this.info as MutableState<Any?>).value = false
                // Uses the same filtering as variant 2, applied to snippets, with no stop call
                // before the list is rewritten.
                val snippets = (this.onChat as AppModel).snippets
                val id = (this.server as Snippet).id
                val value = snippets._all.value as Iterable<*>
                val list = ArrayList<Snippet>()
                for (item in value) {
                    if ((item as Snippet).id != id) {
                        list.add(item)
                    }
                }
                snippets.put(list)
                snippets.onChange.invoke(id, null)
                return Unit
            }
        }
    }
}
