package ai.brametra.android.daemon

/** Why a new chat can't start yet. */
sealed interface DraftRequirement {
    /**
     * Short label for the requirement.
     */
    val short: String

    /** Still connecting. */
    data object Connecting : DraftRequirement {
        override val short = "Connecting…"
    }

    /** AI is switched off. */
    data object AiOff : DraftRequirement {
        override val short = "AI is off"
    }

    /** The server can't be reached; [needsLogin] tells whether a login is needed. */
    data class Unreachable(val message: String, val needsLogin: Boolean) : DraftRequirement {
        override val short = "Server unreachable"
    }

    /** The agent isn't ready; [reason] says why. */
    data class NotReady(val reason: String) : DraftRequirement {
        override val short = "Agent not ready"
    }

    /** Needs setup first. */
    data object SetUp : DraftRequirement {
        override val short = "Needs setup"
    }

    /** Needs a sign-in or an API key. [signsIn] picks sign-in over a key. */
    data class Credential(val agent: String, val signsIn: Boolean) : DraftRequirement {
        /**
         * Fixed when the requirement is created, from signsIn.
         */
        override val short = if (signsIn) "Needs sign-in" else "Needs API key"
    }
}
