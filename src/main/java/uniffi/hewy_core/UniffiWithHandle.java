/*
 * Has a private constructor, so its only object is the shared INSTANCE; $stable is a constant 0.
 */
package uniffi.hewy_core;

public final class UniffiWithHandle {
  public static final int $stable = 0;
  public static final UniffiWithHandle INSTANCE = new UniffiWithHandle();

  private UniffiWithHandle() {
  }
}
