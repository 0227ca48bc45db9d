/*
 * A JNA callback that native code invokes with callbackData and a by-value Void result struct.
 */
package uniffi.hewy_core;

import com.sun.jna.Callback;

public interface UniffiForeignFutureCompleteVoid extends Callback {
  void callback(long callbackData, UniffiForeignFutureResultVoid.UniffiByValue result);
}
