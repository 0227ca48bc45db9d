/*
 * Renders one of three texts for an API key: a removal prompt, its label, or four bullets before
 * last4 in a monospace font.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.ApiKey
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.text.font.FontFamily

// classId picks which of the merged text lambdas runs.
internal class ApiKeysScreenLambda24(
    private val key: ApiKey,
    private val classId: Byte,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?) = when (classId.toInt()) {
        // A blank label falls back, so a label of "  " reads "Remove this key?", and branch 1
        // shows "Key".
        0 -> callComposable(p1 as Composer, 0) { Text("Remove ${key.label.ifBlank { "this key" }}?") }
        1 -> callComposable(p1 as Composer, 0) { Text(text = key.label.ifBlank { "Key" }) }
        else -> callComposable(p1 as Composer, 0) { Text(text = "\u2022\u2022\u2022\u2022 ${key.last4}", fontFamily = FontFamily.Monospace) }
    }
}
