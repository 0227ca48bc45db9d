package uniffi.hewy_core;

import java.nio.ByteBuffer;

/**
 * Field order is running, port, openConnections, totalConnections, bytesOut, bytesIn, lastError,
 * version.
 */
public final class FfiConverterTypeForwardStatus implements FfiConverterRustBuffer<ForwardStatus> {
   public static final int $stable = 0;
   public static final FfiConverterTypeForwardStatus INSTANCE = new FfiConverterTypeForwardStatus();

   private FfiConverterTypeForwardStatus() {
   }

   @Override
   public RustBuffer.ByValue lowerIntoRustBuffer(ForwardStatus value) {
      return FfiConverterRustBuffer.super.lowerIntoRustBuffer(value);
   }

   @Override
   public ForwardStatus liftFromRustBuffer(RustBuffer.ByValue value) {
      return FfiConverterRustBuffer.super.liftFromRustBuffer(value);
   }

   @Override
   public long allocationSize_I7RO_PI(ForwardStatus value) {
      // The size must cover exactly the fields that write puts. Leaving any one out leaves the
      // buffer short.
      return FfiConverterBoolean.INSTANCE.allocationSize_I7RO_PI_2(value.getRunning()) + FfiConverterUShort.INSTANCE.allocationSize_AGRhNks(value.getPort_Mh2AYeg()) + FfiConverterUInt.INSTANCE.allocationSize_j8A87jM(value.getOpenConnections_pVg5ArA()) + FfiConverterULong.INSTANCE.allocationSize_PUiSbYQ(value.getTotalConnections_s_VKNKU()) + FfiConverterULong.INSTANCE.allocationSize_PUiSbYQ(value.getBytesOut_s_VKNKU()) + FfiConverterULong.INSTANCE.allocationSize_PUiSbYQ(value.getBytesIn_s_VKNKU()) + FfiConverterOptionalString.INSTANCE.allocationSize_I7RO_PI(value.getLastError()) + FfiConverterULong.INSTANCE.allocationSize_PUiSbYQ(value.getVersion_s_VKNKU());
   }

   @Override
   public ForwardStatus read(ByteBuffer buf) {
      // Three ULong reads in a row fill totalConnections, bytesOut and bytesIn. Because they share
      // a type, reordering them would mix up the counters silently. version is read only after the
      // optional lastError.
      return new ForwardStatus(FfiConverterBoolean.INSTANCE.read(buf), FfiConverterUShort.INSTANCE.read_BwKQO78(buf), FfiConverterUInt.INSTANCE.read_OGnWXxg(buf), FfiConverterULong.INSTANCE.read_I7RO_PI(buf), FfiConverterULong.INSTANCE.read_I7RO_PI(buf), FfiConverterULong.INSTANCE.read_I7RO_PI(buf), FfiConverterOptionalString.INSTANCE.read(buf), FfiConverterULong.INSTANCE.read_I7RO_PI(buf), null);
   }

   @Override
   public void write(ForwardStatus value, ByteBuffer buf) {
      FfiConverterBoolean.INSTANCE.write(value.getRunning(), buf);
      FfiConverterUShort.INSTANCE.write_vckuEUM(value.getPort_Mh2AYeg(), buf);
      FfiConverterUInt.INSTANCE.write_qim9Vi0(value.getOpenConnections_pVg5ArA(), buf);
      FfiConverterULong.INSTANCE.write_4PLdz1A(value.getTotalConnections_s_VKNKU(), buf);
      FfiConverterULong.INSTANCE.write_4PLdz1A(value.getBytesOut_s_VKNKU(), buf);
      FfiConverterULong.INSTANCE.write_4PLdz1A(value.getBytesIn_s_VKNKU(), buf);
      FfiConverterOptionalString.INSTANCE.write(value.getLastError(), buf);
      FfiConverterULong.INSTANCE.write_4PLdz1A(value.getVersion_s_VKNKU(), buf);
   }

   @Override
   public ForwardStatus lift(RustBuffer.ByValue value) {
      return FfiConverterRustBuffer.super.lift(value);
   }

   @Override
   public RustBuffer.ByValue lower(ForwardStatus value) {
      return FfiConverterRustBuffer.super.lower(value);
   }
}
