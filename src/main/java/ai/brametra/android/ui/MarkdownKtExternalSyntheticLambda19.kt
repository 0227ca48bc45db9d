/*
 * Renders either a link menu or a top app bar from one Function2 class, chosen by which
 * constructor built the instance. Both branches use the stored text and action.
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

/**
 * The text and action are passed on unchanged: to LinkMenu in one branch, and to nested lambdas in
 * the other.
 */
class `MarkdownKt$$ExternalSyntheticLambda19` : Function2<Any?, Any?, Any?> {
    // 0 renders the link menu, 1 renders the top app bar.
    @JvmField
    val classId: Byte

    @JvmField
    val text: String

    @JvmField
    val action: Function0<*>

    /**
     * Sets the id to 1, which invoke handles in its fallback branch.
     */
    constructor(s: String, function: Function0<*>) {
        classId = 1
        text = s
        action = function
    }

    override fun invoke(o: Any?, o1: Any?): Any? {
        val b = classId
        val unit = Unit
        val function = action
        val s = text
        when (b.toInt()) {
            0 -> {
                val composer = o as Composer
                o1 as Int
                // The incoming flags are ignored. LinkMenu always gets the flags that
                // updateChangedFlags derives from 49, and the action is cast to () -> Unit before
                // the call.
                callComposable(composer, Updater.updateChangedFlags(49)) { LinkMenu(s, function as () -> Unit) }
                return unit
            }
            else -> {
                val composer = o as Composer
                val intValue = o1 as Int
                // Same skip test as in the sibling lambda classes: flags 2 make z false, and flags
                // 3 make it true.
                val z = (intValue and 3) != 2
                val i = intValue and 1
                val composer1 = composer as GapComposer
                if (composer1.shouldExecute(i, z)) {
                    // The title comes from a CommonKt lambda given the text, the third argument
                    // from a FilesScreenKt lambda given the action, and the colors from
                    // groupedBackground.
                    AppBarKt.TopAppBar_GHTll3U(
                        Expect_jvmKt.rememberComposableLambda(
                            -1115189858,
                            `CommonKt$$ExternalSyntheticLambda1`(s, 21), composer1
                        ), null,
                        Expect_jvmKt.rememberComposableLambda(
                            -587795808,
                            `FilesScreenKt$$ExternalSyntheticLambda7`(function, 19), composer1
                        ), null,
                        0.0f, null,
                        CardKt.topAppBarColors_5tl4gsc(callComposable(composer1, 0) { groupedBackground() }, 0L, composer1, 62),
                        null, composer1, 390, 186
                    )
                } else {
                    composer1.skipToGroupEnd()
                }
                return unit
            }
        }
    }

    // The extra int only tells this constructor apart from the other one.
    constructor(s: String, function: Function0<*>, i: Int) {
        // Sets the id to 0, so invoke routes to the LinkMenu branch.
        classId = 0
        text = s
        action = function
    }
}
