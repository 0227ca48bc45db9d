/*
 * Runs one of two suspend actions on a DataStoreImpl, chosen by classId. Branch 0 returns the
 * current state: a cached Final state as is, a ReadException with version -1 if initialization
 * fails, or otherwise a fresh read through readDataAndUpdateCache(false). The other branch waits
 * for initialization to complete, then collects the coordinator's update notifications with the
 * rereading collector.
 */
package ai.brametra.android.model

import androidx.datastore.core.*

import kotlinx.coroutines.CompletableDeferredImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.buffer

class `DataStoreImpl$readState$2`(private val `this$0`: DataStoreImpl<Any?>, private val classId: Int) {
  suspend fun invoke(scope: CoroutineScope): Any {
    when (classId) {
      0 -> {
        if (`this$0`.inMemoryCache.getCurrentState() is Final) {
          return `this$0`.inMemoryCache.getCurrentState()
        }

        try {
          `this$0`.readAndInitOrPropagateAndThrowFailure()
        } catch (readAndInitOrPropagateAndThrowFailure: Throwable) {
          return ReadException(readAndInitOrPropagateAndThrowFailure, -1)
        }
        return `this$0`.readDataAndUpdateCache(false)
      }
      else -> {
        (`this$0`.readAndInit._state as CompletableDeferredImpl<*>).await()
        // buffer(-1) is Channel.BUFFERED, so notifications can queue while a reread runs.
        // Collector classId 0 is the branch that rereads unless the cache is Final.
        `this$0`.coordinator.updateNotifications.buffer(-1).collect(`DataStoreImpl$incrementCollector$2$1$1`(`this$0`, 0))
        return Unit
      }
    }
  }
}
