/*
 * Converts an AccountEmail to and from a byte buffer as the email string followed by the confirmed
 * boolean, each handled by its own primitive converter. read, write and allocationSize must list
 * the two fields in the same order, or decoding shifts.
 */
package uniffi.hewy_core;

import java.nio.ByteBuffer;

public final class FfiConverterTypeAccountEmail implements FfiConverterRustBuffer<AccountEmail> {
   public static final int $stable = 0;
   public static final FfiConverterTypeAccountEmail INSTANCE = new FfiConverterTypeAccountEmail();

   private FfiConverterTypeAccountEmail() {
   }

   public AccountEmail read(ByteBuffer buf) {
      // Java evaluates constructor arguments left to right, so the email is consumed before the
      // boolean, matching the order write uses.
      return new AccountEmail(FfiConverterString.INSTANCE.read(buf), FfiConverterBoolean.INSTANCE.read(buf));
   }

   public long allocationSize(AccountEmail value) {
      long size = FfiConverterString.INSTANCE.allocationSize(value.getEmail());
      // The total is just the two field sizes added, with no extra header bytes.
      return size + FfiConverterBoolean.INSTANCE.allocationSize(value.getConfirmed());
   }

   public void write(AccountEmail value, ByteBuffer buf) {
      FfiConverterString.INSTANCE.write(value.getEmail(), buf);
      FfiConverterBoolean.INSTANCE.write(value.getConfirmed(), buf);
   }

   public AccountEmail lift(RustBuffer.ByValue buf) {
      return FfiConverterRustBuffer.super.lift(buf);
   }

   public RustBuffer.ByValue lower(AccountEmail value) {
      return FfiConverterRustBuffer.super.lower(value);
   }

   public AccountEmail liftFromRustBuffer(RustBuffer.ByValue rbuf) {
      return FfiConverterRustBuffer.super.liftFromRustBuffer(rbuf);
   }

   public RustBuffer.ByValue lowerIntoRustBuffer(AccountEmail value) {
      return FfiConverterRustBuffer.super.lowerIntoRustBuffer(value);
   }
}
