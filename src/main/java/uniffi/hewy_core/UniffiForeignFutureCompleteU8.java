/*
 * A JNA callback that native code invokes with callbackData and a by-value U8 result struct.
 */
package uniffi.hewy_core;

import com.sun.jna.Callback;

public interface UniffiForeignFutureCompleteU8 extends Callback {
  void callback(long callbackData, UniffiForeignFutureResultU8.UniffiByValue result);
}
