/*
 * A JNA callback that native code invokes with callbackData and a by-value F32 result struct.
 */
package uniffi.hewy_core;

import com.sun.jna.Callback;

public interface UniffiForeignFutureCompleteF32 extends Callback {
  void callback(long callbackData, UniffiForeignFutureResultF32.UniffiByValue result);
}
