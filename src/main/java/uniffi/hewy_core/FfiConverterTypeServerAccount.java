package uniffi.hewy_core;

import java.nio.ByteBuffer;

/**
 * Wire layout is the name as a string, then the id as an unsigned int. read, write and
 * allocationSize must agree on this order.
 */
public final class FfiConverterTypeServerAccount implements FfiConverterRustBuffer<ServerAccount> {
   public static final int $stable = 0;
   public static final FfiConverterTypeServerAccount INSTANCE = new FfiConverterTypeServerAccount();

   private FfiConverterTypeServerAccount() {
   }

   /**
    * Size is the encoded name plus whatever the UInt converter reports for the id.
    */
   public long allocationSize_I7RO_PI(ServerAccount value) {
      long size = FfiConverterString.INSTANCE.allocationSize_I7RO_PI(value.getName());
      return FfiConverterUInt.INSTANCE.allocationSize_j8A87jM(value.getId_pVg5ArA()) + size;
   }

   public ServerAccount liftFromRustBuffer(RustBuffer.ByValue rbuf) {
      return FfiConverterRustBuffer.super.liftFromRustBuffer(rbuf);
   }

   public ServerAccount read(ByteBuffer buf) {
      return new ServerAccount(FfiConverterString.INSTANCE.read(buf),
            FfiConverterUInt.INSTANCE.read_OGnWXxg(buf), null);
   }

   public void write(ServerAccount value, ByteBuffer buf) {
      FfiConverterString.INSTANCE.write(value.getName(), buf);
      FfiConverterUInt.INSTANCE.write_qim9Vi0(value.getId_pVg5ArA(), buf);
   }

   public RustBuffer.ByValue lowerIntoRustBuffer(ServerAccount value) {
      return FfiConverterRustBuffer.super.lowerIntoRustBuffer(value);
   }

   public ServerAccount lift(RustBuffer.ByValue rbuf) {
      return FfiConverterRustBuffer.super.lift(rbuf);
   }

   public RustBuffer.ByValue lower(ServerAccount value) {
      return FfiConverterRustBuffer.super.lower(value);
   }
}
