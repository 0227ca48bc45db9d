/*
 * Builds the paywall by writing layout nodes straight into a GapComposer. A scrolling root column
 * holds a header column, a pitch column and a plans column; the plans column ends with a centered
 * row of footer links. Every node follows the same sequence: build its measure policy, read the
 * composite key hash and the current locals, materialize the modifier, start a reusable node, then
 * create or reuse it. Next come the policy, locals, hash and modifier setters, then the children,
 * then endNode. Click handlers are cached in remembered slots, and selectedPlan is shared by the
 * plan cards, the subscribe handler and the button label.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.materializeModifier
import androidx.compose.runtime.shouldExecute
import ai.brametra.android.sync.AddOfferExternalSyntheticOutline0
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.`Arrangement$$ExternalSyntheticLambda0`
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.HorizontalAlignElement
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.shape.PercentCornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CardKt
import androidx.compose.material3.IconKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.UpdaterCalls as Updater
import androidx.compose.runtime.internal.Expect_jvmKt
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.platform.TestTagKt
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign

/** Content of the paywall: header with prices, pitch list, plan cards, subscribe button and footer links. */
class PaywallKtExternalSyntheticLambda12(
    freeTrial: Boolean,
    secondaryColor: Long,
    accentColor: Long,
    selectedPlan: MutableState<String?>,
    busy: Boolean,
    onSubscribe: Function1<String, Unit>,
    errorMessage: String?,
    onTonalClick: Function0<Unit>,
    useFirstTextAction: Boolean,
    firstTextAction: Function0<Unit>,
    secondTextAction: Function0<Unit>,
    onLink: Function1<String, Unit>,
) : Function2<Any?, Any?, Any?> {
    @JvmField
    val `f$0`: Boolean = freeTrial

    @JvmField
    val `f$1`: Long = secondaryColor

    @JvmField
    val `f$2`: Long = accentColor

    @JvmField
    val `f$3`: MutableState<String?> = selectedPlan

    @JvmField
    val `f$4`: Boolean = busy

    @JvmField
    val `f$5`: Function1<String, Unit> = onSubscribe

    @JvmField
    val `f$6`: String? = errorMessage

    @JvmField
    val `f$7`: Function0<Unit> = onTonalClick

    @JvmField
    val `f$8`: Boolean = useFirstTextAction

    @JvmField
    val `f$9`: Function0<Unit> = firstTextAction

    @JvmField
    val `f$10`: Function0<Unit> = secondTextAction

    @JvmField
    val `f$11`: Function1<String, Unit> = onLink

    /**
     * The changed flags decide whether the whole tree is emitted or skipped. The twelve captured
     * fields are read only inside the emitting branch.
     */
    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as Composer
        val changedFlags = changedArg as Int
        val start = Alignment.Companion.Start
        val centerHorizontally = Alignment.Companion.CenterHorizontally
        val centerVertically = Alignment.Companion.CenterVertically
        // mayRun is false only when the two low bits equal 2. For example, flags 6 (binary 110)
        // give 2, so mayRun is false, while flags 1 give 1, so mayRun is true.
        val mayRun = (changedFlags and 3) != 2
        val forceRun = changedFlags and 1
        // The composer must be a GapComposer; any other Composer implementation makes this cast
        // throw.
        val gapComposer = composer as GapComposer
        // shouldExecute receives the low bit and mayRun; when it refuses, nothing below runs and
        // the else branch skips to the group end.
        if (gapComposer.shouldExecute(forceRun, mayRun)) {
            // The root fills the whole screen and scrolls with a remembered scroll state. It is
            // padded 24 horizontally and 32 vertically.
            val rootModifier = OffsetKt.padding_VpY3zN4(
                ImageKt.`scroll$default`(SizeKt.FillWholeMaxSize, ImageKt.rememberScrollState(gapComposer), true),
                24.0f, 32.0f
            )
            // Root children are centered horizontally and spaced 20dp apart.
            val rootPolicy = ColumnKt.columnMeasurePolicy(
                Arrangement.spacedBy(Dp(20.0f)),
                centerHorizontally, gapComposer, 54
            )
            // The key hash and the locals are read before startReusableNode so that they describe
            // this node's position, and they are applied only after the node exists.
            val rootHash = gapComposer.compositeKeyHashCode.hashCode()
            val rootLocals = gapComposer.currentCompositionLocalMap
            val rootMaterialized = AbsoluteAlignment.materializeModifier(gapComposer, rootModifier)
            // On first composition the composer is inserting and a new LayoutNode is created; on
            // later passes the existing node is reused. Either way, the set_impl calls below must
            // come after this step.
            gapComposer.startReusableNode()
            val inserting = gapComposer.inserting
            val nodeConstructor = LayoutNode.Constructor
            if (inserting) {
                gapComposer.createNode(nodeConstructor)
            } else {
                gapComposer.useNode()
            }
            val setMeasurePolicy = ComposeUiNode.Companion.SetMeasurePolicy
            // The setters run in the same order for every node here: measure policy, locals, key
            // hash, then modifier.
            Updater.set_impl(gapComposer, rootPolicy, setMeasurePolicy)
            val setLocals = ComposeUiNode.Companion.SetResolvedCompositionLocals
            Updater.set_impl(gapComposer, rootLocals, setLocals)
            val setKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
            AddOfferExternalSyntheticOutline0.m(rootHash, gapComposer, setKeyHash, gapComposer)
            val setModifier = ComposeUiNode.Companion.SetModifier
            Updater.set_impl(gapComposer, rootMaterialized, setModifier)

            // Header: icon, title and prices
            val companion = Modifier.Companion
            // Width is capped at 480 and then filled. NaN is Dp's unspecified value, so there is
            // no lower bound; on a 360dp screen the header takes the full 360.
            val headerModifier = SizeKt.fillMaxWidth(SizeKt.widthIn_VpY3zN4(companion, Float.NaN, 480.0f), 1.0f)
            val headerPolicy = ColumnKt.columnMeasurePolicy(
                Arrangement.spacedBy(Dp(6.0f)),
                centerHorizontally, gapComposer, 54
            )
            // The header column repeats the root's node sequence, with 6dp spacing and centered
            // children.
            val headerHash = gapComposer.compositeKeyHashCode.hashCode()
            val headerLocals = gapComposer.currentCompositionLocalMap
            val headerMaterialized = AbsoluteAlignment.materializeModifier(gapComposer, headerModifier)
            gapComposer.startReusableNode()
            if (gapComposer.inserting) {
                gapComposer.createNode(nodeConstructor)
            } else {
                gapComposer.useNode()
            }
            Updater.set_impl(gapComposer, headerPolicy, setMeasurePolicy)
            Updater.set_impl(gapComposer, headerLocals, setLocals)
            AddOfferExternalSyntheticOutline0.m(headerHash, gapComposer, setKeyHash, gapComposer)
            Updater.set_impl(gapComposer, headerMaterialized, setModifier)
            // The app icon gets extra space below it, from a bottom padding of 6, before the
            // title.
            callComposable(gapComposer, 0) { AppIcon(OffsetKt.`padding_qDBjuR0$default`(companion, 0.0f, 0.0f, 0.0f, 6.0f, 7)) }
            val typographyLocal = TypographyKt.LocalTypography
            // Typography is read from LocalTypography at each use rather than once, so each text
            // takes its style from the theme in force at that point.
            val headlineMedium = (gapComposer.consume(typographyLocal) as Typography).headlineMedium
            // The app name is drawn in bold with the headlineMedium style.
            TextKt.Text_Nvy7gAk(
                "Nimbra", null, 0L, 0L, FontWeight.Bold, null, 0L, null, null, 0L, 0, false, 0, 0,
                headlineMedium, gapComposer, 1572870, 0, 131006
            )

            // Yearly price with its badge
            val priceRowPolicy = RowKt.rowMeasurePolicy(
                Arrangement.spacedBy(Dp(8.0f)),
                centerVertically, gapComposer, 54
            )
            // The yearly price row centers its children vertically and spaces them 8dp apart.
            val priceRowHash = gapComposer.compositeKeyHashCode.hashCode()
            val priceRowLocals = gapComposer.currentCompositionLocalMap
            val priceRowMaterialized = AbsoluteAlignment.materializeModifier(gapComposer, companion)
            gapComposer.startReusableNode()
            if (gapComposer.inserting) {
                gapComposer.createNode(nodeConstructor)
            } else {
                gapComposer.useNode()
            }
            Updater.set_impl(gapComposer, priceRowPolicy, setMeasurePolicy)
            Updater.set_impl(gapComposer, priceRowLocals, setLocals)
            AddOfferExternalSyntheticOutline0.m(priceRowHash, gapComposer, setKeyHash, gapComposer)
            Updater.set_impl(gapComposer, priceRowMaterialized, setModifier)
            val freeTrial = `f$0`
            // With freeTrial true this gives "Free for 14 days, then US$99 a year"; with false it
            // gives just "US$99 a year".
            val yearlyText = if (freeTrial) "Free for 14 days, then " + "US\$99 a year" else "US\$99 a year"
            val bodyMedium = (gapComposer.consume(typographyLocal) as Typography).bodyMedium
            val semiBold = FontWeight.SemiBold
            val secondaryColor = `f$1`
            TextKt.Text_Nvy7gAk(
                yearlyText, null, secondaryColor, 0L, semiBold, null, 0L, null, null, 0L, 0, false, 0, 0,
                bodyMedium, gapComposer, 1572864, 0, 131002
            )
            // The badge uses labelMedium and the accent color for its text.
            val labelMedium = (gapComposer.consume(typographyLocal) as Typography).labelMedium
            val accentColor = `f$2`
            // The badge background is the accent color at 0.14 alpha, a faint tint behind
            // accent-colored text.
            val badgeBackground = Color.`copy_wmQWz5c$default`(accentColor, 0.14f)
            // A 50 percent corner on all four sides rounds the short ends fully, giving the badge
            // a pill shape.
            val halfCorner = PercentCornerSize(50.0f)
            TextKt.Text_Nvy7gAk(
                "2 months free",
                OffsetKt.padding_VpY3zN4(
                    ImageKt.background_bw27NRU(
                        companion, badgeBackground,
                        RoundedCornerShape(halfCorner, halfCorner, halfCorner, halfCorner)
                    ),
                    8.0f, 2.0f
                ),
                accentColor, 0L, semiBold, null, 0L, null, null, 0L, 0, false, 0, 0,
                labelMedium, gapComposer, 1572870, 0, 131000
            )
            // Closes the price row so that the monthly price and the tax note fall back into the
            // header column.
            gapComposer.endNode()
            // The monthly price follows the same trial rule as the yearly one: "Free for 14 days,
            // then US$9.99 a month" when freeTrial is true.
            TextKt.Text_Nvy7gAk(
                if (freeTrial) "Free for 14 days, then " + "US\$9.99 a month" else "US\$9.99 a month", null,
                secondaryColor, 0L, semiBold, null, 0L, null, null, 0L, 0, false, 0, 0,
                (gapComposer.consume(typographyLocal) as Typography).bodyMedium, gapComposer, 1572864, 0, 131002
            )
            TextKt.Text_Nvy7gAk(
                "Plus tax where it applies.", null, secondaryColor, 0L, null, null, 0L, null, null, 0L, 0, false, 0,
                0, (gapComposer.consume(typographyLocal) as Typography).bodySmall, gapComposer, 6, 0, 131066
            )
            // Closes the header column opened above.
            gapComposer.endNode()

            // Pitch list with one icon per line
            val pitchModifier = SizeKt.fillMaxWidth(SizeKt.widthIn_VpY3zN4(companion, Float.NaN, 480.0f), 1.0f)
            // Pitch lines align to the start and are spaced 12dp apart, unlike the centered
            // header.
            val pitchPolicy = ColumnKt.columnMeasurePolicy(
                Arrangement.spacedBy(Dp(12.0f)),
                start, gapComposer, 6
            )
            val pitchHash = gapComposer.compositeKeyHashCode.hashCode()
            val pitchLocals = gapComposer.currentCompositionLocalMap
            val pitchMaterialized = AbsoluteAlignment.materializeModifier(gapComposer, pitchModifier)
            gapComposer.startReusableNode()
            if (gapComposer.inserting) {
                gapComposer.createNode(nodeConstructor)
            } else {
                gapComposer.useNode()
            }
            Updater.set_impl(gapComposer, pitchPolicy, setMeasurePolicy)
            Updater.set_impl(gapComposer, pitchLocals, setLocals)
            AddOfferExternalSyntheticOutline0.m(pitchHash, gapComposer, setKeyHash, gapComposer)
            Updater.set_impl(gapComposer, pitchMaterialized, setModifier)
            // The loop sits in its own replace group, so a change in the number of pitch lines
            // does not shift the groups that come after it.
            gapComposer.startReplaceGroup(1101891580)
            // PITCH_ICONS is indexed by the same position as each pitch line, so it needs at least
            // as many entries as PaywallWords.PITCH. Each entry must also be an ImageVector, or
            // the cast below throws.
            PaywallWords.PITCH.forEachIndexed { index, pitchLine ->
                val pitchRowPolicy = RowKt.rowMeasurePolicy(
                    Arrangement.spacedBy(Dp(14.0f)),
                    centerVertically, gapComposer, 54
                )
                val pitchRowHash = gapComposer.compositeKeyHashCode.hashCode()
                val pitchRowLocals = gapComposer.currentCompositionLocalMap
                val pitchRowMaterialized = AbsoluteAlignment.materializeModifier(gapComposer, companion)
                gapComposer.startReusableNode()
                if (gapComposer.inserting) {
                    gapComposer.createNode(nodeConstructor)
                } else {
                    gapComposer.useNode()
                }
                Updater.set_impl(gapComposer, pitchRowPolicy, setMeasurePolicy)
                Updater.set_impl(gapComposer, pitchRowLocals, setLocals)
                AddOfferExternalSyntheticOutline0.m(pitchRowHash, gapComposer, setKeyHash, gapComposer)
                Updater.set_impl(gapComposer, pitchRowMaterialized, setModifier)
                // Each icon is 22dp, tinted with the accent color and has no content description,
                // so only the text beside it carries meaning.
                IconKt.Icon_ww6aTOc_2(
                    PITCH_ICONS[index] as ImageVector, null,
                    SizeKt.size_3ABfNKs(companion, 22.0f), accentColor, gapComposer, 432, 0
                )
                // The pitch text uses bodyMedium and the default color, unlike the
                // secondary-colored prices.
                TextKt.Text_Nvy7gAk(
                    pitchLine, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                    (gapComposer.consume(TypographyKt.LocalTypography) as Typography).bodyMedium, gapComposer, 0, 0,
                    131070
                )
                // Closes this pitch row; every iteration opens and closes exactly one row node.
                gapComposer.endNode()
            }
            gapComposer.endReplaceGroup()
            // Closes the pitch column after all rows.
            gapComposer.endNode()

            // Plan cards, subscribe button and footer
            val plansModifier = SizeKt.fillMaxWidth(SizeKt.widthIn_VpY3zN4(companion, Float.NaN, 480.0f), 1.0f)
            // The plans column holds the plan cards, the buttons and the footer, aligned to the
            // start and spaced 12dp apart.
            val plansPolicy = ColumnKt.columnMeasurePolicy(
                Arrangement.spacedBy(Dp(12.0f)),
                start, gapComposer, 6
            )
            val plansHash = gapComposer.compositeKeyHashCode.hashCode()
            val plansLocals = gapComposer.currentCompositionLocalMap
            val plansMaterialized = AbsoluteAlignment.materializeModifier(gapComposer, plansModifier)
            gapComposer.startReusableNode()
            if (gapComposer.inserting) {
                gapComposer.createNode(nodeConstructor)
            } else {
                gapComposer.useNode()
            }
            Updater.set_impl(gapComposer, plansPolicy, setMeasurePolicy)
            Updater.set_impl(gapComposer, plansLocals, setLocals)
            AddOfferExternalSyntheticOutline0.m(plansHash, gapComposer, setKeyHash, gapComposer)
            Updater.set_impl(gapComposer, plansMaterialized, setModifier)
            // The plan loop also sits in its own replace group, so its remembered slots stay
            // separate from those of the subscribe handler that follows.
            gapComposer.startReplaceGroup(-2021867819)
            val selectedPlan = `f$3`
            val empty = Composer.Companion.Empty
            // The list is fixed, so the yearly card always comes first and the monthly card
            // second.
            for (plan in listOf("yearly", "monthly")) {
                // Any plan value other than "yearly" is treated as monthly, both for the title and
                // for the price.
                val planTitle = if (plan == "yearly") "Nimbra Yearly" else "Nimbra Monthly"
                var planPrice: String
                if (plan == "yearly") {
                    planPrice = "US\$99/year"
                } else {
                    planPrice = "US\$9.99/month"
                }
                // With a free trial the monthly card reads "2 weeks free, then US$9.99/month".
                // This wording differs from the header's "Free for 14 days" text.
                if (freeTrial) {
                    planPrice = "2 weeks free, then " + planPrice
                }
                // A card shows as selected only when the shared state holds exactly its plan
                // string; null selects neither card.
                val isSelected = selectedPlan.value == plan
                // Each iteration reads its own remembered slot in call order, so the cached
                // handler is tied to its position in the loop.
                val planInvalid = gapComposer.changed(selectedPlan) or gapComposer.changed(plan)
                var onPlanClick = gapComposer.rememberedValue()
                // A new handler is built only on first composition (Empty) or when the state
                // object or the plan string changes; otherwise the cached instance is reused.
                if (planInvalid || onPlanClick === empty) {
                    // The handler captures the plan and the shared selection state.
                    onPlanClick = PaywallKtExternalSyntheticLambda14(plan, selectedPlan, 0.toByte())
                    gapComposer.updateRememberedValue(onPlanClick)
                }
                @Suppress("UNCHECKED_CAST")
                callComposable(gapComposer, 0) { PlanCard(
                    planTitle, planPrice, isSelected, onPlanClick as Function0<Unit>,
                    TestTagKt.testTag(companion, "plan-" + plan)
                ) }
            }
            // Closes the plan loop group so that the later remembered slots line up the same way
            // on every pass.
            gapComposer.endReplaceGroup()
            val busy = `f$4`
            val subscribeModifier = TestTagKt.testTag(SizeKt.fillMaxWidth(companion, 1.0f), "subscribe")
            val subscribePadding = OffsetKt.`PaddingValues_YgX7TsA$default`(1, 0.0f)
            val onSubscribe = `f$5`
            // The subscribe handler is rebuilt when either the subscribe callback or the selection
            // state object changes. It captures both, so it can pass on the plan chosen at click
            // time.
            val subscribeInvalid = gapComposer.changed(onSubscribe) or gapComposer.changed(selectedPlan)
            // While busy, both the subscribe button and the tonal button are disabled.
            val enabled = !busy
            var onSubscribeClick = gapComposer.rememberedValue()
            if (subscribeInvalid || onSubscribeClick === empty) {
                onSubscribeClick = PaywallKtExternalSyntheticLambda15(onSubscribe, selectedPlan, 0.toByte())
                gapComposer.updateRememberedValue(onSubscribeClick)
            }
            // The button label lambda receives busy, freeTrial and the selection state, so its
            // text can follow the progress and the chosen plan. The lambda is remembered under a
            // fixed key.
            @Suppress("UNCHECKED_CAST")
            CardKt.Button(
                onSubscribeClick as Function0<Unit>, subscribeModifier, enabled, null, null, null, null,
                subscribePadding,
                Expect_jvmKt.rememberComposableLambda(
                    844083451,
                    PaywallKtExternalSyntheticLambda16(busy, freeTrial, selectedPlan), gapComposer
                ),
                gapComposer, 817889328, 376
            )
            val errorMessage = `f$6`
            // The two branches open groups with different keys, so showing or hiding the error
            // text changes the group instead of misreading the slots that follow.
            if (errorMessage == null) {
                gapComposer.startReplaceGroup(1747460296)
            } else {
                gapComposer.startReplaceGroup(1747460297)
                val errorStyle = (gapComposer.consume(TypographyKt.LocalTypography) as Typography).bodyMedium
                // The error text spans the full width and uses the secondary color.
                TextKt.Text_Nvy7gAk(
                    errorMessage, SizeKt.fillMaxWidth(companion, 1.0f), secondaryColor, 0L, null, null, 0L, null,
                    TextAlign(3), 0L, 0, false, 0, 0, errorStyle, gapComposer, 48, 0, 130040
                )
            }
            gapComposer.endReplaceGroup()
            val tonalModifier = SizeKt.fillMaxWidth(companion, 1.0f)
            // The tonal button runs the onTonalClick field and follows the same enabled flag as
            // subscribe.
            CardKt.FilledTonalButton(`f$7`, tonalModifier, enabled, null, null, null, null, gapComposer, 805306416)
            val useFirstTextAction = `f$8`
            // The flag picks which of the two callbacks the text button runs. The same flag goes
            // to its label lambda, so the label matches the chosen action.
            CardKt.TextButton(
                if (useFirstTextAction) `f$9` else `f$10`, HorizontalAlignElement(centerHorizontally), false, null,
                null, null,
                Expect_jvmKt.rememberComposableLambda(
                    -1907334962,
                    PaywallKtExternalSyntheticLambda17(0.toByte(), useFirstTextAction), gapComposer
                ),
                gapComposer, 805306368, 508
            )

            // Footer links separated by a dot
            val linksModifier = SizeKt.fillMaxWidth(companion, 1.0f)
            // The links row centers its children both horizontally and vertically.
            val linksPolicy = RowKt.rowMeasurePolicy(OffsetKt.Center, centerVertically, gapComposer, 54)
            val linksHash = gapComposer.compositeKeyHashCode.hashCode()
            val linksLocals = gapComposer.currentCompositionLocalMap
            val linksMaterialized = AbsoluteAlignment.materializeModifier(gapComposer, linksModifier)
            gapComposer.startReusableNode()
            if (gapComposer.inserting) {
                gapComposer.createNode(nodeConstructor)
            } else {
                gapComposer.useNode()
            }
            Updater.set_impl(gapComposer, linksPolicy, setMeasurePolicy)
            Updater.set_impl(gapComposer, linksLocals, setLocals)
            AddOfferExternalSyntheticOutline0.m(linksHash, gapComposer, setKeyHash, gapComposer)
            Updater.set_impl(gapComposer, linksMaterialized, setModifier)
            val onLink = `f$11`
            // Both link handlers depend only on onLink, but each keeps its own remembered slot.
            // The byte 0 or 5 given to the same handler class tells the two links apart.
            val firstLinkInvalid = gapComposer.changed(onLink)
            var onFirstLink = gapComposer.rememberedValue()
            if (firstLinkInvalid || onFirstLink === empty) {
                onFirstLink = PaywallKtExternalSyntheticLambda18(onLink, 0.toByte())
                gapComposer.updateRememberedValue(onFirstLink)
            }
            @Suppress("UNCHECKED_CAST")
            CardKt.TextButton(
                onFirstLink as Function0<Unit>, null, false, null, null, null, ComposableSingletonsCommonKt.`lambda$1259738026`,
                gapComposer, 805306368, 510
            )
            // A middle-dot separator drawn in bodySmall and the secondary color sits between the
            // two links.
            TextKt.Text_Nvy7gAk(
                "\u00b7", null, secondaryColor, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                (gapComposer.consume(TypographyKt.LocalTypography) as Typography).bodySmall, gapComposer, 6, 0, 131066
            )
            val secondLinkInvalid = gapComposer.changed(onLink)
            var onSecondLink = gapComposer.rememberedValue()
            if (secondLinkInvalid || onSecondLink === empty) {
                onSecondLink = PaywallKtExternalSyntheticLambda18(onLink, 5.toByte())
                gapComposer.updateRememberedValue(onSecondLink)
            }
            @Suppress("UNCHECKED_CAST")
            CardKt.TextButton(
                onSecondLink as Function0<Unit>, null, false, null, null, null, ComposableSingletonsCommonKt.`lambda$1572326483`,
                gapComposer, 805306368, 510
            )
            // Closes, in order, the links row, the plans column and the root column. These three
            // endNode calls must match the three nodes still open.
            gapComposer.endNode()
            gapComposer.endNode()
            gapComposer.endNode()
        } else {
            // The skip path leaves every node and remembered value from the last composition as it
            // is.
            gapComposer.skipToGroupEnd()
        }
        // The result is always Unit, whether the tree was emitted or skipped.
        return Unit
    }
}
