/*
 * Holds the bodies of many small Compose lambdas in one Function2, and the kind byte fixed at
 * construction picks which body runs. Kind 0 recomposes Working. Kinds 1 to 7 take a string and a
 * model item and return Unit. Kind 8 returns a transcript row's key instead of drawing anything.
 * Kinds 9 to 28, and every other value, each draw one fixed label or back-arrow icon behind the
 * same skip check on the changed flags passed as the second argument. The caller must pass
 * arguments of the types each kind casts to, or invoke throws ClassCastException.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import androidx.compose.runtime.shouldExecute
import ai.brametra.android.ui.AppIcons as MainActivityKt
import ai.brametra.android.daemon.TranscriptRow
import ai.brametra.android.model.AccessRecord
import ai.brametra.android.model.ApiKey
import ai.brametra.android.model.SavedForward
import ai.brametra.android.model.SavedPassword
import ai.brametra.android.model.Snippet
import ai.brametra.android.sync.ChatConnection
import androidx.compose.material3.IconKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.UpdaterCalls as Updater

/** Bodies of several small lambdas of the UI; [kind] picks the one to run. */
class `CommonKtLambda3`(val kind: Byte) : Function2<Any?, Any?, Any?> {

    /**
     * The changed argument is discarded, so every instance made through this constructor runs kind
     * 0 and recomposes Working.
     */
    constructor(changed: Int) : this(0.toByte())

    /**
     * The kind byte is read as an Int, and a byte holds -128 to 127, so any value not matched
     * below lands in the final else branch, negatives included.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind.toInt()) {
            0 -> {
                val p1 = p1 as Composer
                // Recomposes Working through callComposable with the composer taken from p1; p2 is
                // not read in this branch.
                callComposable(p1, Updater.updateChangedFlags(1)) { Working() }
                return Unit
            }
            // Kinds 1 to 7 share one shape: p1 must be a String and p2 the listed model type, and
            // each cast throws ClassCastException on a mismatch before Unit is returned.
            1 -> {
                val p1 = p1 as String
                val p2 = p2 as ApiKey

                return Unit
            }
            2 -> {
                val p1 = p1 as String
                val p2 = p2 as WrenLook

                return Unit
            }
            3 -> {
                val p1 = p1 as String
                val p2 = p2 as SavedForward

                return Unit
            }
            4 -> {
                val p1 = p1 as String
                val p2 = p2 as SavedPassword

                return Unit
            }
            5 -> {
                val p1 = p1 as String
                val p2 = p2 as AccessRecord

                return Unit
            }
            6 -> {
                val p1 = p1 as String
                val p2 = p2 as Snippet

                return Unit
            }
            7 -> {
                val p1 = p1 as String
                val p2 = p2 as ChatConnection

                return Unit
            }
            8 -> {
                val p2 = p2 as TranscriptRow
                // This is the only branch with a non-Unit result: it returns the row's key and
                // never reads p1, so a null p1 is accepted here.
                return p2.key
            }
            9 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                // Each drawing branch reads p2 as the Compose changed bitmask. The first argument
                // is its low bit, and the second is false only when the two low bits equal 2. For
                // example, changed = 2 yields 0 and false, the case in which shouldExecute may
                // report that the work can be skipped. changed = 3 yields 1 and true, so the label
                // is drawn.
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // The arguments after the label text are identical in every text branch of
                    // this file, so the string is the only thing that differs between these
                    // branches.
                    TextKt.Text_Nvy7gAk("Access", null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
                } else {
                    // skipToGroupEnd keeps what this group emitted on the previous composition
                    // instead of emitting it again.
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            10 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Draws the arrow-back icon with the content description "Back", which is the
                    // text accessibility services read aloud. Kind 21 is identical, and kind 28
                    // uses the same icon with "Cancel".
                    IconKt.Icon_ww6aTOc_2(MainActivityKt.getArrowBack(), "Back", null, 0L, composer, 48, 12)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            11 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Kinds 11 and 12 draw the same text. So do 13, 17 and 25, and also 16, 18 and
                    // 26. Editing one of these strings changes only the branch it sits in, so
                    // callers that pick one of the other kinds keep the old wording.
                    TextKt.Text_Nvy7gAk("Remove it anyway?", null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            12 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    TextKt.Text_Nvy7gAk("Remove it anyway?", null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            13 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    TextKt.Text_Nvy7gAk("Email", null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            14 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // The label is shown exactly as written; nothing is filled into the X
                    // characters.
                    TextKt.Text_Nvy7gAk("XXXX-XXXX-XXXX-…", null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            15 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Kinds 15 and 19 both label a recovery code, but with different wording and
                    // capitalisation.
                    TextKt.Text_Nvy7gAk("Your Recovery Code", null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            16 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    TextKt.Text_Nvy7gAk("you@example.com", null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            17 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    TextKt.Text_Nvy7gAk("Email", null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            18 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    TextKt.Text_Nvy7gAk("you@example.com", null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            19 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    TextKt.Text_Nvy7gAk("Recovery code", null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            20 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    TextKt.Text_Nvy7gAk("Nimbus Account", null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            21 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    IconKt.Icon_ww6aTOc_2(MainActivityKt.getArrowBack(), "Back", null, 0L, composer, 48, 12)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            22 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Kinds 22 and 23 draw the same master-password label.
                    TextKt.Text_Nvy7gAk("Master password", null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            23 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    TextKt.Text_Nvy7gAk("Master password", null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            24 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // This sentence names the Sign Out and Delete Account controls, so renaming
                    // those controls elsewhere leaves this text out of step with them.
                    TextKt.Text_Nvy7gAk("This phone now has your account's servers, keys and settings, and keeps them in sync. Sign Out and Delete Account are at the end of this page.", null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            25 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    TextKt.Text_Nvy7gAk("Email", null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            26 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    TextKt.Text_Nvy7gAk("you@example.com", null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            27 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Like every label here, this is a fixed literal with no resource lookup.
                    TextKt.Text_Nvy7gAk("Add Server", null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            28 -> {
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Uses the same arrow-back icon as kinds 10 and 21, but announces "Cancel" to
                    // accessibility services.
                    IconKt.Icon_ww6aTOc_2(MainActivityKt.getArrowBack(), "Cancel", null, 0L, composer, 48, 12)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                // Reached for kind 29 and above and for every negative kind, so an out-of-range
                // kind draws the "Reach through" label rather than failing.
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    TextKt.Text_Nvy7gAk("Reach through", null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
