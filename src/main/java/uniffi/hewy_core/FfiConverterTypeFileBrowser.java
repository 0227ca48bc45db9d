/*
 * Converts FileBrowser objects to and from a single 64-bit handle for crossing to Rust. Lifting
 * wraps a received handle in a new FileBrowser, and lowering asks the object for a cloned handle.
 * The Object-typed overrides cast and forward to the typed methods, so an argument of the wrong
 * type fails with a ClassCastException.
 */
package uniffi.hewy_core;

import java.nio.ByteBuffer;

public final class FfiConverterTypeFileBrowser implements FfiConverter {
   public static final int $stable = 0;
   public static final FfiConverterTypeFileBrowser INSTANCE = new FfiConverterTypeFileBrowser();

   private FfiConverterTypeFileBrowser() {
   }

   @Override
   public long allocationSize(Object value) {
      return this.allocationSize((FileBrowser)value);
   }

   @Override
   public Object lift(Object value) {
      // Accepts any Number, so the boxed Long returned by lower can be lifted back.
      return this.lift(((Number)value).longValue());
   }

   @Override
   public FileBrowser liftFromRustBuffer(RustBuffer.ByValue value) {
      return (FileBrowser)FfiConverter.super.liftFromRustBuffer(value);
   }

   @Override
   public RustBuffer.ByValue lowerIntoRustBuffer(Object value) {
      return this.lowerIntoRustBuffer((FileBrowser)value);
   }

   @Override
   public Object lower(Object value) {
      return this.lower((FileBrowser)value);
   }

   @Override
   public void write(Object value, ByteBuffer buf) {
      this.write((FileBrowser)value, buf);
   }

   public FileBrowser lift(long value) {
      return new FileBrowser(UniffiWithHandle.INSTANCE, value);
   }

   @Override
   public FileBrowser read(ByteBuffer buf) {
      return this.lift(buf.getLong());
   }

   public Long lower(FileBrowser value) {
      // The value handed out comes from uniffiCloneHandle, not from a stored field read here.
      return value.uniffiCloneHandle();
   }

   public void write(FileBrowser value, ByteBuffer buf) {
      buf.putLong(this.lower(value).longValue());
   }

   public long allocationSize(FileBrowser value) {
      // Fixed at 8 bytes whatever the object, matching the single putLong in write.
      return 8L;
   }

   public RustBuffer.ByValue lowerIntoRustBuffer(FileBrowser value) {
      return FfiConverter.super.lowerIntoRustBuffer(value);
   }
}
