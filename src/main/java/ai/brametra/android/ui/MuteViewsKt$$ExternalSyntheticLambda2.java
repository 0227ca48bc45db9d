/*
 * Handles a picked mute choice from a menu: it closes the menu by setting the shared expanded
 * state to false, then hands the choice to onSelect. Both branches of the class id switch do the
 * same thing.
 */
package ai.brametra.android.ui;

import ai.brametra.android.model.NotificationMute;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MuteViewsKt$$ExternalSyntheticLambda2 implements Function1 {

    public final byte $r8$classId;
    public final Function1 onSelect;
    public final MutableState expanded;

    public MuteViewsKt$$ExternalSyntheticLambda2(Function1 function1, MutableState mutableState, byte b) {
        this.$r8$classId = b;
        this.onSelect = function1;
        this.expanded = mutableState;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        final MutableState mutableState = this.expanded;
        final Function1 function1 = this.onSelect;
        final NotificationMute.Choice notificationMute$Choice = (NotificationMute.Choice) obj;
        switch (this.$r8$classId) {
            case 0:
                // getClass() throws NullPointerException on a null choice, so a null never reaches
                // the state or onSelect; because the menu is closed first, expanded is already
                // false even if onSelect throws.
                notificationMute$Choice.getClass();
                mutableState.setValue(Boolean.FALSE);
                function1.invoke(notificationMute$Choice);
                return unit;
            default:
                notificationMute$Choice.getClass();
                mutableState.setValue(Boolean.FALSE);
                function1.invoke(notificationMute$Choice);
                return unit;
        }
    }
}
