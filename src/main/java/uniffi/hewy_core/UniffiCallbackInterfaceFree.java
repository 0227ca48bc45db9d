/*
 * A JNA callback that native code calls with a single long handle; it returns nothing.
 */
package uniffi.hewy_core;

import com.sun.jna.Callback;

public interface UniffiCallbackInterfaceFree extends Callback {
  void callback(long handle);
}
