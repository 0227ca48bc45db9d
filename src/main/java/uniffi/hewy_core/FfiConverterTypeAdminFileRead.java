/*
 * Converts AdminFileRead values to and from a byte buffer. Each value is stored as an int tag from
 * 1 to 8 chosen by its variant, and only Contents (a byte array) and Failed (a string) add a
 * payload after it. read, write and allocationSize must keep the same tag numbers and payload
 * order, and the lift and lower overrides only forward to the FfiConverterRustBuffer defaults.
 */
package uniffi.hewy_core;

import java.nio.ByteBuffer;

import kotlin.NoWhenBranchMatchedException;

/** UniFFI converter. */
public final class FfiConverterTypeAdminFileRead implements FfiConverterRustBuffer<AdminFileRead> {
  public static final int $stable = 0;
  /**
   * Shared instance; the private constructor below keeps outside code from creating more.
   */
  public static final FfiConverterTypeAdminFileRead INSTANCE = new FfiConverterTypeAdminFileRead();

  private FfiConverterTypeAdminFileRead() {}

  @Override
  public AdminFileRead read(ByteBuffer buffer) {
      // getInt consumes the four tag bytes, so any payload read next starts right after the tag.
      switch (buffer.getInt()) {
      case 1: return new AdminFileRead.Contents(
          FfiConverterByteArray.INSTANCE.read(buffer)
      );
      // Tags 2 to 7 carry no payload and map to shared singleton instances, so nothing more is
      // read.
      case 2: return AdminFileRead.TooLarge.INSTANCE;
      case 3: return AdminFileRead.NeedsPassword.INSTANCE;
      case 4: return AdminFileRead.WrongPassword.INSTANCE;
      case 5: return AdminFileRead.NotAllowed.INSTANCE;
      case 6: return AdminFileRead.NoSudo.INSTANCE;
      case 7: return AdminFileRead.NeedsTerminal.INSTANCE;
      // Tag 8 is followed by the failure message string.
      case 8: return new AdminFileRead.Failed(
          FfiConverterString.INSTANCE.read(buffer)
      );
      // Any other tag, such as 0 or 9, means the bytes do not match this layout, and the four tag
      // bytes are already consumed when this throws.
      default:
          throw new RuntimeException("invalid enum value, something is very wrong!!");
      }
  }

  @Override
  public long allocationSize(AdminFileRead value) {
      // Each branch returns 4 bytes for the tag plus the payload size, so Contents is 4 plus
      // whatever the byte-array converter reports for its data.
      if (value instanceof AdminFileRead.Contents) {
          return 4L
          + FfiConverterByteArray.INSTANCE.allocationSize(((AdminFileRead.Contents)value).getData())
          ;
      }
      if (value instanceof AdminFileRead.TooLarge) {
          // Add some calculation to reflect the real size
          return 4L;
      }
      if (value instanceof AdminFileRead.NeedsPassword) {
          // Add some calculation to reflect the real size
          return 4L;
      }
      if (value instanceof AdminFileRead.WrongPassword) {
          // Add some calculation to reflect the real size
          return 4L;
      }
      if (value instanceof AdminFileRead.NotAllowed) {
          // Add some calculation to reflect the real size
          return 4L;
      }
      if (value instanceof AdminFileRead.NoSudo) {
          // Add some calculation to reflect the real size
          return 4L;
      }
      if (value instanceof AdminFileRead.NeedsTerminal) {
          // Add some calculation to reflect the real size
          return 4L;
      }
      if (value instanceof AdminFileRead.Failed) {
          return 4L
          + FfiConverterString.INSTANCE.allocationSize(((AdminFileRead.Failed)value).getMessage())
          ;
      }
      // Reached for null, because instanceof is false for null, or for any value matching none of
      // the eight variants.
      throw new NoWhenBranchMatchedException();
  }

  @Override
  public void write(AdminFileRead value, ByteBuffer buffer) {
      // The tag is written before the payload, the order read expects, and each tag here must
      // equal the case number read uses for the same variant.
      if (value instanceof AdminFileRead.Contents) {
          buffer.putInt(1);
          FfiConverterByteArray.INSTANCE.write(((AdminFileRead.Contents)value).getData(), buffer);
          return;
      }
      if (value instanceof AdminFileRead.TooLarge) {
          buffer.putInt(2);
          return;
      }
      if (value instanceof AdminFileRead.NeedsPassword) {
          buffer.putInt(3);
          return;
      }
      if (value instanceof AdminFileRead.WrongPassword) {
          buffer.putInt(4);
          return;
      }
      if (value instanceof AdminFileRead.NotAllowed) {
          buffer.putInt(5);
          return;
      }
      if (value instanceof AdminFileRead.NoSudo) {
          buffer.putInt(6);
          return;
      }
      if (value instanceof AdminFileRead.NeedsTerminal) {
          buffer.putInt(7);
          return;
      }
      if (value instanceof AdminFileRead.Failed) {
          buffer.putInt(8);
          FfiConverterString.INSTANCE.write(((AdminFileRead.Failed)value).getMessage(), buffer);
          return;
      }
      throw new NoWhenBranchMatchedException();
  }

  @Override
  public AdminFileRead liftFromRustBuffer(RustBuffer.ByValue value) {
      return FfiConverterRustBuffer.super.liftFromRustBuffer(value);
  }

  @Override
  public RustBuffer.ByValue lowerIntoRustBuffer(AdminFileRead value) {
      return FfiConverterRustBuffer.super.lowerIntoRustBuffer(value);
  }

  @Override
  public AdminFileRead lift(RustBuffer.ByValue value) {
      return FfiConverterRustBuffer.super.lift(value);
  }

  @Override
  public RustBuffer.ByValue lower(AdminFileRead value) {
      return FfiConverterRustBuffer.super.lower(value);
  }
}
