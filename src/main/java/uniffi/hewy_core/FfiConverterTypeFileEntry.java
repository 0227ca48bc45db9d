package uniffi.hewy_core;

import java.nio.ByteBuffer;

/** UniFFI converter. */
public final class FfiConverterTypeFileEntry implements FfiConverterRustBuffer<FileEntry> {
  public static final int $stable = 0;
  public static final FfiConverterTypeFileEntry INSTANCE = new FfiConverterTypeFileEntry();

  private FfiConverterTypeFileEntry() {}

  @Override
  public FileEntry read(ByteBuffer buffer) {
      // Order is name, path, kind, opens-as-folder flag, size, modified, mode, uid, gid. write()
      // and allocationSize must follow the same order, because nothing marks where a field starts.
      return new FileEntry(
          FfiConverterString.INSTANCE.read(buffer),
                  FfiConverterString.INSTANCE.read(buffer),
          FfiConverterTypeFileKind.INSTANCE.read(buffer),
          FfiConverterBoolean.INSTANCE.read(buffer).booleanValue(),
          FfiConverterULong.INSTANCE.read_I7RO_PI(buffer),
                  FfiConverterOptionalULong.INSTANCE.read(buffer),
                  FfiConverterOptionalUInt.INSTANCE.read(buffer),
                  FfiConverterOptionalUInt.INSTANCE.read(buffer),
                  FfiConverterOptionalUInt.INSTANCE.read(buffer),
          null
      );
  }

  @Override
  public long allocationSize_I7RO_PI(FileEntry value) {
      // Sum of the field sizes in write() order, used to size the buffer before writing.
      return (
        FfiConverterString.INSTANCE.allocationSize_I7RO_PI(value.getName())
        + FfiConverterString.INSTANCE.allocationSize_I7RO_PI(value.getPath())
        + FfiConverterTypeFileKind.INSTANCE.allocationSize_I7RO_PI(value.getKind())
        + FfiConverterBoolean.INSTANCE.allocationSize_I7RO_PI_2(value.getOpensAsFolder())
        + FfiConverterULong.INSTANCE.allocationSize_PUiSbYQ(value.getSize_s_VKNKU())
        + FfiConverterOptionalULong.INSTANCE.allocationSize_I7RO_PI(value.getModified_6VbMDqA())
        + FfiConverterOptionalUInt.INSTANCE.allocationSize_I7RO_PI(value.getMode_0hXNFcg())
        + FfiConverterOptionalUInt.INSTANCE.allocationSize_I7RO_PI(value.getUid_0hXNFcg())
        + FfiConverterOptionalUInt.INSTANCE.allocationSize_I7RO_PI(value.getGid_0hXNFcg())
      );
  }

  @Override
  public void write(FileEntry value, ByteBuffer buf) {
      FfiConverterString.INSTANCE.write(value.getName(), buf);
      FfiConverterString.INSTANCE.write(value.getPath(), buf);
      FfiConverterTypeFileKind.INSTANCE.write(value.getKind(), buf);
      FfiConverterBoolean.INSTANCE.write(value.getOpensAsFolder(), buf);
      // Size is a required unsigned long. Modified, mode, uid and gid each go through an Optional
      // converter, so any of them may be absent.
      FfiConverterULong.INSTANCE.write_4PLdz1A(value.getSize_s_VKNKU(), buf);
      FfiConverterOptionalULong.INSTANCE.write(value.getModified_6VbMDqA(), buf);
      FfiConverterOptionalUInt.INSTANCE.write(value.getMode_0hXNFcg(), buf);
      FfiConverterOptionalUInt.INSTANCE.write(value.getUid_0hXNFcg(), buf);
      FfiConverterOptionalUInt.INSTANCE.write(value.getGid_0hXNFcg(), buf);
  }

  /**
   * These four methods only forward to the FfiConverterRustBuffer defaults.
   */
  @Override
  public FileEntry liftFromRustBuffer(RustBuffer.ByValue value) {
      return FfiConverterRustBuffer.super.liftFromRustBuffer(value);
  }

  @Override
  public RustBuffer.ByValue lowerIntoRustBuffer(FileEntry value) {
      return FfiConverterRustBuffer.super.lowerIntoRustBuffer(value);
  }

  @Override
  public FileEntry lift(RustBuffer.ByValue value) {
      return FfiConverterRustBuffer.super.lift(value);
  }

  @Override
  public RustBuffer.ByValue lower(FileEntry value) {
      return FfiConverterRustBuffer.super.lower(value);
  }
}
