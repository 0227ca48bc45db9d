@file:Suppress("INVISIBLE_REFERENCE")

/*
 * Supplies fixed pieces of composable content as one invokable object: short text labels, a few
 * icons and a crash notice. The classId given at construction picks which piece is drawn. Each
 * call gets a composer and an Int of change flags and casts both. It then asks the composer
 * whether to run the content: if so, it emits one Text or Icon through that composer; if not, it
 * skips to the end of the current group. The only state shared between instances is the top-level
 * _info icon cache, which the classId 12 branch fills the first time it runs.
 */
package ai.brametra.android.ui

import androidx.compose.runtime.shouldExecute
import ai.brametra.android.ui.AppIcons._info
import ai.brametra.android.daemon.add
import ai.brametra.android.daemon.close

import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.Icon_ww6aTOc
import androidx.compose.material3.Text
import androidx.compose.runtime.GapComposer
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.unit.dp
import androidx.compose.ui.graphics.vector.ImageVector

import ai.brametra.android.ui.AppIcons as MathKt

import androidx.compose.ui.graphics.vector.PathBuilder as SourceSpans

/**
 * Each instance is tied to one piece of content for its whole life and can be invoked any number
 * of times. Instances with different ids hold nothing in common except what they read and write in
 * _info.
 */
class ComposableSingletonsChatScreenKtExternalSyntheticLambda5(
    val classId: Byte,
) : Function2<Any?, Any?, Any> {
    /**
     * The parameters are typed Any? to satisfy Function2 and are cast inside each branch. The
     * return value is always Unit, so callers use this only for what it emits into the composer.
     */
    override fun invoke(composer: Any?, changed: Any?): Any {
        // classId is a Byte widened to Int, so 0 to 28 pick the explicit cases. Any other value,
        // including negatives down to -128, reaches the else branch: classId 29 and classId -1
        // both draw the long report paragraph.
        return when (classId.toInt()) {
            0 -> {
                // This cast throws if the caller passes a composer of another type. The cast of
                // changed below also throws for null or a non-Int value, so every caller must pass
                // both arguments in these types.
                val gapComposer = composer as GapComposer
                val hashCode = changed as Int
                // Only the two low bits of changed are used. With changed = 3 the test gets 1 and
                // true, with 2 it gets 0 and false, and with 0 it gets 0 and true. Whether any of
                // these leads to drawing is decided inside shouldExecute, not here.
                if (gapComposer.shouldExecute(hashCode and 1, (hashCode and 3 != 2)))
                    Text(
                        "Connections…", null, 0L,
                        0L, null, null, 0L, null,
                        null, 0L, 0, false, 0, 0,
                        null, gapComposer, 6, 0, 262142
                    )
                else
                    gapComposer.skipToGroupEnd()
                // The if/else is a statement, so this branch yields Unit whichever side ran; every
                // other branch ends the same way.
                Unit
            }

            1 -> {
                val gapComposer = composer as GapComposer
                val hashCode = changed as Int
                // Same flag test as the first branch; only the label differs, so a change to the
                // test must be made in every branch alike.
                if (gapComposer.shouldExecute(hashCode and 1, (hashCode and 3 != 2)))
                    Text(
                        "Rename", null, 0L,
                        0L, null, null, 0L, null,
                        null, 0L, 0, false, 0, 0,
                        null, gapComposer, 6, 0, 262142
                    )
                else
                    gapComposer.skipToGroupEnd()
                Unit
            }

            2 -> {
                val gapComposer = composer as GapComposer
                val hashCode = changed as Int
                if (gapComposer.shouldExecute(hashCode and 1, (hashCode and 3 != 2)))
                    Text(
                        "Look…", null, 0L,
                        0L, null, null, 0L, null,
                        null, 0L, 0, false, 0, 0,
                        null, gapComposer, 6, 0, 262142
                    )
                else
                    gapComposer.skipToGroupEnd()
                Unit
            }

            3 -> {
                val gapComposer = composer as GapComposer
                val hashCode = changed as Int
                if (gapComposer.shouldExecute(hashCode and 1, (hashCode and 3 != 2)))
                    // Plain label with no colour of its own; the third argument 0L is the same as
                    // in the other plain labels.
                    Text(
                        "API Keys…", null, 0L,
                        0L, null, null, 0L, null,
                        null, 0L, 0, false, 0, 0,
                        null, gapComposer, 6, 0, 262142
                    )
                else
                    gapComposer.skipToGroupEnd()
                Unit
            }

            4 -> {
                val gapComposer = composer as GapComposer
                val hashCode = changed as Int
                if (gapComposer.shouldExecute(hashCode and 1, (hashCode and 3 != 2)))
                    Text(
                        "Move to Folder…", null, 0L,
                        0L, null, null, 0L, null,
                        null, 0L, 0, false, 0, 0,
                        null, gapComposer, 6, 0, 262142
                    )
                else
                    gapComposer.skipToGroupEnd()
                Unit
            }

            5 -> {
                val gapComposer = composer as GapComposer
                val hashCode = changed as Int
                if (gapComposer.shouldExecute(hashCode and 1, (hashCode and 3 != 2)))
                    Text(
                        "Archive", null, 0L,
                        0L, null, null, 0L, null,
                        null, 0L, 0, false, 0, 0,
                        null, gapComposer, 6, 0, 262142
                    )
                else
                    gapComposer.skipToGroupEnd()
                Unit
            }

            6 -> {
                val gapComposer = composer as GapComposer
                val hashCode = changed as Int
                if (gapComposer.shouldExecute(hashCode and 1, (hashCode and 3 != 2)))
                    // Unlike the other labels, the third argument is the error colour read from
                    // LocalColorScheme through this composer. The label therefore follows the
                    // current theme, and its final argument differs from the plain labels. The
                    // read happens only when shouldExecute lets the content run.
                    Text(
                        "Delete…", null, gapComposer.consume(ColorSchemeKt.LocalColorScheme).error,
                        0L, null, null, 0L, null,
                        null, 0L, 0, false, 0, 0,
                        null, gapComposer, 6, 0, 262138
                    )
                else
                    gapComposer.skipToGroupEnd()
                Unit
            }

            7 -> {
                val gapComposer = composer as GapComposer
                val hashCode = changed as Int
                if (gapComposer.shouldExecute(hashCode and 1, (hashCode and 3 != 2)))
                    Text(
                        "Chat Settings", null, 0L,
                        0L, null, null, 0L, null,
                        null, 0L, 0, false, 0, 0,
                        null, gapComposer, 6, 0, 262142
                    )
                else
                    gapComposer.skipToGroupEnd()
                Unit
            }

            8 -> {
                val gapComposer = composer as GapComposer
                val hashCode = changed as Int
                if (gapComposer.shouldExecute(hashCode and 1, (hashCode and 3 != 2)))
                    // Draws the close vector imported from ai.brametra.android.daemon, with the
                    // description Close for accessibility services.
                    Icon_ww6aTOc(
                        close,
                        "Close", null, 0L,
                        gapComposer, 48, 12
                    )
                else
                    gapComposer.skipToGroupEnd()
                Unit
            }

            9 -> {
                val gapComposer = composer as GapComposer
                val hashCode = changed as Int
                if (gapComposer.shouldExecute(hashCode and 1, (hashCode and 3 != 2)))
                    Text(
                        "Name", null, 0L,
                        0L, null, null, 0L, null,
                        null, 0L, 0, false, 0, 0,
                        null, gapComposer, 6, 0, 262142
                    )
                else
                    gapComposer.skipToGroupEnd()
                Unit
            }

            10 -> {
                val gapComposer = composer as GapComposer
                val hashCode = changed as Int
                if (gapComposer.shouldExecute(hashCode and 1, (hashCode and 3 != 2)))
                    // Lower-case New chat; the branch for classId 21 draws New Chat with a capital
                    // C, so the two are separate strings and editing one leaves the other
                    // unchanged.
                    Text(
                        "New chat", null, 0L,
                        0L, null, null, 0L, null,
                        null, 0L, 0, false, 0, 0,
                        null, gapComposer, 6, 0, 262142
                    )
                else
                    gapComposer.skipToGroupEnd()
                Unit
            }

            11 -> {
                val gapComposer = composer as GapComposer
                val hashCode = changed as Int
                if (gapComposer.shouldExecute(hashCode and 1, (hashCode and 3 != 2)))
                    // When shouldExecute lets this branch run, it emits nothing. The only thing it
                    // does is call skipToGroupEnd on the other path, so invoking classId 11 adds
                    // no visible content.
                    Unit
                else
                    gapComposer.skipToGroupEnd()
                Unit
            }

            12 -> {
                val gapComposer = composer as GapComposer
                val hashCode = changed as Int
                if (gapComposer.shouldExecute(hashCode and 1, (hashCode and 3 != 2))) {
                    // _info is a shared top-level value imported from ai.hewy.android. Null means
                    // the info icon has not been built yet in this process, and a non-null value
                    // is used as is.
                    val value = _info
                    val icon: ImageVector
                    if (value != null)
                        icon = value
                    else {
                        // Built once and cached in _info
                        val builder: ImageVector.Builder =
                            ImageVector.Builder("Filled.Info", 24.dp, 24.dp, 24.0f, 24.0f, autoMirror = false)
                        // Every path below is filled with solid black.
                        val color =
                            SolidColor(Color.Black)
                        val spans = SourceSpans()
                        // The outer circle starts at the top point (12, 2) and curves to the left
                        // point (2, 12). The next relative reflective curve ends 10 right and 10
                        // down, at (12, 22).
                        spans.moveTo(12.0f, 2.0f)
                        spans.curveTo(6.48f, 2.0f, 2.0f, 6.48f, 2.0f, 12.0f)
                        spans.reflectiveCurveToRelative(4.48f, 10.0f, 10.0f, 10.0f)
                        // Continues the circle from (12, 22) by 10 right and 10 up to the right
                        // point (22, 12). The absolute reflective curve below closes it back at
                        // (12, 2), giving a circle of radius 10 centred at (12, 12).
                        spans.reflectiveCurveToRelative(10.0f, -4.48f, 10.0f, -10.0f)
                        spans.reflectiveCurveTo(17.52f, 2.0f, 12.0f, 2.0f)
                        spans.close()
                        // Traces the tall bar: from (13, 17) left 2 to (11, 17), up 6 to (11, 11),
                        // right 2 to (13, 11) and down 6 back to (13, 17). The result is a 2 by 6
                        // rectangle.
                        spans.moveTo(13.0f, 17.0f)
                        spans.horizontalLineToRelative(-2.0f)
                        spans.verticalLineToRelative(-6.0f)
                        spans.horizontalLineToRelative(2.0f)
                        spans.verticalLineToRelative(6.0f)
                        spans.close()
                        // Traces the small square above the bar: from (13, 9) left to (11, 9), up
                        // to (11, 7), right to (13, 7) and down 2 back to (13, 9). The result is a
                        // 2 by 2 block.
                        spans.moveTo(13.0f, 9.0f)
                        spans.horizontalLineToRelative(-2.0f)
                        spans.lineTo(11.0f, 7.0f)
                        spans.horizontalLineToRelative(2.0f)
                        spans.verticalLineToRelative(2.0f)
                        spans.close()
                        // All three closed subpaths go into one addPath call, so they share the
                        // black fill and every other setting passed here.
                        builder.addPath(spans.nodes, fill = color, stroke = null, strokeLineWidth = 1.0f, strokeLineCap = StrokeCap.Butt, strokeLineJoin = StrokeJoin.Bevel, strokeLineMiter = 1.0f)
                        icon = builder.build()
                        // Storing the built vector means later runs of this branch, from this or
                        // any other instance with classId 12, skip the path building and take the
                        // non-null path above.
                        _info = icon
                    }
                    // The icon gets the description Server info. It is drawn in both cases: after
                    // building the vector and when reusing the cached one.
                    Icon_ww6aTOc(icon, "Server info", null, 0L, gapComposer, 48, 12)
                } else
                    gapComposer.skipToGroupEnd()
                Unit
            }

            13 -> {
                val gapComposer = composer as GapComposer
                val hashCode = changed as Int
                if (gapComposer.shouldExecute(hashCode and 1, (hashCode and 3 != 2)))
                    // Draws the moreVert vector from MathKt, described as More.
                    Icon_ww6aTOc(
                        MathKt.moreVert,
                        "More", null, 0L, gapComposer, 48, 12
                    )
                else
                    gapComposer.skipToGroupEnd()
                Unit
            }

            14 -> {
                val gapComposer = composer as GapComposer
                val hashCode = changed as Int
                if (gapComposer.shouldExecute(hashCode and 1, (hashCode and 3 != 2)))
                    Text(
                        "Terminals", null, 0L,
                        0L, null, null, 0L, null,
                        null, 0L, 0, false, 0, 0,
                        null, gapComposer, 6, 0, 262142
                    )
                else
                    gapComposer.skipToGroupEnd()
                Unit
            }

            15 -> {
                val gapComposer = composer as GapComposer
                val hashCode = changed as Int
                if (gapComposer.shouldExecute(hashCode and 1, (hashCode and 3 != 2)))
                    // Plain label Files; like the other labels it is passed only the text and this
                    // composer, with everything else left at the shared values.
                    Text(
                        "Files", null, 0L,
                        0L, null, null, 0L, null,
                        null, 0L, 0, false, 0, 0,
                        null, gapComposer, 6, 0, 262142
                    )
                else
                    gapComposer.skipToGroupEnd()
                Unit
            }

            16 -> {
                val gapComposer = composer as GapComposer
                val hashCode = changed as Int
                if (gapComposer.shouldExecute(hashCode and 1, (hashCode and 3 != 2)))
                    Text(
                        "Port Forwards", null, 0L,
                        0L, null, null, 0L, null,
                        null, 0L, 0, false, 0, 0,
                        null, gapComposer, 6, 0, 262142
                    )
                else
                    gapComposer.skipToGroupEnd()
                Unit
            }

            17 -> {
                val gapComposer = composer as GapComposer
                val hashCode = changed as Int
                if (gapComposer.shouldExecute(hashCode and 1, (hashCode and 3 != 2)))
                    // The label ends in an ellipsis character, as do several other labels here; it
                    // is one character, not three dots.
                    Text(
                        "VPN…", null, 0L,
                        0L, null, null, 0L, null,
                        null, 0L, 0, false, 0, 0,
                        null, gapComposer, 6, 0, 262142
                    )
                else
                    gapComposer.skipToGroupEnd()
                Unit
            }

            18 -> {
                val gapComposer = composer as GapComposer
                val hashCode = changed as Int
                if (gapComposer.shouldExecute(hashCode and 1, (hashCode and 3 != 2)))
                    Text(
                        "Schedules", null, 0L,
                        0L, null, null, 0L, null,
                        null, 0L, 0, false, 0, 0,
                        null, gapComposer, 6, 0, 262142
                    )
                else
                    gapComposer.skipToGroupEnd()
                Unit
            }

            19 -> {
                val gapComposer = composer as GapComposer
                val hashCode = changed as Int
                if (gapComposer.shouldExecute(hashCode and 1, (hashCode and 3 != 2)))
                    Text(
                        "Set Up…", null, 0L,
                        0L, null, null, 0L, null,
                        null, 0L, 0, false, 0, 0,
                        null, gapComposer, 6, 0, 262142
                    )
                else
                    gapComposer.skipToGroupEnd()
                Unit
            }

            20 -> {
                val gapComposer = composer as GapComposer
                val hashCode = changed as Int
                if (gapComposer.shouldExecute(hashCode and 1, (hashCode and 3 != 2)))
                    Text(
                        "Archived Chats", null, 0L,
                        0L, null, null, 0L, null,
                        null, 0L, 0, false, 0, 0,
                        null, gapComposer, 6, 0, 262142
                    )
                else
                    gapComposer.skipToGroupEnd()
                Unit
            }

            21 -> {
                val gapComposer = composer as GapComposer
                val hashCode = changed as Int
                if (gapComposer.shouldExecute(hashCode and 1, (hashCode and 3 != 2)))
                    Text(
                        "New Chat", null, 0L,
                        0L, null, null, 0L, null,
                        null, 0L, 0, false, 0, 0,
                        null, gapComposer, 6, 0, 262142
                    )
                else
                    gapComposer.skipToGroupEnd()
                Unit
            }

            22 -> {
                val gapComposer = composer as GapComposer
                val hashCode = changed as Int
                if (gapComposer.shouldExecute(hashCode and 1, (hashCode and 3 != 2)))
                    // The add icon is passed null as its description, so unlike the other icons
                    // here it gives accessibility services no label.
                    Icon_ww6aTOc(add, null, null, 0L, gapComposer, 48, 12)
                else
                    gapComposer.skipToGroupEnd()
                Unit
            }

            23 -> {
                val gapComposer = composer as GapComposer
                val hashCode = changed as Int
                if (gapComposer.shouldExecute(hashCode and 1, (hashCode and 3 != 2)))
                    // Like classId 11, this branch emits nothing when it runs and only skips the
                    // group otherwise.
                    Unit
                else
                    gapComposer.skipToGroupEnd()
                Unit
            }

            24 -> {
                val gapComposer = composer as GapComposer
                val hashCode = changed as Int
                if (gapComposer.shouldExecute(hashCode and 1, (hashCode and 3 != 2)))
                    // Same icon and description as the classId 27 branch, so both draw an
                    // identical Back arrow.
                    Icon_ww6aTOc(
                        MathKt.arrowBack,
                        "Back", null, 0L, gapComposer, 48, 12
                    )
                else
                    gapComposer.skipToGroupEnd()
                Unit
            }

            25 -> {
                val gapComposer = composer as GapComposer
                val hashCode = changed as Int
                if (gapComposer.shouldExecute(hashCode and 1, (hashCode and 3 != 2)))
                    // A single fixed sentence with no count or server names built into it.
                    Text(
                        "No other chats on connected servers", null, 0L,
                        0L, null, null, 0L, null,
                        null, 0L, 0, false, 0, 0,
                        null, gapComposer, 6, 0, 262142
                    )
                else
                    gapComposer.skipToGroupEnd()
                Unit
            }

            26 -> {
                val gapComposer = composer as GapComposer
                val hashCode = changed as Int
                if (gapComposer.shouldExecute(hashCode and 1, (hashCode and 3 != 2)))
                    // Fixed question text; nothing in this branch reads which connection it
                    // concerns.
                    Text(
                        "Remove this connection?", null, 0L,
                        0L, null, null, 0L, null,
                        null, 0L, 0, false, 0, 0,
                        null, gapComposer, 6, 0, 262142
                    )
                else
                    gapComposer.skipToGroupEnd()
                Unit
            }

            27 -> {
                val gapComposer = composer as GapComposer
                val hashCode = changed as Int
                if (gapComposer.shouldExecute(hashCode and 1, (hashCode and 3 != 2)))
                    Icon_ww6aTOc(
                        MathKt.arrowBack,
                        "Back", null, 0L, gapComposer, 48, 12
                    )
                else
                    gapComposer.skipToGroupEnd()
                Unit
            }

            28 -> {
                val gapComposer = composer as GapComposer
                val hashCode = changed as Int
                if (gapComposer.shouldExecute(hashCode and 1, (hashCode and 3 != 2)))
                    // Crash notice title. The paragraph explaining the report is in the else
                    // branch, reached by any classId outside 0 to 28.
                    Text(
                        "Hewy closed unexpectedly", null, 0L,
                        0L, null, null, 0L, null,
                        null, 0L, 0, false, 0, 0,
                        null, gapComposer, 6, 0, 262142
                    )
                else
                    gapComposer.skipToGroupEnd()
                Unit
            }

            else -> {
                val gapComposer = composer as GapComposer
                val hashCode = changed as Int
                // Same flag test as every other branch, so a classId that lands here by falling
                // outside the range still obeys the composer's skip decision.
                if (gapComposer.shouldExecute(hashCode and 1, (hashCode and 3 != 2)))
                    // This sentence promises what the kept report contains and leaves out. Any
                    // change to the report's contents must be mirrored here so the two stay in
                    // step.
                    Text(
                        "A report was kept on this phone: the app's version, the device, and where in Hewy it happened. It has no chats, server names, addresses or keys. Share it to help fix this.",
                        null, 0L,
                        0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, gapComposer, 0, 0,
                        262142
                    )
                else
                    gapComposer.skipToGroupEnd()
                // Ends the last branch with Unit, so every classId, in or out of range, returns
                // the same value.
                Unit
            }
        }
    }
}
