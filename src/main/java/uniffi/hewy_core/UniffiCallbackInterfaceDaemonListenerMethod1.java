/*
 * A JNA callback that receives a handle plus name and target buffers. Its results go back only
 * through the out pointer and the call-status struct.
 */
package uniffi.hewy_core;

import com.sun.jna.Callback;
import com.sun.jna.Pointer;

public interface UniffiCallbackInterfaceDaemonListenerMethod1 extends Callback {
  void callback(long uniffiHandle, RustBuffer.ByValue name, RustBuffer.ByValue target, Pointer uniffiOutReturn, UniffiRustCallStatus uniffiCallStatus);
}
