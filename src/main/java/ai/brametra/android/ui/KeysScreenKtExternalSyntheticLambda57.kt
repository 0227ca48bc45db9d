/*
 * Runs one of twelve bodies chosen by the byte `$r8$classId`, each casting the captured values f$0
 * and f$1 to the types it needs. Ids 0 to 8 are composable content bodies: p2 is the GapComposer
 * and p3 the changed-bits Int, and each body either emits UI or calls skipToGroupEnd. Ids 1 and 5
 * also take PaddingValues as p1. Ids 9 and 10 build a Modifier inside their own replace group and
 * return it, remembering state, effects and handlers across recompositions. Any other id applies a
 * resolved typeface span to a Spannable, taking the SpanStyle, start and end as p1 to p3.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.materializeModifier
import androidx.compose.runtime.shouldExecute
import ai.brametra.android.model.ApiKeysKt
import ai.brametra.android.model.AppModel
import ai.brametra.android.model.`AppModel$$ExternalSyntheticLambda1`
import ai.brametra.android.model.Server
import ai.brametra.android.model.ServerConnection
import ai.brametra.android.sync.AccountState

import android.graphics.Typeface
import android.text.Spannable

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.contextmenu.ContextMenuColors
import androidx.compose.foundation.contextmenu.ContextMenuScope
import androidx.compose.foundation.interaction.MutableInteractionSource as MutableInteractionSourceImpl
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.`Arrangement$$ExternalSyntheticLambda0`
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.text.`TextFieldPointerModifier_commonKt$$ExternalSyntheticLambda1`
import androidx.compose.foundation.text.`TextFieldPressGestureFilterKt$tapPressTextFieldModifier$1$2$1`
import androidx.compose.foundation.text.selection.SelectionMagnifierKt
import androidx.compose.material3.AndroidMenu_androidKt
import androidx.compose.material3.CardKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.`Recomposer$$ExternalSyntheticLambda4`
import androidx.compose.runtime.SnapshotStateKt__DerivedStateKt
import androidx.compose.runtime.State
import androidx.compose.runtime.UpdaterCalls as Updater
import androidx.compose.runtime.internal.Expect_jvmKt
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.SuspendingPointerInputFilterKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.text.AndroidParagraphIntrinsics
import androidx.compose.ui.text.`AndroidParagraphIntrinsics$$ExternalSyntheticLambda0`
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.android.style.TypefaceSpan
import androidx.compose.ui.text.font.FontFamilyResolverImpl
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.font.TypefaceResult
import androidx.core.view.MenuHostHelper
import androidx.datastore.core.`DataStoreImpl$updateData$2`
import androidx.navigation.compose.`NavHostKt$$ExternalSyntheticLambda7`

import java.util.ArrayList

import kotlin.uuid.UuidKt

import kotlinx.coroutines.CoroutineScope

/**
 * Shared body of several three-argument lambdas; the class id picks which one runs.
 */
class `KeysScreenKt$$ExternalSyntheticLambda57`(
    @JvmField val `f$0`: Any?,
    @JvmField val `f$1`: Any?,
    @JvmField val `$r8$classId`: Byte,
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Every body casts its captured fields and arguments without checks, so pairing an id with
     * values of the wrong type fails with ClassCastException at the cast. Composable bodies return
     * Unit, while ids 9 and 10 return the Modifier they build.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // The branches share no state; the else branch catches every id above 10, not only 11.
        return when (`$r8$classId`.toInt()) {
            0 -> {
                val onConfirm = `f$0` as Function0<Unit>
                val onDismiss = `f$1` as Function0<Unit>
                val composer = p2 as GapComposer
                val changed = p3 as Int
                // The body runs only when shouldExecute allows it, based on the low bits of
                // changed; on a skipped pass skipToGroupEnd keeps the previously emitted buttons
                // in place.
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // The confirm button is emitted before the dismiss button, so it comes first
                    // among its siblings; both use fixed label lambdas and defaults for every
                    // other parameter.
                    CardKt.TextButton(onConfirm, null, false, null, null, null, ComposableSingletonsCommonKt.`_lambda$_2098286255`, composer, 805306368, 510)
                    CardKt.TextButton(onDismiss, null, false, null, null, null, ComposableSingletonsCommonKt.`_lambda$_280185222`, composer, 805306368, 510)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            1 -> {
                val model = `f$0` as AppModel
                val accountState = `f$1` as State<*>
                val pad = p1 as PaddingValues
                val composer = p2 as GapComposer
                var changed = p3 as Int
                // When the 6 bits of changed are clear, the caller reported nothing about pad, so
                // the composer compares it itself: changed = 16 with a new pad becomes 20, and
                // with an equal pad it becomes 18.
                if ((changed and 6) == 0) {
                    changed = changed or if (composer.changed(pad)) 4 else 2
                }
                // The mask here is 0x13, not 0x11, so pad is part of the test: 20 and 0x13 gives
                // 16, which is not 18, so the body runs; 18 and 0x13 gives 18, so it may skip.
                if (composer.shouldExecute(changed and 1, (changed and 0x13) != 18)) {
                    // Modifier order: fill the whole size, pad by pad, apply window-insets padding
                    // from imeLambda, make the content scrollable with a remembered scroll state,
                    // then add 16 dp padding inside the scrolled area.
                    val modifierPadding = OffsetKt.padding_3ABfNKs(ImageKt.`scroll$default`(OffsetKt.windowInsetsPadding(OffsetKt.padding(SizeKt.FillWholeMaxSize, pad), OffsetKt.imeLambda), ImageKt.rememberScrollState(composer), true), 16.0f)
                    // Children stack start-aligned with 16 dp between each.
                    val columnMeasurePolicy = ColumnKt.columnMeasurePolicy(Arrangement.spacedBy(Dp(16.0f)), Alignment.Companion.Start, composer, 6)
                    val compositeKeyHash = composer.compositeKeyHashCode.hashCode()
                    val localScope = composer.currentCompositionLocalMap
                    val modifierMaterialized = AbsoluteAlignment.materializeModifier(composer, modifierPadding)
                    // The column's LayoutNode is emitted by hand. A new node is created only while
                    // the composer is inserting, and the existing one is reused otherwise.
                    // Everything emitted before endNode at the bottom becomes a child of this
                    // node.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(LayoutNode.Constructor)
                    } else {
                        composer.useNode()
                    }
                    // The measure policy, composition locals and key hash are written before
                    // reconcile_impl, and the modifier after it.
                    Updater.set_impl(composer, columnMeasurePolicy, ComposeUiNode.Companion.SetMeasurePolicy)
                    Updater.set_impl(composer, localScope, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                    Updater.set_impl(composer, compositeKeyHash, ComposeUiNode.Companion.SetCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, modifierMaterialized, ComposeUiNode.Companion.SetModifier)
                    // Reading accountState.value during composition makes an account change
                    // recompose this body. SignedIn passes its email; every other state shows the
                    // signed-out section.
                    val value = accountState.value as AccountState
                    if (value is AccountState.SignedIn) {
                        // The two branches use different replace-group keys, so the composer
                        // treats them as separate content when the account state flips.
                        composer.startReplaceGroup(-957198675)
                        ChatPartsKt.SignedIn(model, value.email, composer, 8)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(-957197179)
                        ChatPartsKt.SignedOut(model, composer, 8)
                        composer.endReplaceGroup()
                    }
                    // Runs on every pass, whatever the account state, and gets the current state
                    // value.
                    ChatPartsKt.JustSignedIn(accountState.value as AccountState, composer, 0)
                    // Collects model.sync.newRecoveryCode in a lifecycle-aware way; a null value
                    // means no code is shown.
                    val recoveryCode = UuidKt.collectAsStateWithLifecycle(model.sync.newRecoveryCode, composer).value as String?
                    if (recoveryCode == null) {
                        composer.startReplaceGroup(391822700)
                    } else {
                        composer.startReplaceGroup(391822701)
                        // The dismiss callback is rebuilt only when a different model instance
                        // arrives or nothing is remembered yet; otherwise the same lambda object
                        // is reused.
                        val modelChanged = composer.changedInstance(model)
                        var rememberedValue = composer.rememberedValue()
                        if (modelChanged || rememberedValue === Composer.Companion.Empty) {
                            rememberedValue = `AppModel$$ExternalSyntheticLambda1`(model, 5.toByte())
                            composer.updateRememberedValue(rememberedValue)
                        }
                        ChatPartsKt.RecoveryCodeShown(recoveryCode, rememberedValue as Function0<Unit>, composer, 0)
                    }
                    composer.endReplaceGroup()
                    // These three sections always follow, in this order, whether or not a recovery
                    // code is shown.
                    ChatPartsKt.Notifications(model, composer, 8)
                    ChatPartsKt.AppearanceSection(model, composer, 8)
                    ChatPartsKt.AboutSection(model, composer, 8)
                    // Closes the column node opened by startReusableNode above.
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            2 -> {
                val cur = `f$0` as MutableState<*>
                val expanded = `f$1` as MutableState<*>
                val composer = p2 as GapComposer
                val changed = p3 as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // Emits one menu item per KEY_TITLES entry, in the map's iteration order; an
                    // empty map gives an empty menu.
                    for (entry in (ApiKeysKt.KEY_TITLES as Map<*, *>).entries) {
                        val key = entry.key as String
                        val title = entry.value as String
                        // The item label is a remembered composable lambda built from the entry's
                        // title.
                        val label = Expect_jvmKt.rememberComposableLambda(-32810307, `CommonKt$$ExternalSyntheticLambda1`(title, 12.toByte()), composer)
                        val keyChanged = composer.changed(key)
                        var rememberedValue = composer.rememberedValue()
                        // The click handler is built from key, cur and expanded, but it is rebuilt
                        // only when key changes or nothing is remembered yet.
                        if (keyChanged || rememberedValue === Composer.Companion.Empty) {
                            rememberedValue = `ApiKeysScreenKt$$ExternalSyntheticLambda21`(key, cur, expanded, 0.toByte())
                            composer.updateRememberedValue(rememberedValue)
                        }
                        AndroidMenu_androidKt.DropdownMenuItem(label, rememberedValue as Function0<Unit>, null, null, null, false, null, null, composer, 6, 508)
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            3 -> {
                val server = `f$0` as Server
                val tone = `f$1` as MutableState<*>
                val composer = p2 as GapComposer
                val changed = p3 as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // The leading swatch uses the palette that ServerLook derives from a copy of
                    // server made through copy$default.
                    val serverPalette = ServerLook.palette(Server.`copy$default`(server, null, null, 0, null, null, null, null, null, null, null, null, null, null, 57343))
                    // The "A" swatch is marked selected exactly when tone.value is null.
                    val noTone = (tone.value as String?) == null
                    var rememberedValue = composer.rememberedValue()
                    // Remembered once with no keys, so this callback keeps the tone state it
                    // captured first.
                    if (rememberedValue === Composer.Companion.Empty) {
                        rememberedValue = `ChatScreenKt$$ExternalSyntheticLambda6`(tone, 13.toByte())
                        composer.updateRememberedValue(rememberedValue)
                    }
                    CommonKt.Swatch(serverPalette, noTone, "A", rememberedValue as Function0<Unit>, composer, 3456, 0)
                    // After the "A" swatch, one swatch follows per entry of ServerLook.palettes.
                    // Every palette whose id equals tone.value is marked selected.
                    for (palette in ServerLook.palettes as List<ServerPalette>) {
                        val selected = (tone.value as String?) == palette.id
                        val paletteChanged = composer.changedInstance(palette)
                        var onPick = composer.rememberedValue()
                        // The pick callback is rebuilt only when a different palette instance
                        // appears in this slot.
                        if (paletteChanged || onPick === Composer.Companion.Empty) {
                            onPick = ChatPartsKtExternalSyntheticLambda27(palette, tone, 18.toByte())
                            composer.updateRememberedValue(onPick)
                        }
                        CommonKt.Swatch(palette, selected, null, onPick as Function0<Unit>, composer, 0, 4)
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            4 -> {
                val servers = `f$0` as ArrayList<*>
                val via = `f$1` as String
                val composer = p2 as GapComposer
                val changed = p3 as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // Linear search that keeps the first server whose id equals via; later servers
                    // with the same id are ignored.
                    var server: Server? = null
                    for (candidate in servers) {
                        if ((candidate as Server).id == via) {
                            server = candidate
                            break
                        }
                    }
                    // With no match, including an empty list, the name falls back to "Directly".
                    // For example, an unknown via renders "Reach through: Directly".
                    val displayName = server?.displayName ?: "Directly"
                    TextKt.Text_Nvy7gAk("Reach through: ".plus(displayName), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            5 -> {
                val model = `f$0` as AppModel
                val conn = `f$1` as ServerConnection
                val pad = p1 as PaddingValues
                val composer = p2 as GapComposer
                var changed = p3 as Int
                if ((changed and 6) == 0) {
                    changed = changed or if (composer.changed(pad)) 4 else 2
                }
                if (composer.shouldExecute(changed and 1, (changed and 0x13) != 18)) {
                    val server = conn.server
                    val modifier = OffsetKt.padding(Modifier.Companion, pad)
                    CommonKt.LoginNeeded(model, server, modifier, composer, 8, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            6 -> {
                val albumPicker = `f$0` as ManagedActivityResultLauncher<*, *>
                val opensIn = `f$1` as MutableState<*>
                val composer = p2 as GapComposer
                val changed = p3 as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // Remembered menu-open flag; it starts false and survives recompositions.
                    var rememberedState = composer.rememberedValue()
                    if (rememberedState === Composer.Companion.Empty) {
                        rememberedState = Updater.`mutableStateOf$default`(false)
                        composer.updateRememberedValue(rememberedState)
                    }
                    val mutableState = rememberedState as MutableState<*>
                    // onOpen and onDismiss are each remembered once, without keys, and both act on
                    // the same flag.
                    var onOpen = composer.rememberedValue()
                    if (onOpen === Composer.Companion.Empty) {
                        onOpen = `ChatScreenKt$$ExternalSyntheticLambda6`(mutableState, 16.toByte())
                        composer.updateRememberedValue(onOpen)
                    }
                    CardKt.IconButton(onOpen as Function0<Unit>, null, false, null, null, ComposableSingletonsCommonKt.`lambda$570447990`, composer, 1572870, 62)
                    // Reading the flag during composition means toggling it recomposes this body
                    // and shows or hides the menu.
                    val menuShown = mutableState.value as Boolean
                    var onDismiss = composer.rememberedValue()
                    if (onDismiss === Composer.Companion.Empty) {
                        onDismiss = `ChatScreenKt$$ExternalSyntheticLambda6`(mutableState, 19.toByte())
                        composer.updateRememberedValue(onDismiss)
                    }
                    // The menu content lambda gets the album launcher, the local flag and opensIn.
                    AndroidMenu_androidKt.DropdownMenu_IlH_yew(menuShown, onDismiss as Function0<Unit>, null, 0L, null, null, null, 0L, 0.0f, Expect_jvmKt.rememberComposableLambda(-784926403, `ChatScreenKt$$ExternalSyntheticLambda30`(albumPicker, mutableState, opensIn), composer), composer, 48)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            7 -> {
                val tones = `f$0` as List<*>
                val tone = `f$1` as MutableState<*>
                val composer = p2 as GapComposer
                val changed = p3 as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // Finds the first pair whose first element equals the current tone, a null
                    // tone included.
                    var pair: Pair<*, *>? = null
                    for (candidate in tones) {
                        if ((candidate as Pair<*, *>).first == (tone.value as String?)) {
                            pair = candidate
                            break
                        }
                    }
                    // If no pair matches, this throws. So tones must hold an entry for every value
                    // tone can take, null included when tone can be null.
                    if (pair == null) {
                        throw NoSuchElementException("Collection contains no element matching the predicate.")
                    }
                    // Shows the matched pair's second element as plain text.
                    TextKt.Text_Nvy7gAk(pair.second as String, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            8 -> {
                val content = `f$0` as Function1<Any?, Any?>
                val colors = `f$1` as ContextMenuColors
                val composer = p2 as GapComposer
                val changed = p3 as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // One ContextMenuScope is remembered for the lifetime of this group.
                    var rememberedValue = composer.rememberedValue()
                    if (rememberedValue === Composer.Companion.Empty) {
                        rememberedValue = ContextMenuScope()
                        composer.updateRememberedValue(rememberedValue)
                    }
                    val contextMenuScope = rememberedValue as ContextMenuScope
                    // Clearing before content runs means the scope holds only what content adds on
                    // this pass, not entries left from earlier passes.
                    contextMenuScope.composables.clear()
                    content.invoke(contextMenuScope)
                    // Renders whatever content registered, using colors.
                    contextMenuScope.`Content$foundation`(colors, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            9 -> {
                val dragBeginOffsetInPx = `f$0` as `TextFieldPointerModifier_commonKt$$ExternalSyntheticLambda1`
                val textFieldInteractionSource = `f$1` as MutableInteractionSourceImpl
                val composer = p2 as GapComposer
                // From here this body returns a Modifier, not Unit. Neither p1 nor p3 is read, and
                // all its slots sit inside this replace group.
                composer.startReplaceGroup(-102778667)
                var rememberedScope = composer.rememberedValue()
                if (rememberedScope === Composer.Companion.Empty) {
                    // The coroutine scope is created once and bound to the composition.
                    rememberedScope = Updater.createCompositionCoroutineScope(composer)
                    composer.updateRememberedValue(rememberedScope)
                }
                val coroutineScope = rememberedScope as CoroutineScope
                var rememberedState = composer.rememberedValue()
                if (rememberedState === Composer.Companion.Empty) {
                    // pressState starts as null and is shared by the dispose effect and the
                    // pointer handler.
                    rememberedState = Updater.`mutableStateOf$default`(null)
                    composer.updateRememberedValue(rememberedState)
                }
                val pressState = rememberedState as MutableState<*>
                // Wrapping f$0 in rememberUpdatedState gives the remembered handler a stable State
                // to read the newest value from.
                val currentDragBeginOffsetInPx = Updater.rememberUpdatedState(dragBeginOffsetInPx, composer)
                val sourceChanged = composer.changed(textFieldInteractionSource)
                var onDispose = composer.rememberedValue()
                if (sourceChanged || onDispose === Composer.Companion.Empty) {
                    onDispose = `Recomposer$$ExternalSyntheticLambda4`(pressState, textFieldInteractionSource, 8.toByte())
                    composer.updateRememberedValue(onDispose)
                }
                // Keyed on the interaction source: when the source changes, the old effect is
                // disposed and one built for the new source starts.
                Updater.DisposableEffect(textFieldInteractionSource, onDispose as Function1<*, *>, composer)
                // The non-short-circuit or makes every changed call run on each pass; with || a
                // true result would skip the later calls and shift the remembered slots.
                val inputsChanged = composer.changedInstance(coroutineScope) or composer.changed(textFieldInteractionSource) or composer.changed(currentDragBeginOffsetInPx)
                var handler = composer.rememberedValue()
                if (inputsChanged || handler === Composer.Companion.Empty) {
                    handler = `TextFieldPressGestureFilterKt$tapPressTextFieldModifier$1$2$1`(coroutineScope, pressState, textFieldInteractionSource, currentDragBeginOffsetInPx)
                    composer.updateRememberedValue(handler)
                }
                // pointerInput is keyed on the interaction source, so the gesture handler restarts
                // when the source changes.
                val modifier = SuspendingPointerInputFilterKt.pointerInput(Modifier.Companion, textFieldInteractionSource, handler as PointerInputEventHandler)
                composer.endReplaceGroup()
                modifier
            }
            10 -> {
                val sourceCenter = `f$0` as Function0<*>
                val platformMagnifierFactory = `f$1` as Function1<Any?, Any?>
                val composer = p2 as GapComposer
                composer.startReplaceGroup(759876635)
                var rememberedState = composer.rememberedValue()
                if (rememberedState === Composer.Companion.Empty) {
                    // A derived state over sourceCenter, remembered once for this group.
                    rememberedState = SnapshotStateKt__DerivedStateKt.derivedStateOf(sourceCenter)
                    composer.updateRememberedValue(rememberedState)
                }
                val state = rememberedState as State<*>
                var rememberedAnimatable = composer.rememberedValue()
                if (rememberedAnimatable === Composer.Companion.Empty) {
                    // The Animatable takes the center's value only when it is first created; this
                    // body does not feed it later values.
                    val offset = state.value as Offset
                    rememberedAnimatable = Animatable(offset, SelectionMagnifierKt.UnspecifiedSafeOffsetVectorConverter, Offset(SelectionMagnifierKt.OffsetDisplacementThreshold), 8)
                    composer.updateRememberedValue(rememberedAnimatable)
                }
                val animatable = rememberedAnimatable as Animatable<*, *>
                val animatableChanged = composer.changedInstance(animatable)
                var effect = composer.rememberedValue()
                if (animatableChanged || effect === Composer.Companion.Empty) {
                    effect = `DataStoreImpl$updateData$2`(state, animatable, null, 4.toByte())
                    composer.updateRememberedValue(effect)
                }
                // Keyed on Unit, so the effect starts once when this enters composition and
                // recomposition does not restart it, even if effect is rebuilt.
                Updater.LaunchedEffect(composer, Unit, effect as Function2<*, *, *>)
                val internalState = animatable.internalState
                val internalStateChanged = composer.changed(internalState)
                var position = composer.rememberedValue()
                if (internalStateChanged || position === Composer.Companion.Empty) {
                    // The position lambda is rebuilt whenever the animatable's internalState
                    // object changes.
                    position = `NavHostKt$$ExternalSyntheticLambda7`(internalState, 1.toByte())
                    composer.updateRememberedValue(position)
                }
                // The caller-supplied factory turns the position lambda into the Modifier this
                // body returns.
                val modifier = platformMagnifierFactory.invoke(position) as Modifier
                composer.endReplaceGroup()
                modifier
            }
            else -> {
                // Span-styling body: p1 to p3 are the SpanStyle and the start and end indices of
                // the text to style.
                val spannable = `f$0` as Spannable
                val resolver = `f$1` as `AndroidParagraphIntrinsics$$ExternalSyntheticLambda0`
                val spanStyle = p1 as SpanStyle
                val start = p2 as Int
                val end = p3 as Int
                val fontFamily = spanStyle.fontFamily
                // A missing weight falls back to FontWeight.Normal and a missing style to 0; a
                // missing synthesis value also takes a fixed default.
                val weight = spanStyle.fontWeight ?: FontWeight.Normal
                val fontStyle = spanStyle.fontStyle
                val styleValue = if (fontStyle != null) fontStyle.value else 0
                val fontSynthesis = spanStyle.fontSynthesis
                val synthesisValue = if (fontSynthesis != null) fontSynthesis.value else 65535
                // Reaches the paragraph intrinsics through the resolver's own captured field.
                val androidParagraphIntrinsics = resolver.`f$0` as AndroidParagraphIntrinsics
                val immutable = (androidParagraphIntrinsics.fontFamilyResolver as FontFamilyResolverImpl).resolve_DPcqOEQ(fontFamily, weight, styleValue, synthesisValue)
                val typeface: Typeface
                // An Immutable result carries its Typeface directly. Any other result is wrapped,
                // together with the previous resolvedTypefaces, in a new MenuHostHelper that
                // replaces it, and the typeface is read from that helper.
                if (immutable !is TypefaceResult.Immutable) {
                    val typefaceDirtyTracker = androidParagraphIntrinsics.resolvedTypefaces
                    val menuHostHelper = MenuHostHelper(immutable, typefaceDirtyTracker)
                    androidParagraphIntrinsics.resolvedTypefaces = menuHostHelper
                    typeface = menuHostHelper.mProviderToLifecycleContainers as Typeface
                } else {
                    typeface = immutable.value as Typeface
                }
                // The span covers start to end with the resolved typeface.
                spannable.setSpan(TypefaceSpan(typeface, 0.toByte()), start, end, 33)
                Unit
            }
        }
    }
}
