package uniffi.hewy_core;

import java.nio.ByteBuffer;

/**
 * Field order is kind, listenHost, listenPort, targetHost, targetPort. Both host fields are
 * strings and both port fields are UShorts, so a mismatch between read and write order swaps
 * values without any error.
 */
public final class FfiConverterTypeForwardSpec implements FfiConverterRustBuffer<ForwardSpec> {
   public static final int $stable = 0;
   public static final FfiConverterTypeForwardSpec INSTANCE = new FfiConverterTypeForwardSpec();

   private FfiConverterTypeForwardSpec() {
   }

   @Override
   public RustBuffer.ByValue lowerIntoRustBuffer(ForwardSpec value) {
      return FfiConverterRustBuffer.super.lowerIntoRustBuffer(value);
   }

   @Override
   public ForwardSpec liftFromRustBuffer(RustBuffer.ByValue value) {
      return FfiConverterRustBuffer.super.liftFromRustBuffer(value);
   }

   @Override
   public long allocationSize_I7RO_PI(ForwardSpec value) {
      // The sum must name the same five fields that write puts.
      return FfiConverterTypeForwardKind.INSTANCE.allocationSize_I7RO_PI(value.getKind()) + FfiConverterString.INSTANCE.allocationSize_I7RO_PI(value.getListenHost()) + FfiConverterUShort.INSTANCE.allocationSize_AGRhNks(value.getListenPort_Mh2AYeg()) + FfiConverterString.INSTANCE.allocationSize_I7RO_PI(value.getTargetHost()) + FfiConverterUShort.INSTANCE.allocationSize_AGRhNks(value.getTargetPort_Mh2AYeg());
   }

   @Override
   public ForwardSpec read(ByteBuffer buf) {
      // Left-to-right argument evaluation makes the first UShort read the listen port and the
      // second the target port. The trailing null fills the constructor's last parameter.
      return new ForwardSpec(FfiConverterTypeForwardKind.INSTANCE.read(buf), FfiConverterString.INSTANCE.read(buf), FfiConverterUShort.INSTANCE.read_BwKQO78(buf), FfiConverterString.INSTANCE.read(buf), FfiConverterUShort.INSTANCE.read_BwKQO78(buf), null);
   }

   @Override
   public void write(ForwardSpec value, ByteBuffer buf) {
      FfiConverterTypeForwardKind.INSTANCE.write(value.getKind(), buf);
      FfiConverterString.INSTANCE.write(value.getListenHost(), buf);
      FfiConverterUShort.INSTANCE.write_vckuEUM(value.getListenPort_Mh2AYeg(), buf);
      FfiConverterString.INSTANCE.write(value.getTargetHost(), buf);
      FfiConverterUShort.INSTANCE.write_vckuEUM(value.getTargetPort_Mh2AYeg(), buf);
   }

   @Override
   public ForwardSpec lift(RustBuffer.ByValue value) {
      return FfiConverterRustBuffer.super.lift(value);
   }

   @Override
   public RustBuffer.ByValue lower(ForwardSpec value) {
      return FfiConverterRustBuffer.super.lower(value);
   }
}
