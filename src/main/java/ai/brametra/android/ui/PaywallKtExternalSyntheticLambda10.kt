/*
 * Keeps a model and a no-argument callback and, when invoked with a composer, passes both to one
 * of eight screen composables. The stored byte id chooses the screen. Each branch supplies its own
 * fixed changed-flags value through updateChangedFlags, and the incoming changed argument is never
 * read. Every path returns Unit.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import androidx.compose.runtime.Composer
import androidx.compose.runtime.UpdaterCalls as Updater

/** Restart lambda shared by several screens that take a model and a callback; the class id picks the screen. */
class PaywallKtExternalSyntheticLambda10(model: AppModel, function: Function0<Unit>, i: Int, b: Byte) :
    Function2<Any?, Any?, Any?> {
    @JvmField
    val `$r8$classId`: Byte = b

    @JvmField
    val `f$0`: AppModel = model

    @JvmField
    val `f$1`: Function0<Unit> = function

    /**
     * The first argument is cast to Composer, so any other type throws ClassCastException before a
     * screen is chosen.
     */
    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val classId = `$r8$classId`
        val unit = Unit
        val function = `f$1`
        val model = `f$0`
        val composer = composerArg as Composer
        // Ids 0 to 6 each pick a named screen; for example, id 3 calls AccountScreen. Id 7, or any
        // byte outside 0..6 including negative ones, falls to SnippetsScreen.
        when (classId.toInt()) {
            0 -> {
                // Only the PaywallScreen branch goes through callComposable; the other branches
                // call their ChatPartsKt or VpnSectionKt function directly.
                callComposable(composer, Updater.updateChangedFlags(9)) { PaywallScreen(model, function) }
                return unit
            }
            1 -> {
                ChatPartsKt.AccessGridScreen(model, function, composer, Updater.updateChangedFlags(9))
                return unit
            }
            2 -> {
                ChatPartsKt.CreateAccount(model, function, composer, Updater.updateChangedFlags(57))
                return unit
            }
            3 -> {
                ChatPartsKt.AccountScreen(model, function, composer, Updater.updateChangedFlags(9))
                return unit
            }
            4 -> {
                ChatPartsKt.AddThisDevice(model, function, composer, Updater.updateChangedFlags(57))
                return unit
            }
            5 -> {
                ChatPartsKt.ApiKeysScreen(model, function, composer, Updater.updateChangedFlags(9))
                return unit
            }
            6 -> {
                ChatPartsKt.AddApiKeyDialog(model, function, composer, Updater.updateChangedFlags(57))
                return unit
            }
            else -> {
                VpnSectionKt.SnippetsScreen(model, function, composer, Updater.updateChangedFlags(9))
                return unit
            }
        }
    }
}
