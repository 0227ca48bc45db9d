package uniffi.hewy_core;

import com.sun.jna.ptr.ByteByReference;

import kotlin.ResultKt;

/**
 * Vtable through which native code calls back into CopyProgress objects held in the handle map.
 */
public final class uniffiCallbackInterfaceCopyProgress {
  public static final int $stable = 0;
  public static final uniffiCallbackInterfaceCopyProgress INSTANCE = new uniffiCallbackInterfaceCopyProgress();
  /**
   * Held in a static field so the callback objects native code points to stay reachable.
   */
  private static UniffiVTableCallbackInterfaceCopyProgress.UniffiByValue vtable = new UniffiVTableCallbackInterfaceCopyProgress.UniffiByValue(uniffiFree.INSTANCE, uniffiClone.INSTANCE, update.INSTANCE);

  private uniffiCallbackInterfaceCopyProgress() {
  }

  public final UniffiVTableCallbackInterfaceCopyProgress.UniffiByValue getVtable$app() {
    return vtable;
  }

  public final void setVtable$app(UniffiVTableCallbackInterfaceCopyProgress.UniffiByValue vtable) {
    uniffiCallbackInterfaceCopyProgress.vtable = vtable;
  }

  /**
   * The vtable is passed by value, so native code keeps a copy. A later setVtable has no effect
   * until this runs again.
   */
  public final void register$app(UniffiLib lib) {
    lib.uniffi_hewy_core_fn_init_callback_vtable_copyprogress(vtable);
  }

  public static final class uniffiClone implements UniffiCallbackInterfaceClone {
    public static final int $stable = 0;
    public static final uniffiClone INSTANCE = new uniffiClone();

    private uniffiClone() {
    }

    @Override
    public long callback(long handle) throws InternalException {
      // Gives a second handle to the same object. Each handle is released separately through
      // uniffiFree.
      return FfiConverterTypeCopyProgress.INSTANCE.getHandleMap$app().clone(handle);
    }
  }

  public static final class uniffiFree implements UniffiCallbackInterfaceFree {
    public static final int $stable = 0;
    public static final uniffiFree INSTANCE = new uniffiFree();

    private uniffiFree() {
    }

    @Override
    public void callback(long handle) {
      FfiConverterTypeCopyProgress.INSTANCE.getHandleMap$app().remove(handle);
    }
  }

  public static final class update implements UniffiCallbackInterfaceCopyProgressMethod0 {
    public static final int $stable = 0;
    public static final update INSTANCE = new update();

    private update() {
    }

    @Override
    public void callback(long uniffiHandle, long done, long total, RustBuffer.ByValue message, ByteByReference uniffiOutReturn, UniffiRustCallStatus uniffiCallStatus) {
      String trace;
      // The lookup sits outside the try, so a bad handle throws straight out instead of being
      // reported in the call status.
      CopyProgress uniffiObj = (CopyProgress) FfiConverterTypeCopyProgress.INSTANCE.getHandleMap$app().get(uniffiHandle);
      try {
        // done and total arrive as raw longs and are lifted as unsigned values.
        boolean result = uniffiObj.update_twO9MuI(FfiConverterULong.INSTANCE.lift_I7RO_PI(done), FfiConverterULong.INSTANCE.lift_I7RO_PI(total), FfiConverterString.INSTANCE.lift(message));
        uniffiOutReturn.setValue(FfiConverterBoolean.INSTANCE.lower(result));
      } catch (Exception e) {
        try {
          trace = ResultKt.stackTraceToString(e);
        } catch (Throwable th) {
          // If formatting the trace itself fails, an empty message is sent so the status is still
          // set.
          trace = "";
        }
        // Status code 2 reports an unexpected error back to the Rust side
        uniffiCallStatus.code = (byte) 2;
        uniffiCallStatus.error_buf = FfiConverterString.INSTANCE.lower(trace);
      }
    }
  }
}
