package ai.brametra.android.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Button label shared by several buttons. [classId] selects the pair of texts.
 * [flag] selects which text of that pair is shown.
 */
internal fun paywallLambda21(classId: Byte, flag: Boolean): @Composable RowScope.() -> Unit = {
    when (classId.toInt()) {
        // A true flag shows the first text of each pair. Any classId outside 0 to 3 falls through
        // to the Continue/Save pair.
        0 -> Text(if (flag) "Account" else
            "Sign In / Create Account")
        1 -> Text(if (flag) "Install" else
            "Remove")
        2 -> Text(if (flag) "Change" else
            "Make Code")
        3 -> Text(if (flag) "Discard Recording" else
            "OK")
        else -> Text(if (flag) "Continue" else
            "Save")
    }
}
