/*
 * A JNA callback that native code invokes with callbackData and a by-value I32 result struct.
 */
package uniffi.hewy_core;

import com.sun.jna.Callback;

public interface UniffiForeignFutureCompleteI32 extends Callback {
  void callback(long callbackData, UniffiForeignFutureResultI32.UniffiByValue result);
}
