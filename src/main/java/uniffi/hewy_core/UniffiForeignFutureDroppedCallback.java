/*
 * A JNA callback that native code calls with one long handle; it returns nothing.
 */
package uniffi.hewy_core;

import com.sun.jna.Callback;

public interface UniffiForeignFutureDroppedCallback extends Callback {
  void callback(long handle);
}
