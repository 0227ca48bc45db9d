/*
 * A JNA callback that native code invokes with callbackData and a by-value I8 result struct.
 */
package uniffi.hewy_core;

import com.sun.jna.Callback;

public interface UniffiForeignFutureCompleteI8 extends Callback {
  void callback(long callbackData, UniffiForeignFutureResultI8.UniffiByValue result);
}
