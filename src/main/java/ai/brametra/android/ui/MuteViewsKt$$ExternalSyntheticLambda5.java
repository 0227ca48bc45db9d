/*
 * Builds the body of three composable scopes, chosen by the class id: the items of a mute dropdown
 * menu, the text label of a row, and the items of a key menu. Constructor arguments land in first,
 * second and third as plain objects and are cast in each branch to what that branch expects, so
 * the id and the argument types must agree. Every branch first asks the composer whether to run;
 * when it says no, the whole group is skipped and the earlier output is kept. Click callbacks are
 * remembered in the composer so they survive recomposition.
 */
package ai.brametra.android.ui;

import androidx.compose.ui.platform.PlatformCalls;
import androidx.compose.runtime.internal.LambdaCalls;
import androidx.compose.material3.Material3Calls;
import ai.brametra.android.model.NotificationMute$Choice;
import ai.brametra.android.sync.ManagedKey;

import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.material3.AndroidMenu_androidKt;
import androidx.compose.material3.ColorScheme;
import androidx.compose.material3.ColorSchemeKt;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Composer$Companion;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.NeverEqualPolicy;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.runtime.internal.Expect_jvmKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.Modifier$Companion;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.platform.TestTagKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

public final class MuteViewsKt$$ExternalSyntheticLambda5 implements Function3 {

    public final byte $r8$classId;
    /**
     * Cast per branch: a String for ids 0 and 1, and a ManagedKey for the default branch.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    /**
     * Switches what each branch shows; its exact effect differs per id, as traced in invoke.
     */
    public final boolean enabled;

    public MuteViewsKt$$ExternalSyntheticLambda5(String str, boolean z, MutableState mutableState, MutableState mutableState2) {
        // Fixes id 1, the label branch, which reads first as the label text and second and third
        // as the two states it checks.
        this.$r8$classId = (byte) 1;
        this.first = str;
        this.enabled = z;
        this.second = mutableState;
        this.third = mutableState2;
    }

    public MuteViewsKt$$ExternalSyntheticLambda5(byte b, Object obj, Object obj2, Object obj3, boolean z) {
        this.$r8$classId = b;
        this.enabled = z;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        final String str;
        // The sentinel that rememberedValue returns for a slot with nothing stored yet; each
        // remember check below compares against it.
        NeverEqualPolicy neverEqualPolicy = Composer$Companion.Empty;
        Unit unit = Unit.INSTANCE;
        Object obj4 = this.third;
        final Object obj5 = this.second;
        final Object obj6 = this.first;
        final boolean z = this.enabled;
        switch (this.$r8$classId) {
            case 0:
                str = (String) obj6;
                final Function0 function0 = (Function0) obj5;
                final Function1 function1 = (Function1) obj4;
                ColumnScopeInstance columnScopeInstance = (ColumnScopeInstance) obj;
                Composer composer = (Composer) obj2;
                int intValue = ((Integer) obj3).intValue();
                columnScopeInstance.getClass();
                GapComposer gapComposer2 = (GapComposer) composer;
                // shouldExecute decides from the incoming flags whether to compose; when it
                // returns false, skipToGroupEnd reuses the previous output.
                if (gapComposer2.shouldExecute((intValue & 17) != 16, intValue & 1)) {
                    if (z) {
                        gapComposer2.startReplaceGroup(-151084669);
                        // The two keys differ by whether str is null, so the composer can tell the
                        // layout with the label item from the one without it and does not mix
                        // their slots; when str is null the group is left empty.
                        if (str == null) {
                            gapComposer2.startReplaceGroup(-151067155);
                        } else {
                            gapComposer2.startReplaceGroup(-151067154);
                            Modifier testTag = PlatformCalls.testTag(Modifier$Companion.$$INSTANCE, "mute-ends");
                            ComposableLambdaImpl rememberComposableLambda = LambdaCalls.rememberComposableLambda(49080433, new CommonKt$$ExternalSyntheticLambda1(str, (byte) 25), gapComposer2);
                            // The click action is created once, the first time this slot is empty,
                            // and reused afterwards; it captures nothing from this scope.
                            Object rememberedValue = gapComposer2.rememberedValue();
                            if (rememberedValue == neverEqualPolicy) {
                                rememberedValue = new ThemeKt$$ExternalSyntheticLambda1((byte) 10);
                                gapComposer2.updateRememberedValue(rememberedValue);
                            }
                            Material3Calls.DropdownMenuItem(rememberComposableLambda, (Function0) rememberedValue, testTag, null, null, false, null, null, gapComposer2, 197046, 472);
                        }
                        gapComposer2.endReplaceGroup();
                        // This item appears whenever the flag is set and runs function0 when
                        // clicked.
                        Material3Calls.DropdownMenuItem(ComposableSingletonsCommonKt._lambda$_767555821, function0, null, null, null, false, null, null, gapComposer2, 6, 508);
                        gapComposer2.endReplaceGroup();
                    } else {
                        gapComposer2.startReplaceGroup(-150858152);
                        // Emits one item for each entry of NotificationMute$Choice, in the order
                        // of $ENTRIES.
                        for (final NotificationMute$Choice notificationMute$Choice : (Iterable<NotificationMute$Choice>) NotificationMute$Choice.$ENTRIES) {
                            ComposableLambdaImpl rememberComposableLambda2 = LambdaCalls.rememberComposableLambda(261079594, new MarkdownKt$$ExternalSyntheticLambda1(notificationMute$Choice, (byte) 16), gapComposer2);
                            // The click callback is rebuilt when function1 or the choice's ordinal
                            // changes, so a new handler from the caller replaces the stored one
                            // instead of leaving a stale capture; both changed calls always run
                            // because | does not short-circuit.
                            boolean z2 = gapComposer2.changed(function1) | gapComposer2.changed(notificationMute$Choice.ordinal());
                            Object rememberedValue2 = gapComposer2.rememberedValue();
                            if (z2 || rememberedValue2 == neverEqualPolicy) {
                                rememberedValue2 = new ChatPartsKtExternalSyntheticLambda27(function1, notificationMute$Choice, (byte) 21);
                                gapComposer2.updateRememberedValue(rememberedValue2);
                            }
                            Material3Calls.DropdownMenuItem(rememberComposableLambda2, (Function0) rememberedValue2, null, null, null, false, null, null, gapComposer2, 6, 508);
                        }
                        gapComposer2.endReplaceGroup();
                    }
                } else {
                    gapComposer2.skipToGroupEnd();
                }
                return unit;
            case 1:
                str = (String) obj6;
                MutableState mutableState = (MutableState) obj5;
                MutableState mutableState2 = (MutableState) obj4;
                RowScope rowScope = (RowScope) obj;
                Composer composer2 = (Composer) obj2;
                int intValue2 = ((Integer) obj3).intValue();
                rowScope.getClass();
                GapComposer gapComposer4 = (GapComposer) composer2;
                if (gapComposer4.shouldExecute((intValue2 & 17) != 16, intValue2 & 1)) {
                    long error;
                    // Uses the error color only when the flag is set, the first state is false and
                    // the text in the second state is not empty. For example, flag set, state
                    // false and text "ab" give the error color, while text "" gives
                    // Color.Unspecified, which lets Text fall back to its usual color. A null in
                    // either state fails here.
                    if (z && !((Boolean) mutableState.getValue()).booleanValue() && ((String) mutableState2.getValue()).length() > 0) {
                        gapComposer4.startReplaceGroup(950845059);
                        error = ((ColorScheme) gapComposer4.consume(Material3Calls.LocalColorScheme)).error;
                        gapComposer4.endReplaceGroup();
                    } else {
                        // An empty group with its own key keeps the composer's structure parallel
                        // to the error branch.
                        gapComposer4.startReplaceGroup(950846537);
                        gapComposer4.endReplaceGroup();
                        error = Color.Unspecified;
                    }
                    // The label is drawn in both cases; only its color depends on the check above.
                    Material3Calls.Text_Nvy7gAk(str, null, error, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, gapComposer4, 0, 0, 262138);
                } else {
                    gapComposer4.skipToGroupEnd();
                }
                return unit;
            default:
                ManagedKey managedKey = (ManagedKey) obj6;
                final MutableState mutableState3 = (MutableState) obj5;
                final MutableState mutableState4 = (MutableState) obj4;
                ColumnScopeInstance columnScopeInstance2 = (ColumnScopeInstance) obj;
                Composer composer3 = (Composer) obj2;
                int intValue3 = ((Integer) obj3).intValue();
                columnScopeInstance2.getClass();
                GapComposer gapComposer6 = (GapComposer) composer3;
                if (gapComposer6.shouldExecute((intValue3 & 17) != 16, intValue3 & 1)) {
                    // Three items in order: the first and last always appear, and the middle one
                    // appears only when the flag is set and managedKey.enclave is false.
                    ComposableLambdaImpl composableLambdaImpl = ComposableSingletonsCommonKt.lambda$167495209;
                    Object rememberedValue3 = gapComposer6.rememberedValue();
                    // Each callback gets the same two states and a different id, 12, 13 or 14, and
                    // is created only while its slot is empty, so it keeps the state objects
                    // captured at first composition.
                    if (rememberedValue3 == neverEqualPolicy) {
                        rememberedValue3 = new KeysScreenKt$$ExternalSyntheticLambda5(mutableState3, mutableState4, (byte) 12);
                        gapComposer6.updateRememberedValue(rememberedValue3);
                    }
                    Material3Calls.DropdownMenuItem(composableLambdaImpl, (Function0) rememberedValue3, null, null, null, false, null, null, gapComposer6, 54, 508);
                    // Both arms start a group and share the endReplaceGroup after the if, so the
                    // group nesting stays balanced either way.
                    if (!z || managedKey.enclave) {
                        gapComposer6.startReplaceGroup(433519241);
                    } else {
                        gapComposer6.startReplaceGroup(1538001952);
                        ComposableLambdaImpl composableLambdaImpl2 = ComposableSingletonsCommonKt._lambda$_393288914;
                        Object rememberedValue4 = gapComposer6.rememberedValue();
                        if (rememberedValue4 == neverEqualPolicy) {
                            rememberedValue4 = new KeysScreenKt$$ExternalSyntheticLambda5(mutableState3, mutableState4, (byte) 13);
                            gapComposer6.updateRememberedValue(rememberedValue4);
                        }
                        Material3Calls.DropdownMenuItem(composableLambdaImpl2, (Function0) rememberedValue4, null, null, null, false, null, null, gapComposer6, 54, 508);
                    }
                    gapComposer6.endReplaceGroup();
                    ComposableLambdaImpl composableLambdaImpl3 = ComposableSingletonsCommonKt._lambda$_1631985966;
                    Object rememberedValue5 = gapComposer6.rememberedValue();
                    if (rememberedValue5 == neverEqualPolicy) {
                        rememberedValue5 = new KeysScreenKt$$ExternalSyntheticLambda5(mutableState3, mutableState4, (byte) 14);
                        gapComposer6.updateRememberedValue(rememberedValue5);
                    }
                    Material3Calls.DropdownMenuItem(composableLambdaImpl3, (Function0) rememberedValue5, null, null, null, false, null, null, gapComposer6, 54, 508);
                } else {
                    gapComposer6.skipToGroupEnd();
                }
                return unit;
        }
    }
}
