package uniffi.hewy_core;

import java.nio.ByteBuffer;

/** UniFFI converter. */
public final class FfiConverterTypeAccountSubscription implements FfiConverterRustBuffer<AccountSubscription> {
  public static final int $stable = 0;
  /**
   * Shared instance that holds no state; the private constructor keeps it the only one.
   */
  public static final FfiConverterTypeAccountSubscription INSTANCE = new FfiConverterTypeAccountSubscription();

  private FfiConverterTypeAccountSubscription() {}

  @Override
  public AccountSubscription read(ByteBuffer buffer) {
      // Fields are read in exactly the order write() emits them: active, plan, source, period end,
      // will-renew, in-trial, billing retry, trial available, original transaction id. Field names
      // are not encoded. If the order changes in only one of read, write and allocationSize, every
      // later field is decoded from the wrong bytes.
      return new AccountSubscription(
          FfiConverterBoolean.INSTANCE.read(buffer).booleanValue(),
                  FfiConverterOptionalString.INSTANCE.read(buffer),
                  FfiConverterOptionalString.INSTANCE.read(buffer),
                  FfiConverterOptionalULong.INSTANCE.read(buffer),
          FfiConverterBoolean.INSTANCE.read(buffer).booleanValue(),
          FfiConverterBoolean.INSTANCE.read(buffer).booleanValue(),
          FfiConverterBoolean.INSTANCE.read(buffer).booleanValue(),
          FfiConverterBoolean.INSTANCE.read(buffer).booleanValue(),
                  FfiConverterOptionalString.INSTANCE.read(buffer),
          null
      );
  }

  @Override
  public long allocationSize_I7RO_PI(AccountSubscription value) {
      // Sum of each field's encoded size, used to size the buffer before write(). It must list the
      // same fields as write(), or the buffer comes out too short or too long.
      return (
        FfiConverterBoolean.INSTANCE.allocationSize_I7RO_PI_2(value.getActive())
        + FfiConverterOptionalString.INSTANCE.allocationSize_I7RO_PI(value.getPlan())
        + FfiConverterOptionalString.INSTANCE.allocationSize_I7RO_PI(value.getSource())
        + FfiConverterOptionalULong.INSTANCE.allocationSize_I7RO_PI(value.getPeriodEndsAt_6VbMDqA())
        + FfiConverterBoolean.INSTANCE.allocationSize_I7RO_PI_2(value.getWillRenew())
        + FfiConverterBoolean.INSTANCE.allocationSize_I7RO_PI_2(value.getInTrial())
        + FfiConverterBoolean.INSTANCE.allocationSize_I7RO_PI_2(value.getBillingRetry())
        + FfiConverterBoolean.INSTANCE.allocationSize_I7RO_PI_2(value.getTrialAvailable())
        + FfiConverterOptionalString.INSTANCE.allocationSize_I7RO_PI(value.getOriginalTransactionId())
      );
  }

  @Override
  public void write(AccountSubscription value, ByteBuffer buf) {
      FfiConverterBoolean.INSTANCE.write(value.getActive(), buf);
      FfiConverterOptionalString.INSTANCE.write(value.getPlan(), buf);
      FfiConverterOptionalString.INSTANCE.write(value.getSource(), buf);
      FfiConverterOptionalULong.INSTANCE.write(value.getPeriodEndsAt_6VbMDqA(), buf);
      FfiConverterBoolean.INSTANCE.write(value.getWillRenew(), buf);
      FfiConverterBoolean.INSTANCE.write(value.getInTrial(), buf);
      FfiConverterBoolean.INSTANCE.write(value.getBillingRetry(), buf);
      FfiConverterBoolean.INSTANCE.write(value.getTrialAvailable(), buf);
      FfiConverterOptionalString.INSTANCE.write(value.getOriginalTransactionId(), buf);
  }

  /**
   * These four methods only forward to the FfiConverterRustBuffer defaults.
   */
  @Override
  public AccountSubscription liftFromRustBuffer(RustBuffer.ByValue value) {
      return FfiConverterRustBuffer.super.liftFromRustBuffer(value);
  }

  @Override
  public RustBuffer.ByValue lowerIntoRustBuffer(AccountSubscription value) {
      return FfiConverterRustBuffer.super.lowerIntoRustBuffer(value);
  }

  @Override
  public AccountSubscription lift(RustBuffer.ByValue value) {
      return FfiConverterRustBuffer.super.lift(value);
  }

  @Override
  public RustBuffer.ByValue lower(AccountSubscription value) {
      return FfiConverterRustBuffer.super.lower(value);
  }
}
