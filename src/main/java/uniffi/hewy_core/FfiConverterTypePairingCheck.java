/*
 * Encodes a PairingCheck into a byte buffer and decodes it back, as a required check-code string,
 * then an optional device name, then an optional server, using the shared string converters.
 * allocationSize, write and read must walk the fields in this same order, because the buffer
 * stores no field names and any mismatch would shift every later field.
 */
package uniffi.hewy_core;

import java.nio.ByteBuffer;

public final class FfiConverterTypePairingCheck implements FfiConverterRustBuffer<PairingCheck> {
   public static final int $stable = 0;
   public static final FfiConverterTypePairingCheck INSTANCE = new FfiConverterTypePairingCheck();

   private FfiConverterTypePairingCheck() {
   }

   /**
    * Sums the byte sizes of all three fields, so the buffer can be sized before write fills it.
    */
   public long allocationSize(PairingCheck value) {
      long size = FfiConverterString.INSTANCE.allocationSize(value.getCheckCode());
      FfiConverterOptionalString optionalString = FfiConverterOptionalString.INSTANCE;
      size = optionalString.allocationSize(value.getDeviceName()) + size;
      return optionalString.allocationSize(value.getServer()) + size;
   }

   public PairingCheck liftFromRustBuffer(RustBuffer.ByValue rbuf) {
      return FfiConverterRustBuffer.super.liftFromRustBuffer(rbuf);
   }

   public PairingCheck read(ByteBuffer buf) {
      String checkCode = FfiConverterString.INSTANCE.read(buf);
      FfiConverterOptionalString optionalString = FfiConverterOptionalString.INSTANCE;
      // Java evaluates constructor arguments left to right, so the first optional read yields the
      // device name and the second yields the server, matching the order write uses.
      return new PairingCheck(checkCode, optionalString.read(buf), optionalString.read(buf));
   }

   public void write(PairingCheck value, ByteBuffer buf) {
      FfiConverterString.INSTANCE.write(value.getCheckCode(), buf);
      FfiConverterOptionalString optionalString = FfiConverterOptionalString.INSTANCE;
      optionalString.write(value.getDeviceName(), buf);
      optionalString.write(value.getServer(), buf);
   }

   public RustBuffer.ByValue lowerIntoRustBuffer(PairingCheck value) {
      return FfiConverterRustBuffer.super.lowerIntoRustBuffer(value);
   }

   public PairingCheck lift(RustBuffer.ByValue rbuf) {
      return FfiConverterRustBuffer.super.lift(rbuf);
   }

   public RustBuffer.ByValue lower(PairingCheck value) {
      return FfiConverterRustBuffer.super.lower(value);
   }
}
