package ai.brametra.android.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer

/** A button's label; kind 1: an access grid cell's mark, ✓ where the key is on the server ([flag]), – where not. */
class PaywallLambda21(val classId: Byte, val flag: Boolean) : Function3<RowScope, Composer, Int, Unit> {
    override fun invoke(row: RowScope, composer: Composer, changed: Int) = callComposable(composer, changed) { Text(if (flag) "✓" else "–") }
}
