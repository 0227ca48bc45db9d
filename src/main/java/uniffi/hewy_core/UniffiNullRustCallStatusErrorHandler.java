package uniffi.hewy_core;

/**
 * For calls with no declared error type, so any error buffer is unexpected.
 */
public final class UniffiNullRustCallStatusErrorHandler implements UniffiRustCallStatusErrorHandler<InternalException> {
  public static final int $stable = 0;
  public static final UniffiNullRustCallStatusErrorHandler INSTANCE = new UniffiNullRustCallStatusErrorHandler();

  private UniffiNullRustCallStatusErrorHandler() {
  }

  @Override
  public InternalException lift(RustBuffer.ByValue errorBuf) {
    // The buffer is never decoded, so it is freed here to avoid leaking it.
    RustBuffer.Companion.free$app(errorBuf);
    return new InternalException("Unexpected CALL_ERROR");
  }
}
