/*
 * A JNA callback that native code invokes with callbackData and a by-value U32 result struct.
 */
package uniffi.hewy_core;

import com.sun.jna.Callback;

public interface UniffiForeignFutureCompleteU32 extends Callback {
  void callback(long callbackData, UniffiForeignFutureResultU32.UniffiByValue result);
}
