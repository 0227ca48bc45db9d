/*
 * Forwards to env.remember, reordering the arguments to option, agent and value.
 */
package ai.brametra.android.daemon

internal fun ChatConfig.rememberSetting(agent: String, option: ConfigOption, value: String) {
    env.remember(option, agent, value)
}
