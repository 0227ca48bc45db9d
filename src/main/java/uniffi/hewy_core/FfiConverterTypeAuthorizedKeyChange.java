/*
 * Converts an AuthorizedKeyChange to and from a byte buffer as four consecutive fields: change,
 * path, an optional backup, then line. read, allocationSize and write each follow that order,
 * which is the only thing telling the reader where one field ends and the next begins. The lift
 * and lower methods delegate to the FfiConverterRustBuffer defaults.
 */
package uniffi.hewy_core;

import java.nio.ByteBuffer;

public final class FfiConverterTypeAuthorizedKeyChange implements FfiConverterRustBuffer<AuthorizedKeyChange> {
   public static final int $stable = 0;
   public static final FfiConverterTypeAuthorizedKeyChange INSTANCE = new FfiConverterTypeAuthorizedKeyChange();

   private FfiConverterTypeAuthorizedKeyChange() {
   }

   public AuthorizedKeyChange read(ByteBuffer buf) {
      // Relies on Java's left-to-right argument evaluation: change, path, backup and line are
      // consumed in the order write emits them, so reordering the arguments would misassign
      // fields.
      return new AuthorizedKeyChange(FfiConverterString.INSTANCE.read(buf), FfiConverterString.INSTANCE.read(buf), FfiConverterOptionalString.INSTANCE.read(buf), FfiConverterString.INSTANCE.read(buf));
   }

   public long allocationSize(AuthorizedKeyChange value) {
      long size = FfiConverterString.INSTANCE.allocationSize(value.getChange());
      size += FfiConverterString.INSTANCE.allocationSize(value.getPath());
      // backup goes through the optional-string converter in both sizing and writing, keeping the
      // two in step.
      size += FfiConverterOptionalString.INSTANCE.allocationSize(value.getBackup());
      return size + FfiConverterString.INSTANCE.allocationSize(value.getLine());
   }

   public void write(AuthorizedKeyChange value, ByteBuffer buf) {
      FfiConverterString.INSTANCE.write(value.getChange(), buf);
      FfiConverterString.INSTANCE.write(value.getPath(), buf);
      FfiConverterOptionalString.INSTANCE.write(value.getBackup(), buf);
      FfiConverterString.INSTANCE.write(value.getLine(), buf);
   }

   public AuthorizedKeyChange lift(RustBuffer.ByValue buf) {
      return FfiConverterRustBuffer.super.lift(buf);
   }

   public RustBuffer.ByValue lower(AuthorizedKeyChange value) {
      return FfiConverterRustBuffer.super.lower(value);
   }

   public AuthorizedKeyChange liftFromRustBuffer(RustBuffer.ByValue rbuf) {
      return FfiConverterRustBuffer.super.liftFromRustBuffer(rbuf);
   }

   public RustBuffer.ByValue lowerIntoRustBuffer(AuthorizedKeyChange value) {
      return FfiConverterRustBuffer.super.lowerIntoRustBuffer(value);
   }
}
