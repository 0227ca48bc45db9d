package uniffi.hewy_core;

import java.nio.ByteBuffer;

/**
 * Serializes LoginReport as six fields in a fixed order: optional loggedIn, refused, unusable,
 * untried, passwordRefused, stopped. allocationSize, read and write must all keep this same order.
 */
public final class FfiConverterTypeLoginReport implements FfiConverterRustBuffer<LoginReport> {
   public static final int $stable = 0;
   public static final FfiConverterTypeLoginReport INSTANCE = new FfiConverterTypeLoginReport();

   private FfiConverterTypeLoginReport() {
   }

   /**
    * Sums the encoded size of every field that write emits; leaving one out makes the buffer too
    * small.
    */
   public long allocationSize_I7RO_PI(LoginReport value) {
      long size = FfiConverterOptionalTypeLoggedIn.INSTANCE.allocationSize_I7RO_PI(value.getLoggedIn());
      FfiConverterSequenceUInt sequence = FfiConverterSequenceUInt.INSTANCE;
      size = sequence.allocationSize_I7RO_PI(value.getRefused()) + size;
      size = sequence.allocationSize_I7RO_PI(value.getUnusable()) + size;
      size = sequence.allocationSize_I7RO_PI(value.getUntried()) + size;
      size = FfiConverterBoolean.INSTANCE.allocationSize_I7RO_PI_2(value.getPasswordRefused()) + size;
      return FfiConverterOptionalString.INSTANCE.allocationSize_I7RO_PI(value.getStopped()) + size;
   }

   public LoginReport liftFromRustBuffer(RustBuffer.ByValue rbuf) {
      return FfiConverterRustBuffer.super.liftFromRustBuffer(rbuf);
   }

   public LoginReport read(ByteBuffer buf) {
      FfiConverterSequenceUInt sequence = FfiConverterSequenceUInt.INSTANCE;
      // Java evaluates constructor arguments left to right, so the three sequence reads fill
      // refused, unusable and untried in that order. Reordering them swaps the lists with no
      // error.
      return new LoginReport(FfiConverterOptionalTypeLoggedIn.INSTANCE.read(buf),
            sequence.read(buf), sequence.read(buf), sequence.read(buf),
            FfiConverterBoolean.INSTANCE.read(buf), FfiConverterOptionalString.INSTANCE.read(buf));
   }

   public void write(LoginReport value, ByteBuffer buf) {
      FfiConverterOptionalTypeLoggedIn.INSTANCE.write(value.getLoggedIn(), buf);
      FfiConverterSequenceUInt sequence = FfiConverterSequenceUInt.INSTANCE;
      sequence.write(value.getRefused(), buf);
      sequence.write(value.getUnusable(), buf);
      sequence.write(value.getUntried(), buf);
      FfiConverterBoolean.INSTANCE.write(value.getPasswordRefused(), buf);
      FfiConverterOptionalString.INSTANCE.write(value.getStopped(), buf);
   }

   public RustBuffer.ByValue lowerIntoRustBuffer(LoginReport value) {
      return FfiConverterRustBuffer.super.lowerIntoRustBuffer(value);
   }

   public LoginReport lift(RustBuffer.ByValue rbuf) {
      return FfiConverterRustBuffer.super.lift(rbuf);
   }

   public RustBuffer.ByValue lower(LoginReport value) {
      return FfiConverterRustBuffer.super.lower(value);
   }
}
