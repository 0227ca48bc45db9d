/*
 * Provides two RowScope content lambdas for a snippet, chosen by kind. Kind 0 calls
 * SnippetAction_iJQMabo with the current LocalContentColor and then shows the snippet name. Any
 * other kind shows a single label. SnippetViewsLambda24 uses kind 1 as its TextButton content.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import androidx.compose.runtime.shouldExecute
import ai.brametra.android.model.Snippet
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.ContentColorKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import kotlin.jvm.functions.Function3

/**
 * invoke expects p1 to be a RowScope, p2 the Composer and p3 the changed flags. Any other types
 * throw on the casts.
 */
class SnippetViewsLambda33(val value: Snippet, val kind: Byte) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val snippet = value
        when (kind.toInt()) {
            0 -> {
                p1 as RowScope
                val composer = p2 as Composer
                val intValue = p3 as Int
                // With mask 17, a skip is possible only when those bits equal 16. Flags of 16 give
                // shouldRun false, flags of 0 or 17 give true, and bit 1 forces execution.
                val shouldRun = (intValue and 17) != 16
                val force = intValue and 1
                val composer2 = composer as GapComposer
                if (composer2.shouldExecute(force, shouldRun)) {
                    // The colour comes from whatever LocalContentColor the surrounding composition
                    // provides, so it follows its container.
                    val contentColor = (composer2.consume(ContentColorKt.LocalContentColor) as Color).value
                    WebFiles.SnippetAction_iJQMabo(snippet, contentColor, composer2, 0)
                    val name = snippet.name
                    val bodyLarge: TextStyle = (composer2.consume(TypographyKt.LocalTypography) as Typography).bodyLarge
                    // The name gets 8 dp of start padding and at most 160 dp of width, and is
                    // styled with the theme's bodyLarge.
                    TextKt.Text_Nvy7gAk(
                        name,
                        SizeKt.`widthIn_VpY3zN4$default`(OffsetKt.`padding_qDBjuR0$default`(Modifier.Companion, 8.0f, 0.0f, 0.0f, 0.0f, 14), 0.0f, 160.0f, 1),
                        0L,
                        0L,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        2,
                        false,
                        1,
                        0,
                        bodyLarge,
                        composer2,
                        48,
                        24960,
                        110588
                    )
                } else {
                    composer2.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                p1 as RowScope
                val composer = p2 as Composer
                val intValue = p3 as Int
                val shouldRun = (intValue and 17) != 16
                val force = intValue and 1
                val composer2 = composer as GapComposer
                if (composer2.shouldExecute(force, shouldRun)) {
                    // The label is Run when snippet.run is true and Type otherwise.
                    TextKt.Text_Nvy7gAk(
                        if (snippet.run) "Run" else "Type",
                        null,
                        0L,
                        0L,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        composer2,
                        0,
                        0,
                        262142
                    )
                } else {
                    composer2.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
