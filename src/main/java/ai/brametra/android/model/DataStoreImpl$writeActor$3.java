/*
 * Bundles six unrelated suspend lambdas into one class, picking the branch by the byte passed at
 * construction and checked in create, invoke and invokeSuspend. invoke builds a fresh copy through
 * create, which carries over the objects captured for that branch and, for branches 0 and 2,
 * stores the incoming argument in L$0, then runs invokeSuspend with Unit. Each branch makes one
 * suspending call and sets label to true just before it, so a resume only checks the result.
 * Branch 0 hands an update message to DataStoreImpl.handleUpdate, branch 1 runs a guarded
 * preferences edit, branch 2 emits one item to a collector, and branches 3 to 5 collect flows or
 * snap an Animatable.
 */
package ai.brametra.android.model;

import androidx.datastore.core.*;

import ai.brametra.android.model.Updates$install$2;
import androidx.compose.animation.core.Animatable;
import androidx.compose.material3.ThumbNode$onAttach$1$1;
import androidx.compose.runtime.State;
import androidx.compose.runtime.Updater;
import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.PreferencesKt$edit$2;
import com.google.firebase.datastorage.JavaDataStorage;
import kotlin.KotlinNothingValueException;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.SafeFlow;
import org.talrelix.terminal.TerminalEmulatorImpl;
import org.talrelix.terminal.TerminalKt;
import org.talrelix.terminal.TerminalKt$$ExternalSyntheticLambda44;
import org.talrelix.terminal.TerminalScreenState;

/**
 * Several suspend lambdas sharing one class; {@link #classId} selects which one runs.
 */
public final class DataStoreImpl$writeActor$3 extends SuspendLambda implements Function2 {
    /**
     * Set to true just before the branch's single suspending call, so a resume with it set only
     * checks the result and finishes instead of repeating the call.
     */
    public boolean label;
    /**
     * Values 0 to 4 match their own cases, and any other value falls to the default branch, which
     * create rebuilds with byte 5.
     */
    public final byte classId;
    /**
     * Holds the per-call argument for branches 0 and 2, set by create, and the first captured
     * object for the two-object branches; branch 2 clears it before emitting so the item is not
     * held across the suspension.
     */
    public Object L$0;
    /**
     * The second captured object: the DataStoreImpl, the edit Function1, the FlowCollector, the
     * Animatable, the State or the TerminalScreenState, depending on the branch.
     */
    public final Object this$0;

    /**
     * Used by branches 1, 3, 4 and the default, which capture two objects and take nothing from
     * the invoke argument.
     */
    public DataStoreImpl$writeActor$3(Object first, Object second, Continuation completion, byte classId) {
        super(2, completion);
        this.classId = classId;
        L$0 = first;
        this$0 = second;
    }

    /**
     * Used by branches 0 and 2, which capture one object and receive their argument into L$0 only
     * after construction.
     */
    public DataStoreImpl$writeActor$3(Object captured, Continuation completion, byte classId) {
        super(2, completion);
        this.classId = classId;
        this$0 = captured;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        switch (classId) {
            case 0: {
                DataStoreImpl$writeActor$3 next = new DataStoreImpl$writeActor$3((DataStoreImpl) this$0, completion,
                        (byte) 0);
                next.L$0 = value;
                return next;
            }
            case 1:
                // The two-object branches ignore value, so the copy simply reuses this instance's
                // L$0 and this$0.
                return new DataStoreImpl$writeActor$3((JavaDataStorage) L$0, (Function1) this$0, completion, (byte) 1);
            case 2: {
                DataStoreImpl$writeActor$3 next = new DataStoreImpl$writeActor$3((FlowCollector) this$0, completion,
                        (byte) 2);
                next.L$0 = value;
                return next;
            }
            case 3:
                return new DataStoreImpl$writeActor$3((TerminalScreenState) L$0, (Animatable) this$0, completion,
                        (byte) 3);
            case 4:
                return new DataStoreImpl$writeActor$3((Animatable) L$0, (State) this$0, completion, (byte) 4);
            // Any classId not matched above is rebuilt as 5, so the copy still lands in the
            // default branch.
            default:
                return new DataStoreImpl$writeActor$3((TerminalEmulatorImpl) L$0, (TerminalScreenState) this$0,
                        completion, (byte) 5);
        }
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Unit unit = Unit.INSTANCE;
        switch (classId) {
            case 0:
                return ((DataStoreImpl$writeActor$3) create((Message.Update) p1, (Continuation) p2)).invokeSuspend(unit);
            case 1:
                return ((DataStoreImpl$writeActor$3) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(unit);
            case 2:
                // Branch 2 passes p1 uncast because the emitted item can be of any type.
                return ((DataStoreImpl$writeActor$3) create(p1, (Continuation) p2)).invokeSuspend(unit);
            case 3:
                return ((DataStoreImpl$writeActor$3) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(unit);
            case 4:
                return ((DataStoreImpl$writeActor$3) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(unit);
            default:
                ((DataStoreImpl$writeActor$3) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(unit);
                // invokeSuspend here either suspends or throws, so this path reports
                // COROUTINE_SUSPENDED without looking at its return value.
                return CoroutineSingletons.COROUTINE_SUSPENDED;
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object unit = Unit.INSTANCE;
        Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        switch (classId) {
            case 0: {
                if (this.label) {
                    if (!this.label) {
                        throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
                    }
                    ResultKt.throwOnFailure(result);
                } else {
                    ResultKt.throwOnFailure(result);
                    Message.Update msg = (Message.Update) L$0;
                    DataStoreImpl dataStoreImpl = (DataStoreImpl) this$0;
                    this.label = true;
                    // handleUpdate gets this lambda as its continuation, so when it finishes later
                    // invokeSuspend runs again with label set and returns Unit.
                    if (dataStoreImpl.handleUpdate(msg, this) == suspended) {
                        return suspended;
                    }
                }
                return unit;
            }
            case 1: {
                JavaDataStorage storage = (JavaDataStorage) L$0;
                // Thread-local flag that marks an edit in progress on the current thread; every
                // exit path below, normal or thrown, resets it to false.
                ThreadLocal editLock = storage.editLock;
                if (this.label) {
                    if (!this.label) {
                        throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
                    }
                    try {
                        ResultKt.throwOnFailure(result);
                    } catch (Throwable e) {
                        // A failed resume must still clear the flag, otherwise every later edit on
                        // this thread would be rejected as nested.
                        editLock.set(Boolean.FALSE);
                        throw e;
                    }
                } else {
                    ResultKt.throwOnFailure(result);
                    // Nested edit() calls on the same thread are rejected.
                    if (Boolean.TRUE.equals(editLock.get())) {
                        throw new IllegalStateException("Don't call JavaDataStorage.edit() from within an existing edit() callback.\nThis causes deadlocks, and is generally indicative of a code smell.\nInstead, either pass around the initial `MutablePreferences` instance, or don't do everything in a single callback. ");
                    }
                    // Set only after the nested check passes, so the exception above leaves the
                    // outer edit's flag untouched.
                    editLock.set(Boolean.TRUE);
                    try {
                        DataStore dataStore = storage.dataStore;
                        // The Function1 captured in this$0 is wrapped in Updates$install$2 and
                        // then PreferencesKt$edit$2 before it reaches updateData.
                        Updates$install$2 defaultEditTransform = new Updates$install$2((Function1) this$0, null,
                                (byte) 21);
                        this.label = true;
                        result = dataStore.updateData(new PreferencesKt$edit$2(defaultEditTransform, null, (byte) 0),
                                this);
                        // While updateData is suspended the flag stays true; the resume path
                        // clears it once the result arrives.
                        if (result == suspended) {
                            return suspended;
                        }
                    } catch (Throwable e) {
                        editLock.set(Boolean.FALSE);
                        throw e;
                    }
                }
                MutablePreferences preferences;
                try {
                    // The value returned by updateData is handed back as MutablePreferences, and a
                    // failed cast also clears the flag before rethrowing.
                    preferences = (MutablePreferences) result;
                } catch (Throwable e) {
                    editLock.set(Boolean.FALSE);
                    throw e;
                }
                editLock.set(Boolean.FALSE);
                return preferences;
            }
            case 2: {
                Object item = L$0;
                if (this.label) {
                    if (!this.label) {
                        throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
                    }
                    ResultKt.throwOnFailure(result);
                } else {
                    ResultKt.throwOnFailure(result);
                    FlowCollector flowCollector = (FlowCollector) this$0;
                    L$0 = null;
                    this.label = true;
                    if (flowCollector.emit(item, this) == suspended) {
                        return suspended;
                    }
                }
                return unit;
            }
            case 3: {
                TerminalScreenState screenState = (TerminalScreenState) L$0;
                if (this.label) {
                    if (!this.label) {
                        throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
                    }
                    ResultKt.throwOnFailure(result);
                } else {
                    ResultKt.throwOnFailure(result);
                    // The flow is built from a lambda over screenState, and each value goes to a
                    // collector that also holds the Animatable from this$0; collect keeps this
                    // branch suspended while the flow runs.
                    SafeFlow flow = Updater.snapshotFlow(new TerminalKt$$ExternalSyntheticLambda44(screenState,
                            (byte) 4));
                    ThumbNode$onAttach$1$1 collector = new ThumbNode$onAttach$1$1(screenState, (Animatable) this$0,
                            (byte) 9);
                    this.label = true;
                    if (flow.collect(collector, this) == suspended) {
                        return suspended;
                    }
                }
                return unit;
            }
            case 4: {
                if (this.label) {
                    if (!this.label) {
                        throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
                    }
                    ResultKt.throwOnFailure(result);
                } else {
                    ResultKt.throwOnFailure(result);
                    Animatable animatable = (Animatable) L$0;
                    // The target is read from the State in this$0 through TerminalKt's accessor,
                    // and snapTo moves the Animatable straight to it without animating.
                    float target = TerminalKt._access$TerminalWithAccessibility__Ubu13E$lambda$95((State) this$0);
                    this.label = true;
                    if (animatable.snapTo(target, this) == suspended) {
                        return suspended;
                    }
                }
                return unit;
            }
            default: {
                TerminalEmulatorImpl terminalEmulator = (TerminalEmulatorImpl) L$0;
                if (this.label) {
                    if (!this.label) {
                        throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
                    }
                    ResultKt.throwOnFailure(result);
                } else {
                    ResultKt.throwOnFailure(result);
                    // Collects the emulator's snapshot flow into a collector that also holds the
                    // TerminalScreenState from this$0.
                    Flow snapshotFlow = terminalEmulator.getSnapshot$lib();
                    ThumbNode$onAttach$1$1 collector = new ThumbNode$onAttach$1$1((TerminalScreenState) this$0,
                            terminalEmulator, (byte) 10);
                    this.label = true;
                    if (snapshotFlow.collect(collector, this) == suspended) {
                        return suspended;
                    }
                }
                // collect() never returns normally.
                throw new KotlinNothingValueException();
            }
        }
    }
}
