/*
 * A JNA callback that receives a handle and a packet buffer. Its outcome is reported through the
 * out pointer and the call-status struct.
 */
package uniffi.hewy_core;

import com.sun.jna.Callback;
import com.sun.jna.Pointer;

public interface UniffiCallbackInterfacePacketSinkMethod0 extends Callback {
  void callback(long uniffiHandle, RustBuffer.ByValue packet, Pointer uniffiOutReturn, UniffiRustCallStatus uniffiCallStatus);
}
