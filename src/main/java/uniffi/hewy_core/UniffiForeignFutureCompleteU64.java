/*
 * A JNA callback that native code invokes with callbackData and a by-value U64 result struct.
 */
package uniffi.hewy_core;

import com.sun.jna.Callback;

public interface UniffiForeignFutureCompleteU64 extends Callback {
  void callback(long callbackData, UniffiForeignFutureResultU64.UniffiByValue result);
}
