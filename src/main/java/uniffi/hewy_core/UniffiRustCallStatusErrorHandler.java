/*
 * Converts a by-value RustBuffer holding error data into a value of type E.
 */
package uniffi.hewy_core;

public interface UniffiRustCallStatusErrorHandler<E> {
  E lift(RustBuffer.ByValue errorBuf);
}
