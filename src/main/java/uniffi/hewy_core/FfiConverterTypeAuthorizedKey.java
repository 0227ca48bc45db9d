/*
 * Converts an AuthorizedKey to and from a byte buffer as five consecutive fields: line and keyType
 * as plain strings, then fingerprint, comment and options through the optional-string converter.
 * read, allocationSize and write walk the fields in that same order, so adding or moving a field
 * means changing all three together. The remaining methods hand off to the FfiConverterRustBuffer
 * defaults.
 */
package uniffi.hewy_core;

import java.nio.ByteBuffer;

public final class FfiConverterTypeAuthorizedKey implements FfiConverterRustBuffer<AuthorizedKey> {
   public static final int $stable = 0;
   public static final FfiConverterTypeAuthorizedKey INSTANCE = new FfiConverterTypeAuthorizedKey();

   private FfiConverterTypeAuthorizedKey() {
   }

   public AuthorizedKey read(ByteBuffer buf) {
      // Reading into locals fixes the buffer order; options, the last field, is read only as the
      // final constructor argument, after comment.
      String line = FfiConverterString.INSTANCE.read(buf);
      String keyType = FfiConverterString.INSTANCE.read(buf);
      String fingerprint = FfiConverterOptionalString.INSTANCE.read(buf);
      String comment = FfiConverterOptionalString.INSTANCE.read(buf);
      return new AuthorizedKey(line, keyType, fingerprint, comment, FfiConverterOptionalString.INSTANCE.read(buf));
   }

   public long allocationSize(AuthorizedKey value) {
      long size = FfiConverterString.INSTANCE.allocationSize(value.getLine());
      size += FfiConverterString.INSTANCE.allocationSize(value.getKeyType());
      // Optional fields are sized by FfiConverterOptionalString rather than FfiConverterString, so
      // each field is measured by the same converter that writes it.
      size += FfiConverterOptionalString.INSTANCE.allocationSize(value.getFingerprint());
      size += FfiConverterOptionalString.INSTANCE.allocationSize(value.getComment());
      return size + FfiConverterOptionalString.INSTANCE.allocationSize(value.getOptions());
   }

   public void write(AuthorizedKey value, ByteBuffer buf) {
      FfiConverterString.INSTANCE.write(value.getLine(), buf);
      FfiConverterString.INSTANCE.write(value.getKeyType(), buf);
      FfiConverterOptionalString.INSTANCE.write(value.getFingerprint(), buf);
      FfiConverterOptionalString.INSTANCE.write(value.getComment(), buf);
      FfiConverterOptionalString.INSTANCE.write(value.getOptions(), buf);
   }

   public AuthorizedKey lift(RustBuffer.ByValue buf) {
      return FfiConverterRustBuffer.super.lift(buf);
   }

   public RustBuffer.ByValue lower(AuthorizedKey value) {
      return FfiConverterRustBuffer.super.lower(value);
   }

   public AuthorizedKey liftFromRustBuffer(RustBuffer.ByValue rbuf) {
      return FfiConverterRustBuffer.super.liftFromRustBuffer(rbuf);
   }

   public RustBuffer.ByValue lowerIntoRustBuffer(AuthorizedKey value) {
      return FfiConverterRustBuffer.super.lowerIntoRustBuffer(value);
   }
}
