/*
 * Loads the hewy_core native library through JNA and, before anything else uses it, checks that
 * the library's interface matches this side. Class initialization binds the native declarations
 * first. It then passes the single instance to two helpers in Hewy_coreKt, which read the contract
 * version and the checksum getters declared here. The class holds no mutable state. Touching
 * INSTANCE or calling ensureInitialized is enough to run the whole sequence, and the JVM runs it
 * at most once, under its class-initialization lock.
 */
package uniffi.hewy_core;

import com.sun.jna.Native;

/**
 * The class is final and its constructor is private, so INSTANCE is the only object that exists.
 * It works purely as a receiver for the native getters, which the check helpers call through that
 * object.
 */
public final class IntegrityCheckingUniffiLib {
    /**
     * This is a constant 0 that nothing in this class reads. Leave it as it stands, since code
     * elsewhere may refer to it by name.
     */
    public static final int $stable = 0;
    public static final IntegrityCheckingUniffiLib INSTANCE = new IntegrityCheckingUniffiLib();

    // Binds the native methods below and verifies the library's contract version and checksums.
    static {
        // Binding must come first, because both checks call the native getters on this class and
        // those calls cannot reach the library until registration succeeds. The library name comes
        // from findLibraryName rather than being fixed here. If loading or binding throws, class
        // initialization fails. After that, every later use of the class in the same JVM fails
        // with NoClassDefFoundError instead of retrying.
        Native.register(IntegrityCheckingUniffiLib.class, Hewy_coreKt.findLibraryName("hewy_core"));
        // The contract version check runs before the checksum check. When the versions differ, the
        // per-function checksums would not be meaningful to compare, so their order matters. Any
        // exception thrown by this helper also aborts class initialization, with the same
        // permanent effect described above.
        Hewy_coreKt.uniffiCheckContractApiVersion(INSTANCE);
        // This runs last, once the contract version has been accepted. It receives the same
        // instance so it can call each checksum getter below and compare the results with the
        // values it holds.
        Hewy_coreKt.uniffiCheckApiChecksums(INSTANCE);
    }

    /**
     * Private so that no second instance can be created. The static block and INSTANCE depend on
     * exactly one object existing.
     */
    private IntegrityCheckingUniffiLib() {
    }

    public final native int ffi_hewy_core_uniffi_contract_version();


    public final native short uniffi_hewy_core_checksum_func_api_key_fingerprint();

    public final native short uniffi_hewy_core_checksum_func_approval_signing_message();

    public final native short uniffi_hewy_core_checksum_func_copy_files();

    public final native short uniffi_hewy_core_checksum_func_export_ssh_private_key();

    public final native short uniffi_hewy_core_checksum_func_fetch_host_key();

    public final native short uniffi_hewy_core_checksum_func_free_file_name();

    public final native short uniffi_hewy_core_checksum_func_generate_ssh_key();

    public final native short uniffi_hewy_core_checksum_func_import_ssh_key();

    public final native short uniffi_hewy_core_checksum_func_is_consequential_label();

    public final native short uniffi_hewy_core_checksum_func_is_password_field();

    public final native short uniffi_hewy_core_checksum_func_is_payment_action();

    public final native short uniffi_hewy_core_checksum_func_is_payment_field();

    public final native short uniffi_hewy_core_checksum_func_is_refused_field();

    public final native short uniffi_hewy_core_checksum_func_is_sensitive_site();

    public final native short uniffi_hewy_core_checksum_func_login_options();

    public final native short uniffi_hewy_core_checksum_func_looks_schema();

    public final native short uniffi_hewy_core_checksum_func_master_password_problem();

    public final native short uniffi_hewy_core_checksum_func_new_approval_nonce();

    public final native short uniffi_hewy_core_checksum_func_pairing_check();

    public final native short uniffi_hewy_core_checksum_func_parse_admin_listing();

    public final native short uniffi_hewy_core_checksum_func_probe_with_hardware_key();

    public final native short uniffi_hewy_core_checksum_func_probe_with_password();

    public final native short uniffi_hewy_core_checksum_func_push_key_generate();

    public final native short uniffi_hewy_core_checksum_func_push_open();

    public final native short uniffi_hewy_core_checksum_func_ssh_connect_with_keys();

    public final native short uniffi_hewy_core_checksum_func_ssh_key_fingerprint();

    public final native short uniffi_hewy_core_checksum_func_ssh_log_in();

    public final native short uniffi_hewy_core_checksum_func_ssh_public_key_for_p256();

    public final native short uniffi_hewy_core_checksum_func_ssh_public_key_with_name();

    public final native short uniffi_hewy_core_checksum_func_tunnel_addresses();

    public final native short uniffi_hewy_core_checksum_func_tunnel_label();

    public final native short uniffi_hewy_core_checksum_func_typing_refused_message();

    public final native short uniffi_hewy_core_checksum_func_verify_daemon_release();

    public final native short uniffi_hewy_core_checksum_func_verify_looks();

    /**
     * Method checksums are named by object type and then method. Examples are copyprogress_update,
     * daemonlistener_on_event and filebrowser_list. Some of these types look like callbacks
     * implemented on this side, such as daemonlistener and packetsink, but their getters are
     * declared in exactly the same way as the rest.
     */
    public final native short uniffi_hewy_core_checksum_method_copyprogress_update();

    public final native short uniffi_hewy_core_checksum_method_daemonlistener_on_disconnected();

    public final native short uniffi_hewy_core_checksum_method_daemonlistener_on_event();

    public final native short uniffi_hewy_core_checksum_method_daemonlistener_on_notification();

    /**
     * The daemonsession getters cover call, close and hello_json. Like every other getter, each
     * returns a short and takes no arguments.
     */
    public final native short uniffi_hewy_core_checksum_method_daemonsession_call();

    public final native short uniffi_hewy_core_checksum_method_daemonsession_close();

    public final native short uniffi_hewy_core_checksum_method_daemonsession_hello_json();

    public final native short uniffi_hewy_core_checksum_method_filebrowser_check_readable();

    public final native short uniffi_hewy_core_checksum_method_filebrowser_download_as_admin();

    public final native short uniffi_hewy_core_checksum_method_filebrowser_exists();

    public final native short uniffi_hewy_core_checksum_method_filebrowser_home();

    public final native short uniffi_hewy_core_checksum_method_filebrowser_list();

    public final native short uniffi_hewy_core_checksum_method_filebrowser_make_folder();

    public final native short uniffi_hewy_core_checksum_method_filebrowser_remove();

    public final native short uniffi_hewy_core_checksum_method_filebrowser_rename();

    public final native short uniffi_hewy_core_checksum_method_filebrowser_set_group();

    public final native short uniffi_hewy_core_checksum_method_filebrowser_set_mode();

    public final native short uniffi_hewy_core_checksum_method_filebrowser_stat();

    public final native short uniffi_hewy_core_checksum_method_hardwaresigner_sign();

    public final native short uniffi_hewy_core_checksum_method_packetsink_write();

    /**
     * The packettunnel methods are changed, receive, route, serve, status, stop, unroute and
     * unserve. Their constructor's checksum is declared separately, in the constructor group
     * further down.
     */
    public final native short uniffi_hewy_core_checksum_method_packettunnel_changed();

    public final native short uniffi_hewy_core_checksum_method_packettunnel_receive();

    public final native short uniffi_hewy_core_checksum_method_packettunnel_route();

    public final native short uniffi_hewy_core_checksum_method_packettunnel_serve();

    public final native short uniffi_hewy_core_checksum_method_packettunnel_status();

    public final native short uniffi_hewy_core_checksum_method_packettunnel_stop();

    public final native short uniffi_hewy_core_checksum_method_packettunnel_unroute();

    public final native short uniffi_hewy_core_checksum_method_packettunnel_unserve();

    public final native short uniffi_hewy_core_checksum_method_pairingoffer_check();

    public final native short uniffi_hewy_core_checksum_method_pairingoffer_check_code();

    public final native short uniffi_hewy_core_checksum_method_pairingoffer_qr_text();

    public final native short uniffi_hewy_core_checksum_method_portforward_changed();

    public final native short uniffi_hewy_core_checksum_method_portforward_status();

    public final native short uniffi_hewy_core_checksum_method_portforward_stop();

    /**
     * The sshsession methods form the largest group, running from authorized_keys to wait_closed.
     * They keep the same alphabetical order as the other groups, so a new getter belongs in its
     * alphabetical slot within its type's run.
     */
    public final native short uniffi_hewy_core_checksum_method_sshsession_authorized_keys();

    public final native short uniffi_hewy_core_checksum_method_sshsession_chown_as_admin();

    public final native short uniffi_hewy_core_checksum_method_sshsession_close();

    public final native short uniffi_hewy_core_checksum_method_sshsession_count_items();

    public final native short uniffi_hewy_core_checksum_method_sshsession_daemon_version();

    public final native short uniffi_hewy_core_checksum_method_sshsession_exec();

    public final native short uniffi_hewy_core_checksum_method_sshsession_host_key();

    public final native short uniffi_hewy_core_checksum_method_sshsession_host_key_fingerprint();

    public final native short uniffi_hewy_core_checksum_method_sshsession_identify();

    public final native short uniffi_hewy_core_checksum_method_sshsession_install_authorized_key();

    public final native short uniffi_hewy_core_checksum_method_sshsession_install_daemon();

    public final native short uniffi_hewy_core_checksum_method_sshsession_installed_by_hewy();

    public final native short uniffi_hewy_core_checksum_method_sshsession_is_closed();

    public final native short uniffi_hewy_core_checksum_method_sshsession_list_folder_as_admin();

    public final native short uniffi_hewy_core_checksum_method_sshsession_open_daemon();

    public final native short uniffi_hewy_core_checksum_method_sshsession_open_daemon_with();

    public final native short uniffi_hewy_core_checksum_method_sshsession_open_files();

    public final native short uniffi_hewy_core_checksum_method_sshsession_open_terminal();

    public final native short uniffi_hewy_core_checksum_method_sshsession_platform();

    public final native short uniffi_hewy_core_checksum_method_sshsession_read_file_as_admin();

    public final native short uniffi_hewy_core_checksum_method_sshsession_remove_authorized_key();

    public final native short uniffi_hewy_core_checksum_method_sshsession_remove_installed();

    public final native short uniffi_hewy_core_checksum_method_sshsession_run_setup();

    public final native short uniffi_hewy_core_checksum_method_sshsession_server_accounts();

    public final native short uniffi_hewy_core_checksum_method_sshsession_server_networks();

    public final native short uniffi_hewy_core_checksum_method_sshsession_setup_plan();

    public final native short uniffi_hewy_core_checksum_method_sshsession_start_forward();

    public final native short uniffi_hewy_core_checksum_method_sshsession_start_tunnel();

    public final native short uniffi_hewy_core_checksum_method_sshsession_uninstall_daemon();

    public final native short uniffi_hewy_core_checksum_method_sshsession_wait_closed();

    public final native short uniffi_hewy_core_checksum_method_sshterminal_close();

    public final native short uniffi_hewy_core_checksum_method_sshterminal_read();

    public final native short uniffi_hewy_core_checksum_method_sshterminal_resize();

    public final native short uniffi_hewy_core_checksum_method_sshterminal_write();

    /**
     * The syncaccount methods run from add_device to withdraw_key_request. The constructors that
     * produce a syncaccount (create, recover, restore and sign_in) are listed in the constructor
     * group, not here.
     */
    public final native short uniffi_hewy_core_checksum_method_syncaccount_add_device();

    public final native short uniffi_hewy_core_checksum_method_syncaccount_billing_checkout();

    public final native short uniffi_hewy_core_checksum_method_syncaccount_billing_portal();

    public final native short uniffi_hewy_core_checksum_method_syncaccount_change_password();

    public final native short uniffi_hewy_core_checksum_method_syncaccount_decline_key_request();

    public final native short uniffi_hewy_core_checksum_method_syncaccount_delete();

    public final native short uniffi_hewy_core_checksum_method_syncaccount_delete_account();

    public final native short uniffi_hewy_core_checksum_method_syncaccount_devices();

    public final native short uniffi_hewy_core_checksum_method_syncaccount_devices_last_seen();

    public final native short uniffi_hewy_core_checksum_method_syncaccount_email();

    public final native short uniffi_hewy_core_checksum_method_syncaccount_email_status();

    public final native short uniffi_hewy_core_checksum_method_syncaccount_items();

    public final native short uniffi_hewy_core_checksum_method_syncaccount_key_requests();

    public final native short uniffi_hewy_core_checksum_method_syncaccount_make_recovery_code();

    public final native short uniffi_hewy_core_checksum_method_syncaccount_notify_key_request();

    public final native short uniffi_hewy_core_checksum_method_syncaccount_pairing_problem();

    public final native short uniffi_hewy_core_checksum_method_syncaccount_publish_push_target();

    public final native short uniffi_hewy_core_checksum_method_syncaccount_put();

    public final native short uniffi_hewy_core_checksum_method_syncaccount_receive_key();

    public final native short uniffi_hewy_core_checksum_method_syncaccount_remove_device();

    public final native short uniffi_hewy_core_checksum_method_syncaccount_request_email_confirmation();

    public final native short uniffi_hewy_core_checksum_method_syncaccount_request_key();

    public final native short uniffi_hewy_core_checksum_method_syncaccount_secrets_json();

    public final native short uniffi_hewy_core_checksum_method_syncaccount_send_key();

    public final native short uniffi_hewy_core_checksum_method_syncaccount_sign_out();

    public final native short uniffi_hewy_core_checksum_method_syncaccount_subscription();

    public final native short uniffi_hewy_core_checksum_method_syncaccount_sync();

    public final native short uniffi_hewy_core_checksum_method_syncaccount_unlock();

    public final native short uniffi_hewy_core_checksum_method_syncaccount_wait_for_changes();

    public final native short uniffi_hewy_core_checksum_method_syncaccount_withdraw_key_request();

    /**
     * Constructor checksums are grouped by type and then constructor name. A type can have several
     * constructors: sshsession has one each for hardware key, password and private key, and
     * syncaccount has four.
     */
    public final native short uniffi_hewy_core_checksum_constructor_packettunnel_new();

    public final native short uniffi_hewy_core_checksum_constructor_pairingoffer_new();

    public final native short uniffi_hewy_core_checksum_constructor_sshsession_connect_with_hardware_key();

    public final native short uniffi_hewy_core_checksum_constructor_sshsession_connect_with_password();

    public final native short uniffi_hewy_core_checksum_constructor_sshsession_connect_with_private_key();

    public final native short uniffi_hewy_core_checksum_constructor_syncaccount_create();

    public final native short uniffi_hewy_core_checksum_constructor_syncaccount_recover();

    public final native short uniffi_hewy_core_checksum_constructor_syncaccount_restore();

    public final native short uniffi_hewy_core_checksum_constructor_syncaccount_sign_in();

    /**
     * The empty body is deliberate. A static method call makes the JVM initialize the class, which
     * runs the static block and its checks. A second call, or a call after initialization has
     * already failed, does not run the block again.
     */
    public static void ensureInitialized() {
        // Calling this only forces the static initializer above to run.
    }
}
