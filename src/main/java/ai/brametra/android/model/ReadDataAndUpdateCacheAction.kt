/*
 * Produces the result of one cache-refresh read for a DataStoreImpl, chosen by classId. Branch 0
 * wraps readDataOrHandleCorruption, turns any thrown error into a ReadException, and pairs the
 * resulting state with the flag. The other branch reads through the storage connection and builds
 * a Data state. When the flag is true, both branches take the version from the coordinator;
 * otherwise they use the cached version.
 */
package ai.brametra.android.model

import androidx.datastore.core.*

import kotlin.Pair

class `DataStoreImpl$readDataAndUpdateCache$4`(private val `this$0`: DataStoreImpl<Any?>, private val `$cachedVersion`: Int, private val classId: Int) {
  suspend fun invoke(`$requireLazyInitialization`: Boolean): Any {
    when (classId) {
      0 -> {
        var newData: State<Any?>
        try {
          newData = `this$0`.readDataOrHandleCorruption(`$requireLazyInitialization`)
        } catch (throwable: Throwable) {
          val version = if (`$requireLazyInitialization`) `this$0`.coordinator.getVersion() else `$cachedVersion`
          newData = ReadException<Any?>(throwable, version)
        }
        return Pair(newData, `$requireLazyInitialization`)
      }
      else -> {
        var newData = `this$0`.storageConnectionDelegate.value.readScope { readData() }
        val nextVersion = if (`$requireLazyInitialization`) `this$0`.coordinator.getVersion() else `$cachedVersion`
        // Data stores the value's hashCode alongside the version and the value itself.
        return Data(newData.hashCode(), nextVersion, newData)
      }
    }
  }
}
