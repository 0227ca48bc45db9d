package ai.brametra.android.daemon

/**
 * Two Questions are equal only if their fields lists match element by element.
 */
data class Question(
    override val id: String,
    val questionId: String,
    val message: String,
    val simple: Boolean,
    val closed: String?,        // null while the question is still open
    val fields: List<QuestionField>,
) : TranscriptItem
