/*
 * A JNA callback that receives a handle and a message buffer. It reports back through the out
 * pointer and the call-status struct.
 */
package uniffi.hewy_core;

import com.sun.jna.Callback;
import com.sun.jna.Pointer;

public interface UniffiCallbackInterfaceDaemonListenerMethod2 extends Callback {
  void callback(long uniffiHandle, RustBuffer.ByValue message, Pointer uniffiOutReturn, UniffiRustCallStatus uniffiCallStatus);
}
