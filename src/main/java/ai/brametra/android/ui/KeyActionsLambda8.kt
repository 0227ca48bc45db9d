/*
 * Builds the composable bodies for several SSH-key and VPN sections as a single Function2 that
 * Compose calls with a composer and a changed-bits Int, with classId choosing which of five
 * branches runs. The four secondary constructors pack differently typed arguments into the same
 * ten untyped slots, so each branch has to cast every slot back to the type its own constructor
 * put there. Branches 0, 2 and 3 each draw one TextButton whose click handler is remembered and
 * rebuilt only when the captured instances change. Branch 1 lists a server's authorized keys, with
 * a remove button on each row and add buttons for local keys the server lacks. The last branch
 * draws a server's tunnel-mode chooser, live VPN status and an explanation. State comes in through
 * State and MutableState objects, so reading their values here ties recomposition to their
 * changes.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.materializeModifier
import androidx.compose.runtime.shouldExecute
import ai.brametra.android.model.AppModel
import ai.brametra.android.model.Server
import ai.brametra.android.model.ServerConnection
import ai.brametra.android.model.Vpn
import ai.brametra.android.sync.ManagedKey
import android.content.Context
import android.text.format.Formatter
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.`Arrangement$$ExternalSyntheticLambda0`
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.CardKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.UpdaterCalls as Updater
import androidx.compose.runtime.internal.Expect_jvmKt
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.text.font.FontFamily as SystemFontFamily
import com.google.android.datatransport.runtime.`TransportImpl$$ExternalSyntheticLambda0`
import kotlinx.coroutines.CoroutineScope
import uniffi.hewy_core.AuthorizedKey
import uniffi.hewy_core.TunnelMode
import uniffi.hewy_core.TunnelStatus

/**
 * Composable content shared by several screens; [classId] selects which body runs.
 */
class KeyActionsLambda8 private constructor(
    val classId: Byte,
    val context: Any?,
    val scope: Any?,
    val key: Any?,
    val model: Any?,
    val launcher: Any?,
    val flag: MutableState<*>,
    val input: MutableState<*>,
    val detail: Any?,
    val status: State<*>,
) : Function2<Any?, Any?, Any?> {

    /**
     * Serves classIds 1 and 3. For 3, the removal and labels states trade places between the model
     * and status slots, so branch 3 receives them in the order it reads them. With classId 1,
     * labels lands in model, which branch 1 reads as the list of ManagedKeys, and removal lands in
     * status, which it reads as the MutableState handed to each row's remove handler.
     */
    constructor(
        scope: CoroutineScope,
        connection: ServerConnection,
        server: Server,
        keys: MutableState<*>,
        error: MutableState<*>,
        fingerprint: MutableState<*>,
        labels: MutableState<*>,
        removal: MutableState<*>,
        publicLine: MutableState<*>,
        classId: Byte,
    ) : this(
        classId,
        connection,
        scope,
        server,
        if (classId.toInt() == 3) removal else labels,
        publicLine,
        keys,
        error,
        fingerprint,
        if (classId.toInt() == 3) labels else removal,
    )

    /**
     * Serves classId 0 only. Every argument goes into the slot of the same name, which is the
     * layout branch 0 casts back.
     */
    constructor(
        context: Context,
        scope: CoroutineScope,
        key: ManagedKey,
        model: AppModel,
        launcher: ManagedActivityResultLauncher<*, *>,
        flag: MutableState<*>,
        input: MutableState<*>,
        detail: MutableState<*>,
        status: MutableState<*>,
    ) : this(0, context, scope, key, model, launcher, flag, input, detail, status)

    /**
     * Serves the final branch, which handles any classId other than 0 to 3. The server name goes
     * into the scope slot, the tunnel mode into key and the Server into detail, and the branch
     * casts those slots back as String, TunnelMode? and Server.
     */
    constructor(
        name: String,
        mode: TunnelMode?,
        model: AppModel,
        server: Server,
        flag: MutableState<*>,
        launcher: ManagedActivityResultLauncher<*, *>,
        input: MutableState<*>,
        status: MutableState<*>,
        context: Context,
    ) : this(4, context, name, mode, model, launcher, flag, input, server, status)

    /**
     * Serves classId 2. The Function0 is stored in the context slot and the ArrayList in launcher,
     * and branch 2 reads them back as onDone and keyList.
     */
    constructor(
        model: AppModel,
        key: ManagedKey,
        flag: MutableState<*>,
        input: MutableState<*>,
        detail: MutableState<*>,
        status: MutableState<*>,
        list: ArrayList<*>,
        function: Function0<*>,
        scope: CoroutineScope,
    ) : this(2, function, scope, key, model, list, flag, input, detail, status)

    /**
     * Every branch casts composerValue to GapComposer and changedValue to Int, so callers must
     * pass those types. A normal pass returns Unit. The node-setter keys, the LayoutNode factory
     * and Composer.Empty are fetched once here so the inline layout code in each branch can share
     * them.
     */
    override fun invoke(composerValue: Any?, changedValue: Any?): Any? {
        val setModifier = ComposeUiNode.SetModifier
        val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
        val setResolvedCompositionLocals = ComposeUiNode.SetResolvedCompositionLocals
        val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
        val nodeFactory = LayoutNode.Constructor
        val emptyModifier: Modifier = Modifier
        val empty = Composer.Empty
        val unit = Unit
        // Chooses the body from classId. Each branch expects the slot contents that its matching
        // constructor stored, so a classId paired with the wrong constructor fails on a cast.
        when (classId.toInt()) {
            0 -> {
                val androidContext = context as Context
                val coroutineScope = scope as CoroutineScope
                val managedKey = key as ManagedKey
                val appModel = model as AppModel
                val resultLauncher = launcher as ManagedActivityResultLauncher<*, *>
                val detailState = detail as MutableState<*>
                val statusState = status as MutableState<*>
                val changed = changedValue as Int
                val composer = composerValue as GapComposer
                // The body runs unless the low two bits of changed equal 2 and bit 1 is clear,
                // which lets Compose skip a pass when nothing it tracks has changed. In that case
                // skipToGroupEnd keeps the previous output.
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val flagState = flag
                    val flagValue = flagState.value as Boolean
                    val inputState = input
                    // The button is enabled when the flag is set or the input holds at least 8
                    // characters. For example, with the flag false, "abc" disables it and
                    // "abcdefgh" enables it.
                    val enabled = flagValue || (inputState.value as String).length >= 8
                    // Uses non-short-circuit or, so every changedInstance call runs. Each call
                    // records its instance in the slot table, and skipping some would leave the
                    // stored values out of step on the next pass.
                    val invalid = composer.changedInstance(androidContext) or composer.changedInstance(coroutineScope) or
                        composer.changedInstance(managedKey) or composer.changedInstance(appModel) or
                        composer.changedInstance(resultLauncher)
                    // Reads the handler cached at this position. Composer.Empty means nothing has
                    // been stored yet, which happens on the first composition.
                    var onClick = composer.rememberedValue()
                    if (invalid || onClick === empty) {
                        val lambda = KeyActionsLambda26(
                            androidContext, coroutineScope, managedKey, appModel, resultLauncher,
                            detailState, inputState, flagState, statusState
                        )
                        // Storing the new handler lets later recompositions reuse it until one of
                        // the captured instances changes.
                        composer.updateRememberedValue(lambda)
                        onClick = lambda
                    }
                    // Draws the button with the computed enabled flag and a shared content lambda,
                    // so only onClick and enabled vary between passes.
                    CardKt.TextButton(
                        onClick as Function0<*>, null, enabled, null, null, null,
                        ComposableSingletonsCommonKt.`_lambda$_167359720`, composer, 805306368, 506
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            // Shows the server's authorized keys. The constructor put the connection in context,
            // the server in key, the local fingerprint in detail, the managed-key list in model,
            // the removal state in status, the public line in launcher, the keys in flag and the
            // error in input.
            1 -> {
                val coroutineScope = scope as CoroutineScope
                val connection = context as ServerConnection
                val server = key as Server
                val fingerprintState = detail as State<*>
                val labelsState = model as State<*>
                val removalState = status as MutableState<*>
                val publicLineState = launcher as State<*>
                val changed = changedValue as Int
                // Every key row and every missing-key row uses this start arrangement with
                // vertical centering.
                val start = OffsetKt.Start_2
                val vertical = Alignment.CenterVertically
                val composer = composerValue as GapComposer
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val keysState = flag
                    val keys = keysState.value as List<*>?
                    val errorState = input
                    // There are three cases. If keys is null and an error is set, a retry button
                    // shows. If keys is present, the list shows. If keys is null with no error, a
                    // busy text shows. In all three cases, the error text is drawn further down
                    // whenever it is set.
                    if (keys == null && errorState.value as String? != null) {
                        // Each case opens its own replace group with a distinct key, so Compose
                        // never reuses slot contents from one case inside another.
                        composer.startReplaceGroup(845312881)
                        val invalid = composer.changedInstance(coroutineScope) or composer.changedInstance(connection) or
                            composer.changedInstance(server)
                        var onRetry = composer.rememberedValue()
                        if (invalid || onRetry === empty) {
                            // The retry handler gets the error and keys states, so it can update
                            // both once its work finishes.
                            val lambda = ChatScreenLambda114(coroutineScope, errorState, connection, server, keysState)
                            composer.updateRememberedValue(lambda)
                            onRetry = lambda
                        }
                        CardKt.TextButton(
                            onRetry as Function0<*>, null, false, null, null, null,
                            ComposableSingletonsCommonKt.`_lambda$_724335222`, composer, 805306368, 510
                        )
                        composer.endReplaceGroup()
                    } else if (keys != null) {
                        composer.startReplaceGroup(845560664)
                        // The inner group wraps the loop, so the rows' slot contents stay separate
                        // from the missing-keys section that follows.
                        composer.startReplaceGroup(-388366200)
                        for (item in keys) {
                            val authorizedKey = item as AuthorizedKey
                            // A key whose fingerprint equals the phone's own is labelled as this
                            // phone's key. Otherwise the label comes from the managed key with the
                            // same fingerprint, then from a non-blank comment, then from keyType.
                            // If both the key's fingerprint and the local fingerprint are null,
                            // they compare equal, so the row is also labelled as this phone's key.
                            var label: String? = "This phone's key"
                            if (authorizedKey.fingerprint != fingerprintState.value as String?) {
                                val managed = (labelsState.value as List<*>).firstOrNull {
                                    (it as ManagedKey).fingerprint == authorizedKey.fingerprint
                                } as ManagedKey?
                                label = managed?.name
                                if (label == null) {
                                    label = authorizedKey.comment
                                    // A comment made only of whitespace counts as absent, so the
                                    // label falls through to keyType.
                                    if (label == null || label.isBlank()) {
                                        label = null
                                    }
                                    if (label == null) {
                                        label = authorizedKey.keyType
                                    }
                                }
                            }
                            // Each row is emitted inline. The code gets a measure policy, creates
                            // or reuses a node, and then sets the policy, the composition locals,
                            // the key hash and the modifier. The matching endNode comes after the
                            // remove button.
                            val rowPolicy = RowKt.rowMeasurePolicy(start, vertical, composer, 48)
                            val rowHash = composer.compositeKeyHashCode.hashCode()
                            val rowLocals = composer.currentCompositionLocalMap
                            val rowModifier = AbsoluteAlignment.materializeModifier(composer, emptyModifier)
                            composer.startReusableNode()
                            // On first insertion a new LayoutNode is created. On later passes the
                            // node already at this position is reused.
                            if (composer.inserting) {
                                composer.createNode(nodeFactory)
                            } else {
                                composer.useNode()
                            }
                            Updater.`set-impl`(composer, rowPolicy, setMeasurePolicy)
                            Updater.`set-impl`(composer, rowLocals, setResolvedCompositionLocals)
                            // The composite key hash is pushed to the node only when the node is
                            // new or the remembered hash differs, which avoids a write on every
                            // pass.
                            if (composer.inserting || composer.rememberedValue() != rowHash) {
                                composer.updateRememberedValue(rowHash)
                                composer.apply(rowHash, setCompositeKeyHash)
                            }
                            Updater.`set-impl`(composer, rowModifier, setModifier)
                            // Weight 1 with fill set gives the text column all the width the row
                            // has left, which keeps the remove button at the row's end.
                            val weight = LayoutWeightElement(1.0f, true)
                            val columnPolicy = ColumnKt.columnMeasurePolicy(OffsetKt.Top, Alignment.Start, composer, 0)
                            val columnHash = composer.compositeKeyHashCode.hashCode()
                            val columnLocals = composer.currentCompositionLocalMap
                            val columnModifier = AbsoluteAlignment.materializeModifier(composer, weight)
                            composer.startReusableNode()
                            if (composer.inserting) {
                                composer.createNode(nodeFactory)
                            } else {
                                composer.useNode()
                            }
                            Updater.`set-impl`(composer, columnPolicy, setMeasurePolicy)
                            Updater.`set-impl`(composer, columnLocals, setResolvedCompositionLocals)
                            if (composer.inserting || composer.rememberedValue() != columnHash) {
                                composer.updateRememberedValue(columnHash)
                                composer.apply(columnHash, setCompositeKeyHash)
                            }
                            Updater.`set-impl`(composer, columnModifier, setModifier)
                            val typography = TypographyKt.LocalTypography
                            TextKt.Text_Nvy7gAk(
                                label, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                                (composer.consume(typography) as Typography).bodyLarge, composer, 0, 0, 131070
                            )
                            // A key without a fingerprint shows its keyType in the small monospace
                            // line.
                            val fingerprint = authorizedKey.fingerprint ?: authorizedKey.keyType
                            val labelSmall = (composer.consume(typography) as Typography).labelSmall
                            TextKt.Text_Nvy7gAk(
                                fingerprint, null, 0L, 0L, null, SystemFontFamily.Monospace, 0L, null, null, 0L, 2,
                                false, 1, 0, labelSmall, composer, 0, 24960, 110462
                            )
                            // Closes the text column. The row node stays open so the remove button
                            // is placed beside the column.
                            composer.endNode()
                            // label is checked with changed because it is derived for each item,
                            // so a new label also rebuilds the remove handler.
                            val invalid = composer.changedInstance(authorizedKey) or composer.changed(label)
                            var onRemove = composer.rememberedValue()
                            if (invalid || onRemove === empty) {
                                // The handler is built from the key, its label and the removal
                                // state, so it can report which key the user asked to remove.
                                onRemove = CommonLambda9(authorizedKey, label, removalState, 1.toByte())
                                composer.updateRememberedValue(onRemove)
                            }
                            CardKt.TextButton(
                                onRemove as Function0<*>, null, false, null, null, null,
                                ComposableSingletonsCommonKt.`lambda$712866288`, composer, 805306368, 510
                            )
                            // Closes the row that was opened for this key.
                            composer.endNode()
                        }
                        composer.endReplaceGroup()
                        // Collects the fingerprints the server reports. Keys without a fingerprint
                        // are left out, so they can never match a local key.
                        val fingerprints = ArrayList<String>()
                        for (item in keys) {
                            val fingerprint = (item as AuthorizedKey).fingerprint
                            if (fingerprint != null) {
                                fingerprints.add(fingerprint)
                            }
                        }
                        // Putting the fingerprints in a set makes each later membership check a
                        // hash lookup.
                        val present: Set<String?> = fingerprints.toSet()
                        // Keys known on this phone that the server doesn't list yet.
                        val missing = buildList<Pair<String?, String?>> {
                            // The phone's own key comes first whenever it has a fingerprint the
                            // server lacks. The public line is read with !!, so that state must
                            // hold a value in this case, or a NullPointerException is thrown.
                            if (fingerprintState.value as String? != null &&
                                !present.contains(fingerprintState.value as String?)
                            ) {
                                val publicLine = (publicLineState.value as String?)!!
                                add(Pair("This phone's key", publicLine))
                            }
                            val others = ArrayList<ManagedKey>()
                            for (item in labelsState.value as List<*>) {
                                val managed = item as ManagedKey
                                // A managed key is offered only if the server lacks it and it is
                                // not the phone's own key, which has already been handled above.
                                // For example, with managed keys A and B, the server listing A and
                                // the phone's key being B, nothing is added here.
                                if (!present.contains(managed.fingerprint) &&
                                    managed.fingerprint != fingerprintState.value as String?
                                ) {
                                    others.add(managed)
                                }
                            }
                            for (managed in others) {
                                val name = managed.name
                                val publicLine = managed.publicLine
                                add(Pair(name, publicLine))
                            }
                        }
                        // The header and rows appear only when something is missing. Otherwise an
                        // empty group with its own key keeps the group structure stable.
                        if (!missing.isEmpty()) {
                            composer.startReplaceGroup(846842328)
                            TextKt.Text_Nvy7gAk(
                                "Not on it yet", null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                                (composer.consume(TypographyKt.LocalTypography) as Typography).labelMedium,
                                composer, 6, 0, 131070
                            )
                            for (pair in missing) {
                                val name = pair.first
                                val publicLine = pair.second
                                val rowPolicy = RowKt.rowMeasurePolicy(start, vertical, composer, 48)
                                val rowHash = composer.compositeKeyHashCode.hashCode()
                                val rowLocals = composer.currentCompositionLocalMap
                                val rowModifier = AbsoluteAlignment.materializeModifier(composer, emptyModifier)
                                composer.startReusableNode()
                                if (composer.inserting) {
                                    composer.createNode(nodeFactory)
                                } else {
                                    composer.useNode()
                                }
                                Updater.`set-impl`(composer, rowPolicy, setMeasurePolicy)
                                Updater.`set-impl`(composer, rowLocals, setResolvedCompositionLocals)
                                if (composer.inserting || composer.rememberedValue() != rowHash) {
                                    composer.updateRememberedValue(rowHash)
                                    composer.apply(rowHash, setCompositeKeyHash)
                                }
                                Updater.`set-impl`(composer, rowModifier, setModifier)
                                // The name takes the remaining width, so the add button sits at
                                // the right edge of the row.
                                TextKt.Text_Nvy7gAk(
                                    name, LayoutWeightElement(1.0f, true), 0L, 0L, null, null, 0L, null, null, 0L, 0,
                                    false, 0, 0, null, composer, 0, 0, 262140
                                )
                                // The add handler is also keyed on publicLine, so each row's
                                // button keeps the line belonging to that row.
                                val invalid = composer.changedInstance(coroutineScope) or composer.changedInstance(server) or
                                    composer.changedInstance(connection) or composer.changed(publicLine)
                                var onAdd = composer.rememberedValue()
                                if (invalid || onAdd === empty) {
                                    // The handler is built from the connection, the public line,
                                    // the scope, the server, and the error and keys states, so it
                                    // can report failures and refresh the list.
                                    onAdd = VpnSectionLambda8(connection, publicLine, coroutineScope, server, errorState, keysState)
                                    composer.updateRememberedValue(onAdd)
                                }
                                CardKt.TextButton(
                                    onAdd as Function0<*>, null, false, null, null, null,
                                    ComposableSingletonsCommonKt.`_lambda$_2100845781`, composer, 805306368, 510
                                )
                                composer.endNode()
                            }
                            composer.endReplaceGroup()
                        } else {
                            composer.startReplaceGroup(847280544)
                            composer.endReplaceGroup()
                        }
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(845445096)
                        // This shows while the keys are still unknown and no error has arrived.
                        callComposable(composer, 0) { Busy("Reading authorized_keys\u2026") }
                        composer.endReplaceGroup()
                    }
                    // The error text is drawn in the theme's error color below whichever of the
                    // three cases was shown.
                    val error = errorState.value as String?
                    if (error == null) {
                        composer.startReplaceGroup(847310086)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(847310087)
                        TextKt.Text_Nvy7gAk(
                            error, null, (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).error, 0L,
                            null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262138
                        )
                        composer.endReplaceGroup()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            // Draws a button that is enabled only when the flag is false, the input is not blank
            // and the trimmed input differs from the key's current name. For example, with a key
            // named "laptop", the input " laptop " trims to the same name and disables the button.
            2 -> {
                val managedKey = key as ManagedKey
                val appModel = model as AppModel
                val onDone = context as Function0<*>
                val coroutineScope = scope as CoroutineScope
                val keyList = launcher as ArrayList<*>
                val detailState = detail as MutableState<*>
                val statusState = status as MutableState<*>
                val changed = changedValue as Int
                val composer = composerValue as GapComposer
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val flagState = flag
                    val busy = flagState.value as Boolean
                    val inputState = input
                    val enabled = !busy && !(inputState.value as String).isBlank() &&
                        (inputState.value as String).trim() != managedKey.name
                    // onDone is checked with changed rather than changedInstance, so a new
                    // callback instance also rebuilds the handler.
                    val invalid = composer.changedInstance(appModel) or composer.changedInstance(managedKey) or
                        composer.changed(onDone) or composer.changedInstance(coroutineScope) or
                        composer.changedInstance(keyList)
                    var onClick = composer.rememberedValue()
                    if (invalid || onClick === empty) {
                        val lambda = KeyActionsLambda26(
                            appModel, managedKey, inputState, detailState, flagState, statusState, keyList, onDone,
                            coroutineScope
                        )
                        composer.updateRememberedValue(lambda)
                        onClick = lambda
                    }
                    CardKt.TextButton(
                        onClick as Function0<*>, null, enabled, null, null, null,
                        ComposableSingletonsCommonKt.`_lambda$_1415069300`, composer, 805306368, 506
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            // Draws a button that is enabled while the flag is false. The handler is remembered
            // and keyed only on the scope, the connection and the server, so the state objects it
            // captures stay the ones it was first built with until one of those three changes.
            3 -> {
                val coroutineScope = scope as CoroutineScope
                val connection = context as ServerConnection
                val server = key as Server
                val detailState = detail as MutableState<*>
                val statusState = status as MutableState<*>
                val modelState = model as MutableState<*>
                val launcherState = launcher as MutableState<*>
                val changed = changedValue as Int
                val composer = composerValue as GapComposer
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val flagState = flag
                    val enabled = !(flagState.value as Boolean)
                    val invalid = composer.changedInstance(coroutineScope) or composer.changedInstance(connection) or
                        composer.changedInstance(server)
                    var onClick = composer.rememberedValue()
                    if (invalid || onClick === empty) {
                        onClick = KeyActionsLambda26(
                            coroutineScope, flagState, input, connection, server, detailState, statusState,
                            modelState, launcherState
                        )
                        composer.updateRememberedValue(onClick)
                    }
                    CardKt.TextButton(
                        onClick as Function0<*>, null, enabled, null, null, null, ComposableSingletonsCommonKt.`lambda$-987277774`,
                        composer, 805306368, 506
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            else -> {
                // This branch runs for classId 4 and for any other value not handled above. It
                // casts name, mode and server out of the scope, key and detail slots where the
                // matching constructor put them.
                val name = scope as String
                val mode = key as TunnelMode?
                val appModel = model as AppModel
                val server = detail as Server
                val resultLauncher = launcher as ManagedActivityResultLauncher<*, *>
                val androidContext = context as Context
                val vpnState = status
                val changed = changedValue as Int
                val composer = composerValue as GapComposer
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Opens a column whose children are spaced 8 dp apart. It is closed by the
                    // endNode at the end of this branch.
                    val columnPolicy = ColumnKt.columnMeasurePolicy(
                        Arrangement.spacedBy(Dp(8.0f)),
                        Alignment.Start, composer, 6
                    )
                    val columnHash = composer.compositeKeyHashCode.hashCode()
                    val columnLocals = composer.currentCompositionLocalMap
                    val columnModifier = AbsoluteAlignment.materializeModifier(composer, emptyModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    Updater.`set-impl`(composer, columnPolicy, setMeasurePolicy)
                    Updater.`set-impl`(composer, columnLocals, setResolvedCompositionLocals)
                    Updater.`set-impl`(composer, columnHash, setCompositeKeyHash)
                    Updater.`reconcile-impl`(composer)
                    Updater.`set-impl`(composer, columnModifier, setModifier)
                    TextKt.Text_Nvy7gAk(
                        "Send this phone's traffic through " + name, null, 0L, 0L, null, null, 0L, null, null, 0L, 0,
                        false, 0, 0, CardKt.getTypography(composer).bodyMedium, composer, 0, 0, 131070
                    )
                    // The status label starts as "Off", and that value is kept when the phase
                    // ordinal is 0.
                    var phaseLabel = "Off"
                    // A null mode stands for "Off", so the chooser can switch the tunnel off as
                    // well as pick between the two modes.
                    val choices = listOf(
                        Pair(null, "Off"),
                        Pair(TunnelMode.EVERYTHING, "All"),
                        Pair(TunnelMode.NETWORK, "Network"),
                    )
                    // The segmented row fills the width and gets the choices, the current mode,
                    // the model, the server, the flag, the launcher and the input through the
                    // remembered content lambda.
                    CardKt.`SingleChoiceSegmentedButtonRow-uFdPcIQ`(
                        SizeKt.fillMaxWidth(emptyModifier, 1.0f), 0.0f,
                        Expect_jvmKt.rememberComposableLambda(
                            -665819979,
                            MarkdownLambda16(choices, mode, appModel, server, flag, resultLauncher, input),
                            composer
                        ),
                        composer, 390
                    )
                    // When this server has a mode chosen, its status is shown. When it has none
                    // but the VPN is not OFF, a note names the server the VPN currently uses.
                    // Otherwise nothing is shown here.
                    if (mode != null) {
                        composer.startReplaceGroup(-1482212816)
                        // Maps the phase ordinal to a label: 0 keeps "Off", 1 gives "Connecting…",
                        // 2 gives "On" and 3 gives "Reconnecting…".
                        val ordinal = (vpnState.value as Vpn.State).phase.ordinal
                        if (ordinal != 0) {
                            if (ordinal != 1) {
                                if (ordinal != 2) {
                                    if (ordinal != 3) {
                                        `TransportImpl$$ExternalSyntheticLambda0`.m()
                                        return null
                                    }
                                    phaseLabel = "Reconnecting\u2026"
                                } else {
                                    phaseLabel = "On"
                                }
                            } else {
                                phaseLabel = "Connecting\u2026"
                            }
                        }
                        TextKt.Text_Nvy7gAk(
                            "Status: " + phaseLabel, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                            CardKt.getTypography(composer).bodySmall, composer, 0, 0, 131070
                        )
                        // Traffic figures appear only when a status exists and the tunnel is both
                        // running and routed. Any other case clears tunnelStatus, so the empty
                        // group is used.
                        var tunnelStatus: TunnelStatus? = (vpnState.value as Vpn.State).status
                        if (tunnelStatus == null || !tunnelStatus.running || !tunnelStatus.routed) {
                            tunnelStatus = null
                        }
                        if (tunnelStatus == null) {
                            composer.startReplaceGroup(-1482063707)
                            composer.endReplaceGroup()
                        } else {
                            composer.startReplaceGroup(-1482063706)
                            // Formatter.formatShortFileSize turns the byte counts into short,
                            // locale-aware sizes. The connection counts are printed as plain
                            // numbers.
                            TextKt.Text_Nvy7gAk(
                                Formatter.formatShortFileSize(androidContext, tunnelStatus.bytesOut.toLong()) +
                                    " sent, " +
                                    Formatter.formatShortFileSize(androidContext, tunnelStatus.bytesIn.toLong()) +
                                    " received \u00b7 " + tunnelStatus.openConnections.toString() +
                                    " open, " + tunnelStatus.totalConnections.toString() + " in all",
                                null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                                CardKt.getTypography(composer).bodySmall, composer, 0, 0, 131070
                            )
                            composer.endReplaceGroup()
                        }
                        // Lists the destinations the tunnel leaves out, joined with commas, in the
                        // muted onSurfaceVariant color.
                        if (!(vpnState.value as Vpn.State).skipped.isEmpty()) {
                            composer.startReplaceGroup(-1481598768)
                            val skippedText = (vpnState.value as Vpn.State).skipped.joinToString(", ") +
                                " stays on this phone's own network, which it's on too."
                            val bodySmall = CardKt.getTypography(composer).bodySmall
                            TextKt.Text_Nvy7gAk(
                                skippedText, null, CardKt.getColorScheme(composer).onSurfaceVariant, 0L, null, null,
                                0L, null, null, 0L, 0, false, 0, 0, bodySmall, composer, 0, 0, 131066
                            )
                            composer.endReplaceGroup()
                        } else {
                            composer.startReplaceGroup(-1481327208)
                            composer.endReplaceGroup()
                        }
                        composer.endReplaceGroup()
                    } else if ((vpnState.value as Vpn.State).phase != Vpn.Phase.OFF) {
                        composer.startReplaceGroup(-1433254067)
                        // Looks up the server the VPN is using through the model's store. A null
                        // serverID, or an id the store does not find, shows nothing.
                        val serverID = (vpnState.value as Vpn.State).serverID
                        val current: Server? = if (serverID != null) {
                            appModel.store.server(serverID)
                        } else {
                            null
                        }
                        if (current == null) {
                            composer.startReplaceGroup(-1481203116)
                            composer.endReplaceGroup()
                        } else {
                            composer.startReplaceGroup(-1481203115)
                            val currentText = "The VPN goes through " + current.displayName + " now. Choosing here moves it."
                            val bodySmall = CardKt.getTypography(composer).bodySmall
                            TextKt.Text_Nvy7gAk(
                                currentText, null, CardKt.getColorScheme(composer).onSurfaceVariant, 0L, null, null,
                                0L, null, null, 0L, 0, false, 0, 0, bodySmall, composer, 0, 0, 131066
                            )
                            composer.endReplaceGroup()
                        }
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(-1480971080)
                        composer.endReplaceGroup()
                    }
                    // Only show a problem that belongs to this server.
                    var problem = (vpnState.value as Vpn.State).problem
                    // A problem is shown only when the VPN state's serverID matches this server's
                    // id, so an error from another server never appears under this one.
                    if (problem == null || (vpnState.value as Vpn.State).serverID != server.id) {
                        problem = null
                    }
                    if (problem == null) {
                        composer.startReplaceGroup(-1480900060)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(-1480900059)
                        val bodySmall = CardKt.getTypography(composer).bodySmall
                        TextKt.Text_Nvy7gAk(
                            problem, null, Color(4294085672L), 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                            bodySmall, composer, 384, 0, 131066
                        )
                        composer.endReplaceGroup()
                    }
                    // The explanation of both modes is always shown, with the server's name filled
                    // into each place it appears.
                    val explanation = "All sends this phone's traffic through " + name +
                        " over SSH, as a VPN does: sites see " + name + "'s address. Network sends just " + name +
                        "'s own networks, such as 192.168.1.0/24, and leaves the rest as it is. TCP only."
                    val bodySmall = CardKt.getTypography(composer).bodySmall
                    TextKt.Text_Nvy7gAk(
                        explanation, null, CardKt.getColorScheme(composer).onSurfaceVariant, 0L, null, null, 0L, null,
                        null, 0L, 0, false, 0, 0, bodySmall, composer, 0, 0, 131066
                    )
                    // Closes the column opened at the start of this branch.
                    composer.endNode()
                } else {
                    // Leaves the previous output in place when Compose skips this pass.
                    composer.skipToGroupEnd()
                }
                return unit
            }
        }
    }
}
