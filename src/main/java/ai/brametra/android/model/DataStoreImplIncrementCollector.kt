/*
 * Implements a FlowCollector whose emit behaviour is picked by classId, with `this$0` cast to a
 * different receiver in each branch. Branch 0 rereads and recaches DataStore data when an update
 * notification arrives, and branch 4 unwraps a DataStore State into its value for a downstream
 * collector. The other branches keep a press and focus counter, copy a motion duration scale,
 * start stylus handwriting, or store the value in a Ref and stop the flow. The receiver passed in
 * must match classId, or the cast throws ClassCastException.
 */
package ai.brametra.android.model

import androidx.datastore.core.*

import ai.brametra.android.sync.SyncPausedNotice
import android.os.Build
import android.view.View
import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import androidx.compose.ui.platform.MotionDurationScaleImpl
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException
import kotlin.jvm.internal.Ref

class `DataStoreImpl$incrementCollector$2$1$1`(private val `this$0`: Any, private val classId: Int) : FlowCollector<Any?> {
  override suspend fun emit(value: Any?) {
    when (classId) {
      0 -> {
        // Skipped once the cache holds a Final state, so no reread runs after that state.
        if ((`this$0` as DataStoreImpl<Any?>).inMemoryCache.currentState !is Final) {
          (`this$0` as DataStoreImpl<Any?>).readDataAndUpdateCache(true)
        }
      }
	  1 -> {
	  	// startStylusHandwriting exists only from API 34, so on older devices this branch does
	  	// nothing.
	  	if (Build.VERSION.SDK_INT >= 34) {
	        (this.`this$0` as SyncPausedNotice).imm.startStylusHandwriting(
	            (this.`this$0` as SyncPausedNotice).context as View)
		}
      }
      2 -> {
        val interaction = value as Interaction
        val hoveredInteractions = this.`this$0` as ParcelableSnapshotMutableIntState
        // Press and Focus add one and Release, Unfocus and Cancel subtract one, so Press then
        // Release leaves the count where it started. Other interaction types leave it unchanged.
        when {
          interaction is PressInteraction.Press || interaction is FocusInteraction.Focus -> {
            hoveredInteractions.intValue = hoveredInteractions.intValue + 1
          }
          interaction is PressInteraction.Release || interaction is FocusInteraction.Unfocus || interaction is PressInteraction.Cancel -> {
            hoveredInteractions.intValue = hoveredInteractions.intValue - 1
          }
        }
      }
      3 -> {
        val durationScale = value as Number
        (this.`this$0` as MotionDurationScaleImpl)._scaleFactor = durationScale.toFloat()
      }
      4 -> {
        val state = value as State<Any?>
        if (state is Data) {
          (`this$0` as FlowCollector<Any?>).emit(state.value)
        } else {
          // ReadException rethrows the stored read error, while Final and UnInitialized raise
          // IllegalStateException through error().
          when {
            state is ReadException ->
              throw state.readException
            state is Final || state is UnInitialized ->
              error("This is a bug in DataStore. Please file a bug at: " +
                "https://issuetracker.google.com/issues/new?component=907884&template=1466542")
            else ->
              throw NoWhenBranchMatchedException()
          }
        }
      }
      else -> {
        (`this$0` as Ref.ObjectRef<Any?>).element = value
        // The value is stored before AbortFlowException is thrown, so the caller can read the
        // emitted element after the flow stops.
        throw AbortFlowException(this)
      }
    }
  }
}
