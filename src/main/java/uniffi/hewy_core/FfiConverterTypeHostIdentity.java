/*
 * Serializes a HostIdentity record as three consecutive strings (line, fingerprint, algorithm)
 * inside a RustBuffer. write and read must use the same field order, and allocationSize adds up
 * the same three strings to size the buffer.
 */
package uniffi.hewy_core;

import java.nio.ByteBuffer;

public final class FfiConverterTypeHostIdentity implements FfiConverterRustBuffer<HostIdentity> {
   public static final int $stable = 0;
   public static final FfiConverterTypeHostIdentity INSTANCE = new FfiConverterTypeHostIdentity();

   private FfiConverterTypeHostIdentity() {
   }

   @Override
   public RustBuffer.ByValue lowerIntoRustBuffer(HostIdentity value) {
      return FfiConverterRustBuffer.super.lowerIntoRustBuffer(value);
   }

   @Override
   public HostIdentity liftFromRustBuffer(RustBuffer.ByValue value) {
      return FfiConverterRustBuffer.super.liftFromRustBuffer(value);
   }

   @Override
   public void write(HostIdentity value, ByteBuffer buf) {
      // The order of these three writes is the wire format that read relies on.
      FfiConverterString.INSTANCE.write(value.getLine(), buf);
      FfiConverterString.INSTANCE.write(value.getFingerprint(), buf);
      FfiConverterString.INSTANCE.write(value.getAlgorithm(), buf);
   }

   @Override
   public long allocationSize(HostIdentity value) {
      // The total must equal what write produces, or the buffer it sizes would be too small.
      return FfiConverterString.INSTANCE.allocationSize(value.getLine()) + FfiConverterString.INSTANCE.allocationSize(value.getFingerprint()) + FfiConverterString.INSTANCE.allocationSize(value.getAlgorithm());
   }

   @Override
   public HostIdentity read(ByteBuffer buf) {
      // Java evaluates constructor arguments left to right, so the three reads consume the strings
      // in the order write emitted them.
      return new HostIdentity(FfiConverterString.INSTANCE.read(buf), FfiConverterString.INSTANCE.read(buf), FfiConverterString.INSTANCE.read(buf));
   }

   @Override
   public HostIdentity lift(RustBuffer.ByValue value) {
      return FfiConverterRustBuffer.super.lift(value);
   }

   @Override
   public RustBuffer.ByValue lower(HostIdentity value) {
      return FfiConverterRustBuffer.super.lower(value);
   }
}
