/*
 * A JNA callback that native code invokes with callbackData and a by-value I64 result struct.
 */
package uniffi.hewy_core;

import com.sun.jna.Callback;

public interface UniffiForeignFutureCompleteI64 extends Callback {
  void callback(long callbackData, UniffiForeignFutureResultI64.UniffiByValue result);
}
