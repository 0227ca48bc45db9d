/*
 * Turns one input from the add-server form into an action on the view model. Most ids take a
 * string, null-check it and call edit with an updater built from that string and a fixed selector
 * byte. Id 2 takes a Boolean. Id 3 takes a managed key and starts a login task along with a
 * progress message.
 */
package ai.brametra.android.ui;

import ai.brametra.android.sync.AddOffer$$ExternalSyntheticOutline0;
import ai.brametra.android.sync.ManagedKey;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AddServerScreenKt$$ExternalSyntheticLambda3 implements Function1 {
    public final byte $r8$classId;
    public final AddServerViewModel f$0;

    public AddServerScreenKt$$ExternalSyntheticLambda3(AddServerViewModel addServerViewModel, byte classId) {
        this.$r8$classId = classId;
        this.f$0 = addServerViewModel;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object arg) {
        byte classId = this.$r8$classId;
        Unit unit = Unit.INSTANCE;
        AddServerViewModel addServerViewModel = this.f$0;
        switch (classId) {
            case 0: {
                String value = (String) arg;
                // Calling getClass throws NullPointerException on a null value, so null never
                // reaches edit.
                value.getClass();
                addServerViewModel.edit(new ChatIconKt$$ExternalSyntheticLambda2(value, (byte) 5));
                return unit;
            }
            case 1: {
                String value = (String) arg;
                value.getClass();
                addServerViewModel.edit(new ChatIconKt$$ExternalSyntheticLambda2(value, (byte) 7));
                return unit;
            }
            case 2: {
                // Unboxing a null Boolean throws NullPointerException here, before edit is called.
                boolean checked = (Boolean) arg;
                addServerViewModel.edit(new PaywallKt$$ExternalSyntheticLambda23((byte) 1, checked));
                return unit;
            }
            case 3: {
                ManagedKey managedKey = (ManagedKey) arg;
                managedKey.getClass();
                // Both the key and the view model are null-checked before the login task is built.
                addServerViewModel.getClass();
                // The first argument comes from a helper given the literal prefix, the key's name
                // and an ellipsis. The second is the login task bound to this view model and key,
                // with null as its last constructor argument.
                addServerViewModel.run(AddOffer$$ExternalSyntheticOutline0.m("Logging in with ", managedKey.name, "\u2026"),
                        new AddServerViewModel$logIn$2(addServerViewModel, managedKey, null));
                return unit;
            }
            case 4: {
                String value = (String) arg;
                value.getClass();
                addServerViewModel.edit(new ChatIconKt$$ExternalSyntheticLambda2(value, (byte) 8));
                return unit;
            }
            case 5: {
                String value = (String) arg;
                value.getClass();
                addServerViewModel.edit(new ChatIconKt$$ExternalSyntheticLambda2(value, (byte) 4));
                return unit;
            }
            case 6: {
                String value = (String) arg;
                value.getClass();
                addServerViewModel.edit(new ChatIconKt$$ExternalSyntheticLambda2(value, (byte) 6));
                return unit;
            }
            case 7: {
                String value = (String) arg;
                value.getClass();
                addServerViewModel.edit(new ChatIconKt$$ExternalSyntheticLambda2(value, (byte) 3));
                return unit;
            }
            // Id 8 and every other id not listed above edit with selector 2.
            default: {
                String value = (String) arg;
                value.getClass();
                addServerViewModel.edit(new ChatIconKt$$ExternalSyntheticLambda2(value, (byte) 2));
                return unit;
            }
        }
    }
}
