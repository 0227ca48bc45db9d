/*
 * Encodes FileKind values as a 4-byte int inside a RustBuffer. The lift, lower and RustBuffer
 * methods simply defer to the FfiConverterRustBuffer defaults.
 */
package uniffi.hewy_core;

import java.nio.ByteBuffer;

public final class FfiConverterTypeFileKind implements FfiConverterRustBuffer<FileKind> {
   public static final int $stable = 0;
   public static final FfiConverterTypeFileKind INSTANCE = new FfiConverterTypeFileKind();

   private FfiConverterTypeFileKind() {
   }

   @Override
   public RustBuffer.ByValue lowerIntoRustBuffer(FileKind value) {
      return FfiConverterRustBuffer.super.lowerIntoRustBuffer(value);
   }

   @Override
   public FileKind liftFromRustBuffer(RustBuffer.ByValue value) {
      return FfiConverterRustBuffer.super.liftFromRustBuffer(value);
   }

   // Variants are encoded as their 1-based position in the enum.
   @Override
   public FileKind read(ByteBuffer buf) {
      try {
         // Example: 1 gives values()[0]; 0, a negative number or anything above the variant count
         // indexes out of range and is rethrown as a RuntimeException.
         return FileKind.values()[buf.getInt() - 1];
      } catch (IndexOutOfBoundsException e) {
         throw new RuntimeException("invalid enum value, something is very wrong!!", e);
      }
   }

   @Override
   public void write(FileKind value, ByteBuffer buf) {
      // Inverse of read, so reordering the enum constants changes the numbers this side writes.
      buf.putInt(value.ordinal() + 1);
   }

   @Override
   public long allocationSize(FileKind value) {
      // Always 4 bytes, the size of the int from putInt.
      return 4L;
   }

   @Override
   public FileKind lift(RustBuffer.ByValue value) {
      return FfiConverterRustBuffer.super.lift(value);
   }

   @Override
   public RustBuffer.ByValue lower(FileKind value) {
      return FfiConverterRustBuffer.super.lower(value);
   }
}
