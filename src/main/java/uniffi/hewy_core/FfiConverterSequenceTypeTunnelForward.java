/*
 * Serializes a List<TunnelForward> into a byte buffer as a 4-byte element count followed by each
 * element in list order, encoded by FfiConverterTypeTunnelForward, and reads it back the same way.
 * allocationSize, write and read must agree on that layout, since read decodes exactly count
 * elements starting at the buffer's current position.
 */
package uniffi.hewy_core;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public final class FfiConverterSequenceTypeTunnelForward implements FfiConverterRustBuffer<List<TunnelForward>> {
   public static final int $stable = 0;
   public static final FfiConverterSequenceTypeTunnelForward INSTANCE = new FfiConverterSequenceTypeTunnelForward();

   private FfiConverterSequenceTypeTunnelForward() {
   }

   public long allocationSize(List<TunnelForward> value) {
      long sumListSize = 0L;
      // Sums the per-element sizes; for example two elements of 10 and 14 bytes give 24, and the
      // count adds 4 for a total of 28.
      for (TunnelForward it : value) {
         sumListSize += FfiConverterTypeTunnelForward.INSTANCE.allocationSize(it);
      }
      // 4 bytes for the element count
      return sumListSize + 4L;
   }

   public List<TunnelForward> read(ByteBuffer buf) {
      int count = buf.getInt();
      // The count comes straight from the buffer, so a negative value makes the ArrayList
      // constructor throw IllegalArgumentException.
      ArrayList<TunnelForward> list = new ArrayList<>(count);
      for (int i = 0; i < count; i++) {
         list.add(FfiConverterTypeTunnelForward.INSTANCE.read(buf));
      }
      return list;
   }

   public void write(List<TunnelForward> value, ByteBuffer buf) {
      buf.putInt(value.size());
      for (TunnelForward it : value) {
         FfiConverterTypeTunnelForward.INSTANCE.write(it, buf);
      }
   }

   public List<TunnelForward> lift(RustBuffer.ByValue buf) {
      return FfiConverterRustBuffer.super.lift(buf);
   }

   public RustBuffer.ByValue lower(List<TunnelForward> value) {
      return FfiConverterRustBuffer.super.lower(value);
   }

   public List<TunnelForward> liftFromRustBuffer(RustBuffer.ByValue rbuf) {
      return FfiConverterRustBuffer.super.liftFromRustBuffer(rbuf);
   }

   public RustBuffer.ByValue lowerIntoRustBuffer(List<TunnelForward> value) {
      return FfiConverterRustBuffer.super.lowerIntoRustBuffer(value);
   }
}
