/*
 * Converts HardwareSigner values to and from 64-bit handles, covering both Rust-backed
 * HardwareSignerImpl objects and other Java implementations. Java implementations are put into a
 * static handle map when lowered and passed to the map's remove when their handle is lifted. The
 * Object-typed overrides cast and forward to the typed methods.
 */
package uniffi.hewy_core;

import java.nio.ByteBuffer;

public final class FfiConverterTypeHardwareSigner implements FfiConverter {
   public static final int $stable = 0;
   public static final FfiConverterTypeHardwareSigner INSTANCE = new FfiConverterTypeHardwareSigner();
   /**
    * Static, so it is shared through INSTANCE by every caller; lower inserts into it and lift
    * removes from it.
    */
   private static final UniffiHandleMap<HardwareSigner> handleMap;

   private FfiConverterTypeHardwareSigner() {
   }

   @Override
   public long allocationSize(Object value) {
      return this.allocationSize((HardwareSigner)value);
   }

   @Override
   public RustBuffer.ByValue lowerIntoRustBuffer(Object value) {
      return this.lowerIntoRustBuffer((HardwareSigner)value);
   }

   @Override
   public HardwareSigner liftFromRustBuffer(RustBuffer.ByValue value) {
      return (HardwareSigner)FfiConverter.super.liftFromRustBuffer(value);
   }

   @Override
   public void write(Object value, ByteBuffer buf) {
      this.write((HardwareSigner)value, buf);
   }

   @Override
   public Object lift(Object value) {
      return this.lift(((Number)value).longValue());
   }

   @Override
   public Object lower(Object value) {
      return this.lower((HardwareSigner)value);
   }

   public final UniffiHandleMap<HardwareSigner> getHandleMap() {
      return handleMap;
   }

   // Handles with the low bit clear refer to Rust-side objects; the rest are
   // foreign implementations kept in the handle map.
   public HardwareSigner lift(long value) {
      // Example: handle 4 is even and is wrapped in a new HardwareSignerImpl; handle 5 is odd and
      // goes to handleMap.remove.
      if ((value & 1L) == 0L) {
         return new HardwareSignerImpl(UniffiWithHandle.INSTANCE, value);
      }
      return handleMap.remove(value);
   }

   @Override
   public HardwareSigner read(ByteBuffer buf) {
      return this.lift(buf.getLong());
   }

   public Long lower(HardwareSigner value) {
      // Rust-backed objects give a cloned handle, while any other implementation calls insert on
      // each lowering and the returned key becomes the handle.
      return value instanceof HardwareSignerImpl ? ((HardwareSignerImpl)value).uniffiCloneHandle() : handleMap.insert(value);
   }

   public void write(HardwareSigner value, ByteBuffer buf) {
      buf.putLong(this.lower(value).longValue());
   }

   public long allocationSize(HardwareSigner value) {
      // Always 8 bytes, one long per handle.
      return 8L;
   }

   public RustBuffer.ByValue lowerIntoRustBuffer(HardwareSigner value) {
      return FfiConverter.super.lowerIntoRustBuffer(value);
   }

   static {
      handleMap = new UniffiHandleMap<>();
   }
}
