package ai.brametra.android.ui

import ai.brametra.android.daemon.ChatActions
import ai.brametra.android.daemon.ConfigChoice
import ai.brametra.android.daemon.ConfigOption
import ai.brametra.android.daemon.getText
import ai.brametra.android.model.AppModel
import ai.brametra.android.model.Server
import ai.brametra.android.sync.ManagedKey
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

/** menu bodies: the config choices plus each agent's models (0), or the key menu of a managed key (1) */
class ChatPartsMenuLambda private constructor(
    private val classId: Byte,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
    private val state: MutableState<*>,
) : (Any?, Any?, Any?) -> Unit {
    /**
     * The argument order differs from the field order: state1 becomes the server list (fourth),
     * and state is the key state checked before the key menu is shown.
     */
    constructor(key: ManagedKey?, model: AppModel, function: () -> Unit, state: MutableState<*>, state1: State<*>) :
        this(1, key, model, function, state1, state)

    /**
     * The chat's model menu (Chat Settings' Model): [s] is the chat's agent, the list holds the
     * other ready agents, whose models are listed under the chat's own choices.
     */
    constructor(s: String, option: ConfigOption, list: List<*>, actions: ChatActions, state: MutableState<*>) :
        this(0, s, option, list, actions, state)

    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(scope: Any?, composer: Any?, changed: Any?) = callComposable(composer as Composer, 0) {
        when (classId.toInt()) {
    0 -> {
                scope as ColumnScope
                val title = first as String
                val option = second as ConfigOption
                val activeAgents = third as List<AgentModels>
                val actions = fourth as ChatActions
                MenuHeader(title)
                for (choice in option.options) {
                    // A choice is marked only when its value equals the current value's text;
                    // agent choices are never marked.
                    val selected = choice.value == getText(option.currentValue)
                    // The remember keys keep one onClick per choice across recompositions; a click
                    // applies the choice first and then closes the menu. A model is picked as
                    // VpnMenuLambda3 kind 4 and QrBlockAction kind 9 pick one, through pickModel,
                    // which finds the key it needs (or asks, in the model line).
                    val onClick: () -> Unit = remember(actions, option, choice) { { actions.pickModel(option, title, choice.value); (state as MutableState<Boolean>).value = false } }
                    ChoiceItem(choice, selected, onClick)
                }
                for (agent in activeAgents) {
                    // Values starting with "opencode/" are hidden from every agent's list.
                    val options = agent.option.options.filterNot { it.value.startsWith("opencode/") }
                    HorizontalDivider()
                    MenuHeader(agent.name)
                    for (choice in options) {
                        val onClick: () -> Unit = remember(actions, agent, choice) { { actions.pickModel(agent.option, agent.agent, choice.value); (state as MutableState<Boolean>).value = false } }
                        ChoiceItem(choice, false, onClick)
                    }
                }
            }
    else -> {
                scope as RowScope
                val file = first as ManagedKey?
                val model = second as AppModel
                val dismiss: () -> Unit = third as () -> Unit
                val cwdOptions: State<List<Server>> = fourth as State<List<Server>>
                // The key menu shows only when a key was given and the state holds none.
                if ((state.value as ManagedKey?) == null && file != null) {
                // Only servers whose access entry holds this key's fingerprint are offered; a
                // server with no access entry is left out.
                KeyMenu(
                    model,
                    file,
                    ArrayList(cwdOptions.value.filter { model.access.get(it.id)?.has(file.fingerprint) == true }),
                    dismiss,
                )
                }
            }
}
    }
}

/** A choice in an option's menu, its name with a check when it is the one set, its description below. */
@Composable
fun ChoiceItem(choice: ConfigChoice, selected: Boolean, onClick: () -> Unit) {
    DropdownMenuItem(
        { Text(choice.name); choice.description?.let { Note(it) } }, onClick,
        leadingIcon = if (selected) ({ Icon(Icons.Filled.Check, null) }) else null,
    )
}
