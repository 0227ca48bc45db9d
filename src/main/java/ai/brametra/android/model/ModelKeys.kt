package ai.brametra.android.model

import ai.brametra.android.daemon.AgentInfo
import java.util.Locale

/** The providers whose keys the app stores, by the environment variable an agent reads the key from. */
object KeyProviders {
    /** A provider the key sheet offers, by its variable. */
    data class Provider(val env: String, val name: String)

    /** What the add-key page asks for: [ask] when the variable is the user's to name. */
    data class Choice(val ask: Boolean)

    /** The providers named here; any other variable is named from its own words. */
    val PROVIDERS = listOf(
        Provider("ANTHROPIC_API_KEY", "Anthropic"),
        Provider("OPENAI_API_KEY", "OpenAI"),
    )

    /** The provider's name for [env]: "OPENAI_API_KEY" gives "OpenAI", "GROQ_API_KEY" gives "Groq". */
    fun name(env: String): String = PROVIDERS.firstOrNull { it.env == env }?.name
        ?: env.removeSuffix("_API_KEY").removeSuffix("_KEY").split('_').filter { it.isNotEmpty() }
            .joinToString(" ") { word -> word.lowercase(Locale.ROOT).replaceFirstChar { it.titlecase(Locale.ROOT) } }
}

/** Which key or plan a model needs, by agent. */
object ModelNeeds {
    /** opencode's models, by the provider prefix of their ids, each with what it needs. */
    val OPENCODE: List<Pair<String, ModelNeed>> = listOf(
        "anthropic/" to ModelNeed(listOf("ANTHROPIC_API_KEY"), "claude", perModel = true),
        "openai/" to ModelNeed(listOf("OPENAI_API_KEY"), "chatgpt", perModel = true),
    )

    /** What [model] on [agent] needs, or null when nothing is known to be needed. */
    fun of(agent: String, model: String): ModelNeed? = when (agent) {
        "claude" -> ModelNeed(listOf("ANTHROPIC_API_KEY"), "claude")
        "codex" -> ModelNeed(listOf("OPENAI_API_KEY"), "chatgpt")
        "opencode" -> OPENCODE.firstOrNull { (prefix, _) -> model.startsWith(prefix) }?.second
        else -> null
    }
}

/** Words for the model line. */
object ModelLines {
    /** Plans by id, as the model line names them ("Needs a Claude plan or key"). */
    val PLANS = mapOf("claude" to "Claude", "chatgpt" to "ChatGPT")

    /** "an" before a vowel, else "a": "an OpenAI", "a Claude". */
    fun article(name: String): String = if (name.firstOrNull()?.lowercaseChar() in setOf('a', 'e', 'i', 'o', 'u')) "an" else "a"
}

/** Switching a chat to another agent. */
object AgentSwitch {
    /** The variables [info] reads its keys from. */
    fun reads(info: AgentInfo): List<String> = info.keys.orEmpty()
}
