/*
 * A JNA callback that native code invokes with callbackData and a by-value RustBuffer result
 * struct.
 */
package uniffi.hewy_core;

import com.sun.jna.Callback;

public interface UniffiForeignFutureCompleteRustBuffer extends Callback {
  void callback(long callbackData, UniffiForeignFutureResultRustBuffer.UniffiByValue result);
}
