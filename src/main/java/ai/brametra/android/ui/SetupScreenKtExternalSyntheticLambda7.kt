/*
 * Turns a picked value into setup actions: either it launches setupSendKeys for a list of API
 * keys, or it applies a ServerKeyOption to the connection. The constructor that is used fixes
 * classId, and invoke branches on it. Both bodies share the captured connection, the coroutine
 * scope and two MutableState holders.
 */
@file:Suppress("UNCHECKED_CAST")

package ai.brametra.android.ui

import ai.brametra.android.model.ApiKey
import ai.brametra.android.model.ServerConnection
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SetupScreenKtExternalSyntheticLambda7 : Function1<Any?, Any?> {
    // Selects which of the merged lambda bodies runs.
    val classId: Byte
    val connection: ServerConnection
    val scope: CoroutineScope
    val state: MutableState<Any?>
    val otherState: MutableState<Any?>

    /**
     * Passing connection before scope sets classId to 1, the option branch. Both constructors take
     * the same values, so the argument order alone picks the body.
     */
    constructor(connection: ServerConnection, scope: CoroutineScope, state: MutableState<Any?>, otherState: MutableState<Any?>) {
        this.classId = 1
        this.connection = connection
        this.scope = scope
        this.state = state
        this.otherState = otherState
    }

    /**
     * Passing scope first sets classId to 0, the key-list branch.
     */
    constructor(scope: CoroutineScope, connection: ServerConnection, state: MutableState<Any?>, otherState: MutableState<Any?>) {
        this.classId = 0
        this.scope = scope
        this.connection = connection
        this.state = state
        this.otherState = otherState
    }

    override fun invoke(p1: Any?): Any? {
        val unit = Unit
        val scope = this.scope
        when (classId.toInt()) {
            0 -> {
                val list = p1 as List<*>
                // The sending runs in a new coroutine on the captured scope, so invoke returns
                // Unit at once without waiting for it.
                scope.launch { setupSendKeys(connection, list as List<ApiKey>, state, otherState) }
                return unit
            }
            else -> {
                // Applies the server key option the user picked.
                val option = p1 as ServerKeyOption
                val connection = this.connection
                val state = this.state
                if (option is ServerKeyOption.Key) {
                    QrCodes.`AgentsSection$after`(scope, connection, state, AgentsSectionKeyAction(connection, option, 0))
                } else if (option is ServerKeyOption.Plan) {
                    val agent = option.agent
                    val plan = agent.plan
                    val env = option.env
                    // The preferred key for the environment is named by the text plan: followed by
                    // the plan id, so an id of 7 gives plan:7.
                    connection.preferKey(env, "plan:" + plan!!.id)
                    // A plan that is not signed in stores its agent in otherState.
                    if (plan == null || !plan.signedIn) {
                        otherState.value = agent
                    }
                } else if (option is ServerKeyOption.ServersKey) {
                    connection.preferServersKey(option.env)
                } else if (option is ServerKeyOption.NoKey) {
                    QrCodes.`AgentsSection$after`(scope, connection, state, AgentsSectionKeyAction(connection, option, 1))
                } else {
                    // Any option outside these four kinds ends in NoWhenBranchMatchedException.
                    throw NoWhenBranchMatchedException()
                }
                return unit
            }
        }
    }
}
