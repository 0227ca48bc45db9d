/*
 * A JNA callback that native code invokes with callbackData and a by-value U16 result struct.
 */
package uniffi.hewy_core;

import com.sun.jna.Callback;

public interface UniffiForeignFutureCompleteU16 extends Callback {
  void callback(long callbackData, UniffiForeignFutureResultU16.UniffiByValue result);
}
