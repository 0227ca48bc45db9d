package uniffi.hewy_core;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;

import kotlin.text.Charsets;

public final class FfiConverterString implements FfiConverter<String, RustBuffer.ByValue> {
   public static final int $stable = 0;
   public static final FfiConverterString INSTANCE = new FfiConverterString();

   private FfiConverterString() {
   }

   public String lift(RustBuffer.ByValue rbuf) {
      try {
         // rbuf is freed in the finally block even if copying fails, so the caller must not touch
         // rbuf after lift.
         byte[] byteArr = new byte[(int)rbuf.len];
         rbuf.asByteBuffer().get(byteArr);
         return new String(byteArr, Charsets.UTF_8);
      } finally {
         RustBuffer.Companion.free$app(rbuf);
      }
   }

   public RustBuffer.ByValue lower(String value) {
      ByteBuffer encoded = this.toUtf8(value);
      // The allocation is exactly the encoded byte count, so lower does not use the worst-case
      // estimate.
      RustBuffer.ByValue rbuf = RustBuffer.Companion.alloc_VKZWuLQ$app(encoded.limit());
      rbuf.asByteBuffer().put(encoded);
      return rbuf;
   }

   public String read(ByteBuffer buf) {
      int len = buf.getInt();
      byte[] bytes = new byte[len];
      buf.get(bytes);
      return new String(bytes, Charsets.UTF_8);
   }

   public final ByteBuffer toUtf8(String value) {
      try {
         CharsetEncoder builder = Charsets.UTF_8.newEncoder();
         // An unpaired surrogate raises CharacterCodingException instead of being replaced. It is
         // rethrown unchecked below.
         builder.onMalformedInput(CodingErrorAction.REPORT);
         return builder.encode(CharBuffer.wrap(value));
      } catch (CharacterCodingException e) {
         throw sneakyThrow(e);
      }
   }

   /**
    * length() counts UTF-16 units. A surrogate pair is 2 units but 4 bytes, which still fits under
    * 6. Example: "abc" reserves 13 bytes but writes 7.
    */
   public long allocationSize_I7RO_PI(String value) {
      // up to 3 bytes per char plus 4 bytes for the length
      return value.length() * 3L + 4L;
   }

   public void write(String value, ByteBuffer buf) {
      ByteBuffer encoded = this.toUtf8(value);
      // The prefix is the encoded byte count, not value.length(), because read uses it to size its
      // byte array.
      buf.putInt(encoded.limit());
      buf.put(encoded);
   }

   public String liftFromRustBuffer(RustBuffer.ByValue rbuf) {
      return FfiConverter.super.liftFromRustBuffer(rbuf);
   }

   public RustBuffer.ByValue lowerIntoRustBuffer(String value) {
      return FfiConverter.super.lowerIntoRustBuffer(value);
   }

   // Rethrows a checked exception unchanged without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
