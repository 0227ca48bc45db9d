/*
 * Adapts a JNA Cleaner.Cleanable to UniffiCleaner.Cleanable, forwarding clean() directly to the
 * wrapped object. UniffiJnaCleaner creates one for each task it registers.
 */
package uniffi.hewy_core;

import com.sun.jna.internal.Cleaner;

final class UniffiJnaCleanable implements UniffiCleaner.Cleanable {
  private final Cleaner.Cleanable cleanable;

  public UniffiJnaCleanable(Cleaner.Cleanable cleanable) {
    this.cleanable = cleanable;
  }

  @Override
  public void clean() {
    this.cleanable.clean();
  }
}
