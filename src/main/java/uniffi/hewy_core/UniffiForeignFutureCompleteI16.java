/*
 * A JNA callback that native code invokes with callbackData and a by-value I16 result struct.
 */
package uniffi.hewy_core;

import com.sun.jna.Callback;

public interface UniffiForeignFutureCompleteI16 extends Callback {
  void callback(long callbackData, UniffiForeignFutureResultI16.UniffiByValue result);
}
