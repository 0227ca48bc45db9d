package uniffi.hewy_core;

import com.google.android.datatransport.runtime.TransportImpl$$ExternalSyntheticLambda0;

import java.nio.ByteBuffer;

import org.commonmark.parser.Parser$Builder$$ExternalSyntheticLambda0;

/**
 * Error enum with one variant, Failed. It is encoded as a 4-byte int tag of 1 followed by the
 * detail string.
 */
public final class FfiConverterTypeSignerError implements FfiConverterRustBuffer<SignerException> {
   public static final int $stable = 0;
   public static final FfiConverterTypeSignerError INSTANCE = new FfiConverterTypeSignerError();

   private FfiConverterTypeSignerError() {
   }

   public long allocationSize_I7RO_PI(SignerException value) {
      if (value instanceof SignerException.Failed) {
         // The extra 4 bytes cover the int tag written by putInt(1). For example, a detail that
         // encodes to 9 bytes needs 13 in total.
         return FfiConverterString.INSTANCE.allocationSize_I7RO_PI(((SignerException.Failed)value).getDetail()) + 4L;
      } else {
         // unknown variant
         TransportImpl$$ExternalSyntheticLambda0.m();
         return 0L;
      }
   }

   public SignerException liftFromRustBuffer(RustBuffer.ByValue rbuf) {
      return FfiConverterRustBuffer.super.liftFromRustBuffer(rbuf);
   }

   public SignerException read(ByteBuffer buf) {
      // The first 4 bytes are the variant tag, and only 1 is accepted.
      switch (buf.getInt()) {
         case 1:
            return new SignerException.Failed(FfiConverterString.INSTANCE.read(buf));
         default:
            Parser$Builder$$ExternalSyntheticLambda0.m$1("invalid error enum value, something is very wrong!!");
            return null;
      }
   }

   public void write(SignerException value, ByteBuffer buf) {
      if (value instanceof SignerException.Failed) {
         // This tag must match case 1 in read.
         buf.putInt(1);
         FfiConverterString.INSTANCE.write(((SignerException.Failed)value).getDetail(), buf);
      } else {
         // unknown variant
         TransportImpl$$ExternalSyntheticLambda0.m();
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
