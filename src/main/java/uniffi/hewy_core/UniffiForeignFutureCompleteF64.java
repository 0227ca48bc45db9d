/*
 * A JNA callback that native code invokes with callbackData and a by-value F64 result struct.
 */
package uniffi.hewy_core;

import com.sun.jna.Callback;

public interface UniffiForeignFutureCompleteF64 extends Callback {
  void callback(long callbackData, UniffiForeignFutureResultF64.UniffiByValue result);
}
