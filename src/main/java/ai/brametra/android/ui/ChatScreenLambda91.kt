/*
 * Emits the rows of a dropdown menu inside a column scope, each one a DropdownMenuItem whose click
 * handler is cached in the composer's remembered slots. A handler is built on first composition
 * and rebuilt only when a value it captures changes, as checked by changedInstance or changed;
 * handlers that capture only states are never rebuilt. One row comes before the vpn check, and
 * with no VPN the rest follow, including optional rows for opener and wrens and one row per on/off
 * config option. Slots are read by position, so rows must keep a fixed order, with replace groups
 * around the parts that vary.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import androidx.compose.runtime.shouldExecute
import ai.brametra.android.daemon.ChatActions
import ai.brametra.android.daemon.ChatUi
import ai.brametra.android.daemon.ConfigChoice
import ai.brametra.android.daemon.ConfigOption
import ai.brametra.android.model.ChatFind
import ai.brametra.android.model.Vpn
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.rememberComposableLambda
import java.util.ArrayList
import java.util.Locale

// Items of the chat overflow menu; the full list is shown only when no VPN is attached.
class ChatScreenLambda91(val vpn: Vpn?, val find: ChatFind, val opener: ChatOpener?, val wrens: ChatWrens?, val onDone: () -> Unit, val actions: ChatActions, val onSelect: (String) -> Unit, val onFirstAction: () -> Unit, val onSecondAction: () -> Unit, val onThirdAction: () -> Unit, val ui: ChatUi, val menuOpen: MutableState<Any?>, val dialogOpen: MutableState<Any?>, val pickerOpen: MutableState<Any?>, val sheetOpen: MutableState<Any?>) : (ColumnScopeInstance, Composer, Int) -> Unit {
    override fun invoke(p1: ColumnScopeInstance, p2: Composer, p3: Int) {
        val composer = p2 as GapComposer
        // When shouldExecute returns false, the body is skipped with skipToGroupEnd and the rows
        // from the last composition stay.
        if (composer.shouldExecute((p3 and 1), (p3 and 17) != 16)) {
            // rememberedValue hands back the next slot in order, and Composer.Empty marks a first
            // composition. Reading slots in a different order on a later pass would hand a handler
            // to the wrong row.
            var dialogClick = composer.rememberedValue()
            if (dialogClick === Composer.Empty) {
                // No change check runs here, so this handler keeps the two states it captured on
                // first composition.
                dialogClick = PaywallLambda4(menuOpen, dialogOpen, 4.toByte())
                composer.updateRememberedValue(dialogClick)
            }
            DropdownMenuItem(ComposableSingletonsCommonKt.`lambda$559619679`, dialogClick as () -> Unit, null, null, null, false, null, null, composer, 54, 508)
            if (vpn == null) {
                // The two vpn branches open groups with different keys, so flipping vpn between
                // null and non-null replaces this block's slots rather than reading the old ones
                // in a new meaning.
                composer.startReplaceGroup(661055393)
                val findChanged = composer.changedInstance(find)
                var findClick = composer.rememberedValue()
                // The handler is rebuilt when find is a different instance, so a click never
                // reaches a replaced ChatFind.
                if (findChanged || findClick === Composer.Empty) {
                    findClick = FolderGlyphLambda1(find, menuOpen, 12.toByte())
                    composer.updateRememberedValue(findClick)
                }
                DropdownMenuItem(ComposableSingletonsCommonKt.`_lambda$_436380230`, findClick as () -> Unit, null, null, null, false, null, null, composer, 6, 508)
                if (opener != null) {
                    // Both arms open a group with their own key, and the single endReplaceGroup
                    // after them closes whichever one opened. This keeps the rows that follow in
                    // the same slots whether opener is present or not.
                    composer.startReplaceGroup(1683895287)
                    val openerChanged = composer.changedInstance(opener)
                    var openerClick = composer.rememberedValue()
                    if (openerChanged || openerClick === Composer.Empty) {
                        openerClick = OpenedViewsLambda5(opener, menuOpen, 1.toByte())
                        composer.updateRememberedValue(openerClick)
                    }
                    DropdownMenuItem(ComposableSingletonsCommonKt.`_lambda$_43489451`, openerClick as () -> Unit, null, null, null, false, null, null, composer, 6, 508)
                } else {
                    composer.startReplaceGroup(661246291)
                }
                composer.endReplaceGroup()
                var pickerClick = composer.rememberedValue()
                if (pickerClick === Composer.Empty) {
                    pickerClick = PaywallLambda4(menuOpen, pickerOpen, 7.toByte())
                    composer.updateRememberedValue(pickerClick)
                }
                DropdownMenuItem(ComposableSingletonsCommonKt.`_lambda$_1622878159`, pickerClick as () -> Unit, null, null, null, false, null, null, composer, 54, 508)
                if (wrens != null) {
                    // Follows the same group pattern as opener, with its own pair of keys.
                    composer.startReplaceGroup(1683903637)
                    val wrensChanged = composer.changedInstance(wrens)
                    var wrensClick = composer.rememberedValue()
                    if (wrensChanged || wrensClick === Composer.Empty) {
                        wrensClick = ChatPartsLambda5(10.toByte(), menuOpen, wrens, sheetOpen)
                        composer.updateRememberedValue(wrensClick)
                    }
                    DropdownMenuItem(ComposableSingletonsCommonKt.`_lambda$_2011961588`, wrensClick as () -> Unit, null, null, null, false, null, null, composer, 6, 508)
                } else {
                    composer.startReplaceGroup(661503219)
                }
                composer.endReplaceGroup()
                // The checks are joined with or, not ||, so both changed calls always run. Each
                // one reads and records its own slot, and skipping one would shift every later
                // slot.
                val markUnreadChanged = composer.changedInstance(actions) or composer.changed(onDone)
                var markUnreadClick = composer.rememberedValue()
                if (markUnreadChanged || markUnreadClick === Composer.Empty) {
                    // Id 2 takes ChatScreenLambda76's else branch: it closes menuOpen, calls
                    // actions.markUnread and then calls onDone.
                    markUnreadClick = ChatScreenLambda76(actions, onDone, menuOpen, 2.toByte())
                    composer.updateRememberedValue(markUnreadClick)
                }
                DropdownMenuItem(ComposableSingletonsCommonKt.`_lambda$_208363214`, markUnreadClick as () -> Unit, null, null, null, false, null, null, composer, 6, 508)
                val selectChanged = composer.changedInstance(actions) or composer.changed(onSelect)
                var selectClick = composer.rememberedValue()
                if (selectChanged || selectClick === Composer.Empty) {
                    selectClick = ChatPartsLambda5(actions, onSelect, menuOpen, 11.toByte())
                    composer.updateRememberedValue(selectClick)
                }
                DropdownMenuItem(ComposableSingletonsCommonKt.`lambda$1206151731`, selectClick as () -> Unit, null, null, null, false, null, null, composer, 6, 508)
                var secondDialogClick = composer.rememberedValue()
                if (secondDialogClick === Composer.Empty) {
                    secondDialogClick = PaywallLambda4(menuOpen, dialogOpen, 8.toByte())
                    composer.updateRememberedValue(secondDialogClick)
                }
                DropdownMenuItem(ComposableSingletonsCommonKt.`_lambda$_1674300620`, secondDialogClick as () -> Unit, null, null, null, false, null, null, composer, 54, 508)
                val firstActionChanged = composer.changed(onFirstAction)
                var firstActionClick = composer.rememberedValue()
                if (firstActionChanged || firstActionClick === Composer.Empty) {
                    firstActionClick = OldKeysLambda0(onFirstAction, menuOpen, 4.toByte())
                    composer.updateRememberedValue(firstActionClick)
                }
                DropdownMenuItem(ComposableSingletonsCommonKt.`_lambda$_259785675`, firstActionClick as () -> Unit, null, null, null, false, null, null, composer, 6, 508)
                val secondActionChanged = composer.changed(onSecondAction)
                var secondActionClick = composer.rememberedValue()
                if (secondActionChanged || secondActionClick === Composer.Empty) {
                    secondActionClick = OldKeysLambda0(onSecondAction, menuOpen, 5.toByte())
                    composer.updateRememberedValue(secondActionClick)
                }
                DropdownMenuItem(ComposableSingletonsCommonKt.`lambda$1154729270`, secondActionClick as () -> Unit, null, null, null, false, null, null, composer, 6, 508)
                val thirdActionChanged = composer.changed(onThirdAction)
                var thirdActionClick = composer.rememberedValue()
                if (thirdActionChanged || thirdActionClick === Composer.Empty) {
                    thirdActionClick = OldKeysLambda0(onThirdAction, menuOpen, 3.toByte())
                    composer.updateRememberedValue(thirdActionClick)
                }
                DropdownMenuItem(ComposableSingletonsCommonKt.`_lambda$_1725723081`, thirdActionClick as () -> Unit, null, null, null, false, null, null, composer, 6, 508)
                var thirdDialogClick = composer.rememberedValue()
                if (thirdDialogClick === Composer.Empty) {
                    thirdDialogClick = PaywallLambda4(menuOpen, dialogOpen, 5.toByte())
                    composer.updateRememberedValue(thirdDialogClick)
                }
                DropdownMenuItem(ComposableSingletonsCommonKt.`_lambda$_311208136`, thirdDialogClick as () -> Unit, null, null, null, false, null, null, composer, 54, 508)
                // The loop emits a varying number of rows, depending on the config list, so its
                // slots sit in their own group, which closes after the last toggle.
                composer.startReplaceGroup(1683938616)
                // Only options whose choices are exactly on/off become toggle items
                val list = ui.info.config
                val arrayList = ArrayList<Any?>()
                for (thing in list) {
                    val configOption = thing as ConfigOption
                    // Values are lowercased with Locale.ROOT, so "ON" and "Off" still match.
                    // Because the comparison is on sets, [on, off, on] qualifies, while [on], [on,
                    // off, auto] and an empty list do not.
                    val values = configOption.options.map { choice -> (choice as ConfigChoice).value.lowercase(Locale.ROOT) }
                    if (values.toSet() == setOf("on", "off")) { arrayList.add(thing) }
                }
                val size3 = arrayList.size
                var index3 = 0
                while (index3 < size3) {
                    val objectElement = arrayList[index3]
                    index3++
                    val configOption4 = objectElement as ConfigOption
                    val toggleText = rememberComposableLambda(-6789520, ChatScreenLambda104(configOption4, 0.toByte()), composer)
                    // Slots inside the loop belong to a row's position, not to its option. The
                    // changedInstance check on configOption4 rebuilds the handler when a different
                    // option moves into that position.
                    val toggleChanged = composer.changedInstance(actions) or composer.changedInstance(configOption4)
                    var toggleClick = composer.rememberedValue()
                    if (toggleChanged || toggleClick === Composer.Empty) {
                        toggleClick = ChatPartsLambda5(actions, configOption4, menuOpen, 9.toByte())
                        composer.updateRememberedValue(toggleClick)
                    }
                    // ChatScreenLambda104 is used twice, with ids 0 and 1: once for the row text
                    // and once for the fifth argument, each remembered under its own key.
                    DropdownMenuItem(toggleText, toggleClick as () -> Unit, null, null, rememberComposableLambda(-2085128212, ChatScreenLambda104(configOption4, 1.toByte()), composer), false, null, null, composer, 24582, 492)
                }
                composer.endReplaceGroup()
                val archiveChanged = composer.changedInstance(actions) or composer.changed(onDone)
                var archiveClick = composer.rememberedValue()
                if (archiveChanged || archiveClick === Composer.Empty) {
                    // Id 1 takes ChatScreenLambda76's archive branch: it closes menuOpen, calls
                    // actions.archive and then calls onDone.
                    archiveClick = ChatScreenLambda76(actions, onDone, menuOpen, 1.toByte())
                    composer.updateRememberedValue(archiveClick)
                }
                DropdownMenuItem(ComposableSingletonsCommonKt.`lambda$1103306809`, archiveClick as () -> Unit, null, null, null, false, null, null, composer, 6, 508)
                var fourthDialogClick = composer.rememberedValue()
                if (fourthDialogClick === Composer.Empty) {
                    fourthDialogClick = PaywallLambda4(menuOpen, dialogOpen, 6.toByte())
                    composer.updateRememberedValue(fourthDialogClick)
                }
                DropdownMenuItem(ComposableSingletonsCommonKt.`_lambda$_536345483`, fourthDialogClick as () -> Unit, null, null, null, false, null, null, composer, 54, 508)
                // This closes the group opened for the vpn == null branch, after the last row of
                // the full list.
                composer.endReplaceGroup()
            } else { composer.startReplaceGroup(663286835)
                composer.endReplaceGroup() }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
