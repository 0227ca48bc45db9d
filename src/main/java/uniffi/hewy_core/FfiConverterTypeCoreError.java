package uniffi.hewy_core;

import java.nio.ByteBuffer;

import kotlin.NoWhenBranchMatchedException;

/** UniFFI converter. */
public final class FfiConverterTypeCoreError implements FfiConverterRustBuffer<CoreException> {
  public static final int $stable = 0;
  public static final FfiConverterTypeCoreError INSTANCE = new FfiConverterTypeCoreError();

  private FfiConverterTypeCoreError() {}

  @Override
  public CoreException read(ByteBuffer buffer) {
      // A 4-byte tag from 1 to 10 picks the error variant, followed by that variant's fields in
      // declaration order.
      switch (buffer.getInt()) {
      // Expected is read before actual. Both are plain strings, so swapping the order would
      // exchange them without any error.
      case 1: return new CoreException.HostKeyMismatch(
          FfiConverterString.INSTANCE.read(buffer),
          FfiConverterString.INSTANCE.read(buffer)
      );
      // AuthFailed here and Disconnected (tag 6) carry no fields; only the tag is on the wire.
      case 2: return new CoreException.AuthFailed(
      );
      // The code is decoded through the Long converter before the detail string. write() and
      // allocationSize must keep the same pair in the same order.
      case 3: return new CoreException.Daemon(
          FfiConverterLong.INSTANCE.read(buffer),
          FfiConverterString.INSTANCE.read(buffer)
      );
      case 4: return new CoreException.Lockout(
          FfiConverterString.INSTANCE.read(buffer)
      );
      // The port goes through the unsigned-short converter first, then the detail string is read.
      case 5: return new CoreException.PortInUse(
          FfiConverterUShort.INSTANCE.read_BwKQO78(buffer),
          FfiConverterString.INSTANCE.read(buffer),
          null
      );
      case 6: return new CoreException.Disconnected(
      );
      // The kind is itself an encoded value read through FfiConverterTypeUnreachableKind, and it
      // comes before the detail.
      case 7: return new CoreException.Unreachable(
          FfiConverterTypeUnreachableKind.INSTANCE.read(buffer),
          FfiConverterString.INSTANCE.read(buffer)
      );
      case 8: return new CoreException.SignedOut(
          FfiConverterString.INSTANCE.read(buffer)
      );
      case 9: return new CoreException.Locked(
          FfiConverterString.INSTANCE.read(buffer)
      );
      case 10: return new CoreException.Other(
          FfiConverterString.INSTANCE.read(buffer)
      );
      // Any tag outside 1..10 means the encoding does not match this error type.
      default: throw new RuntimeException("invalid error enum value, something is very wrong!!");
      }
  }

  @Override
  public long allocationSize_I7RO_PI(CoreException value) {
      // Size is 4 bytes for the tag plus each field's size. AuthFailed and Disconnected are
      // therefore exactly 4 bytes.
      if (value instanceof CoreException.HostKeyMismatch) {
          return 4L
          + FfiConverterString.INSTANCE.allocationSize_I7RO_PI(((CoreException.HostKeyMismatch)value).getExpected())
          + FfiConverterString.INSTANCE.allocationSize_I7RO_PI(((CoreException.HostKeyMismatch)value).getActual())
          ;
      }
      if (value instanceof CoreException.AuthFailed) {
          return 4L;
      }
      if (value instanceof CoreException.Daemon) {
          return 4L
          + FfiConverterLong.INSTANCE.allocationSize_I7RO_PI_2(((CoreException.Daemon)value).getCode())
          + FfiConverterString.INSTANCE.allocationSize_I7RO_PI(((CoreException.Daemon)value).getDetail())
          ;
      }
      if (value instanceof CoreException.Lockout) {
          return 4L
          + FfiConverterString.INSTANCE.allocationSize_I7RO_PI(((CoreException.Lockout)value).getDetail())
          ;
      }
      if (value instanceof CoreException.PortInUse) {
          return 4L
          + FfiConverterUShort.INSTANCE.allocationSize_AGRhNks(((CoreException.PortInUse)value).getPort_Mh2AYeg())
          + FfiConverterString.INSTANCE.allocationSize_I7RO_PI(((CoreException.PortInUse)value).getDetail())
          ;
      }
      if (value instanceof CoreException.Disconnected) {
          return 4L;
      }
      if (value instanceof CoreException.Unreachable) {
          return 4L
          + FfiConverterTypeUnreachableKind.INSTANCE.allocationSize_I7RO_PI(((CoreException.Unreachable)value).getKind())
          + FfiConverterString.INSTANCE.allocationSize_I7RO_PI(((CoreException.Unreachable)value).getDetail())
          ;
      }
      if (value instanceof CoreException.SignedOut) {
          return 4L
          + FfiConverterString.INSTANCE.allocationSize_I7RO_PI(((CoreException.SignedOut)value).getDetail())
          ;
      }
      if (value instanceof CoreException.Locked) {
          return 4L
          + FfiConverterString.INSTANCE.allocationSize_I7RO_PI(((CoreException.Locked)value).getDetail())
          ;
      }
      if (value instanceof CoreException.Other) {
          return 4L
          + FfiConverterString.INSTANCE.allocationSize_I7RO_PI(((CoreException.Other)value).getDetail())
          ;
      }
      // Reached for a null value or a subtype not listed above. The same holds in write().
      throw new NoWhenBranchMatchedException();
  }

  @Override
  public void write(CoreException value, ByteBuffer buffer) {
      // Tags and field order here must stay paired with read(). A tag moved in one place only
      // turns one error into another on the other side.
      if (value instanceof CoreException.HostKeyMismatch) {
          buffer.putInt(1);
          FfiConverterString.INSTANCE.write(((CoreException.HostKeyMismatch)value).getExpected(), buffer);
          FfiConverterString.INSTANCE.write(((CoreException.HostKeyMismatch)value).getActual(), buffer);
          return;
      }
      if (value instanceof CoreException.AuthFailed) {
          buffer.putInt(2);
          return;
      }
      if (value instanceof CoreException.Daemon) {
          buffer.putInt(3);
          FfiConverterLong.INSTANCE.write(((CoreException.Daemon)value).getCode(), buffer);
          FfiConverterString.INSTANCE.write(((CoreException.Daemon)value).getDetail(), buffer);
          return;
      }
      if (value instanceof CoreException.Lockout) {
          buffer.putInt(4);
          FfiConverterString.INSTANCE.write(((CoreException.Lockout)value).getDetail(), buffer);
          return;
      }
      if (value instanceof CoreException.PortInUse) {
          buffer.putInt(5);
          FfiConverterUShort.INSTANCE.write_vckuEUM(((CoreException.PortInUse)value).getPort_Mh2AYeg(), buffer);
          FfiConverterString.INSTANCE.write(((CoreException.PortInUse)value).getDetail(), buffer);
          return;
      }
      if (value instanceof CoreException.Disconnected) {
          buffer.putInt(6);
          return;
      }
      if (value instanceof CoreException.Unreachable) {
          buffer.putInt(7);
          FfiConverterTypeUnreachableKind.INSTANCE.write(((CoreException.Unreachable)value).getKind(), buffer);
          FfiConverterString.INSTANCE.write(((CoreException.Unreachable)value).getDetail(), buffer);
          return;
      }
      if (value instanceof CoreException.SignedOut) {
          buffer.putInt(8);
          FfiConverterString.INSTANCE.write(((CoreException.SignedOut)value).getDetail(), buffer);
          return;
      }
      if (value instanceof CoreException.Locked) {
          buffer.putInt(9);
          FfiConverterString.INSTANCE.write(((CoreException.Locked)value).getDetail(), buffer);
          return;
      }
      if (value instanceof CoreException.Other) {
          buffer.putInt(10);
          FfiConverterString.INSTANCE.write(((CoreException.Other)value).getDetail(), buffer);
          return;
      }
      throw new NoWhenBranchMatchedException();
  }

  /**
   * These four methods only forward to the FfiConverterRustBuffer defaults.
   */
  @Override
  public CoreException liftFromRustBuffer(RustBuffer.ByValue value) {
      return FfiConverterRustBuffer.super.liftFromRustBuffer(value);
  }

  @Override
  public RustBuffer.ByValue lowerIntoRustBuffer(CoreException value) {
      return FfiConverterRustBuffer.super.lowerIntoRustBuffer(value);
  }

  @Override
  public CoreException lift(RustBuffer.ByValue value) {
      return FfiConverterRustBuffer.super.lift(value);
  }

  @Override
  public RustBuffer.ByValue lower(CoreException value) {
      return FfiConverterRustBuffer.super.lower(value);
  }
}
