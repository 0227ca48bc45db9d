/*
 * Holds every argument of one VpnSectionKt.ServerCard call and replays that call with the composer
 * it is given, ignoring the second argument.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import ai.brametra.android.model.ConnectionStatus
import ai.brametra.android.model.Server
import androidx.compose.runtime.Composer
import androidx.compose.runtime.UpdaterCalls as Updater
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2

class ServersScreenServerCardLambda(
    private val server: Server,
    private val status: ConnectionStatus,
    private val sessions: List<*>,
    private val collapsed: List<*>,
    private val enabled: Boolean,
    private val io: String,
    private val snoozed: Boolean,
    private val silent: Boolean,
    private val bellClick: Function0<*>,
    private val onClick: Function1<*, *>,
    private val onLongClick: Function1<*, *>,
    private val highlighted: Function1<*, *>,
    changed: Int
) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // The lists and callbacks are passed with star types, so their element and parameter types
        // are not checked here. The flags passed are always updateChangedFlags(0x01).
        VpnSectionKt.ServerCard(server, status, sessions, collapsed, enabled, io, snoozed, silent, bellClick, onClick, onLongClick, highlighted, p1 as Composer, Updater.updateChangedFlags(0x01))
        return Unit
    }
}
