/*
 * Draws one of several small Material pieces for a Compose UI, each wired to the single click
 * callback held in function: a TextButton, an IconButton, a TopAppBar or a CapsuleStop. The byte
 * classId is fixed at construction and selects the body that invoke runs. invoke receives the
 * composer and the changed flags from the runtime and returns Unit. TopAppBar bodies build a
 * second instance of this same class, holding the same callback, for their actions slot, so one
 * callback reaches both the outer bar and its inner IconButton. Cases 0 to 28 each have a body,
 * and every other value falls through to the else TextButton.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import androidx.compose.runtime.shouldExecute
import androidx.compose.material3.AppBarKt
import androidx.compose.material3.CardKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.UpdaterCalls as Updater
import androidx.compose.runtime.internal.Expect_jvmKt

// Shared composable lambda class; classId picks which body invoke runs.
class MarkdownKtExternalSyntheticLambda34 : (Any?, Any?) -> Any {
    /**
     * Set only in the constructors and never range-checked, so a value outside 0 to 28, including
     * a negative byte, draws the else TextButton instead of failing.
     */
    @JvmField
    val classId: Byte

    /**
     * Handed unchanged to every body: it becomes the onClick of a TextButton or IconButton, the
     * first argument of CapsuleStop, or the field of the nested instance that a TopAppBar case
     * creates.
     */
    @JvmField
    val function: () -> Unit

    /**
     * For every case but 8, o must be the GapComposer and o1 the Int of changed flags; a different
     * composer type or a null o1 makes the casts throw before anything is drawn.
     */
    override fun invoke(o: Any?, o1: Any?): Any {
        // Each composable body skips itself when its changed flags show no change.
        when (classId.toInt()) {
            0 -> {
                val composer = o as GapComposer
                val changed = o1 as Int
                // Worked example of the two arguments: changed = 2 gives 2 and 1 = 0 and (2 and 3)
                // != 2 = false, while changed = 3 gives 1 and true; when the call returns false,
                // the else branch runs instead.
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // TextButton cases differ only in the content lambda taken from
                    // ComposableSingletonsCommonKt, while the trailing 805306368 and 510 are the
                    // same in every TextButton case, so a new TextButton case can copy this call
                    // and swap only the content.
                    CardKt.TextButton(function, null, false, null, null, null, ComposableSingletonsCommonKt.`_lambda$_678894125`, composer, 805306368, 510)
                } else {
                    // skipToGroupEnd moves the composer past this group, keeping what it emitted
                    // on the last composition instead of emitting anything new.
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                val composer = o as GapComposer
                val changed = o1 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // IconButton cases share the trailing 1572864 and 62 and differ only in the
                    // icon content lambda.
                    CardKt.IconButton(function, null, false, null, null, ComposableSingletonsCommonKt.`lambda$2122296123`, composer, 1572864, 62)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            2 -> {
                val composer = o as GapComposer
                val changed = o1 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    CardKt.TextButton(function, null, false, null, null, null, ComposableSingletonsCommonKt.`_lambda$_1205944294`, composer, 805306368, 510)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            3 -> {
                val composer = o as GapComposer
                val changed = o1 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    CardKt.TextButton(function, null, false, null, null, null, ComposableSingletonsCommonKt.`lambda$444760601`, composer, 805306368, 510)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            4 -> {
                val composer = o as GapComposer
                val changed = o1 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    CardKt.IconButton(function, null, false, null, null, ComposableSingletonsCommonKt.`_lambda$_575741184`, composer, 1572864, 62)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            5 -> {
                val composer = o as GapComposer
                val changed = o1 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    CardKt.IconButton(function, null, false, null, null, ComposableSingletonsCommonKt.`lambda$920363811`, composer, 1572864, 62)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            6 -> {
                val composer = o as GapComposer
                val changed = o1 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    CardKt.TextButton(function, null, false, null, null, null, ComposableSingletonsCommonKt.`lambda$302647246`, composer, 805306368, 510)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            7 -> {
                val composer = o as GapComposer
                val changed = o1 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    CardKt.IconButton(function, null, false, null, null, ComposableSingletonsCommonKt.`_lambda$_2107921155`, composer, 1572864, 62)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            8 -> {
                // Case 8 never reads o1 and has no skip check of its own: it casts o to the
                // Composer interface rather than GapComposer and passes the fixed
                // updateChangedFlags(1), so the caller's changed flags are dropped.
                val composer = o as Composer
                PageScreensKt.CapsuleStop(function, composer, Updater.updateChangedFlags(1))
            }
            9 -> {
                val composer = o as GapComposer
                val changed = o1 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    CardKt.TextButton(function, null, false, null, null, null, ComposableSingletonsCommonKt.`lambda$1343269533`, composer, 805306368, 510)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            10 -> {
                val composer = o as GapComposer
                val changed = o1 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // The actions slot gets a nested instance with classId 11, the IconButton with
                    // lambda$604667616, wrapped by rememberComposableLambda under the fixed key
                    // -2080381314 so the lambda is remembered across recompositions; the title
                    // comes from ComposableSingletonsCommonKt and the other optional arguments
                    // stay null.
                    AppBarKt.TopAppBar_GHTll3U(ComposableSingletonsCommonKt.`lambda$355772992`, null, Expect_jvmKt.rememberComposableLambda(-2080381314, MarkdownKtExternalSyntheticLambda34(function, 11.toByte()), composer), null, 0.0f, null, null, null, composer, 390, 250)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            11 -> {
                val composer = o as GapComposer
                val changed = o1 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // This body is also what case 10 places in its app bar actions, so changing
                    // its icon changes that bar too.
                    CardKt.IconButton(function, null, false, null, null, ComposableSingletonsCommonKt.`lambda$604667616`, composer, 1572864, 62)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            12 -> {
                val composer = o as GapComposer
                val changed = o1 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    CardKt.TextButton(function, null, false, null, null, null, ComposableSingletonsCommonKt.`_lambda$_37341204`, composer, 805306368, 510)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            13 -> {
                val composer = o as GapComposer
                val changed = o1 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    CardKt.TextButton(function, null, false, null, null, null, ComposableSingletonsCommonKt.`lambda$534085152`, composer, 805306368, 510)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            14 -> {
                val composer = o as GapComposer
                val changed = o1 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    CardKt.TextButton(function, null, false, null, null, null, ComposableSingletonsCommonKt.`lambda$62728802`, composer, 805306368, 510)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            15 -> {
                val composer = o as GapComposer
                val changed = o1 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    CardKt.IconButton(function, null, false, null, null, ComposableSingletonsCommonKt.`_lambda$_1249624400`, composer, 1572864, 62)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            16 -> {
                val composer = o as GapComposer
                val changed = o1 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    CardKt.TextButton(function, null, false, null, null, null, ComposableSingletonsCommonKt.`lambda$532962535`, composer, 805306368, 510)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            17 -> {
                val composer = o as GapComposer
                val changed = o1 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Same shape as case 10, but the nested instance uses classId 15, so the
                    // actions hold the IconButton with `_lambda$_1249624400`.
                    AppBarKt.TopAppBar_GHTll3U(ComposableSingletonsCommonKt.`lambda$1714907984`, null, Expect_jvmKt.rememberComposableLambda(-2071280498, MarkdownKtExternalSyntheticLambda34(function, 15.toByte()), composer), null, 0.0f, null, null, null, composer, 390, 250)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            18 -> {
                val composer = o as GapComposer
                val changed = o1 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    CardKt.TextButton(function, null, false, null, null, null, ComposableSingletonsCommonKt.`_lambda$_827232993`, composer, 805306368, 510)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            19 -> {
                val composer = o as GapComposer
                val changed = o1 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    CardKt.IconButton(function, null, false, null, null, ComposableSingletonsCommonKt.`_lambda$_1134072960`, composer, 1572864, 62)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            20 -> {
                val composer = o as GapComposer
                val changed = o1 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    CardKt.IconButton(function, null, false, null, null, ComposableSingletonsCommonKt.`_lambda$_1284853400`, composer, 1572864, 62)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            21 -> {
                val composer = o as GapComposer
                val changed = o1 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Nests classId 20 for the actions, remembered under its own key 2071918282.
                    AppBarKt.TopAppBar_GHTll3U(ComposableSingletonsCommonKt.`lambda$1981857992`, null, Expect_jvmKt.rememberComposableLambda(2071918282, MarkdownKtExternalSyntheticLambda34(function, 20.toByte()), composer), null, 0.0f, null, null, null, composer, 390, 250)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            22 -> {
                val composer = o as GapComposer
                val changed = o1 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    CardKt.TextButton(function, null, false, null, null, null, ComposableSingletonsCommonKt.`lambda$742566187`, composer, 805306368, 510)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            23 -> {
                val composer = o as GapComposer
                val changed = o1 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    CardKt.IconButton(function, null, false, null, null, ComposableSingletonsCommonKt.`lambda$696250499`, composer, 1572864, 62)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            24 -> {
                val composer = o as GapComposer
                val changed = o1 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Unlike the other TopAppBar cases, this one passes colors from
                    // topAppBarColors_5tl4gsc built on ThemeKt.groupedBackground, with 186 as the
                    // last argument instead of 250; its actions nest classId 25.
                    AppBarKt.TopAppBar_GHTll3U(ComposableSingletonsCommonKt.`lambda$1330344645`, null, Expect_jvmKt.rememberComposableLambda(-864884221, MarkdownKtExternalSyntheticLambda34(function, 25.toByte()), composer), null, 0.0f, null, CardKt.topAppBarColors_5tl4gsc(ThemeKt.groupedBackground(composer), 0L, composer, 62), null, composer, 390, 186)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            25 -> {
                val composer = o as GapComposer
                val changed = o1 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Drawn as the actions of case 24's app bar as well as on its own.
                    CardKt.IconButton(function, null, false, null, null, ComposableSingletonsCommonKt.`lambda$1221699109`, composer, 1572864, 62)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            26 -> {
                val composer = o as GapComposer
                val changed = o1 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    CardKt.TextButton(function, null, false, null, null, null, ComposableSingletonsCommonKt.`lambda$1320189004`, composer, 805306368, 510)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            27 -> {
                val composer = o as GapComposer
                val changed = o1 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    CardKt.IconButton(function, null, false, null, null, ComposableSingletonsCommonKt.`_lambda$_1616709319`, composer, 1572864, 62)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            28 -> {
                val composer = o as GapComposer
                val changed = o1 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Nests classId 27: case 28 nests 27 while case 24 nests 25, so the nested id
                    // follows no fixed offset, and renumbering a case means updating these
                    // literals by hand.
                    AppBarKt.TopAppBar_GHTll3U(ComposableSingletonsCommonKt.`lambda$1947805849`, null, Expect_jvmKt.rememberComposableLambda(-450181989, MarkdownKtExternalSyntheticLambda34(function, 27.toByte()), composer), null, 0.0f, null, null, null, composer, 390, 250)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                // Reached for classId 29 and above and for negative bytes, drawing a TextButton
                // with lambda$786945199.
                val composer = o as GapComposer
                val changed = o1 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    CardKt.TextButton(function, null, false, null, null, null, ComposableSingletonsCommonKt.`lambda$786945199`, composer, 805306368, 510)
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        // Every branch ends here, so invoke always yields Unit; the Any return type only satisfies
        // the two-argument function type.
        return Unit
    }

    // Always builds the CapsuleStop body; the int argument is not used.
    constructor(function: () -> Unit, i: Int) {
        this.classId = 8
        this.function = function
    }

    /**
     * Stores any byte as given, so passing 8 here gives the same body as the Int constructor.
     */
    constructor(function: () -> Unit, classId: Byte) {
        this.classId = classId
        this.function = function
    }
}
