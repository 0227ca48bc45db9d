/*
 * Passes CopyProgress objects across the FFI boundary as 8-byte long handles instead of
 * serializing their contents. lower returns the handle of a CopyProgressImpl via
 * uniffiCloneHandle, or stores any other implementation in the static handleMap and returns the
 * key it yields; lift reverses this by checking the handle's low bit. read and write just move
 * that long through a buffer, and the Object overloads cast and forward to the typed methods.
 */
package uniffi.hewy_core;

import java.nio.ByteBuffer;

public final class FfiConverterTypeCopyProgress implements FfiConverter {
   public static final int $stable = 0;
   public static final FfiConverterTypeCopyProgress INSTANCE = new FfiConverterTypeCopyProgress();
   private static final UniffiHandleMap<CopyProgress> handleMap = new UniffiHandleMap<>();

   private FfiConverterTypeCopyProgress() {
   }

   public final UniffiHandleMap<CopyProgress> getHandleMap() {
      return handleMap;
   }

   public CopyProgress lift(long value) {
      // Handles with the low bit clear belong to Rust-side objects
      if ((1L & value) == 0L) {
         return new CopyProgressImpl(UniffiWithHandle.INSTANCE, value);
      }
      // Handles with the low bit set are resolved through handleMap, the same map lower inserts
      // non-CopyProgressImpl implementations into.
      return handleMap.remove(value);
   }

   public CopyProgress read(ByteBuffer buf) {
      return this.lift(buf.getLong());
   }

   public Long lower(CopyProgress value) {
      return value instanceof CopyProgressImpl ? ((CopyProgressImpl)value).uniffiCloneHandle() : handleMap.insert(value);
   }

   public long allocationSize(CopyProgress value) {
      return 8L;
   }

   public void write(CopyProgress value, ByteBuffer buf) {
      buf.putLong(this.lower(value).longValue());
   }

   /**
    * Accepts any Number and narrows it with longValue; a non-Number argument throws
    * ClassCastException.
    */
   public Object lift(Object value) {
      return this.lift(((Number)value).longValue());
   }

   public Object lower(Object value) {
      return this.lower((CopyProgress)value);
   }

   public long allocationSize(Object value) {
      return this.allocationSize((CopyProgress)value);
   }

   public void write(Object value, ByteBuffer buf) {
      this.write((CopyProgress)value, buf);
   }

   public CopyProgress liftFromRustBuffer(RustBuffer.ByValue rbuf) {
      return (CopyProgress)FfiConverter.super.liftFromRustBuffer(rbuf);
   }

   public RustBuffer.ByValue lowerIntoRustBuffer(CopyProgress value) {
      return FfiConverter.super.lowerIntoRustBuffer(value);
   }

   public RustBuffer.ByValue lowerIntoRustBuffer(Object value) {
      return this.lowerIntoRustBuffer((CopyProgress)value);
   }
}
