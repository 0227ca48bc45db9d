/*
 * Plain, non-serializable description of one question field: its type, choice lists, required flag
 * and optional default.
 */
package ai.brametra.android.daemon

data class QuestionField(
    val name: String,
    val title: String,
    val description: String?,
    val type: String,
    val choices: List<String>,
    val choiceTitles: List<String>,
    val required: Boolean,
    val default: String?,
)
