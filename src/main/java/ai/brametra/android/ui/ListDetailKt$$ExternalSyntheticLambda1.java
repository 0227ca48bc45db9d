/*
 * Runs one of thirty small jobs chosen by a byte tag. It composes a fixed label, icon or shared
 * composable, builds a string key from a server and a session, reads one intrinsic size of a
 * Measurable, or turns a Compose state object into a value that can be saved. No constructor
 * stores anything but the tag, so the result depends only on the tag and the two arguments.
 * Composing jobs return Unit, while saving jobs return a list, map, number or null.
 */
package ai.brametra.android.ui;

import androidx.compose.material3.Material3Calls;
import ai.brametra.android.daemon.SessionInfo;
import ai.brametra.android.model.JustUpdated;
import ai.brametra.android.model.Server;

import androidx.collection.MutableScatterMap;
import androidx.compose.foundation.ScrollState;
import androidx.compose.foundation.gestures.Orientation;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.foundation.lazy.layout.LazySaveableStateHolder;
import androidx.compose.foundation.text.TextFieldScrollerPosition;
import androidx.compose.foundation.text.selection.MultiWidgetSelectionDelegate;
import androidx.compose.foundation.text.selection.Selection;
import androidx.compose.foundation.text.selection.Selection$AnchorInfo;
import androidx.compose.foundation.text.selection.SelectionRegistrarImpl;
import androidx.compose.foundation.text.selection.SelectionState;
import androidx.compose.material3.IconKt;
import androidx.compose.material3.SheetState;
import androidx.compose.material3.SheetValue;
import androidx.compose.material3.TextKt;
import androidx.compose.material3.TopAppBarState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.Updater;
import androidx.compose.runtime.saveable.SaveableHolder;
import androidx.compose.runtime.saveable.SaveableStateHolderImpl;
import androidx.compose.runtime.saveable.SaveableStateRegistry;
import androidx.compose.ui.layout.Measurable;
import androidx.compose.ui.node.ComposeUiNode$Companion;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.style.ResolvedTextDirection;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.text.UStringsKt;

// One class for several small lambdas; classId picks which one runs.
public final class ListDetailKt$$ExternalSyntheticLambda1 implements Function2 {
    /**
     * Read only by invoke: 0 to 28 pick a case, and any other value falls to the default branch,
     * which saves a SaveableStateHolderImpl's registries.
     */
    public final byte classId;

    /**
     * The JustUpdated argument is not kept, and this constructor always selects case 10, the
     * "What's new" title.
     */
    public ListDetailKt$$ExternalSyntheticLambda1(JustUpdated updated) {
        this.classId = 10;
    }

    public ListDetailKt$$ExternalSyntheticLambda1(int unused, byte classId) {
        this.classId = classId;
    }

    public ListDetailKt$$ExternalSyntheticLambda1(byte classId) {
        this.classId = classId;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // obj is the Composer, Measurable or other receiver, and obj2 is the changed-flags int or
        // the state to save; if the tag and the argument types disagree, the casts throw
        // ClassCastException.
        switch (this.classId) {
            case 0:
                // obj2 is not read here, and NothingOpen gets a fixed changed mask instead of the
                // caller's flags.
                CommonKt.NothingOpen((Composer) obj, Updater.updateChangedFlags(55));
                return Unit.INSTANCE;
            case 1: {
                int intValue = ((Number) obj2).intValue();
                GapComposer gapComposer = (GapComposer) obj;
                // The low two bits of the changed int decide skipping, and bit 0 is passed on. A
                // value of 2 gives false and lets the composer skip the body, while 3 gives true
                // and draws the text.
                if (gapComposer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    Material3Calls.Text_Nvy7gAk("Ctrl", null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, gapComposer, 6, 0, 262142);
                } else {
                    // A skipped body must still close its group so the composer's slot table stays
                    // balanced.
                    gapComposer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 2: {
                int intValue = ((Number) obj2).intValue();
                GapComposer gapComposer = (GapComposer) obj;
                if (gapComposer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    // The icon comes from AppIcons, and "Back" is its content description for
                    // accessibility services.
                    Material3Calls.Icon_ww6aTOc_2(AppIcons.getArrowBack(), "Back", null, 0L, gapComposer, 48, 12);
                } else {
                    gapComposer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 3: {
                int intValue = ((Number) obj2).intValue();
                GapComposer gapComposer = (GapComposer) obj;
                if (gapComposer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    Material3Calls.Text_Nvy7gAk("New Terminal", null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, gapComposer, 6, 0, 262142);
                } else {
                    gapComposer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 4: {
                int intValue = ((Number) obj2).intValue();
                GapComposer gapComposer = (GapComposer) obj;
                if (gapComposer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    Material3Calls.Text_Nvy7gAk("Your Traffic, Your Server", null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, gapComposer, 6, 0, 262142);
                } else {
                    gapComposer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 5:
                ConnectionsScreenKt.Hairline((Composer) obj, Updater.updateChangedFlags(1));
                return Unit.INSTANCE;
            // Cases 6 and 7 make the same call.
            case 6:
                CommonKt.CrashReportPrompt((Composer) obj, Updater.updateChangedFlags(1));
                return Unit.INSTANCE;
            case 7:
                CommonKt.CrashReportPrompt((Composer) obj, Updater.updateChangedFlags(1));
                return Unit.INSTANCE;
            case 8: {
                Pair pair = (Pair) obj2;
                // Builds a key from both ids, so server id s1 and session id 42 give
                // attention:s1:42; obj is not read.
                return "attention:" + ((Server) pair.first).id + ":" + ((SessionInfo) pair.second).id;
            }
            case 9:
                return ((Server) obj2).id;
            case 10: {
                int intValue = ((Number) obj2).intValue();
                GapComposer gapComposer = (GapComposer) obj;
                if (gapComposer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    // Unlike the other text cases, this one passes 0 rather than 6 as the changed
                    // flags.
                    Material3Calls.Text_Nvy7gAk("What's new in 1.0.2", null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, gapComposer, 0, 0, 262142);
                } else {
                    gapComposer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 11:
                // A scroll position is saved as a single Integer, the current value of the
                // ScrollState.
                return Integer.valueOf(((ScrollState) obj2).value$delegate.getIntValue());
            case 12:
                // Saves a lazy list as two Integers, the first visible item index and then its
                // scroll offset, for example [12, 40]; a restorer must read the same positions.
                return UStringsKt.listOf(Integer.valueOf(((LazyListState) obj2).getFirstVisibleItemIndex()), Integer.valueOf(((LazyListState) obj2).getFirstVisibleItemScrollOffset()));
            case 13: {
                Map map = ((LazySaveableStateHolder) obj2).performSave();
                // An empty save map becomes null, so no empty entry is stored.
                if (map.isEmpty()) {
                    return null;
                }
                return map;
            }
            case 14:
                // Saves the text field scroller as its float offset and whether its orientation is
                // Vertical, for example [35.0, true].
                return UStringsKt.listOf(Float.valueOf(((TextFieldScrollerPosition) obj2).offset$delegate.getFloatValue()), Boolean.valueOf(((TextFieldScrollerPosition) obj2).orientation$delegate.getValue() == Orientation.Vertical));
            case 15: {
                boolean reversed = (Boolean) obj2;
                Selection selectAllSelection = ((MultiWidgetSelectionDelegate) obj).getSelectAllSelection();
                if (selectAllSelection != null) {
                    // When reversed, the start and end anchors swap and handlesCrossed is set, so
                    // a select-all from anchor A to anchor B comes back as B to A with crossed
                    // true. If there is nothing to select, the result is null.
                    return reversed ? new Selection(selectAllSelection.end, selectAllSelection.start, true) : selectAllSelection;
                }
                return null;
            }
            case 16:
                return Integer.valueOf(((SelectionRegistrarImpl) obj2).incrementId.get());
            case 17: {
                SaveableHolder holder = (SaveableHolder) obj;
                SelectionState selectionState = (SelectionState) obj2;
                // Each selected text is saved in list order through AnnotatedString.Saver's save
                // function, using the same holder.
                List list = (List) selectionState._selectedTexts$delegate.getValue();
                ArrayList arrayList = new ArrayList(list.size());
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    arrayList.add(((Function2) AnnotatedString.Saver.context).invoke(holder, (AnnotatedString) list.get(i)));
                }
                // Every anchor field is read with its own null checks, so with no current
                // selection all six anchor values and the crossed flag are saved as null.
                Selection selection = selectionState.getSelection$foundation();
                Selection$AnchorInfo anchor = selection != null ? selection.start : null;
                Integer startOffset = anchor != null ? Integer.valueOf(anchor.offset) : null;
                Selection selection2 = selectionState.getSelection$foundation();
                Selection$AnchorInfo anchor2 = selection2 != null ? selection2.start : null;
                Long startId = anchor2 != null ? Long.valueOf(anchor2.selectableId) : null;
                Selection selection3 = selectionState.getSelection$foundation();
                Selection$AnchorInfo anchor3 = selection3 != null ? selection3.start : null;
                ResolvedTextDirection startDirection = anchor3 != null ? anchor3.direction : null;
                // Directions are stored by enum name so they save as plain strings.
                String startDirectionName = startDirection != null ? startDirection.name() : null;
                Selection selection4 = selectionState.getSelection$foundation();
                Selection$AnchorInfo anchor4 = selection4 != null ? selection4.end : null;
                Integer endOffset = anchor4 != null ? Integer.valueOf(anchor4.offset) : null;
                Selection selection5 = selectionState.getSelection$foundation();
                Selection$AnchorInfo anchor5 = selection5 != null ? selection5.end : null;
                Long endId = anchor5 != null ? Long.valueOf(anchor5.selectableId) : null;
                Selection selection6 = selectionState.getSelection$foundation();
                Selection$AnchorInfo anchor6 = selection6 != null ? selection6.end : null;
                ResolvedTextDirection endDirection = anchor6 != null ? anchor6.direction : null;
                String endDirectionName = endDirection != null ? endDirection.name() : null;
                Selection selection7 = selectionState.getSelection$foundation();
                // Returns eight entries in a fixed order: saved texts, start offset, start id,
                // start direction, end offset, end id, end direction and handlesCrossed.
                return UStringsKt.listOf(arrayList, startOffset, startId, startDirectionName, endOffset, endId, endDirectionName, selection7 != null ? Boolean.valueOf(selection7.handlesCrossed) : null);
            }
            case 18:
                // Cases 18 to 21 and 23 to 26 each pass obj2 as the other axis's size to one
                // intrinsic query. The pairs 18 and 25, 19 and 24, 20 and 26, and 21 and 23 make
                // the same call.
                return Integer.valueOf(((Measurable) obj).minIntrinsicHeight(((Number) obj2).intValue()));
            case 19:
                return Integer.valueOf(((Measurable) obj).maxIntrinsicWidth(((Number) obj2).intValue()));
            case 20:
                return Integer.valueOf(((Measurable) obj).maxIntrinsicHeight(((Number) obj2).intValue()));
            case 21:
                return Integer.valueOf(((Measurable) obj).minIntrinsicWidth(((Number) obj2).intValue()));
            case 22:
                // Returns the sheet's current value as held by its anchored draggable state.
                return (SheetValue) ((SheetState) obj2).anchoredDraggableState.currentValue$delegate.getValue();
            case 23:
                return Integer.valueOf(((Measurable) obj).minIntrinsicWidth(((Number) obj2).intValue()));
            case 24:
                return Integer.valueOf(((Measurable) obj).maxIntrinsicWidth(((Number) obj2).intValue()));
            case 25:
                return Integer.valueOf(((Measurable) obj).minIntrinsicHeight(((Number) obj2).intValue()));
            case 26:
                return Integer.valueOf(((Measurable) obj).maxIntrinsicHeight(((Number) obj2).intValue()));
            case 27:
                // Saves the top app bar as three Floats: height offset limit, height offset and
                // content offset.
                return UStringsKt.listOf(Float.valueOf(((TopAppBarState) obj2).heightOffsetLimit), Float.valueOf(((TopAppBarState) obj2)._heightOffset.getFloatValue()), Float.valueOf(((TopAppBarState) obj2).contentOffset$delegate.getFloatValue()));
            case 28:
                ComposeUiNode$Companion.ApplyOnDeactivatedNodeAssertion.invoke(obj);
                return Unit.INSTANCE;
            default: {
                // Saves every live registry into the holder's own savedStates map and returns that
                // map. Entries for keys with no registry are left as they were.
                SaveableStateHolderImpl holderImpl = (SaveableStateHolderImpl) obj2;
                Map savedStates = holderImpl.savedStates;
                MutableScatterMap registries = holderImpl.registries;
                Object[] keys = registries.keys;
                Object[] values = registries.values;
                long[] metadata = registries.metadata;
                // The scan covers metadata words 0 to length minus 2, so with fewer than two words
                // nothing is saved.
                int lastGroup = metadata.length - 2;
                // Save every live registry; entries with nothing to save are dropped.
                if (lastGroup >= 0) {
                    int group = 0;
                    while (true) {
                        long slots = metadata[group];
                        // Skip groups whose eight slots are all empty or deleted.
                        if ((~slots << 7 & slots & 0x8080808080808080L) != 0x8080808080808080L) {
                            // Every group before the last scans 8 slots and the last scans 7. With
                            // lastGroup 1, group 0 gives 8 - 0 and group 1 gives 8 - 1.
                            int slotCount = 8 - (~(group - lastGroup) >>> 31);
                            for (int slot = 0; slot < slotCount; slot++) {
                                // A full slot has its high bit clear.
                                if ((0xffL & slots) < 128L) {
                                    // Each metadata word covers eight slots, so group 2, slot 3 is
                                    // entry 19 of keys and values.
                                    int index = (group << 3) + slot;
                                    Object key = keys[index];
                                    Map map = ((SaveableStateRegistry) values[index]).performSave();
                                    // An empty save removes any older state for that key instead
                                    // of storing an empty map, and a non-empty save replaces it.
                                    if (map.isEmpty()) {
                                        savedStates.remove(key);
                                    } else {
                                        savedStates.put(key, map);
                                    }
                                }
                                slots >>= 8;
                            }
                            // Only the last group scans fewer than 8 slots, so this ends the scan
                            // right after it.
                            if (slotCount != 8) {
                                break;
                            }
                        }
                        // This also ends the scan when the last group was skipped because none of
                        // its slots were full.
                        if (group == lastGroup) {
                            break;
                        }
                        group++;
                    }
                }
                // When no key has anything saved, the holder's state is null rather than an empty
                // map.
                if (savedStates.isEmpty()) {
                    return null;
                }
                return savedStates;
            }
        }
    }
}
