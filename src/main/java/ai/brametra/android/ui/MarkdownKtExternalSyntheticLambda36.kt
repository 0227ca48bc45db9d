/*
 * Draws one of four composables from the string text and the callback function, chosen by classId:
 * a LinkMenu, a TopAppBar whose title and action are built from text and function, a
 * TagFilterLine, or a Pill. The two-argument constructor picks the TopAppBar.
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
class MarkdownKtExternalSyntheticLambda36 : (Any?, Any?) -> Any {
    /**
     * Only 0, 1 and 2 have their own bodies; any other value draws the Pill.
     */
    @JvmField
    val classId: Byte

    @JvmField
    val text: String

    @JvmField
    val function: () -> Unit

    override fun invoke(o: Any?, o1: Any?): Any {
        when (classId.toInt()) {
            0 -> {
                val composer = o as Composer
                // Cases 0, 2 and else never read o1, so the caller's changed flags are dropped and
                // fixed values from updateChangedFlags are passed instead.
                callComposable(composer, Updater.updateChangedFlags(49)) { LinkMenu(text, function) }
            }
            1 -> {
                val composer = o as GapComposer
                val changed = o1 as Int
                // Skips recomposition when the changed flags show no change.
                if (composer.shouldExecute(1 and changed, (changed and 3) != 2)) {
                    // The title is built from text via CommonKtExternalSyntheticLambda2 with id
                    // 20, and the actions from function via ChatScreenKtExternalSyntheticLambda1
                    // with id 19, each remembered under its own fixed key; the colors use the
                    // grouped background.
                    AppBarKt.TopAppBar_GHTll3U(Expect_jvmKt.rememberComposableLambda(-1115189858, CommonKtExternalSyntheticLambda2(text, 20.toByte()), composer), null, Expect_jvmKt.rememberComposableLambda(-587795808, ChatScreenKtExternalSyntheticLambda1(function, 19.toByte()), composer), null, 0.0f, null, CardKt.topAppBarColors_5tl4gsc(ThemeKt.groupedBackground(composer), 0L, composer, 62), null, composer, 390, 186)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            2 -> {
                val composer = o as Composer
                QrCodes.TagFilterLine(text, function, composer, Updater.updateChangedFlags(1))
            }
            else -> {
                val composer = o as Composer
                WebFiles.Pill(text, function, composer, Updater.updateChangedFlags(7))
            }
        }
        return Unit
    }

    constructor(text: String, function: () -> Unit) {
        this.classId = 1
        this.text = text
        this.function = function
    }

    /**
     * The Int argument is neither stored nor read.
     */
    constructor(text: String, function: () -> Unit, i: Int, classId: Byte) {
        this.classId = classId
        this.text = text
        this.function = function
    }
}
