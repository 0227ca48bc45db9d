/*
 * Packs many small callbacks into one class, where the variant byte chosen at construction decides
 * what invoke does with its two arguments. Some variants are composable bodies that draw a fixed
 * text or icon, some re-run another composable with fixed change flags, some build list keys from
 * servers and sessions, some turn Compose state into values a saver can store, and the rest answer
 * intrinsic size queries on a Measurable. Variants share no state; each call depends only on the
 * variant and the arguments.
 */
package ai.brametra.android.ui;

import androidx.compose.material3.Material3Calls;
import ai.brametra.android.daemon.SessionInfo;
import ai.brametra.android.model.Server;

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
import androidx.compose.material3.ColorScheme;
import androidx.compose.material3.ColorSchemeKt;
import androidx.compose.material3.IconKt;
import androidx.compose.material3.SheetState;
import androidx.compose.material3.SheetValue;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.Updater;
import androidx.compose.runtime.saveable.SaveableHolder;
import androidx.compose.ui.layout.Measurable;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.style.ResolvedTextDirection;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.uuid.UuidKt;

public final class ListDetailLambda implements Function2 {
    /**
     * Selects the branch in invoke; values 0 to 28 have their own case and any other value falls
     * to the default.
     */
    public final byte variant;

    public ListDetailLambda(byte b) {
        this.variant = b;
    }

    public final Object invoke(Object obj, Object obj2) {
        Object obj3;
        // Each case casts the two Object arguments to the types its callback expects, so handing a
        // lambda of one variant to a caller that passes other types fails with a
        // ClassCastException.
        switch (this.variant) {
            case 0:
                ((Integer) obj2).getClass();
                // Re-runs NothingOpen with a fixed flag value passed through updateChangedFlags;
                // the Integer argument is only null-checked.
                QrCodes.NothingOpen((Composer) obj, Updater.updateChangedFlags(55));
                return Unit.INSTANCE;
            case 1:
                Composer composer = (Composer) obj;
                int intValue = ((Number) obj2).intValue();
                // True unless the low two flag bits are exactly 2; flags 6 give 6 & 3 = 2, so
                // false, which lets the composer skip this body. The same test guards every
                // composable case from 1 to 8.
                boolean z = (intValue & 3) != 2;
                int i = intValue & 1;
                GapComposer gapComposer = (GapComposer) ((Composer) composer);
                if (gapComposer.shouldExecute(i, z)) {
                    // Draws the fixed label with the theme's default colour and style.
                    Material3Calls.Text_Nvy7gAk("Usage", null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, gapComposer, 6, 0, 262142);
                } else {
                    gapComposer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 2:
                Composer composer2 = (Composer) obj;
                int intValue2 = ((Number) obj2).intValue();
                boolean z2 = (intValue2 & 3) != 2;
                int i2 = intValue2 & 1;
                GapComposer gapComposer2 = (GapComposer) ((Composer) composer2);
                if (gapComposer2.shouldExecute(i2, z2)) {
                    // Back arrow icon whose content description is "Back", so accessibility
                    // services announce it.
                    Material3Calls.Icon_ww6aTOc_2(AppIcons.getArrowBack(), "Back", null, 0L, gapComposer2, 48, 12);
                } else {
                    gapComposer2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 3:
                Composer composer3 = (Composer) obj;
                int intValue3 = ((Number) obj2).intValue();
                boolean z3 = (intValue3 & 3) != 2;
                int i3 = intValue3 & 1;
                GapComposer gapComposer3 = (GapComposer) ((Composer) composer3);
                // Draws nothing; the composer is only told to skip when skipping is allowed.
                if (!gapComposer3.shouldExecute(i3, z3)) {
                    gapComposer3.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 4:
                Composer composer4 = (Composer) obj;
                int intValue4 = ((Number) obj2).intValue();
                boolean z4 = (intValue4 & 3) != 2;
                int i4 = intValue4 & 1;
                GapComposer gapComposer4 = (GapComposer) ((Composer) composer4);
                if (gapComposer4.shouldExecute(i4, z4)) {
                    // Empty-period message tinted with onSurfaceVariant, read from
                    // LocalColorScheme during composition so it follows the current theme.
                    Material3Calls.Text_Nvy7gAk("No usage counted in this period.", null, ((ColorScheme) gapComposer4.consume(Material3Calls.LocalColorScheme)).onSurfaceVariant, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, gapComposer4, 6, 0, 262138);
                } else {
                    gapComposer4.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 5:
                Composer composer5 = (Composer) obj;
                int intValue5 = ((Number) obj2).intValue();
                boolean z5 = (intValue5 & 3) != 2;
                int i5 = intValue5 & 1;
                GapComposer gapComposer5 = (GapComposer) ((Composer) composer5);
                if (gapComposer5.shouldExecute(i5, z5)) {
                    // Fixed heading text with default styling.
                    Material3Calls.Text_Nvy7gAk("Your Traffic, Your Server", null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, gapComposer5, 6, 0, 262142);
                } else {
                    gapComposer5.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 6:
                Composer composer6 = (Composer) obj;
                int intValue6 = ((Number) obj2).intValue();
                boolean z6 = (intValue6 & 3) != 2;
                int i6 = intValue6 & 1;
                GapComposer gapComposer6 = (GapComposer) ((Composer) composer6);
                // Same empty body as variant 3.
                if (!gapComposer6.shouldExecute(i6, z6)) {
                    gapComposer6.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 7:
                Composer composer7 = (Composer) obj;
                int intValue7 = ((Number) obj2).intValue();
                boolean z7 = (intValue7 & 3) != 2;
                int i7 = intValue7 & 1;
                GapComposer gapComposer7 = (GapComposer) ((Composer) composer7);
                if (gapComposer7.shouldExecute(i7, z7)) {
                    // Horizontal more icon described as "More" and tinted onSurfaceVariant.
                    Material3Calls.Icon_ww6aTOc_2(AppIcons.getMoreHoriz(), "More", null, ((ColorScheme) gapComposer7.consume(Material3Calls.LocalColorScheme)).onSurfaceVariant, gapComposer7, 48, 4);
                } else {
                    gapComposer7.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 8:
                Composer composer8 = (Composer) obj;
                int intValue8 = ((Number) obj2).intValue();
                boolean z8 = (intValue8 & 3) != 2;
                int i8 = intValue8 & 1;
                GapComposer gapComposer8 = (GapComposer) ((Composer) composer8);
                if (gapComposer8.shouldExecute(i8, z8)) {
                    // Fixed label text with default styling.
                    Material3Calls.Text_Nvy7gAk("Allow and Don't Ask Again", null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, gapComposer8, 6, 0, 262142);
                } else {
                    gapComposer8.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 9:
                ((String) obj).getClass();
                ((String) obj2).getClass();
                // Accepts two strings and does nothing with them beyond a null check, which throws
                // NullPointerException if either is null.
                return Unit.INSTANCE;
            case 10:
                ((Integer) obj2).getClass();
                // Variants 10 to 14 each re-run one composable with the change flags fixed at
                // updateChangedFlags(1); variants 11 and 12 call the same one.
                ConnectionsScreenKt.Hairline((Composer) obj, Updater.updateChangedFlags(1));
                return Unit.INSTANCE;
            case 11:
                ((Integer) obj2).getClass();
                AgentOps.CrashReportPrompt((Composer) obj, Updater.updateChangedFlags(1));
                return Unit.INSTANCE;
            case 12:
                ((Integer) obj2).getClass();
                AgentOps.CrashReportPrompt((Composer) obj, Updater.updateChangedFlags(1));
                return Unit.INSTANCE;
            case 13:
                ((Integer) obj2).getClass();
                AgentOps.ClearWebsiteData((Composer) obj, Updater.updateChangedFlags(1));
                return Unit.INSTANCE;
            case 14:
                ((Integer) obj2).getClass();
                AgentOps.ReplyFileOpeningPicker((Composer) obj, Updater.updateChangedFlags(1));
                return Unit.INSTANCE;
            case 15:
                ((Integer) obj).intValue();
                Pair pair = (Pair) obj2;
                pair.getClass();
                // Builds a list key from a server and session pair; server id s1 and session id 7
                // give "attention:s1:7". The index does not enter the key, so the same pair at two
                // positions gets the same key.
                return "attention:" + ((Server) pair.first).id + ":" + ((SessionInfo) pair.second).id;
            case 16:
                ((Integer) obj).intValue();
                Server server = (Server) obj2;
                server.getClass();
                // The key is the server id alone, whatever the index.
                return server.id;
            case 17:
                SaveableHolder saveableHolder = (SaveableHolder) obj;
                // Saves the scroll position as its int value, read from the state's backing
                // delegate.
                return Integer.valueOf(((ScrollState) obj2).value$delegate.getIntValue());
            case 18:
                SaveableHolder saveableHolder2 = (SaveableHolder) obj;
                LazyListState lazyListState = (LazyListState) obj2;
                // Saves a two-element list of first visible item index then its scroll offset;
                // index 3 scrolled by 40 gives [3, 40].
                return UuidKt.listOf(Integer.valueOf(lazyListState.getFirstVisibleItemIndex()), Integer.valueOf(lazyListState.getFirstVisibleItemScrollOffset()));
            case 19:
                Map map = ((LazySaveableStateHolder) obj2).performSave();
                // An empty map becomes null, so no entry is stored when nothing was saved.
                if (map.isEmpty()) {
                    return null;
                }
                return map;
            case 20:
                SaveableHolder saveableHolder3 = (SaveableHolder) obj;
                TextFieldScrollerPosition textFieldScrollerPosition = (TextFieldScrollerPosition) obj2;
                // Saves the offset as a float and the orientation as true for Vertical and false
                // for any other value.
                return UuidKt.listOf(Float.valueOf(textFieldScrollerPosition.offset$delegate.getFloatValue()), Boolean.valueOf((Orientation) textFieldScrollerPosition.orientation$delegate.getValue() == Orientation.Vertical));
            case 21:
                MultiWidgetSelectionDelegate multiWidgetSelectionDelegate = (MultiWidgetSelectionDelegate) obj;
                // When the flag is true the select-all selection comes back with start and end
                // swapped and handlesCrossed set true; when false it is returned as is. A null
                // select-all selection gives null either way.
                if (((Boolean) obj2).booleanValue()) {
                    Selection selectAllSelection = multiWidgetSelectionDelegate.getSelectAllSelection();
                    obj3 = selectAllSelection != null ? new Selection(selectAllSelection.end, selectAllSelection.start, true) : null;
                } else {
                    obj3 = multiWidgetSelectionDelegate.getSelectAllSelection();
                }
                return obj3;
            case 22:
                SaveableHolder saveableHolder4 = (SaveableHolder) obj;
                // Saves the registrar's current id counter as a Long.
                return Long.valueOf(((SelectionRegistrarImpl) obj2).incrementId.get());
            case 23:
                SaveableHolder saveableHolder5 = (SaveableHolder) obj;
                SelectionState selectionState = (SelectionState) obj2;
                // Each selected AnnotatedString is converted with AnnotatedString's own saver,
                // keeping list order.
                List selectedTexts = (List) selectionState._selectedTexts$delegate.getValue();
                ArrayList arrayList = new ArrayList(selectedTexts.size());
                int size = selectedTexts.size();
                for (int i9 = 0; i9 < size; i9++) {
                    AnnotatedString annotatedString = (AnnotatedString) selectedTexts.get(i9);
                    arrayList.add(((Function2) AnnotatedString.Saver.context).invoke(saveableHolder5, annotatedString));
                }
                Selection selection = selectionState.getSelection$foundation();
                Selection$AnchorInfo start;
                Object valueOf;
                // Each anchor field comes from a fresh getSelection$foundation call and becomes
                // null when there is no selection or no anchor, so a missing selection saves nulls
                // in those places rather than failing.
                if (selection != null && (start = selection.start) != null) {
                    valueOf = start.offset;
                } else {
                    valueOf = null;
                }
                Selection selection2 = selectionState.getSelection$foundation();
                Selection$AnchorInfo start2;
                Object valueOf2;
                if (selection2 != null && (start2 = selection2.start) != null) {
                    valueOf2 = start2.selectableId;
                } else {
                    valueOf2 = null;
                }
                Selection selection3 = selectionState.getSelection$foundation();
                Selection$AnchorInfo start3;
                ResolvedTextDirection startDirection;
                Object name;
                if (selection3 != null && (start3 = selection3.start) != null && (startDirection = start3.direction) != null) {
                    name = startDirection.name();
                } else {
                    name = null;
                }
                Selection selection4 = selectionState.getSelection$foundation();
                Selection$AnchorInfo end;
                Object valueOf3;
                if (selection4 != null && (end = selection4.end) != null) {
                    valueOf3 = end.offset;
                } else {
                    valueOf3 = null;
                }
                Selection selection5 = selectionState.getSelection$foundation();
                Selection$AnchorInfo end2;
                Object valueOf4;
                if (selection5 != null && (end2 = selection5.end) != null) {
                    valueOf4 = end2.selectableId;
                } else {
                    valueOf4 = null;
                }
                Selection selection6 = selectionState.getSelection$foundation();
                Selection$AnchorInfo end3;
                ResolvedTextDirection endDirection;
                Object name2;
                if (selection6 != null && (end3 = selection6.end) != null && (endDirection = end3.direction) != null) {
                    name2 = endDirection.name();
                } else {
                    name2 = null;
                }
                Selection selection7 = selectionState.getSelection$foundation();
                Object valueOf5 = selection7 != null ? Boolean.valueOf(selection7.handlesCrossed) : null;
                // Returns eight entries in fixed order: saved texts, start offset, start
                // selectable id, start direction name, end offset, end selectable id, end
                // direction name, and handlesCrossed. Directions are saved by enum name.
                return UuidKt.listOf(arrayList, valueOf, valueOf2, name, valueOf3, valueOf4, name2, valueOf5);
            case 24:
                // Variants 24 to 27 answer one intrinsic size query each, passing the Number
                // argument as the other dimension: min height for a width, max width for a height,
                // max height for a width, min width for a height.
                return Integer.valueOf(((Measurable) obj).minIntrinsicHeight(((Number) obj2).intValue()));
            case 25:
                return Integer.valueOf(((Measurable) obj).maxIntrinsicWidth(((Number) obj2).intValue()));
            case 26:
                return Integer.valueOf(((Measurable) obj).maxIntrinsicHeight(((Number) obj2).intValue()));
            case 27:
                return Integer.valueOf(((Measurable) obj).minIntrinsicWidth(((Number) obj2).intValue()));
            case 28:
                SaveableHolder saveableHolder6 = (SaveableHolder) obj;
                // Saves the sheet's current anchored value from its draggable state.
                return (SheetValue) ((SheetState) obj2).anchoredDraggableState.currentValue$delegate.getValue();
            default:
                // Any variant above 28, or a negative byte, also answers the min intrinsic width
                // query.
                return Integer.valueOf(((Measurable) obj).minIntrinsicWidth(((Number) obj2).intValue()));
        }
    }

    public ListDetailLambda(int i, byte b) {
        this.variant = b;
    }
}
