/*
 * Draws the card that asks the user to approve a request, using one captured approval and the chat
 * actions. Variant 1 builds the card content by hand as a padded column. The column holds a header
 * row with a hand icon and title, an optional description, a rounded surface, one button per
 * option and an optional signature note. Every other variant calls ApprovalCard with the same
 * actions and approval, so the whole card recomposes. Each layout node opened with
 * startReusableNode is closed with endNode in nested order, and each replace group is closed with
 * endReplaceGroup.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.materializeModifier
import androidx.compose.runtime.shouldExecute
import ai.brametra.android.daemon.ChatActions
import ai.brametra.android.daemon.TranscriptItem
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import ai.brametra.android.ui.AppIcons as DnsKt
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CardKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.IconKt
import androidx.compose.material3.SurfaceKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.UpdaterCalls as Updater
import androidx.compose.runtime.internal.Expect_jvmKt
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.platform.`ViewCompositionStrategy$DisposeOnDetachedFromWindowOrReleasedFromPool$$ExternalSyntheticLambda0`

/**
 * Composable callback for an approval request.
 * Variant 1 renders the card content; the other variants recompose the whole [ChatScreenKt.ApprovalCard].
 */
class ChatScreenLambda163 : Function2<Any?, Any?, Unit> {
    val variant: Byte
    val actions: ChatActions
    val approval: TranscriptItem.Approval

    /**
     * Used for the content lambda, so the variant is always 1 here.
     */
    constructor(approval: TranscriptItem.Approval, actions: ChatActions) {
        variant = 1
        this.approval = approval
        this.actions = actions
    }

    /**
     * Used when the caller picks the variant; passing 1 gives the same content branch as the other
     * constructor.
     */
    constructor(actions: ChatActions, approval: TranscriptItem.Approval, changed: Int, variant: Byte) {
        this.variant = variant
        this.actions = actions
        this.approval = approval
    }

    override fun invoke(first: Any?, second: Any?) {
        when (variant.toInt()) {
            // Branches 0 and else are identical: both pass updateChangedFlags(65), and neither
            // reads the second argument.
            0 -> {
                ChatScreenKt.ApprovalCard(actions, approval, first as Composer, Updater.updateChangedFlags(65))
            }
            1 -> {
                val composer = first as GapComposer
                val changed = second as Int
                // Low two bits equal to 2, as in changed = 2, make this false. shouldExecute then
                // decides whether to draw or to fall through to skipToGroupEnd.
                val shouldRender = (changed and 3) != 2
                if (composer.shouldExecute(changed and 1, shouldRender)) {
                    val companion = Modifier.Companion
                    // All card content sits inside 16dp of padding on every side.
                    val modifier = OffsetKt.padding_3ABfNKs(companion, 16.0f)
                    // Column: children spaced 10dp apart, aligned to the start
                    val columnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.spacedBy(Dp(10.0f)),
                        Alignment.Companion.Start, composer, 6)
                    // The key hash, locals and materialized modifier are read before the node is
                    // started. They are written into it below, together with the measure policy.
                    val keyHash = composer.compositeKeyHashCode.hashCode()
                    val locals = composer.currentCompositionLocalMap
                    val materializedModifier = AbsoluteAlignment.materializeModifier(composer, modifier)
                    // Starting a node must be matched by composer.endNode(), which for this column
                    // happens at the very end of the content.
                    composer.startReusableNode()
                    val inserting = composer.inserting
                    val nodeConstructor = LayoutNode.Constructor
                    // On first composition a new LayoutNode is created; on recomposition the node
                    // already at this position is reused.
                    if (inserting) {
                        composer.createNode(nodeConstructor)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = ComposeUiNode.Companion.SetMeasurePolicy
                    Updater.set_impl(composer, columnPolicy, setMeasurePolicy)
                    val setResolvedLocals = ComposeUiNode.Companion.SetResolvedCompositionLocals
                    Updater.set_impl(composer, locals, setResolvedLocals)
                    val setCompositeKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
                    // The hash is written to the node only when inserting or when it differs from
                    // the remembered copy, which avoids a node update on every recomposition.
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        composer.updateRememberedValue(keyHash)
                        composer.apply(keyHash, setCompositeKeyHash)
                    }
                    val setModifier = ComposeUiNode.Companion.SetModifier
                    Updater.set_impl(composer, materializedModifier, setModifier)

                    // Header row: hand icon and title, spaced 8dp apart
                    val centerVertically = Alignment.Companion.CenterVertically
                    val headerPolicy = RowKt.rowMeasurePolicy(Arrangement.spacedBy(Dp(8.0f)),
                        centerVertically, composer, 54)
                    // The header row repeats the column's node setup with the same setters and
                    // node constructor.
                    val headerKeyHash = composer.compositeKeyHashCode.hashCode()
                    val headerLocals = composer.currentCompositionLocalMap
                    val headerModifier = AbsoluteAlignment.materializeModifier(composer, companion)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeConstructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, headerPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, headerLocals, setResolvedLocals)
                    if (composer.inserting || composer.rememberedValue() != headerKeyHash) {
                        composer.updateRememberedValue(headerKeyHash)
                        composer.apply(headerKeyHash, setCompositeKeyHash)
                    }
                    Updater.set_impl(composer, headerModifier, setModifier)
                    val attention = ChatIconKt.Attention
                    // Icon and title both use ChatIconKt.Attention, so they share one color; the
                    // icon is drawn at size 22.
                    ChatIconKt.Hand_CLU3JFs(attention, 22.0f, composer, 48)
                    val typographyLocal = TypographyKt.LocalTypography
                    TextKt.Text_Nvy7gAk("Approval needed", null, attention, 0L, null, null, 0L, null, null, 0L, 0, false, 0,
                        0, (composer.consume(typographyLocal) as Typography).titleMedium, composer, 6, 0, 131066)
                    // Closes the header row; the column opened at the top is still open.
                    composer.endNode()

                    val description = approval.description
                    // Different group keys mark the null and non-null cases, so Compose keeps
                    // their slots apart when the description appears or disappears. The null case
                    // opens an empty group to keep starts and ends paired.
                    if (description == null) {
                        composer.startReplaceGroup(-133436557)
                    } else {
                        composer.startReplaceGroup(-133436556)
                        // The description goes through findMarked with the "detail" tag before it
                        // is shown in bodyLarge.
                        TextKt.Text_Z58ophY(FindMarksKt.findMarked(description, "detail", composer, 48), null, 0L,
                            0L, null, null, 0L, 0L, 0, false, 0, 0, null, null,
                            (composer.consume(typographyLocal) as Typography).bodyLarge, composer, 0, 0, 262142)
                    }
                    composer.endReplaceGroup()

                    // The surface uses the theme's surfaceContainer color and a 10dp rounded
                    // shape.
                    val surfaceContainer = (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).surfaceContainer
                    val shape = RoundedCornerShapeKt.RoundedCornerShape_0680j_4(10.0f)
                    // rememberComposableLambda keeps one content lambda for this surface across
                    // recompositions under a fixed key.
                    val surfaceContent = Expect_jvmKt.rememberComposableLambda(801502871,
                        MuteViewsLambda9(approval, 13.toByte()), composer)
                    SurfaceKt.Surface_T9BRK9s(null, shape, surfaceContainer, 0L, 0.0f, 0.0f, null, surfaceContent, composer,
                        12582912, 121)
                    callComposable(composer, 0) { ShowAll("Command", approval.title, 40) }

                    // One full-width button per option; "allow" options use the primary color, the rest the error color
                    composer.startReplaceGroup(-974115759)
                    for (option in approval.options) {
                        val primary: Long
                        // The test is case-sensitive: a kind of "allow_once" picks primary, while
                        // "Allow" or "deny" pick error.
                        if (option.kind.startsWith("allow", false)) {
                            composer.startReplaceGroup(610212154)
                            primary = (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).primary
                        } else {
                            composer.startReplaceGroup(610213400)
                            primary = (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).error
                        }
                        composer.endReplaceGroup()
                        // Uses or rather than ||, so all three changedInstance calls run on every
                        // pass and each records its value.
                        val changedInstances = composer.changedInstance(actions) or composer.changedInstance(approval) or
                            composer.changedInstance(option)
                        var onClick = composer.rememberedValue()
                        // A new ChatPartsLambda5 is stored only on first composition or when
                        // actions, approval or this option changes, so unchanged buttons keep
                        // their click handler.
                        if (changedInstances || onClick === Composer.Companion.Empty) {
                            onClick = ChatPartsLambda5(actions, approval, option, 12.toByte())
                            composer.updateRememberedValue(onClick)
                        }
                        // Each button spans the full width and is at least 48dp tall.
                        val buttonModifier = SizeKt.`heightIn_VpY3zN4$default`(SizeKt.fillMaxWidth(companion, 1.0f),
                            48.0f, 0.0f, 2)
                        val contentPadding = ButtonDefaults.ContentPadding
                        // The chosen color is passed at 16% alpha as the first color and at full
                        // strength as the second, which gives a tinted button.
                        CardKt.Button(onClick as Function0<*>, buttonModifier, false, null,
                            ButtonDefaults.buttonColors_ro_MJ88(Color.`copy_wmQWz5c$default`(primary, 0.16f),
                                primary, composer), null, null, null,
                            Expect_jvmKt.rememberComposableLambda(914177443,
                                OldKeysLambda18(option, 2.toByte()), composer), composer,
                            805503024, 460)
                    }
                    composer.endReplaceGroup()

                    // A signature note is shown unless the request explicitly needs none
                    if (approval.actionHash != null && approval.signatureRequired != false) {
                        // The note shows when actionHash is set and signatureRequired is true or
                        // null. For example, a hash with signatureRequired = null shows it, while
                        // signatureRequired = false or a null hash hides it.
                        composer.startReplaceGroup(-132126434)
                        val top = Alignment.Companion.Top
                        // The note row aligns its children to the top, so the icon sits level with
                        // the first line of text.
                        val notePolicy = RowKt.rowMeasurePolicy(OffsetKt.Start_2, top, composer, 48)
                        val noteKeyHash = composer.compositeKeyHashCode.hashCode()
                        val noteLocals = composer.currentCompositionLocalMap
                        val noteModifier = AbsoluteAlignment.materializeModifier(composer, companion)
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(nodeConstructor)
                        } else {
                            composer.useNode()
                        }
                        Updater.set_impl(composer, notePolicy, setMeasurePolicy)
                        Updater.set_impl(composer, noteLocals, setResolvedLocals)
                        if (composer.inserting || composer.rememberedValue() != noteKeyHash) {
                            composer.updateRememberedValue(noteKeyHash)
                            composer.apply(noteKeyHash, setCompositeKeyHash)
                        }
                        Updater.set_impl(composer, noteModifier, setModifier)
                        val lock = DnsKt.getLock()
                        val colorSchemeLocal = ColorSchemeKt.LocalColorScheme
                        val onSurfaceVariant = (composer.consume(colorSchemeLocal) as ColorScheme).onSurfaceVariant
                        // A 16dp lock icon with 1dp of top padding, tinted onSurfaceVariant,
                        // followed by a 6dp spacer before the text.
                        IconKt.Icon_ww6aTOc_2(lock, null,
                            OffsetKt.`padding_qDBjuR0$default`(SizeKt.size_3ABfNKs(companion, 16.0f), 0.0f, 1.0f,
                                0.0f, 0.0f, 13), onSurfaceVariant, composer, 432, 0)
                        OffsetKt.Spacer(composer, SizeKt.width_3ABfNKs(companion, 6.0f))
                        val bodySmall = (composer.consume(TypographyKt.LocalTypography) as Typography).bodySmall
                        TextKt.Text_Nvy7gAk("Signed with this phone's key after your fingerprint, face or screen lock",
                            null, (composer.consume(colorSchemeLocal) as ColorScheme).onSurfaceVariant, 0L, null, null,
                            0L, null, null, 0L, 0, false, 0, 0, bodySmall, composer, 6, 0, 131066)
                        // Closes the note row; its replace group ends right after.
                        composer.endNode()
                        composer.endReplaceGroup()
                    } else {
                        // An empty group keeps the group structure paired when no note is shown.
                        composer.startReplaceGroup(-131565210)
                        composer.endReplaceGroup()
                    }
                    // Closes the outer column opened at the top of this branch.
                    composer.endNode()
                } else {
                    // Nothing is drawn, and the previous output for this group is kept.
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                ChatScreenKt.ApprovalCard(actions, approval, first as Composer, Updater.updateChangedFlags(65))
            }
        }
    }
}
