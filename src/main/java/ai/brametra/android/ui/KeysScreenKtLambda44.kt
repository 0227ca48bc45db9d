package ai.brametra.android.ui

import androidx.compose.runtime.MutableIntState as ParcelableSnapshotMutableIntState

// classId 0 advances the step, 1 reports whether it is still below 100, anything else gives the progress fraction.
class KeysScreenKtLambda44(private val step: ParcelableSnapshotMutableIntState, private val classId: Byte) : Function0<Any>  {
    override operator fun invoke(): Any {
        return when (classId.toInt()) {
            0 -> {
                // There is no cap here, so the step can pass 100.
                step.intValue = step.intValue + 1
                Unit
            }
            1 -> step.intValue < 100
            else -> step.intValue / 100.0f
        }
    }
}
