/*
 * Single-argument callback whose classId decides how an incoming value is handled. A String or
 * ServerExtraKey is wrapped in an action and handed, with the scope, connection and state, to
 * QrCodes.AgentsSection$after. A Boolean instead starts a serverSettingAction coroutine in
 * the scope, for Op.AI, Op.Sandbox or Op.SshHidden.
 */
@file:Suppress("UNCHECKED_CAST")

package ai.brametra.android.ui

import ai.brametra.android.model.AppModelGateAction
import ai.brametra.android.model.ServerConnection
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ServerSectionCallback(
    private val connection: ServerConnection,
    private val scope: CoroutineScope,
    private val state: MutableState<Any?>,
    private val classId: Byte,
) : (Any?) -> Unit {

    /**
     * Takes the scope first and forwards to the primary constructor, putting connection and scope
     * back into its order.
     */
    constructor(scope: CoroutineScope, connection: ServerConnection, state: MutableState<Any?>, classId: Byte) :
        this(connection, scope, state, classId)

    /**
     * The value must have the type cast for its classId; any other type throws ClassCastException
     * before any action is built or launched.
     */
    override fun invoke(value: Any?) {
        when (classId.toInt()) {
            0 -> {
                val name = value as String
                QrCodes.`AgentsSection$after`(scope, connection, state, AgentsSectionEnvAction(connection, name, 0))
            }
            1 -> {
                val key = value as ServerExtraKey
                QrCodes.`AgentsSection$after`(scope, connection, state, AppModelGateAction(connection, key, null, 9.toByte()))
            }
            2 -> {
                val enabled = value as Boolean
                scope.launch(block = serverSettingAction(connection, enabled, state as MutableState<String?>, Op.AI))
            }
            3 -> {
                val enabled2 = value as Boolean
                scope.launch(block = serverSettingAction(connection, enabled2, state as MutableState<String?>, Op.Sandbox))
            }
            else -> {
                val enabled3 = value as Boolean
                scope.launch(block = serverSettingAction(connection, enabled3, state as MutableState<String?>, Op.SshHidden))
            }
        }
    }
}
