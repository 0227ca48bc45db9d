package ai.brametra.android.daemon

/** The environment the draft's [ChatConfig] works in. */
internal class DraftChatConfigBlock(private val chat: DraftChat) : ConfigEnv {
    override val host get() = chat.host
    /**
     * Reads the published session, as config.looks presents it, and reports nothing as sent yet.
     */
    override fun readState() = GateState(
        sessionInfo = chat.ui.value.session,
        project = null,
        sent = false,
        createDefaults = ConfigEnv.DEFAULT_AGENT,
    )
    override val carriedKeys get() = emptyMap<String, String>()
    /**
     * Empty because the draft has no chat id until create succeeds.
     */
    override val flushChatId get() = ""         // no session to send against
    override val defaultAgent get() = ConfigEnv.DEFAULT_AGENT
    // The draft has no session to report a refusal against.
    override fun reportRefusal(message: String) {}
    override fun changed() = chat.publish()
}
