/*
 * A JNA callback that receives a handle and one event buffer. Its outcome is reported only through
 * the out pointer and the call-status struct.
 */
package uniffi.hewy_core;

import com.sun.jna.Callback;
import com.sun.jna.Pointer;

public interface UniffiCallbackInterfaceDaemonListenerMethod0 extends Callback {
  void callback(long uniffiHandle, RustBuffer.ByValue event, Pointer uniffiOutReturn, UniffiRustCallStatus uniffiCallStatus);
}
