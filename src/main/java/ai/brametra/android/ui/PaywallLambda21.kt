package ai.brametra.android.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer

/**
 * A button's label; kind 1: an access grid cell's mark, ✓ where the key is on the server ([flag]),
 * – where not; kind 2: the account security dialog's confirm, Change when [flag] (a password
 * change), else New Code.
 */
class PaywallLambda21(val classId: Byte, val flag: Boolean) : Function3<RowScope, Composer, Int, Unit> {
    override fun invoke(row: RowScope, composer: Composer, changed: Int) = callComposable(composer, changed) {
        Text(if (classId.toInt() == 2) (if (flag) "Change" else "New Code") else if (flag) "✓" else "–")
    }
}
