package uniffi.hewy_core;

import java.nio.ByteBuffer;

public final class FfiConverterTypeCopyResult implements FfiConverterRustBuffer<CopyResult> {
   public static final int $stable = 0;
   public static final FfiConverterTypeCopyResult INSTANCE = new FfiConverterTypeCopyResult();

   private FfiConverterTypeCopyResult() {
   }

   /**
    * Files, folders and bytes are read in that order as unsigned 64-bit values held in a long. A
    * value above Long.MAX_VALUE appears negative if read as a signed long.
    */
   public CopyResult read(ByteBuffer buf) {
      long files = FfiConverterULong.INSTANCE.read_I7RO_PI(buf);
      long folders = FfiConverterULong.INSTANCE.read_I7RO_PI(buf);
      long bytes = FfiConverterULong.INSTANCE.read_I7RO_PI(buf);
      return new CopyResult(files, folders, bytes, null);
   }

   /**
    * The size is the sum of three fixed-width unsigned fields, with no length prefix.
    */
   public long allocationSize_I7RO_PI(CopyResult value) {
      long size = FfiConverterULong.INSTANCE.allocationSize_PUiSbYQ(value.getFiles_s_VKNKU());
      size += FfiConverterULong.INSTANCE.allocationSize_PUiSbYQ(value.getFolders_s_VKNKU());
      return size + FfiConverterULong.INSTANCE.allocationSize_PUiSbYQ(value.getBytes_s_VKNKU());
   }

   /**
    * The order must match read: files, folders, bytes.
    */
   public void write(CopyResult value, ByteBuffer buf) {
      FfiConverterULong.INSTANCE.write_4PLdz1A(value.getFiles_s_VKNKU(), buf);
      FfiConverterULong.INSTANCE.write_4PLdz1A(value.getFolders_s_VKNKU(), buf);
      FfiConverterULong.INSTANCE.write_4PLdz1A(value.getBytes_s_VKNKU(), buf);
   }

   public CopyResult lift(RustBuffer.ByValue buf) {
      return FfiConverterRustBuffer.super.lift(buf);
   }

   public RustBuffer.ByValue lower(CopyResult value) {
      return FfiConverterRustBuffer.super.lower(value);
   }

   public CopyResult liftFromRustBuffer(RustBuffer.ByValue rbuf) {
      return FfiConverterRustBuffer.super.liftFromRustBuffer(rbuf);
   }

   public RustBuffer.ByValue lowerIntoRustBuffer(CopyResult value) {
      return FfiConverterRustBuffer.super.lowerIntoRustBuffer(value);
   }
}
