/*
 * Routes one input value to a captured AddServerViewModel, picked by $r8$classId. Seven branches
 * (ids 0, 1, 2, 5, 6, 7 and the default) take a String and pass it to edit wrapped in
 * CommonKt$$ExternalSyntheticLambda4, each with its own byte tag. Id 3 takes a Boolean and wraps
 * it in PaywallKt$$ExternalSyntheticLambda27. Id 4 takes a ManagedKey and starts a login through
 * run.
 */
package ai.brametra.android.ui;

import ai.brametra.android.sync.ManagedKey;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final /* synthetic */ class AddServerScreenKt$$ExternalSyntheticLambda5 implements Function1 {
    public final /* synthetic */ byte $r8$classId;
    public final /* synthetic */ AddServerViewModel f$0;

    public /* synthetic */ AddServerScreenKt$$ExternalSyntheticLambda5(AddServerViewModel addServerViewModel, byte classId) {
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
                // A non-String argument fails this cast with ClassCastException, so each id must
                // be paired with the matching input type.
                String text = (String) arg;
                // getClass() works as a null check here: a null text throws NullPointerException
                // before edit is called, as in every String branch.
                text.getClass();
                addServerViewModel.edit(new CommonKt$$ExternalSyntheticLambda4(text, (byte) 9));
                return unit;
            }
            case 1: {
                String text = (String) arg;
                text.getClass();
                addServerViewModel.edit(new CommonKt$$ExternalSyntheticLambda4(text, (byte) 6));
                return unit;
            }
            case 2: {
                String text = (String) arg;
                text.getClass();
                addServerViewModel.edit(new CommonKt$$ExternalSyntheticLambda4(text, (byte) 11));
                return unit;
            }
            case 3: {
                // Unboxing means a null Boolean throws NullPointerException before edit is called.
                boolean booleanValue = ((Boolean) arg).booleanValue();
                addServerViewModel.edit(new PaywallKt$$ExternalSyntheticLambda27((byte) 1, booleanValue));
                return unit;
            }
            case 4: {
                ManagedKey managedKey = (ManagedKey) arg;
                managedKey.getClass();
                // This null-checks the view model before the message is built and run is called.
                addServerViewModel.getClass();
                // The status text is built from managedKey.name, so a key named work gives
                // "Logging in with work…". The last constructor argument to
                // AddServerViewModel$logIn$2 is passed as null.
                addServerViewModel.run("Logging in with " + managedKey.name + "…", new AddServerViewModel$logIn$2(addServerViewModel, managedKey, null));
                return unit;
            }
            case 5: {
                String text = (String) arg;
                text.getClass();
                addServerViewModel.edit(new CommonKt$$ExternalSyntheticLambda4(text, (byte) 12));
                return unit;
            }
            case 6: {
                String text = (String) arg;
                text.getClass();
                addServerViewModel.edit(new CommonKt$$ExternalSyntheticLambda4(text, (byte) 8));
                return unit;
            }
            case 7: {
                String text = (String) arg;
                text.getClass();
                addServerViewModel.edit(new CommonKt$$ExternalSyntheticLambda4(text, (byte) 10));
                return unit;
            }
            default: {
                String text = (String) arg;
                text.getClass();
                addServerViewModel.edit(new CommonKt$$ExternalSyntheticLambda4(text, (byte) 7));
                return unit;
            }
        }
    }
}
