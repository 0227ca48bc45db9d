/*
 * Encodes ForwardKind values as a 4-byte int inside a RustBuffer. The lift, lower and RustBuffer
 * entry points delegate to the FfiConverterRustBuffer defaults.
 */
package uniffi.hewy_core;

import java.nio.ByteBuffer;

public final class FfiConverterTypeForwardKind implements FfiConverterRustBuffer<ForwardKind> {
   public static final int $stable = 0;
   public static final FfiConverterTypeForwardKind INSTANCE = new FfiConverterTypeForwardKind();

   private FfiConverterTypeForwardKind() {
   }

   @Override
   public RustBuffer.ByValue lowerIntoRustBuffer(ForwardKind value) {
      return FfiConverterRustBuffer.super.lowerIntoRustBuffer(value);
   }

   @Override
   public ForwardKind liftFromRustBuffer(RustBuffer.ByValue value) {
      return FfiConverterRustBuffer.super.liftFromRustBuffer(value);
   }

   // Variants are encoded as their 1-based position in the enum.
   @Override
   public ForwardKind read(ByteBuffer buf) {
      try {
         // Example: reading 2 yields values()[1]; reading 0 gives index -1, which is caught and
         // rethrown as a RuntimeException carrying the cause.
         return ForwardKind.values()[buf.getInt() - 1];
      } catch (IndexOutOfBoundsException e) {
         throw new RuntimeException("invalid enum value, something is very wrong!!", e);
      }
   }

   @Override
   public void write(ForwardKind value, ByteBuffer buf) {
      // Mirrors read, so the first constant is written as 1, never as 0.
      buf.putInt(value.ordinal() + 1);
   }

   @Override
   public long allocationSize(ForwardKind value) {
      // Constant 4 bytes, the width of the int written by write.
      return 4L;
   }

   @Override
   public ForwardKind lift(RustBuffer.ByValue value) {
      return FfiConverterRustBuffer.super.lift(value);
   }

   @Override
   public RustBuffer.ByValue lower(ForwardKind value) {
      return FfiConverterRustBuffer.super.lower(value);
   }
}
