package ai.brametra.android.model

/**
 * Only envs is required; plan defaults to null, perModel to false.
 */
data class ModelNeed(
    val envs: List<String>,
    val plan: String? = null,
    /** One choice per model. */
    val perModel: Boolean = false,
)
