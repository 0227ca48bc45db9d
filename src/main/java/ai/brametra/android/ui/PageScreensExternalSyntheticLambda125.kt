/*
 * Composable callback that shows one Access value, with classId choosing which part. With 0 it
 * lays out a column holding the access's title in the default text style and its detail in
 * bodySmall, tinted onSurfaceVariant. With any other value it draws the icon from AgentTints.icon,
 * tinted by AgentTints.of for that access and the result of isDarkTheme().
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import androidx.compose.ui.materializeModifier
import androidx.compose.runtime.shouldExecute
import ai.brametra.android.model.BrowserAgent.Access
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.IconKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.UpdaterCalls as Updater
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode

class PageScreensExternalSyntheticLambda125(
    private val access: Access,
    private val classId: Byte,
) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        val composer = p1 as GapComposer
        when (this.classId.toInt()) {
            0 -> {
                // The body runs unless the two low changed bits equal 2: a p2 of 2 skips to the
                // group end, while 0, 1 or 3 run it.
                if (composer.shouldExecute(p2 and 1, (p2 and 3) != 2)) {
                    val policy = ColumnKt.columnMeasurePolicy(OffsetKt.Top, Alignment.Companion.Start, composer, 0)
                    val hashCode = composer.compositeKeyHashCode.hashCode()
                    val locals = composer.currentCompositionLocalMap
                    val modifier = AbsoluteAlignment.materializeModifier(composer, Modifier.Companion)
                    // The column node is created on first insertion or reused afterwards, then
                    // gets its measure policy, locals, key hash, reconcile and modifier in that
                    // order before the two texts become its children.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(LayoutNode.Constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, policy, ComposeUiNode.Companion.SetMeasurePolicy)
                    Updater.set_impl(composer, locals, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                    Updater.set_impl(composer, hashCode, ComposeUiNode.Companion.SetCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, modifier, ComposeUiNode.Companion.SetModifier)
                    TextKt.Text_Nvy7gAk(this.access.title, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                    val bodySmall = (composer.consume(TypographyKt.LocalTypography) as Typography).bodySmall
                    TextKt.Text_Nvy7gAk(this.access.detail, null, (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, bodySmall, composer, 0, 0, 131066)
                    // Closes the column, so later content is not placed inside it.
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
                return
            }
            else -> {
                if (composer.shouldExecute(p2 and 1, (p2 and 3) != 2)) {
                    // isDarkTheme() is called during composition, so the tint is picked for the
                    // theme in effect when this runs.
                    IconKt.Icon_ww6aTOc_2(AgentTints.icon(this.access), null, null, AgentTints.of(this.access, callComposable(composer, 0) { isDarkTheme() }), composer, 48, 4)
                } else {
                    composer.skipToGroupEnd()
                }
                return
            }
        }
    }

}
