/*
 * Converts FilePlace values to and from a byte buffer as an int tag: 1 for ThisDevice with no
 * payload, or 2 for Server followed by its browser as encoded by the FileBrowser converter. read,
 * write and allocationSize must agree on these tags and this layout, and the lift and lower
 * overrides only forward to the interface defaults.
 */
package uniffi.hewy_core;

import java.nio.ByteBuffer;

import kotlin.NoWhenBranchMatchedException;

/** UniFFI converter. */
public final class FfiConverterTypeFilePlace implements FfiConverterRustBuffer<FilePlace> {
  public static final int $stable = 0;
  public static final FfiConverterTypeFilePlace INSTANCE = new FfiConverterTypeFilePlace();

  private FfiConverterTypeFilePlace() {}

  @Override
  public FilePlace read(ByteBuffer buffer) {
      switch (buffer.getInt()) {
      // ThisDevice is a shared singleton, so no further bytes are read.
      case 1: return FilePlace.ThisDevice.INSTANCE;
      case 2: return new FilePlace.Server(
          FfiConverterTypeFileBrowser.INSTANCE.read(buffer)
      );
      default:
          // Any tag other than 1 or 2 throws after its four bytes have been consumed.
          throw new RuntimeException("invalid enum value, something is very wrong!!");
      }
  }

  @Override
  public long allocationSize(FilePlace value) {
      if (value instanceof FilePlace.ThisDevice) {
          // Add some calculation to reflect the real size
          return 4L;
      }
      if (value instanceof FilePlace.Server) {
          // The size is 4 for the tag plus the nested browser's own size as reported by its
          // converter.
          return 4L
          + FfiConverterTypeFileBrowser.INSTANCE.allocationSize(((FilePlace.Server)value).getBrowser())
          ;
      }
      throw new NoWhenBranchMatchedException();
  }

  @Override
  public void write(FilePlace value, ByteBuffer buffer) {
      if (value instanceof FilePlace.ThisDevice) {
          buffer.putInt(1);
          return;
      }
      if (value instanceof FilePlace.Server) {
          buffer.putInt(2);
          FfiConverterTypeFileBrowser.INSTANCE.write(((FilePlace.Server)value).getBrowser(), buffer);
          return;
      }
      // Reached for null, since instanceof is false for it, or for any other FilePlace subtype.
      throw new NoWhenBranchMatchedException();
  }

  @Override
  public FilePlace liftFromRustBuffer(RustBuffer.ByValue value) {
      return FfiConverterRustBuffer.super.liftFromRustBuffer(value);
  }

  @Override
  public RustBuffer.ByValue lowerIntoRustBuffer(FilePlace value) {
      return FfiConverterRustBuffer.super.lowerIntoRustBuffer(value);
  }

  @Override
  public FilePlace lift(RustBuffer.ByValue value) {
      return FfiConverterRustBuffer.super.lift(value);
  }

  @Override
  public RustBuffer.ByValue lower(FilePlace value) {
      return FfiConverterRustBuffer.super.lower(value);
  }
}
