/*
 * Implements UniffiCleaner on the Cleaner returned by Cleaner.getCleaner(). The register method
 * passes the object and task to that Cleaner, then wraps the returned handle in UniffiJnaCleanable
 * so callers can invoke clean() themselves.
 */
package uniffi.hewy_core;

import com.sun.jna.internal.Cleaner;

import java.util.Objects;

final class UniffiJnaCleaner implements UniffiCleaner {
  private final Cleaner cleaner;

  public UniffiJnaCleaner() {
    this.cleaner = Cleaner.getCleaner();
  }

  @Override
  public UniffiCleaner.Cleanable register(Object value, Runnable cleanUpTask) {
    // requireNonNull makes a null handle fail here with a NullPointerException instead of failing
    // later inside clean().
    Cleaner.Cleanable cleanable = Objects.requireNonNull(this.cleaner.register(value, cleanUpTask));
    return new UniffiJnaCleanable(cleanable);
  }
}
