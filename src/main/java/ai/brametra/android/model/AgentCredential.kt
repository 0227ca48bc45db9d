package ai.brametra.android.model

import ai.brametra.android.daemon.AgentInfo

/** What the daemon reports of an agent's key or sign-in. */
object AgentCredential {
    /** Whether [agent] has neither a key nor a sign-in on its server. */
    fun missing(agent: AgentInfo): Boolean = agent.credential == "missing"
}
