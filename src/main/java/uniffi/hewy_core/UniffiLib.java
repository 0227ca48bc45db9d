/*
 * Binds the hewy_core native library through JNA direct mapping and exposes its exported functions
 * as static native methods. Loading the class runs the integrity checks, binds every native here,
 * then registers the callback interfaces, so calling ensureInitialized or any other member forces
 * that sequence first. The natives form groups: buffer management, the rust_future poll, complete,
 * cancel and free families keyed by result type, free functions, object methods that take a long
 * handle, and clone and free pairs for those handles. A lazily built cleaner is shared through
 * getCLEANER.
 */
package uniffi.hewy_core;

import com.sun.jna.Native;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

public final class UniffiLib {
   public static final int $stable = 0;

   /**
    * The single instance is created first in the static block, so the callback registrations there
    * receive a non-null object. The private constructor keeps any other instance from existing.
    */
   public static final UniffiLib INSTANCE;

   /**
    * Filled on the first getCLEANER call, not at class load, so binding the library does not
    * also build a cleaner. Kotlin's lazy() defaults to synchronized mode, so concurrent first
    * calls still create exactly one cleaner.
    */
   private static final Lazy CLEANER$delegate;

   // Entry point for the lazy cleaner delegate.
   public static UniffiCleaner cleanerFactory() {
      // Public and static because UniffiLambda, a separate class, calls it from its case 0.
      return createCleaner();
   }

   private UniffiLib() {
   }

   /**
    * Which cleaner type gets built is decided inside Hewy_coreKt.create. This method only hands it
    * the companion object, and it is private, so the only route to it is cleanerFactory.
    */
   private static final UniffiCleaner createCleaner() {
      return Hewy_coreKt.create(UniffiCleaner.Companion_2);
   }

   /**
    * The body is empty: the effect comes from the call itself, which forces the static
    * initializer, with binding and callback registration, to finish first. Calling it
    * early moves a library load failure to a predictable point.
    */
   public static void ensureInitialized() {
   }

   /**
    * The first call runs UniffiLambda id 0, which goes through cleanerFactory to createCleaner,
    * and caches the result; later calls return that same object. If create throws, the exception
    * reaches this caller. Kotlin's lazy keeps no value after a failed initializer, so the next
    * call tries again.
    */
   public static UniffiCleaner getCLEANER() {
      return (UniffiCleaner)CLEANER$delegate.getValue();
   }

   /**
    * The rust_future_complete variants differ only in return type, and that type must match the
    * native result type behind the handle. JNA direct mapping does no signature check, so picking
    * the wrong variant gives a misread value instead of an error. Failures are reported by the
    * native side filling the status object, not by a Java exception.
    */
   public static native RustBuffer.ByValue ffi_hewy_core_rust_future_complete_rust_buffer(long handle, UniffiRustCallStatus status);

   /**
    * Shares the long return type with complete_u64. Which of the two applies depends on the native
    * result type, and nothing visible to Java tells them apart.
    */
   public static native long ffi_hewy_core_rust_future_complete_i64(long handle, UniffiRustCallStatus status);

   // Binds the native methods to the hewy_core library and registers the callback vtables.
   static {
      INSTANCE = new UniffiLib();
      // Only the delegate is built here. Id 0 selects the branch of UniffiLambda.invoke that calls
      // cleanerFactory, so the first getValue ends in createCleaner.
      CLEANER$delegate = LazyKt.lazy((Function0)(new UniffiLambda((byte) 0)));
      // The contract-version and checksum checks run first, so a mismatched library fails here.
      IntegrityCheckingUniffiLib.ensureInitialized();
      // Binds each native method of this class to the library symbol with the same name. If the
      // library cannot be loaded, the error escapes the static initializer: the first access
      // throws ExceptionInInitializerError and every later one throws NoClassDefFoundError, so the
      // class stays unusable in that class loader.
      Native.register(UniffiLib.class, Hewy_coreKt.findLibraryName("hewy_core"));
      // These registrations come after the binding, because calling any native method of this
      // class before Native.register fails with UnsatisfiedLinkError. Each receives INSTANCE,
      // which was set at the top of this block.
      uniffiCallbackInterfaceCopyProgress.INSTANCE.register(UniffiLib.INSTANCE);
      uniffiCallbackInterfaceDaemonListener.INSTANCE.register(UniffiLib.INSTANCE);
      uniffiCallbackInterfaceHardwareSigner.INSTANCE.register(UniffiLib.INSTANCE);
      uniffiCallbackInterfacePacketSink.INSTANCE.register(UniffiLib.INSTANCE);
   }

   /**
    * The size is a Java long, a signed 64-bit value. The buffer comes back by value, so JNA copies
    * the returned struct's fields into a new RustBuffer.ByValue.
    */
   public static native RustBuffer.ByValue ffi_hewy_core_rustbuffer_alloc(long size, UniffiRustCallStatus status);

   /**
    * ForeignBytes.ByValue is copied field by field into the call, so native code sees only the
    * field values as they were at the moment of the call.
    */
   public static native RustBuffer.ByValue ffi_hewy_core_rustbuffer_from_bytes(ForeignBytes.ByValue bytes, UniffiRustCallStatus status);

   /**
    * With no return value, the status object is the only way this completion can report a failure.
    */
   public static native void ffi_hewy_core_rust_future_complete_void(long handle, UniffiRustCallStatus status);

   public static native float ffi_hewy_core_rust_future_complete_f32(long handle, UniffiRustCallStatus status);

   /**
    * Each poll variant passes a JNA callback object and a long of caller data. Native code may
    * invoke the callback after this method returns, and JNA does not keep the callback alive by
    * itself, so the caller has to hold a strong reference until then.
    */
   public static native void ffi_hewy_core_rust_future_poll_i64(long handle, UniffiRustFutureContinuationCallback callback, long callbackData);

   public static native double ffi_hewy_core_rust_future_complete_f64(long handle, UniffiRustCallStatus status);

   public static native int ffi_hewy_core_rust_future_complete_i32(long handle, UniffiRustCallStatus status);

   /**
    * A signed i8 result needs no adjustment, unlike complete_u8, which shares the byte type.
    */
   public static native byte ffi_hewy_core_rust_future_complete_i8(long handle, UniffiRustCallStatus status);

   public static native void ffi_hewy_core_rust_future_poll_f32(long handle, UniffiRustFutureContinuationCallback callback, long callbackData);

   public static native void ffi_hewy_core_rust_future_poll_rust_buffer(long handle, UniffiRustFutureContinuationCallback callback, long callbackData);

   public static native void ffi_hewy_core_rust_future_poll_u64(long handle, UniffiRustFutureContinuationCallback callback, long callbackData);

   public static native void ffi_hewy_core_rust_future_poll_i8(long handle, UniffiRustFutureContinuationCallback callback, long callbackData);

   public static native void ffi_hewy_core_rust_future_poll_u16(long handle, UniffiRustFutureContinuationCallback callback, long callbackData);

   /**
    * Free, cancel and poll take no status object, so nothing they do can be reported back to Java
    * through one.
    */
   public static native void ffi_hewy_core_rust_future_free_i64(long handle);

   public static native void ffi_hewy_core_rust_future_free_f32(long handle);

   public static native void ffi_hewy_core_rust_future_poll_i16(long handle, UniffiRustFutureContinuationCallback callback, long callbackData);

   public static native void ffi_hewy_core_rust_future_poll_i32(long handle, UniffiRustFutureContinuationCallback callback, long callbackData);

   /**
    * Java has no unsigned types, so an unsigned 16-bit result arrives as a signed short. For
    * example, 65535 reads as -1, and value & 0xFFFF recovers 65535.
    */
   public static native short ffi_hewy_core_rust_future_complete_u16(long handle, UniffiRustCallStatus status);

   /**
    * Cancel and free have the same signature and differ only by symbol name, so swapping one for
    * the other compiles and links without any error.
    */
   public static native void ffi_hewy_core_rust_future_cancel_rust_buffer(long handle);

   public static native void ffi_hewy_core_rust_future_free_rust_buffer(long handle);

   public static native void ffi_hewy_core_rust_future_free_u8(long handle);

   public static native void ffi_hewy_core_rust_future_cancel_u32(long handle);

   public static native void ffi_hewy_core_rust_future_free_void(long handle);

   public static native void ffi_hewy_core_rust_future_poll_u8(long handle, UniffiRustFutureContinuationCallback callback, long callbackData);

   public static native void ffi_hewy_core_rust_future_poll_void(long handle, UniffiRustFutureContinuationCallback callback, long callbackData);

   public static native void ffi_hewy_core_rust_future_cancel_i32(long handle);

   /**
    * An unsigned 64-bit result shares the long type with complete_i64. For example,
    * 18446744073709551615 arrives as -1L, and Long.toUnsignedString(-1L) gives the decimal form
    * back.
    */
   public static native long ffi_hewy_core_rust_future_complete_u64(long handle, UniffiRustCallStatus status);

   public static native void ffi_hewy_core_rust_future_cancel_f64(long handle);

   public static native void ffi_hewy_core_rust_future_cancel_u16(long handle);

   public static native void ffi_hewy_core_rust_future_free_u16(long handle);

   public static native void ffi_hewy_core_rust_future_cancel_i8(long handle);

   public static native void ffi_hewy_core_rust_future_free_f64(long handle);

   public static native void ffi_hewy_core_rust_future_cancel_u8(long handle);

   /**
    * An unsigned 32-bit result comes back in an int. For example, 4000000000 reads as -294967296,
    * and value & 0xFFFFFFFFL widens it back to 4000000000.
    */
   public static native int ffi_hewy_core_rust_future_complete_u32(long handle, UniffiRustCallStatus status);

   public static native void ffi_hewy_core_rust_future_cancel_u64(long handle);

   public static native void ffi_hewy_core_rust_future_free_i8(long handle);

   public static native void ffi_hewy_core_rust_future_free_i32(long handle);

   public static native short ffi_hewy_core_rust_future_complete_i16(long handle, UniffiRustCallStatus status);

   /**
    * An unsigned byte result: 200 arrives as -56 (200 minus 256), and value & 0xFF gives 200 back.
    */
   public static native byte ffi_hewy_core_rust_future_complete_u8(long handle, UniffiRustCallStatus status);

   public static native void ffi_hewy_core_rust_future_cancel_i16(long handle);

   public static native void ffi_hewy_core_rust_future_free_u64(long handle);

   public static native void ffi_hewy_core_rust_future_poll_f64(long handle, UniffiRustFutureContinuationCallback callback, long callbackData);

   public static native void ffi_hewy_core_rust_future_cancel_void(long handle);

   public static native void ffi_hewy_core_rust_future_free_u32(long handle);

   public static native void ffi_hewy_core_rust_future_free_i16(long handle);

   public static native void ffi_hewy_core_rust_future_cancel_f32(long handle);

   public static native void ffi_hewy_core_rust_future_poll_u32(long handle, UniffiRustFutureContinuationCallback callback, long callbackData);

   public static native void ffi_hewy_core_rust_future_cancel_i64(long handle);

   /**
    * The buffer argument is passed by value as a copy, so the caller's original struct is left
    * unchanged. Only the returned struct reflects what the native side produced.
    */
   public static native RustBuffer.ByValue ffi_hewy_core_rustbuffer_reserve(RustBuffer.ByValue buffer, long additional, UniffiRustCallStatus status);

   /**
    * Because the struct is passed by value, the caller's struct keeps its old field values after
    * this call; nothing on the Java side changes to record the call.
    */
   public static native void ffi_hewy_core_rustbuffer_free(RustBuffer.ByValue buffer, UniffiRustCallStatus status);

   /**
    * Synchronous functions share one layout: arguments in declared order, the status object last,
    * and the result returned directly. JNA direct mapping does not check argument lists against
    * the library, so the order and Java types here must match the native declaration exactly.
    */
   public static native RustBuffer.ByValue uniffi_hewy_core_fn_func_master_password_problem(RustBuffer.ByValue arg1, UniffiRustCallStatus status);

   /**
    * Functions and methods that return long and take no status object follow uniffi's async shape.
    * The long is the handle later given to the rust_future poll, complete and free functions for
    * the matching result type.
    */
   public static native long uniffi_hewy_core_fn_func_login_options(RustBuffer.ByValue arg1, short arg2, RustBuffer.ByValue arg3, RustBuffer.ByValue arg4, RustBuffer.ByValue arg5, RustBuffer.ByValue arg6);

   public static native RustBuffer.ByValue uniffi_hewy_core_fn_func_ssh_public_key_with_name(RustBuffer.ByValue arg1, RustBuffer.ByValue arg2, UniffiRustCallStatus status);

   public static native RustBuffer.ByValue uniffi_hewy_core_fn_func_generate_ssh_key(RustBuffer.ByValue arg1, RustBuffer.ByValue arg2, UniffiRustCallStatus status);

   public static native RustBuffer.ByValue uniffi_hewy_core_fn_func_export_ssh_private_key(RustBuffer.ByValue arg1, RustBuffer.ByValue arg2, UniffiRustCallStatus status);

   public static native RustBuffer.ByValue uniffi_hewy_core_fn_func_ssh_key_fingerprint(RustBuffer.ByValue arg1, UniffiRustCallStatus status);

   public static native RustBuffer.ByValue uniffi_hewy_core_fn_func_ssh_public_key_for_p256(RustBuffer.ByValue arg1, RustBuffer.ByValue arg2, UniffiRustCallStatus status);

   public static native RustBuffer.ByValue uniffi_hewy_core_fn_func_push_key_generate(UniffiRustCallStatus status);

   public static native RustBuffer.ByValue uniffi_hewy_core_fn_func_new_approval_nonce(UniffiRustCallStatus status);

   public static native RustBuffer.ByValue uniffi_hewy_core_fn_func_api_key_fingerprint(RustBuffer.ByValue arg1, UniffiRustCallStatus status);

   public static native long uniffi_hewy_core_fn_func_ssh_connect_with_keys(RustBuffer.ByValue arg1, short arg2, RustBuffer.ByValue arg3, RustBuffer.ByValue arg4, RustBuffer.ByValue arg5, RustBuffer.ByValue arg6, RustBuffer.ByValue arg7, RustBuffer.ByValue arg8);

   /**
    * Byte arguments such as arg5 carry one 8-bit value each. Where the uniffi type is a boolean, 0
    * means false and 1 means true.
    */
   public static native long uniffi_hewy_core_fn_func_copy_files(RustBuffer.ByValue arg1, RustBuffer.ByValue arg2, RustBuffer.ByValue arg3, RustBuffer.ByValue arg4, byte arg5, long arg6);

   public static native long uniffi_hewy_core_fn_func_fetch_host_key(RustBuffer.ByValue arg1, short arg2, RustBuffer.ByValue arg3);

   public static native RustBuffer.ByValue uniffi_hewy_core_fn_func_tunnel_label(RustBuffer.ByValue arg1, UniffiRustCallStatus status);

   public static native RustBuffer.ByValue uniffi_hewy_core_fn_func_verify_daemon_release(RustBuffer.ByValue arg1, RustBuffer.ByValue arg2, RustBuffer.ByValue arg3, byte arg4, UniffiRustCallStatus status);

   public static native long uniffi_hewy_core_fn_func_probe_with_hardware_key(RustBuffer.ByValue arg1, short arg2, RustBuffer.ByValue arg3, RustBuffer.ByValue arg4, RustBuffer.ByValue arg5, long arg6, RustBuffer.ByValue arg7);

   public static native RustBuffer.ByValue uniffi_hewy_core_fn_func_push_open(RustBuffer.ByValue arg1, long arg2, RustBuffer.ByValue arg3, RustBuffer.ByValue arg4, UniffiRustCallStatus status);

   public static native long uniffi_hewy_core_fn_func_free_file_name(RustBuffer.ByValue arg1, RustBuffer.ByValue arg2, RustBuffer.ByValue arg3);

   public static native long uniffi_hewy_core_fn_func_probe_with_password(RustBuffer.ByValue arg1, short arg2, RustBuffer.ByValue arg3, RustBuffer.ByValue arg4, RustBuffer.ByValue arg5, RustBuffer.ByValue arg6);

   public static native RustBuffer.ByValue uniffi_hewy_core_fn_func_import_ssh_key(RustBuffer.ByValue arg1, RustBuffer.ByValue arg2, UniffiRustCallStatus status);

   public static native RustBuffer.ByValue uniffi_hewy_core_fn_func_approval_signing_message(RustBuffer.ByValue arg1, RustBuffer.ByValue arg2, RustBuffer.ByValue arg3, RustBuffer.ByValue arg4, RustBuffer.ByValue arg5, long arg6, UniffiRustCallStatus status);

   /**
    * Every clone function here has a free counterpart for the same object kind. Both take the
    * object's long handle, and the clone returns another long handle.
    */
   public static native long uniffi_hewy_core_fn_clone_sshsession(long handle, UniffiRustCallStatus status);

   /**
    * Constructors without a status object return a long in the same async shape as the functions
    * above. The pairingoffer and packettunnel constructors instead take a status object and return
    * the object handle directly.
    */
   public static native long uniffi_hewy_core_fn_constructor_syncaccount_create(RustBuffer.ByValue arg1, RustBuffer.ByValue arg2, RustBuffer.ByValue arg3, RustBuffer.ByValue arg4, RustBuffer.ByValue arg5, RustBuffer.ByValue arg6, RustBuffer.ByValue arg7, long arg8);

   public static native long uniffi_hewy_core_fn_method_sshsession_authorized_keys(long handle);

   /**
    * Methods of the callback-interface kinds, such as packetsink here, can also be called from
    * Java with a handle, using the same status-last layout.
    */
   public static native void uniffi_hewy_core_fn_method_packetsink_write(long handle, RustBuffer.ByValue arg1, UniffiRustCallStatus status);

   public static native byte uniffi_hewy_core_fn_method_copyprogress_update(long handle, long arg1, long arg2, RustBuffer.ByValue arg3, UniffiRustCallStatus status);

   public static native RustBuffer.ByValue uniffi_hewy_core_fn_method_sshsession_host_key(long handle, UniffiRustCallStatus status);

   public static native void uniffi_hewy_core_fn_method_daemonlistener_on_event(long handle, RustBuffer.ByValue arg1, UniffiRustCallStatus status);

   public static native void uniffi_hewy_core_fn_method_packettunnel_unserve(long handle, RustBuffer.ByValue arg1, UniffiRustCallStatus status);

   public static native void uniffi_hewy_core_fn_method_packettunnel_unroute(long handle, UniffiRustCallStatus status);

   public static native long uniffi_hewy_core_fn_method_sshsession_close(long handle);

   public static native RustBuffer.ByValue uniffi_hewy_core_fn_method_sshsession_host_key_fingerprint(long handle, UniffiRustCallStatus status);

   public static native long uniffi_hewy_core_fn_method_syncaccount_subscription(long handle);

   public static native long uniffi_hewy_core_fn_method_syncaccount_request_email_confirmation(long handle);

   public static native void uniffi_hewy_core_fn_method_daemonlistener_on_disconnected(long handle, RustBuffer.ByValue arg1, UniffiRustCallStatus status);

   public static native void uniffi_hewy_core_fn_free_daemonlistener(long handle, UniffiRustCallStatus status);

   public static native long uniffi_hewy_core_fn_method_syncaccount_request_key(long handle, RustBuffer.ByValue arg1);

   /**
    * Takes the vtable struct for one callback interface. JNA frees a Structure's auto-allocated
    * native memory once the Java object is collected, so if native code keeps the vtable's
    * address, the struct passed here has to stay strongly reachable.
    */
   public static native void uniffi_hewy_core_fn_init_callback_vtable_copyprogress(UniffiVTableCallbackInterfaceCopyProgress vtable);

   public static native long uniffi_hewy_core_fn_method_hardwaresigner_sign(long handle, RustBuffer.ByValue arg1);

   public static native long uniffi_hewy_core_fn_method_filebrowser_stat(long handle, RustBuffer.ByValue arg1);

   public static native RustBuffer.ByValue uniffi_hewy_core_fn_method_syncaccount_secrets_json(long handle, UniffiRustCallStatus status);

   public static native long uniffi_hewy_core_fn_method_syncaccount_change_password(long handle, RustBuffer.ByValue arg1, RustBuffer.ByValue arg2);

   public static native void uniffi_hewy_core_fn_free_packetsink(long handle, UniffiRustCallStatus status);

   public static native long uniffi_hewy_core_fn_clone_copyprogress(long handle, UniffiRustCallStatus status);

   public static native long uniffi_hewy_core_fn_method_filebrowser_home(long handle);

   public static native RustBuffer.ByValue uniffi_hewy_core_fn_method_pairingoffer_qr_text(long handle, UniffiRustCallStatus status);

   public static native long uniffi_hewy_core_fn_method_syncaccount_remove_device(long handle, RustBuffer.ByValue arg1, RustBuffer.ByValue arg2);

   public static native long uniffi_hewy_core_fn_method_filebrowser_remove(long handle, RustBuffer.ByValue arg1);

   public static native long uniffi_hewy_core_fn_method_portforward_changed(long handle, long arg1);

   public static native long uniffi_hewy_core_fn_method_syncaccount_wait_for_changes(long handle, int arg1);

   public static native long uniffi_hewy_core_fn_method_syncaccount_email_status(long handle);

   public static native long uniffi_hewy_core_fn_method_syncaccount_publish_push_target(long handle, RustBuffer.ByValue arg1, RustBuffer.ByValue arg2, RustBuffer.ByValue arg3, RustBuffer.ByValue arg4);

   public static native long uniffi_hewy_core_fn_method_sshsession_run_setup(long handle, RustBuffer.ByValue arg1, RustBuffer.ByValue arg2, RustBuffer.ByValue arg3, RustBuffer.ByValue arg4, RustBuffer.ByValue arg5, RustBuffer.ByValue arg6);

   public static native long uniffi_hewy_core_fn_constructor_sshsession_connect_with_private_key(RustBuffer.ByValue arg1, short arg2, RustBuffer.ByValue arg3, RustBuffer.ByValue arg4, RustBuffer.ByValue arg5, RustBuffer.ByValue arg6);

   public static native long uniffi_hewy_core_fn_method_syncaccount_delete_account(long handle, RustBuffer.ByValue arg1);

   public static native RustBuffer.ByValue uniffi_hewy_core_fn_method_syncaccount_email(long handle, UniffiRustCallStatus status);

   public static native long uniffi_hewy_core_fn_method_sshsession_remove_authorized_key(long handle, RustBuffer.ByValue arg1, byte arg2);

   public static native void uniffi_hewy_core_fn_free_daemonsession(long handle, UniffiRustCallStatus status);

   public static native void uniffi_hewy_core_fn_init_callback_vtable_packetsink(UniffiVTableCallbackInterfacePacketSink vtable);

   public static native long uniffi_hewy_core_fn_method_sshsession_daemon_version(long handle);

   public static native long uniffi_hewy_core_fn_method_syncaccount_sync(long handle);

   public static native long uniffi_hewy_core_fn_method_filebrowser_rename(long handle, RustBuffer.ByValue arg1, RustBuffer.ByValue arg2);

   public static native RustBuffer.ByValue uniffi_hewy_core_fn_method_packettunnel_status(long handle, UniffiRustCallStatus status);

   public static native void uniffi_hewy_core_fn_method_daemonlistener_on_notification(long handle, RustBuffer.ByValue arg1, RustBuffer.ByValue arg2, UniffiRustCallStatus status);

   public static native void uniffi_hewy_core_fn_method_packettunnel_stop(long handle, UniffiRustCallStatus status);

   public static native RustBuffer.ByValue uniffi_hewy_core_fn_method_daemonsession_hello_json(long handle, UniffiRustCallStatus status);

   public static native long uniffi_hewy_core_fn_method_sshsession_install_daemon(long handle, RustBuffer.ByValue arg1, RustBuffer.ByValue arg2);

   public static native long uniffi_hewy_core_fn_method_packettunnel_changed(long handle, long arg1);

   public static native RustBuffer.ByValue uniffi_hewy_core_fn_method_packettunnel_serve(long handle, RustBuffer.ByValue arg1, long arg2, RustBuffer.ByValue arg3, UniffiRustCallStatus status);

   public static native long uniffi_hewy_core_fn_method_portforward_stop(long handle);

   public static native long uniffi_hewy_core_fn_method_syncaccount_decline_key_request(long handle, RustBuffer.ByValue arg1);

   public static native long uniffi_hewy_core_fn_method_syncaccount_withdraw_key_request(long handle, RustBuffer.ByValue arg1);

   public static native byte uniffi_hewy_core_fn_method_sshsession_is_closed(long handle, UniffiRustCallStatus status);

   public static native long uniffi_hewy_core_fn_method_syncaccount_notify_key_request(long handle, RustBuffer.ByValue arg1, RustBuffer.ByValue arg2);

   public static native long uniffi_hewy_core_fn_method_daemonsession_close(long handle);

   public static native void uniffi_hewy_core_fn_free_pairingoffer(long handle, UniffiRustCallStatus status);

   public static native void uniffi_hewy_core_fn_free_syncaccount(long handle, UniffiRustCallStatus status);

   public static native long uniffi_hewy_core_fn_method_sshsession_installed_by_hewy(long handle);

   public static native long uniffi_hewy_core_fn_method_syncaccount_delete(long handle, RustBuffer.ByValue arg1, RustBuffer.ByValue arg2);

   public static native long uniffi_hewy_core_fn_method_filebrowser_set_mode(long handle, RustBuffer.ByValue arg1, int arg2);

   public static native void uniffi_hewy_core_fn_method_packettunnel_route(long handle, long arg1, RustBuffer.ByValue arg2, UniffiRustCallStatus status);

   public static native void uniffi_hewy_core_fn_init_callback_vtable_hardwaresigner(UniffiVTableCallbackInterfaceHardwareSigner vtable);

   public static native long uniffi_hewy_core_fn_method_sshterminal_close(long handle);

   public static native long uniffi_hewy_core_fn_clone_sshterminal(long handle, UniffiRustCallStatus status);

   public static native long uniffi_hewy_core_fn_constructor_sshsession_connect_with_password(RustBuffer.ByValue arg1, short arg2, RustBuffer.ByValue arg3, RustBuffer.ByValue arg4, RustBuffer.ByValue arg5, RustBuffer.ByValue arg6);

   public static native long uniffi_hewy_core_fn_method_daemonsession_call(long handle, RustBuffer.ByValue arg1, RustBuffer.ByValue arg2);

   public static native long uniffi_hewy_core_fn_method_sshsession_platform(long handle);

   public static native long uniffi_hewy_core_fn_constructor_pairingoffer_new(RustBuffer.ByValue arg1, UniffiRustCallStatus status);

   public static native long uniffi_hewy_core_fn_method_syncaccount_billing_checkout(long handle, RustBuffer.ByValue arg1, RustBuffer.ByValue arg2);

   public static native long uniffi_hewy_core_fn_method_syncaccount_send_key(long handle, RustBuffer.ByValue arg1, RustBuffer.ByValue arg2);

   public static native long uniffi_hewy_core_fn_method_syncaccount_sign_out(long handle);

   public static native long uniffi_hewy_core_fn_method_filebrowser_exists(long handle, RustBuffer.ByValue arg1);

   public static native long uniffi_hewy_core_fn_method_syncaccount_devices(long handle);

   public static native void uniffi_hewy_core_fn_free_filebrowser(long handle, UniffiRustCallStatus status);

   public static native long uniffi_hewy_core_fn_method_syncaccount_make_recovery_code(long handle, RustBuffer.ByValue arg1);

   public static native long uniffi_hewy_core_fn_method_syncaccount_items(long handle, RustBuffer.ByValue arg1);

   public static native long uniffi_hewy_core_fn_method_sshterminal_write(long handle, RustBuffer.ByValue arg1);

   public static native long uniffi_hewy_core_fn_constructor_syncaccount_restore(RustBuffer.ByValue arg1, RustBuffer.ByValue arg2, RustBuffer.ByValue arg3, RustBuffer.ByValue arg4, RustBuffer.ByValue arg5, long arg6);

   /**
    * The two byte arguments are positional, and swapping arg1 and arg2 still type-checks, so their
    * order must follow the native declaration.
    */
   public static native long uniffi_hewy_core_fn_method_sshsession_uninstall_daemon(long handle, byte arg1, byte arg2);

   public static native void uniffi_hewy_core_fn_free_copyprogress(long handle, UniffiRustCallStatus status);

   public static native long uniffi_hewy_core_fn_method_pairingoffer_check(long handle, RustBuffer.ByValue arg1, RustBuffer.ByValue arg2, RustBuffer.ByValue arg3, RustBuffer.ByValue arg4, long arg5);

   public static native long uniffi_hewy_core_fn_method_sshsession_exec(long handle, RustBuffer.ByValue arg1);

   public static native void uniffi_hewy_core_fn_init_callback_vtable_daemonlistener(UniffiVTableCallbackInterfaceDaemonListener vtable);

   public static native RustBuffer.ByValue uniffi_hewy_core_fn_method_portforward_status(long handle, UniffiRustCallStatus status);

   public static native long uniffi_hewy_core_fn_method_syncaccount_devices_last_seen(long handle);

   public static native long uniffi_hewy_core_fn_method_filebrowser_list(long handle, RustBuffer.ByValue arg1);

   /**
    * Returns nothing and takes a status object, so a failure shows up only in the status.
    */
   public static native void uniffi_hewy_core_fn_method_packettunnel_receive(long handle, RustBuffer.ByValue arg1, UniffiRustCallStatus status);

   public static native long uniffi_hewy_core_fn_method_syncaccount_put(long handle, RustBuffer.ByValue arg1, RustBuffer.ByValue arg2, RustBuffer.ByValue arg3);

   public static native void uniffi_hewy_core_fn_free_hardwaresigner(long handle, UniffiRustCallStatus status);

   public static native long uniffi_hewy_core_fn_clone_portforward(long handle, UniffiRustCallStatus status);

   public static native long uniffi_hewy_core_fn_method_sshsession_open_daemon(long handle, RustBuffer.ByValue arg1, long arg2);

   public static native long uniffi_hewy_core_fn_method_syncaccount_receive_key(long handle, RustBuffer.ByValue arg1);

   public static native long uniffi_hewy_core_fn_clone_packetsink(long handle, UniffiRustCallStatus status);

   public static native long uniffi_hewy_core_fn_method_sshsession_start_forward(long handle, RustBuffer.ByValue arg1);

   public static native long uniffi_hewy_core_fn_method_sshsession_install_authorized_key(long handle, RustBuffer.ByValue arg1);

   public static native long uniffi_hewy_core_fn_method_sshsession_setup_plan(long handle, RustBuffer.ByValue arg1, RustBuffer.ByValue arg2, RustBuffer.ByValue arg3);

   public static native long uniffi_hewy_core_fn_method_syncaccount_billing_portal(long handle, RustBuffer.ByValue arg1);

   public static native long uniffi_hewy_core_fn_method_sshsession_identify(long handle);

   public static native long uniffi_hewy_core_fn_method_syncaccount_add_device(long handle, RustBuffer.ByValue arg1);

   public static native void uniffi_hewy_core_fn_free_portforward(long handle, UniffiRustCallStatus status);

   public static native long uniffi_hewy_core_fn_constructor_packettunnel_new(long arg1, UniffiRustCallStatus status);

   public static native long uniffi_hewy_core_fn_method_syncaccount_unlock(long handle, RustBuffer.ByValue arg1);

   public static native void uniffi_hewy_core_fn_free_sshterminal(long handle, UniffiRustCallStatus status);

   public static native long uniffi_hewy_core_fn_method_filebrowser_make_folder(long handle, RustBuffer.ByValue arg1);

   public static native long uniffi_hewy_core_fn_method_sshterminal_resize(long handle, int arg1, int arg2);

   public static native long uniffi_hewy_core_fn_clone_syncaccount(long handle, UniffiRustCallStatus status);

   public static native long uniffi_hewy_core_fn_clone_daemonlistener(long handle, UniffiRustCallStatus status);

   public static native long uniffi_hewy_core_fn_method_sshterminal_read(long handle);

   public static native long uniffi_hewy_core_fn_constructor_sshsession_connect_with_hardware_key(RustBuffer.ByValue arg1, short arg2, RustBuffer.ByValue arg3, RustBuffer.ByValue arg4, RustBuffer.ByValue arg5, long arg6, RustBuffer.ByValue arg7);

   /**
    * Nine parameters, with the long last. An argument dropped or added here would still compile,
    * and the mismatch would surface only when the native call reads its arguments.
    */
   public static native long uniffi_hewy_core_fn_constructor_syncaccount_recover(RustBuffer.ByValue arg1, RustBuffer.ByValue arg2, RustBuffer.ByValue arg3, RustBuffer.ByValue arg4, RustBuffer.ByValue arg5, RustBuffer.ByValue arg6, RustBuffer.ByValue arg7, RustBuffer.ByValue arg8, long arg9);

   public static native long uniffi_hewy_core_fn_method_sshsession_open_files(long handle);

   public static native long uniffi_hewy_core_fn_method_sshsession_wait_closed(long handle);

   /**
    * Java int maps to a 32-bit C integer under JNA, so the two dimensions pass through unchanged,
    * as they do for resize.
    */
   public static native long uniffi_hewy_core_fn_method_sshsession_open_terminal(long handle, int arg1, int arg2);

   public static native long uniffi_hewy_core_fn_clone_filebrowser(long handle, UniffiRustCallStatus status);

   public static native long uniffi_hewy_core_fn_method_syncaccount_key_requests(long handle);

   public static native long uniffi_hewy_core_fn_clone_packettunnel(long handle, UniffiRustCallStatus status);

   public static native long uniffi_hewy_core_fn_clone_daemonsession(long handle, UniffiRustCallStatus status);

   public static native long uniffi_hewy_core_fn_method_sshsession_server_networks(long handle);

   public static native void uniffi_hewy_core_fn_free_sshsession(long handle, UniffiRustCallStatus status);

   public static native long uniffi_hewy_core_fn_constructor_syncaccount_sign_in(RustBuffer.ByValue arg1, RustBuffer.ByValue arg2, RustBuffer.ByValue arg3, RustBuffer.ByValue arg4, RustBuffer.ByValue arg5, RustBuffer.ByValue arg6, RustBuffer.ByValue arg7, long arg8);

   public static native void uniffi_hewy_core_fn_free_packettunnel(long handle, UniffiRustCallStatus status);

   /**
    * Unlike every other sshsession method that returns long, this one also takes a status object,
    * so the long comes back directly from the call rather than in the async shape.
    */
   public static native long uniffi_hewy_core_fn_method_sshsession_start_tunnel(long handle, RustBuffer.ByValue arg1, long arg2, UniffiRustCallStatus status);

   public static native long uniffi_hewy_core_fn_clone_hardwaresigner(long handle, UniffiRustCallStatus status);

   public static native long uniffi_hewy_core_fn_clone_pairingoffer(long handle, UniffiRustCallStatus status);

   /**
    * Takes only the status object, so the result depends on no argument passed from Java.
    */
   public static native RustBuffer.ByValue uniffi_hewy_core_fn_func_tunnel_addresses(UniffiRustCallStatus status);

   public static native long uniffi_hewy_core_fn_method_sshsession_remove_installed(long handle, RustBuffer.ByValue arg1, RustBuffer.ByValue arg2);

   /**
    * Returns a byte rather than a Java boolean. Under uniffi's lowering, 0 is false and 1 is true,
    * so test the result with != 0.
    */
   public static native byte uniffi_hewy_core_fn_func_is_consequential_label(RustBuffer.ByValue arg1, UniffiRustCallStatus status);

   public static native byte uniffi_hewy_core_fn_func_is_password_field(RustBuffer.ByValue arg1, RustBuffer.ByValue arg2, UniffiRustCallStatus status);

   public static native byte uniffi_hewy_core_fn_func_is_payment_action(RustBuffer.ByValue arg1, UniffiRustCallStatus status);

   public static native byte uniffi_hewy_core_fn_func_is_payment_field(RustBuffer.ByValue arg1, RustBuffer.ByValue arg2, RustBuffer.ByValue arg3, UniffiRustCallStatus status);

   public static native byte uniffi_hewy_core_fn_func_is_refused_field(RustBuffer.ByValue arg1, RustBuffer.ByValue arg2, UniffiRustCallStatus status);

   public static native byte uniffi_hewy_core_fn_func_is_sensitive_site(RustBuffer.ByValue arg1, UniffiRustCallStatus status);

   public static native int uniffi_hewy_core_fn_func_looks_schema(UniffiRustCallStatus status);

   public static native RustBuffer.ByValue uniffi_hewy_core_fn_func_pairing_check(RustBuffer.ByValue arg1, UniffiRustCallStatus status);

   public static native RustBuffer.ByValue uniffi_hewy_core_fn_func_parse_admin_listing(RustBuffer.ByValue arg1, RustBuffer.ByValue arg2, UniffiRustCallStatus status);

   public static native long uniffi_hewy_core_fn_func_ssh_log_in(RustBuffer.ByValue arg1, short arg2, RustBuffer.ByValue arg3, RustBuffer.ByValue arg4, RustBuffer.ByValue arg5, RustBuffer.ByValue arg6, RustBuffer.ByValue arg7, RustBuffer.ByValue arg8);

   public static native RustBuffer.ByValue uniffi_hewy_core_fn_func_typing_refused_message(UniffiRustCallStatus status);

   public static native byte uniffi_hewy_core_fn_func_verify_looks(RustBuffer.ByValue arg1, RustBuffer.ByValue arg2, UniffiRustCallStatus status);

   public static native long uniffi_hewy_core_fn_method_filebrowser_check_readable(long handle, RustBuffer.ByValue arg1);

   /**
    * Nine positional arguments mix buffers, bytes and longs. JNA would accept a reordered list
    * here without complaint, so any change must keep the order and widths identical to the native
    * export.
    */
   public static native long uniffi_hewy_core_fn_method_filebrowser_download_as_admin(long handle, RustBuffer.ByValue arg1, RustBuffer.ByValue arg2, byte arg3, long arg4, RustBuffer.ByValue arg5, byte arg6, RustBuffer.ByValue arg7, long arg8);

   public static native long uniffi_hewy_core_fn_method_filebrowser_set_group(long handle, RustBuffer.ByValue arg1, int arg2);

   public static native long uniffi_hewy_core_fn_method_sshsession_chown_as_admin(long handle, RustBuffer.ByValue arg1, RustBuffer.ByValue arg2, byte arg3, RustBuffer.ByValue arg4);

   public static native long uniffi_hewy_core_fn_method_sshsession_count_items(long handle, RustBuffer.ByValue arg1);

   public static native long uniffi_hewy_core_fn_method_sshsession_list_folder_as_admin(long handle, RustBuffer.ByValue arg1, RustBuffer.ByValue arg2);

   public static native long uniffi_hewy_core_fn_method_sshsession_open_daemon_with(long handle, RustBuffer.ByValue arg1, RustBuffer.ByValue arg2, long arg3);

   public static native long uniffi_hewy_core_fn_method_sshsession_read_file_as_admin(long handle, RustBuffer.ByValue arg1, RustBuffer.ByValue arg2, long arg3);

   public static native long uniffi_hewy_core_fn_method_sshsession_server_accounts(long handle);

   public static native RustBuffer.ByValue uniffi_hewy_core_fn_method_syncaccount_pairing_problem(long handle, RustBuffer.ByValue arg1, UniffiRustCallStatus status);

   /**
    * The only inputs are the handle and the status object. The returned RustBuffer arrives by
    * value, and in uniffi's scheme the caller owns it and hands it back through rustbuffer_free.
    */
   public static native RustBuffer.ByValue uniffi_hewy_core_fn_method_pairingoffer_check_code(long handle, UniffiRustCallStatus status);
}
