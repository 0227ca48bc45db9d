/*
 * Performs one DataStore write inside a FileWriteScope: it takes the next version number from the
 * coordinator, writes the new data through the scope, and then, if asked, refreshes the in-memory
 * cache. The version is stored into the caller's shared Ref.IntRef so the caller sees the number
 * given to this write. label tracks the steps: 0 starts, 1 resumes after the version step with
 * scope and ref restored from L$0 and L$1, and 2 resumes once writeData has finished.
 */
package ai.brametra.android.model;

import androidx.datastore.core.*;

import java.util.concurrent.atomic.AtomicInteger;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;

public final class DataStoreImpl$writeData$2 extends SuspendLambda implements Function2 {
    public Object L$0;
    public Ref.IntRef L$1;
    public byte label;
    /**
     * Receives the new version before the data is written, and the cache entry built at the end
     * reads it back.
     */
    public final Ref.IntRef $newVersion;
    public final DataStoreImpl this$0;
    public final Object $newData;
    /**
     * When false the method ends after the file write and the in-memory cache is not touched.
     */
    public final boolean $updateCache;

    public DataStoreImpl$writeData$2(Ref.IntRef newVersion, DataStoreImpl dataStoreImpl, Object newData,
            boolean updateCache, Continuation completion) {
        super(2, completion);
        $newVersion = newVersion;
        this$0 = dataStoreImpl;
        $newData = newData;
        $updateCache = updateCache;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        DataStoreImpl$writeData$2 next = new DataStoreImpl$writeData$2($newVersion, this$0, $newData, $updateCache,
                completion);
        next.L$0 = value;
        return next;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((DataStoreImpl$writeData$2) create((FileWriteScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        byte label = this.label;
        Object newData = $newData;
        DataStoreImpl dataStoreImpl = this$0;
        Ref.IntRef newVersion = $newVersion;
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        written: {
            Ref.IntRef versionRef;
            FileWriteScope scope;
            if (label != 0) {
                if (label != 1) {
                    if (label == 2) {
                        ResultKt.throwOnFailure(result);
                        break written;
                    }
                    throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
                }
                versionRef = L$1;
                scope = (FileWriteScope) L$0;
                ResultKt.throwOnFailure(result);
            } else {
                ResultKt.throwOnFailure(result);
                scope = (FileWriteScope) L$0;
                SingleProcessCoordinator coordinator = dataStoreImpl.getCoordinator();
                // Scope and version ref are saved in fields so a resume at label 1 can restore
                // them.
                L$0 = scope;
                L$1 = newVersion;
                this.label = 1;
                Object incremented = Integer.valueOf(
                        ((AtomicInteger) coordinator.version.delegate).incrementAndGet());
                if (incremented == suspended) {
                    return suspended;
                }
                result = incremented;
                versionRef = newVersion;
            }
            versionRef.element = ((Number) result).intValue();
            // Fields are cleared before the file write so the suspended lambda no longer holds the
            // scope or the ref.
            L$0 = null;
            L$1 = null;
            this.label = 2;
            if (scope.writeData(newData, this) == suspended) {
                return suspended;
            }
        }
        if ($updateCache) {
            // The entry pairs the data's hash code, 0 for null, with the version just assigned and
            // the data itself, and is offered to tryUpdate.
            dataStoreImpl.inMemoryCache.tryUpdate(
                    new Data(newData != null ? newData.hashCode() : 0, newVersion.element, newData));
        }
        return Unit.INSTANCE;
    }
}
