/*
 * Encodes a SignerException as a 4-byte variant tag followed by that variant's fields, and decodes
 * it back. Only the Failed variant is handled, as tag 1 plus its detail string. Any other subclass
 * makes allocationSize and write throw, and any other tag read from the buffer makes read throw.
 */
package uniffi.hewy_core;

import kotlin.NoWhenBranchMatchedException;

import java.nio.ByteBuffer;

public final class FfiConverterTypeSignerError implements FfiConverterRustBuffer<SignerException> {
   public static final int $stable = 0;
   public static final FfiConverterTypeSignerError INSTANCE = new FfiConverterTypeSignerError();

   private FfiConverterTypeSignerError() {
   }

   public long allocationSize(SignerException value) {
      if (value instanceof SignerException.Failed) {
         // The extra 4 bytes are the int tag that write puts first, so a detail needing 10 bytes
         // gives 14.
         return FfiConverterString.INSTANCE.allocationSize(((SignerException.Failed)value).getDetail()) + 4L;
      } else {
         // unknown variant
         throw new NoWhenBranchMatchedException();
      }
   }

   public SignerException liftFromRustBuffer(RustBuffer.ByValue rbuf) {
      return FfiConverterRustBuffer.super.liftFromRustBuffer(rbuf);
   }

   public SignerException read(ByteBuffer buf) {
      // The tag is read first and consumes 4 bytes, so the string read then starts exactly at the
      // detail.
      switch (buf.getInt()) {
         case 1:
            return new SignerException.Failed(FfiConverterString.INSTANCE.read(buf));
         default:
            throw new RuntimeException("invalid error enum value, something is very wrong!!");
      }
   }

   public void write(SignerException value, ByteBuffer buf) {
      if (value instanceof SignerException.Failed) {
         // Tag 1 must come before the detail, matching the case that read dispatches on.
         buf.putInt(1);
         FfiConverterString.INSTANCE.write(((SignerException.Failed)value).getDetail(), buf);
      } else {
         // unknown variant
         throw new NoWhenBranchMatchedException();
      }
   }

   public RustBuffer.ByValue lowerIntoRustBuffer(SignerException value) {
      return FfiConverterRustBuffer.super.lowerIntoRustBuffer(value);
   }

   public SignerException lift(RustBuffer.ByValue rbuf) {
      return FfiConverterRustBuffer.super.lift(rbuf);
   }

   public RustBuffer.ByValue lower(SignerException value) {
      return FfiConverterRustBuffer.super.lower(value);
   }
}
