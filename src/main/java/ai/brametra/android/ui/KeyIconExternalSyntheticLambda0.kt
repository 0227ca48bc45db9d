/*
 * Returns a value picked by a byte id on each invoke: the key icon built anew, fresh Compose state
 * holders starting at null, false or UsagePeriod.THIS_MONTH, plain constants such as Unit, null,
 * false, 0.7f or an empty set, or symbols from ServerSymbols.drawn. No value is kept between
 * calls, so two invocations with the same id give separate state holders.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.UsagePeriod
import androidx.compose.runtime.mutableStateOf
import java.util.UUID
import uniffi.hewy_core.DaemonSessionExternalSyntheticLambda0

/** Zero-argument lambdas shared across the UI, picked by [classId]. */
class KeyIconExternalSyntheticLambda0(
    private val classId: Byte
) : () -> Any?  {
    override fun invoke(): Any? = when (classId) {
        // Calls build() rather than reading the lazy KeyIcon.vector, so each call makes a new
        // ImageVector.
        0.toByte() -> KeyIcon.build()
        1.toByte() -> Unit
        2.toByte() -> null
        3.toByte() -> Unit
        4.toByte() -> mutableStateOf<Any?>(null)
        5.toByte() -> mutableStateOf(false)
        6.toByte() -> mutableStateOf<Any?>(null)
        7.toByte() -> mutableStateOf(false)
        8.toByte() -> DaemonSessionExternalSyntheticLambda0(21)
        9.toByte() -> null
        10.toByte() -> null
        11.toByte() -> Unit
        12.toByte() -> Unit
        13.toByte() -> ServerSymbols.drawn("MacMini", PaywallKtExternalSyntheticLambda24(18))
        14.toByte() -> ServerSymbols.drawn("MacStudio", PaywallKtExternalSyntheticLambda24(16))
        15.toByte() -> ServerSymbols.drawn("ExternalDrive", PaywallKtExternalSyntheticLambda24(17))
        16.toByte() -> ServerSymbols.drawn("NetworkDrive", PaywallKtExternalSyntheticLambda24(19))
        17.toByte() -> mutableStateOf<Any?>(null)
        18.toByte() -> 0.7f
        19.toByte() -> mutableStateOf<Any?>(null)
        20.toByte() -> mutableStateOf(false)
        21.toByte() -> false
        22.toByte() -> mutableStateOf(false)
        23.toByte() -> mutableStateOf(false)
        24.toByte() -> mutableStateOf(UsagePeriod.THIS_MONTH)
        25.toByte() -> mutableStateOf<Any?>(null)
        26.toByte() -> null
        27.toByte() -> emptySet<Any?>()
        // Any id past 28, or a negative byte, falls through to a new random UUID string, different
        // on every call.
        28.toByte() -> mutableStateOf(false)
        else -> UUID.randomUUID().toString()
    }
}
