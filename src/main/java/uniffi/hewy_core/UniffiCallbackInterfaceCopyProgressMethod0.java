/*
 * A JNA callback that receives a handle, done and total counts, and a message buffer. It has no
 * return value, so its byte result goes into the ByteByReference and its outcome goes into the
 * call-status struct.
 */
package uniffi.hewy_core;

import com.sun.jna.Callback;
import com.sun.jna.ptr.ByteByReference;

public interface UniffiCallbackInterfaceCopyProgressMethod0 extends Callback {
  void callback(long uniffiHandle, long done, long total, RustBuffer.ByValue message, ByteByReference uniffiOutReturn, UniffiRustCallStatus uniffiCallStatus);
}
