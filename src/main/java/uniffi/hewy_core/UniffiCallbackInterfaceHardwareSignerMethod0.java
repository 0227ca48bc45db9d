/*
 * A JNA callback that receives a handle, a data buffer, a RustBuffer completion callback with its
 * callbackData value, and a struct to fill with a dropped callback. The method returns void and
 * has no status parameter, so its result can only travel through the completion callback.
 */
package uniffi.hewy_core;

import com.sun.jna.Callback;

public interface UniffiCallbackInterfaceHardwareSignerMethod0 extends Callback {
  void callback(long uniffiHandle, RustBuffer.ByValue data, UniffiForeignFutureCompleteRustBuffer uniffiFutureCallback, long uniffiCallbackData, UniffiForeignFutureDroppedCallbackStruct uniffiOutDroppedCallback);
}
