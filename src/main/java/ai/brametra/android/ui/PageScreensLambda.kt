@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.DpOffset
import androidx.compose.runtime.shouldExecute
import ai.brametra.android.MainActivityKtExternalSyntheticLambda93
import ai.brametra.android.model.AppModel
import ai.brametra.android.model.KeyProviders
import ai.brametra.android.model.Server
import ai.brametra.android.model.ServerConnection
import ai.brametra.android.model.Snippet
import ai.brametra.android.model.WebAddress
import androidx.compose.foundation.ScrollKt
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ErrorOutline
import androidx.compose.material3.ButtonKt
import androidx.compose.material3.CheckboxKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.DividerKt
import androidx.compose.material3.OutlinedTextFieldKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.UpdaterCalls as Updater
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.DrawModifierKt
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.graphics.GraphicsLayerModifierKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.platform.TestTagKt
import androidx.compose.ui.unit.dp
import androidx.compose.ui.text.input.PasswordVisualTransformation
import kotlinx.coroutines.CoroutineScope
import uniffi.hewy_core.AuthorizedKey

/** Composable bodies of several screens; [kind] picks which one runs. */
@Suppress("UNCHECKED_CAST")
class PageScreensLambda private constructor(
    val kind: Byte,
    val first: Any?,
    val second: Any?,
    val firstState: MutableState<*>,
    val secondState: MutableState<*>,
    val third: Any?,
    val fourth: Any?,
    val fifth: Any?,
    val sixth: Any?,
) : Function2<Any?, Any?, Any?> {

    /**
     * Kind 4 layout: first is model, second is server, third is function, and fourth to sixth are
     * the third to fifth states. Reordering the arguments in this call makes the casts in invoke
     * throw ClassCastException at composition.
     */
    constructor(
        model: AppModel,
        server: Server,
        function: Function0<*>,
        firstState: MutableState<*>,
        secondState: MutableState<*>,
        thirdState: MutableState<*>,
        fourthState: MutableState<*>,
        fifthState: MutableState<*>,
    ) : this(4, model, server, firstState, secondState, function, thirdState, fourthState, fifthState)

    /**
     * The low bits of changed carry the caller's change flags: bit 0 forces execution, and a value
     * of 2 in bits 0–1 means no argument changed. Only in that case may the composer skip the
     * body, and it must then close the group with skipToGroupEnd.
     */
    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val setModifier = ComposeUiNode.SetModifier
        val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
        val setCompositionLocals = ComposeUiNode.SetResolvedCompositionLocals
        val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
        val nodeFactory = LayoutNode.Constructor
        val modifier = Modifier.Companion
        val empty = Composer.Empty
        val composer = composerArg as GapComposer
        val changed = changedArg as Int
        if (!composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
            composer.skipToGroupEnd()
            return Unit
        }
        // Each branch reads first to sixth and the two states in the slot layout set by its
        // constructor. The else branch serves kind 6 and any other value.
        when (kind.toInt()) {
            0 -> {
                val target = first as String
                val icon = Icons.Outlined.ErrorOutline
                val addressState = firstState
                val address = addressState.value as String
                var shown = WebAddress.shown(address)
                // On a dev port the target is named after the host, ahead of the path.
                if (WebAddress.devPort(address) != null) {
                    // A shown value with no '/' makes substringBefore return the whole string.
                    val host = shown.substringBefore('/')
                    val path = shown.removePrefix(host)
                    // Example: shown "host:8080/a" with target "app" gives "host:8080 on app ·
                    // /a". The path keeps its leading slash. With no slash, host is all of shown,
                    // path is empty, and no separator is added.
                    shown = "$host on $target" + (if (path.length > 0) " \u00b7 $path" else "")
                }
                callComposable(composer, 3072) { PageScreensKt.PageNotice(
                    icon,
                    "Couldn't open $shown",
                    second as String,
                    ComposableLambdaKt.rememberComposableLambda(
                        737924225,
                        `ChatPartsKt$$ExternalSyntheticLambda42`(
                            secondState,
                            third as String,
                            fourth as MutableState<*>,
                            fifth as MutableState<*>,
                            addressState,
                            sixth as MutableState<*>,
                            10,
                        ),
                        composer,
                    ).let { composableContent(it) },
                ) }
            }
            1 -> {
                val scope = first as CoroutineScope
                val connection = second as ServerConnection
                val key = third as AuthorizedKey
                val server = sixth as Server
                // Use `or`, not `||`. Each changed or changedInstance call reads and writes its
                // own slot in the composer, so short-circuiting would skip later slots and
                // misalign every remembered value after them.
                val inputsChanged = composer.changedInstance(scope) or composer.changedInstance(connection) or
                    composer.changedInstance(key) or composer.changedInstance(server)
                var onClick = composer.rememberedValue()
                if (inputsChanged || onClick === empty) {
                    onClick = `ChatOpenerKt$$ExternalSyntheticLambda7`(
                        server,
                        connection,
                        firstState,
                        secondState,
                        fourth as MutableState<*>,
                        fifth as MutableState<*>,
                        scope,
                        key,
                    )
                    composer.updateRememberedValue(onClick)
                }
                // The default mask 510 sets bits 1 to 8, so modifier through interactionSource,
                // including enabled, take their defaults and the false passed here has no effect.
                // Case 2 passes 506, which clears bit 2 so its enabled value is applied.
                ButtonKt.TextButton(
                    onClick as Function0<*>, null, false, null, null, null,
                    ComposableSingletonsCommonKt.`lambda$2102892441`, composer, 805306368, 510,
                )
            }
            2 -> {
                val onResult = second as Function2<*, *, *>
                val model = third as AppModel
                val text = first as String
                val onDone = sixth as Function0<*>
                val nameState = firstState
                // isBlank treats whitespace-only names as empty, so "  " keeps the button
                // disabled.
                val enabled = !(nameState.value as String).isBlank()
                // text and the two callbacks compare by equals, while model compares by identity.
                // A new but equal string therefore reuses the stored click handler.
                val inputsChanged = composer.changedInstance(model) or composer.changed(text) or
                    composer.changed(onResult) or composer.changed(onDone)
                var onClick = composer.rememberedValue()
                if (inputsChanged || onClick === empty) {
                    onClick = `ChatOpenerKt$$ExternalSyntheticLambda7`(
                        model,
                        nameState,
                        secondState,
                        fourth as MutableState<*>,
                        fifth as MutableState<*>,
                        text,
                        onDone,
                        onResult,
                    )
                    composer.updateRememberedValue(onClick)
                }
                // Mask 506 leaves bit 2 clear, so enabled is taken from this argument rather than
                // defaulted. Mask 510 would ignore it and keep the button clickable while the name
                // is blank.
                ButtonKt.TextButton(
                    onClick as Function0<*>, null, enabled, null, null, null,
                    ComposableSingletonsCommonKt.`lambda$652657472`, composer, 805306368, 506,
                )
            }
            3 -> {
                val choice = second as KeyProviders.Choice
                val providerName = first as String
                val providerState = fourth as MutableState<*>
                val labelState = fifth as MutableState<*>
                val defaultState = sixth as MutableState<*>
                val errorState = third as MutableState<*>
                val columnModifier = ScrollKt.`scroll$default`(modifier, ScrollKt.rememberScrollState(composer), true, true)
                val columnPolicy = ColumnKt.columnMeasurePolicy(
                    Arrangement.spacedBy(10.dp),
                    Alignment.Start,
                    composer,
                    6,
                )
                val columnKeyHash = composer.compositeKeyHashCode.hashCode()
                val columnLocals = composer.currentCompositionLocalMap
                val columnMaterialized = ComposedModifierKt.materializeModifier(composer, columnModifier)
                // Every startReusableNode here must be closed by end(true), and replace groups by
                // end(false). This column closes at the final end(true) of the branch.
                composer.startReusableNode()
                // createNode runs only on first insertion; on recomposition the existing node is
                // reused. The Updater calls that follow update only values that changed.
                if (composer.inserting) {
                    composer.createNode(nodeFactory)
                } else {
                    composer.useNode()
                }
                Updater.set_impl(composer, columnPolicy, setMeasurePolicy)
                Updater.set_impl(composer, columnLocals, setCompositionLocals)
                Updater.set_impl(composer, columnKeyHash, setCompositeKeyHash)
                Updater.reconcile_impl(composer)
                Updater.set_impl(composer, columnMaterialized, setModifier)
                val keyState = firstState
                val keyValue = keyState.value as String
                val transformation = PasswordVisualTransformation()
                val keyFieldModifier = TestTagKt.testTag(modifier, "api-key-field")
                var onKeyChange = composer.rememberedValue()
                // Remembered with no inputs because the lambda captures only keyState, whose
                // instance stays the same across recompositions.
                if (onKeyChange === empty) {
                    onKeyChange = MainActivityKtExternalSyntheticLambda93(keyState as MutableState<Any?>, 17)
                    composer.updateRememberedValue(onKeyChange)
                }
                OutlinedTextFieldKt.OutlinedTextField(
                    keyValue, onKeyChange as Function1<*, *>, keyFieldModifier, false, false, null,
                    ComposableSingletonsCommonKt.`_lambda$_1088659160`, null, null, null, null, false,
                    transformation, null, null, true, 0, 0, null, null, composer, 1573296, 12582912,
                    8241080,
                )
                // The two branches use different group keys so the composer can tell them apart
                // when choice.ask flips. The else branch opens an empty group to keep the
                // end(false) below balanced.
                if (choice.ask) {
                    composer.startReplaceGroup(-1534338262)
                    TextKt.Text_Nvy7gAk(
                        "Which provider is this key for?", null, 0L, 0L, null, null, 0L, null,
                        null, 0L, 0, false, 0, 0,
                        (composer.consume(TypographyKt.LocalTypography) as Typography).bodyMedium,
                        composer, 6, 0, 131070,
                    )
                } else {
                    composer.startReplaceGroup(-319776672)
                }
                // Closes whichever replace group the branch above opened.
                composer.endReplaceGroup()
                val boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
                val boxKeyHash = composer.compositeKeyHashCode.hashCode()
                val boxLocals = composer.currentCompositionLocalMap
                val boxMaterialized = ComposedModifierKt.materializeModifier(composer, modifier)
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(nodeFactory)
                } else {
                    composer.useNode()
                }
                Updater.set_impl(composer, boxPolicy, setMeasurePolicy)
                Updater.set_impl(composer, boxLocals, setCompositionLocals)
                Updater.set_impl(composer, boxKeyHash, setCompositeKeyHash)
                Updater.reconcile_impl(composer)
                Updater.set_impl(composer, boxMaterialized, setModifier)
                var onPickerClick = composer.rememberedValue()
                // The same menuOpen state is captured by the picker button and the menu dismiss
                // handler, and it drives menuShown.
                val menuOpen = secondState
                if (onPickerClick === empty) {
                    onPickerClick = `ChatPartsKt$$ExternalSyntheticLambda1`(menuOpen, 16)
                    composer.updateRememberedValue(onPickerClick)
                }
                ButtonKt.OutlinedButton(
                    onPickerClick as Function0<*>,
                    TestTagKt.testTag(SizeKt.fillMaxWidth(modifier, 1.0f), "api-key-provider"), false,
                    null, null, null, null,
                    ComposableLambdaKt.rememberComposableLambda(
                        1838415370,
                        `CommonKt$$ExternalSyntheticLambda1`(providerName, 4),
                        composer,
                    ),
                    composer, 805306422, 508,
                )
                val menuShown = menuOpen.value as Boolean
                var onMenuDismiss = composer.rememberedValue()
                if (onMenuDismiss === empty) {
                    onMenuDismiss = `ChatPartsKt$$ExternalSyntheticLambda1`(menuOpen, 8)
                    composer.updateRememberedValue(onMenuDismiss)
                }
                callComposable(composer, 0) { HewyMenu(
                    menuShown, onMenuDismiss as () -> Unit, null, DpOffset.Zero,
                    ComposableLambdaKt.rememberComposableLambda(
                        -1219604003,
                        `OldKeysKt$$ExternalSyntheticLambda10`(providerState, menuOpen, 2),
                        composer,
                    ) as @Composable ColumnScope.() -> Unit) }
                // Closes the box that holds the provider button and its menu.
                composer.endNode()
                val labelValue = labelState.value as String
                var onLabelChange = composer.rememberedValue()
                if (onLabelChange === empty) {
                    onLabelChange = MainActivityKtExternalSyntheticLambda93(labelState as MutableState<Any?>, 15)
                    composer.updateRememberedValue(onLabelChange)
                }
                OutlinedTextFieldKt.OutlinedTextField(
                    labelValue, onLabelChange as Function1<*, *>, null, false, false, null,
                    ComposableSingletonsCommonKt.`lambda$1323374545`,
                    ComposableSingletonsCommonKt.`_lambda$_1418505390`, null, null, null, false, null, null,
                    null, true, 0, 0, null, null, composer, 14155824, 12582912, 8257340,
                )
                val centerVertically = Alignment.CenterVertically
                val rowPolicy = RowKt.rowMeasurePolicy(Arrangement.Start, centerVertically, composer, 48)
                val rowKeyHash = composer.compositeKeyHashCode.hashCode()
                val rowLocals = composer.currentCompositionLocalMap
                val rowMaterialized = ComposedModifierKt.materializeModifier(composer, modifier)
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(nodeFactory)
                } else {
                    composer.useNode()
                }
                Updater.set_impl(composer, rowPolicy, setMeasurePolicy)
                Updater.set_impl(composer, rowLocals, setCompositionLocals)
                Updater.set_impl(composer, rowKeyHash, setCompositeKeyHash)
                Updater.reconcile_impl(composer)
                Updater.set_impl(composer, rowMaterialized, setModifier)
                val makeDefault = defaultState.value as Boolean
                var onDefaultChange = composer.rememberedValue()
                if (onDefaultChange === empty) {
                    onDefaultChange = MainActivityKtExternalSyntheticLambda93(defaultState as MutableState<Any?>, 16)
                    composer.updateRememberedValue(onDefaultChange)
                }
                CheckboxKt.Checkbox(makeDefault, onDefaultChange as Function1<*, *>, null, false, null, composer, 48, 60)
                TextKt.Text_Nvy7gAk(
                    "Make it the default", null, 0L, 0L, null, null, 0L, null, null, 0L, 0,
                    false, 0, 0, null, composer, 6, 0, 262142,
                )
                // Closes the checkbox row.
                composer.endNode()
                val typography = TypographyKt.LocalTypography
                TextKt.Text_Nvy7gAk(
                    "From the provider's console, for example console.anthropic.com. It's stored securely on this device and syncs to your other devices, end-to-end encrypted.",
                    null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                    (composer.consume(typography) as Typography).bodySmall, composer, 6, 0, 131070,
                )
                TextKt.Text_Nvy7gAk(
                    "A chat offers each provider's default key first. Brindle sends a key to a server only when you choose it.",
                    null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                    (composer.consume(typography) as Typography).bodySmall, composer, 6, 0, 131070,
                )
                // A null error still opens and closes an empty group, so the group structure stays
                // the same whether or not an error is shown.
                val error = errorState.value as String?
                if (error == null) {
                    composer.startReplaceGroup(-318767034)
                    composer.endReplaceGroup()
                } else {
                    composer.startReplaceGroup(-318767033)
                    TextKt.Text_Nvy7gAk(
                        error, null,
                        (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).error, 0L, null,
                        null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262138,
                    )
                    composer.endReplaceGroup()
                }
                // Closes the scrolling column opened for this branch.
                composer.endNode()
            }
            4 -> {
                val model = first as AppModel
                val server = second as Server
                val function = third as Function0<*>
                // function compares by equals while model and server compare by identity.
                val inputsChanged = composer.changedInstance(model) or composer.changedInstance(server) or
                    composer.changed(function)
                var onClick = composer.rememberedValue()
                if (inputsChanged || onClick === empty) {
                    onClick = `ChatOpenerKt$$ExternalSyntheticLambda7`(
                        model,
                        server,
                        function,
                        firstState,
                        secondState,
                        fourth as MutableState<*>,
                        fifth as MutableState<*>,
                        sixth as MutableState<*>,
                    )
                    composer.updateRememberedValue(onClick)
                }
                ButtonKt.TextButton(
                    onClick as Function0<*>, null, false, null, null, null,
                    ComposableSingletonsCommonKt.`lambda$1164312310`, composer, 805306368, 510,
                )
            }
            5 -> {
                val scrollState = first as ScrollState
                val menuItems = second as ArrayList<*>
                val onSnippet = third as Function1<*, *>
                val sharedState = fourth as MutableState<*>
                val menuState = fifth as MutableState<*>
                val snippets = sixth as List<Snippet>
                val columnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
                val columnKeyHash = composer.compositeKeyHashCode.hashCode()
                val columnLocals = composer.currentCompositionLocalMap
                val columnMaterialized = ComposedModifierKt.materializeModifier(composer, modifier)
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(nodeFactory)
                } else {
                    composer.useNode()
                }
                Updater.set_impl(composer, columnPolicy, setMeasurePolicy)
                Updater.set_impl(composer, columnLocals, setCompositionLocals)
                Updater.set_impl(composer, columnKeyHash, setCompositeKeyHash)
                Updater.reconcile_impl(composer)
                Updater.set_impl(composer, columnMaterialized, setModifier)
                // Sets a fixed 52 dp height, full width and 8 dp start padding; the default mask
                // 14 leaves the other three sides at their defaults.
                val rowModifier = PaddingKt.`padding_qDBjuR0$default`(
                    SizeKt.height_3ABfNKs(SizeKt.fillMaxWidth(modifier, 1.0f), 52.0f),
                    8.0f, 0.0f, 0.0f, 0.0f, 14,
                )
                val centerVertically = Alignment.CenterVertically
                val rowPolicy = RowKt.rowMeasurePolicy(Arrangement.Start, centerVertically, composer, 48)
                val rowKeyHash = composer.compositeKeyHashCode.hashCode()
                val rowLocals = composer.currentCompositionLocalMap
                val rowMaterialized = ComposedModifierKt.materializeModifier(composer, rowModifier)
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(nodeFactory)
                } else {
                    composer.useNode()
                }
                Updater.set_impl(composer, rowPolicy, setMeasurePolicy)
                Updater.set_impl(composer, rowLocals, setCompositionLocals)
                Updater.set_impl(composer, rowKeyHash, setCompositeKeyHash)
                Updater.reconcile_impl(composer)
                Updater.set_impl(composer, rowMaterialized, setModifier)
                val boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
                val boxKeyHash = composer.compositeKeyHashCode.hashCode()
                val boxLocals = composer.currentCompositionLocalMap
                val boxMaterialized = ComposedModifierKt.materializeModifier(composer, modifier)
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(nodeFactory)
                } else {
                    composer.useNode()
                }
                Updater.set_impl(composer, boxPolicy, setMeasurePolicy)
                Updater.set_impl(composer, boxLocals, setCompositionLocals)
                Updater.set_impl(composer, boxKeyHash, setCompositeKeyHash)
                Updater.reconcile_impl(composer)
                Updater.set_impl(composer, boxMaterialized, setModifier)
                // The cap color depends on the theme and is recomputed on every recomposition, so
                // switching themes takes effect at once.
                val capColor = ColorKt.Color(if (callComposable(composer, 0) { isDarkTheme() }) 4280236583L else 4292143835L)
                var onMenuClick = composer.rememberedValue()
                val menuOpen = firstState
                // The menu click handler is remembered without inputs because it captures only the
                // two states, whose instances stay the same.
                val menuSelection = secondState
                if (onMenuClick === empty) {
                    onMenuClick = `PaywallKt$$ExternalSyntheticLambda4`(menuOpen, menuSelection, 21)
                    composer.updateRememberedValue(onMenuClick)
                }
                WebFiles.SnippetCap_euL9pac(
                    capColor, onMenuClick as Function0<*>, TestTagKt.testTag(modifier, "snippets-menu"),
                    ComposableSingletonsCommonKt.`lambda$79076328`, composer, 3504,
                )
                val menuShown = menuOpen.value as Boolean
                var onMenuDismiss = composer.rememberedValue()
                if (onMenuDismiss === empty) {
                    onMenuDismiss = `VpnMenuKt$$ExternalSyntheticLambda2`(menuOpen, 2)
                    composer.updateRememberedValue(onMenuDismiss)
                }
                callComposable(composer, 0) { HewyMenu(
                    menuShown, onMenuDismiss as () -> Unit, null, DpOffset.Zero,
                    ComposableLambdaKt.rememberComposableLambda(
                        -1476691078,
                        `MarkdownKt$$ExternalSyntheticLambda23`(
                            menuItems, menuSelection, onSnippet, menuOpen, sharedState, menuState, 6,
                        ),
                        composer,
                    ) as @Composable ColumnScope.() -> Unit) }
                composer.endNode()
                // Weight 1 with fill true lets the snippet bar take all width left after the menu
                // box.
                val weight = LayoutWeightElement(1.0f, true)
                // Modifier order matters: weight and the graphics layer apply first,
                // drawWithContent draws using scrollState, and padding sits inside the horizontal
                // scroll.
                val barModifier = TestTagKt.testTag(
                    PaddingKt.`padding_VpY3zN4$default`(
                        ScrollKt.`horizontalScroll$default`(
                            DrawModifierKt.drawWithContent(
                                GraphicsLayerModifierKt.graphicsLayer(
                                    weight,
                                    `PaywallKt$$ExternalSyntheticLambda24`(26),
                                ),
                                SnippetViewsLambda41(scrollState, 0),
                            ),
                            scrollState,
                            14,
                        ),
                        8.0f, 0.0f, 2,
                    ),
                    "snippet-bar",
                )
                // Chips are spaced 8 dp apart and centered vertically.
                val barPolicy = RowKt.rowMeasurePolicy(
                    Arrangement.spacedBy(8.dp),
                    centerVertically,
                    composer,
                    54,
                )
                val barKeyHash = composer.compositeKeyHashCode.hashCode()
                val barLocals = composer.currentCompositionLocalMap
                val barMaterialized = ComposedModifierKt.materializeModifier(composer, barModifier)
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(nodeFactory)
                } else {
                    composer.useNode()
                }
                Updater.set_impl(composer, barPolicy, setMeasurePolicy)
                Updater.set_impl(composer, barLocals, setCompositionLocals)
                Updater.set_impl(composer, barKeyHash, setCompositeKeyHash)
                Updater.reconcile_impl(composer)
                Updater.set_impl(composer, barMaterialized, setModifier)
                // Wraps the loop so the set of remembered slots can grow or shrink with the
                // snippet count. Slots are matched by position, so reordered snippets are caught
                // by changedInstance and their handlers rebuilt.
                composer.startReplaceGroup(-1052074873)
                for (snippet in snippets) {
                    val chipColor = ColorKt.Color(if (callComposable(composer, 0) { isDarkTheme() }) 4281084974L else 4293256682L)
                    // The chip handler is rebuilt when onSnippet changes by equals or the snippet
                    // at this position is a different instance.
                    val inputsChanged = composer.changed(onSnippet) or composer.changedInstance(snippet)
                    var onChipClick = composer.rememberedValue()
                    if (inputsChanged || onChipClick === empty) {
                        onChipClick = `QrBlockKt$$ExternalSyntheticLambda14`(23, sharedState, snippet, onSnippet)
                        composer.updateRememberedValue(onChipClick)
                    }
                    WebFiles.SnippetCap_euL9pac(
                        chipColor, onChipClick as Function0<*>,
                        TestTagKt.testTag(modifier, "snippet-" + snippet.name),
                        ComposableLambdaKt.rememberComposableLambda(
                            887777804,
                            SnippetViewsLambda33(snippet, 0),
                            composer,
                        ),
                        composer, 3072,
                    )
                }
                // Closes the loop group, then the bar row and the outer row, in that order.
                composer.endReplaceGroup()
                composer.endNode()
                composer.endNode()
                DividerKt.HorizontalDivider_9IZ8Weo(
                    null, 0.5f,
                    (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).outlineVariant,
                    composer, 48, 1,
                )
                // Closes the column that holds the row and the 0.5 dp divider.
                composer.endNode()
            }
            else -> {
                val scope = second as CoroutineScope
                val function = third as Function0<*>
                val connection = fourth as ServerConnection
                val text = first as String
                val model = fifth as AppModel
                val onDone = sixth as Function0<*>
                // All six inputs are checked on every pass, so each keeps its slot. Any one
                // changing rebuilds the click handler.
                val inputsChanged = composer.changedInstance(scope) or composer.changed(function) or
                    composer.changedInstance(connection) or composer.changed(text) or
                    composer.changedInstance(model) or composer.changed(onDone)
                var onClick = composer.rememberedValue()
                if (inputsChanged || onClick === empty) {
                    onClick = `ChatOpenerKt$$ExternalSyntheticLambda7`(
                        model, connection, firstState, secondState, text, function, onDone, scope,
                    )
                    composer.updateRememberedValue(onClick)
                }
                ButtonKt.TextButton(
                    onClick as Function0<*>, null, false, null, null, null,
                    ComposableSingletonsCommonKt.`_lambda$_24111075`, composer, 805306368, 510,
                )
            }
        }
        return Unit
    }

    /**
     * Kind 6 layout: first is text, second is scope, third is function, fourth is connection,
     * fifth is model, sixth is onDone. The parameter order here differs from the slot order.
     */
    constructor(
        model: AppModel,
        connection: ServerConnection,
        firstState: MutableState<*>,
        secondState: MutableState<*>,
        text: String,
        function: Function0<*>,
        onDone: Function0<*>,
        scope: CoroutineScope,
    ) : this(6, text, scope, firstState, secondState, function, connection, model, onDone)

    /**
     * Kind 2 layout: first is text, second is onResult, third is model, fourth and fifth are the
     * third and fourth states, sixth is onDone.
     */
    constructor(
        model: AppModel,
        firstState: MutableState<*>,
        secondState: MutableState<*>,
        thirdState: MutableState<*>,
        fourthState: MutableState<*>,
        text: String,
        onDone: Function0<*>,
        onResult: Function2<*, *, *>,
    ) : this(2, text, onResult, firstState, secondState, model, thirdState, fourthState, onDone)

    /**
     * Kind 3 layout: firstState is keyState, secondState is menuOpen, third is errorState, fourth
     * is providerState, fifth is labelState, sixth is defaultState. errorState sits in third even
     * though it is listed last.
     */
    constructor(
        choice: KeyProviders.Choice,
        keyState: MutableState<*>,
        menuOpen: MutableState<*>,
        providerName: String,
        providerState: MutableState<*>,
        labelState: MutableState<*>,
        defaultState: MutableState<*>,
        errorState: MutableState<*>,
    ) : this(3, providerName, choice, keyState, menuOpen, errorState, providerState, labelState, defaultState)

    /**
     * Kind 1 layout: first is scope, second is connection, third is key, fourth and fifth are the
     * third and fourth states, sixth is server.
     */
    constructor(
        server: Server,
        connection: ServerConnection,
        firstState: MutableState<*>,
        secondState: MutableState<*>,
        thirdState: MutableState<*>,
        fourthState: MutableState<*>,
        scope: CoroutineScope,
        key: AuthorizedKey,
    ) : this(1, scope, connection, firstState, secondState, key, thirdState, fourthState, server)

    /**
     * Kind 5 layout: first is scrollState, second is menuItems, the two states are menuOpen and
     * menuSelection, third is onSnippet, fourth is sharedState, fifth is menuState, sixth is
     * snippets.
     */
    constructor(
        scrollState: ScrollState,
        menuOpen: MutableState<*>,
        menuSelection: MutableState<*>,
        menuItems: ArrayList<*>,
        onSnippet: Function1<*, *>,
        sharedState: MutableState<*>,
        menuState: MutableState<*>,
        snippets: List<*>,
    ) : this(5, scrollState, menuItems, menuOpen, menuSelection, onSnippet, sharedState, menuState, snippets)

    /**
     * Kind 0 layout: first is target, second is detail, firstState is addressState, third is
     * label, and fourth to sixth are the third to fifth states.
     */
    constructor(
        target: String,
        detail: String,
        addressState: MutableState<*>,
        secondState: MutableState<*>,
        label: String,
        thirdState: MutableState<*>,
        fourthState: MutableState<*>,
        fifthState: MutableState<*>,
    ) : this(0, target, detail, addressState, secondState, label, thirdState, fourthState, fifthState)
}
