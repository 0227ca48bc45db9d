/*
 * A JNA callback that native code can invoke with one long handle; it returns another long and may
 * throw InternalException.
 */
package uniffi.hewy_core;

import com.sun.jna.Callback;

public interface UniffiCallbackInterfaceClone extends Callback {
  long callback(long handle) throws InternalException;
}
