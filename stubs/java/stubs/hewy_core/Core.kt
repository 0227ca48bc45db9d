// Stand-in for the native core hewy_core (not the real library): serves each exported function by
// name (without its uniffi_hewy_core_fn_ prefix) from its lowered arguments. The local work is done
// for real; what lies behind a server goes to the in-process stand-ins in Servers.kt.
package stubs.hewy_core

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import java.io.File
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import java.nio.file.attribute.PosixFilePermission
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

object Core {
    /** A synchronous call (one that takes a call status). */
    fun call(name: String, a: Args): ByteArray = when {
        // Objects stay alive for the life of the process: a clone is the same handle.
        name.startsWith("clone_") -> Result.long(a.handle(0))
        name.startsWith("free_") -> Result.unit
        else -> (sync[name] ?: throw UnsupportedOperationException("hewy_core stand-in does not serve $name"))(a)
    }

    /** An async call, run on a worker thread; the answer completes the future. */
    fun callAsync(name: String, a: Args): ByteArray =
        (async[name] ?: throw UnsupportedOperationException("hewy_core stand-in does not serve $name"))(a)

    private fun session(a: Args) = Handles.get<SshSessionStandIn>(a.handle(0))
    private fun browser(a: Args) = Handles.get<FileBrowserStandIn>(a.handle(0))
    private fun tunnel(a: Args) = Handles.get<PacketTunnelStandIn>(a.handle(0))
    private fun forward(a: Args) = Handles.get<PortForwardStandIn>(a.handle(0))
    private fun terminal(a: Args) = Handles.get<TerminalStandIn>(a.handle(0))
    private fun daemon(a: Args) = Handles.get<Pair<Daemon, Daemon.Session>>(a.handle(0))
    private fun account(a: Args) = SyncService.live(a.handle(0))

    private val sync: Map<String, (Args) -> ByteArray> = mapOf(
        "func_api_key_fingerprint" to { a -> Result.string("sha256:" + Keys.sha256(a.bytes(0)).take(8).joinToString("") { "%02x".format(it) }) },
        "func_approval_signing_message" to { a ->
            Result.byteArray(listOf("hewy-approval-v1", a.string(0), a.string(1), a.string(2), a.string(3), a.string(4), a.long(5).toString()).joinToString("\n").toByteArray())
        },
        // The app passes the stored key and the passphrase for the export, or null for a plain one.
        "func_export_ssh_private_key" to { a ->
            Keys.import(a.string(0), null)
            Result.string(a.optString(1)?.let { Keys.export(a.string(0), it) } ?: a.string(0))
        },
        // The bindings name the arguments (name, keyType); the app passes (kind, label).
        "func_generate_ssh_key" to { a ->
            val (kind, label) = if (Keys.isKeyType(a.string(1)) && !Keys.isKeyType(a.string(0))) a.string(1) to a.string(0) else a.string(0) to a.string(1)
            Keys.generate(label, kind).serialized()
        },
        "func_import_ssh_key" to { a -> Keys.import(a.string(0), a.optString(1)).serialized() },
        "func_ssh_key_fingerprint" to { a -> Result.optString(runCatching { Keys.import(a.string(0), null).fingerprint }.getOrNull()) },
        "func_ssh_public_key_for_p256" to { a -> Result.string(Keys.publicForP256(a.byteArray(0), a.string(1))) },
        "func_ssh_public_key_with_name" to { a -> Result.string(Keys.withName(a.string(0), a.string(1))) },
        "func_new_approval_nonce" to { _ -> Result.string(Base64.getUrlEncoder().withoutPadding().encodeToString(ByteArray(16).also { Keys.random.nextBytes(it) })) },
        "func_push_key_generate" to { _ -> serialized { val (private, public) = Keys.x25519Pair(); byteArray(private); byteArray(public) } },
        "func_push_open" to { a -> Local.pushOpen(a.byteArray(0), a.long(1), a.string(2), a.string(3)) },
        "func_tunnel_addresses" to { _ ->
            serialized {
                string("10.77.0.2"); string("255.255.255.0"); string("10.77.0.1"); string("hewy.internal")
                string("10.77.0.0"); string("255.255.255.0"); string("fd77::2"); byte(64); short(1400)
            }
        },
        "func_tunnel_label" to { a -> Result.string(Base64.getUrlEncoder().withoutPadding().encodeToString(Keys.sha256(a.bytes(0))).take(8)) },
        "func_verify_daemon_release" to { a -> Local.verifyDaemonRelease(a.byteArray(0), a.string(1), a.string(2), a.bool(3)) },
        "func_verify_looks" to { a -> Result.bool(Local.verifyLooks(a.byteArray(0), a.string(1))) },
        "func_looks_schema" to { _ -> Result.long(1) },
        "func_master_password_problem" to { a -> Result.optString(Local.masterPasswordProblem(a.string(0))) },
        "func_is_consequential_label" to { a -> Result.bool(Local.isConsequentialLabel(a.string(0))) },
        "func_is_password_field" to { a -> Result.bool(Local.isPasswordField(a.string(0), a.string(1))) },
        "func_is_payment_action" to { a -> Result.bool(Local.isPaymentAction(a.string(0))) },
        "func_is_payment_field" to { a -> Result.bool(Local.isPaymentField(a.string(0), a.string(1), a.string(2))) },
        "func_is_refused_field" to { a -> Result.bool(Local.isPasswordField(a.string(0), a.string(1)) || Local.isPaymentField("", a.string(0), a.string(1))) },
        "func_is_sensitive_site" to { a -> Result.bool(Local.isSensitiveSite(a.string(0))) },
        "func_typing_refused_message" to { _ -> Result.string(Local.TYPING_REFUSED) },
        "func_pairing_check" to { a ->
            val digest = Keys.sha256(a.bytes(0))
            val code = ((digest[0].toInt() and 0xff) shl 16 or ((digest[1].toInt() and 0xff) shl 8) or (digest[2].toInt() and 0xff)) % 1_000_000
            serialized { string("%06d".format(code)); optString(null); optString(null) }
        },
        "func_parse_admin_listing" to { a -> Local.parseListing(a.string(0), a.byteArray(1)) },
        "method_sshsession_host_key" to { a -> Result.string(session(a).host.hostKey.line) },
        "method_sshsession_host_key_fingerprint" to { a -> Result.string(session(a).host.hostKey.fingerprint) },
        "method_sshsession_is_closed" to { a -> Result.bool(session(a).closed) },
        "method_sshsession_start_tunnel" to { a -> Result.long(Handles.add(PacketTunnelStandIn(a.long(2)))) },
        "method_daemonsession_hello_json" to { a -> Result.string(daemon(a).first.hello()) },
        "method_portforward_status" to { a -> forward(a).status() },
        "constructor_packettunnel_new" to { a -> Result.long(Handles.add(PacketTunnelStandIn(a.long(0)))) },
        "method_packettunnel_status" to { a -> tunnel(a).status() },
        "method_packettunnel_receive" to { a -> val n = a.reader(1).int(); tunnel(a).change { packets += n }; Result.unit },
        "method_packettunnel_route" to { a -> tunnel(a).change { routed = true }; Result.unit },
        "method_packettunnel_unroute" to { a -> tunnel(a).change { routed = false }; Result.unit },
        "method_packettunnel_serve" to { a -> tunnel(a).change { served += a.string(1) }; Result.string(a.string(1)) },
        "method_packettunnel_unserve" to { a -> tunnel(a).change { served -= a.string(1) }; Result.unit },
        "method_packettunnel_stop" to { a -> tunnel(a).change { running = false }; Result.unit },
        "constructor_pairingoffer_new" to { a -> Result.long(Handles.add(a.string(0))) },
        "method_pairingoffer_qr_text" to { a -> Result.string("hewy-pair:" + Handles.get<String>(a.handle(0))) },
        "method_syncaccount_email" to { a -> Result.string(account(a).email) },
        "method_syncaccount_secrets_json" to { a -> Result.string(SyncService.secrets(a.handle(0))) },
        "method_syncaccount_pairing_problem" to { a -> Result.optString(if (a.string(1).length < 6) "The pairing code is too short." else null) },
    )

    /**
     * A login to a stand-in host. The bindings name the arguments (host, port, user, secret,
     * hostKey), but the app passes (host, port, expected host key, user, secret): the stand-in
     * serves them as the app sends them.
     */
    private fun connect(a: Args, secretIsKey: Boolean = false): Long {
        val h = StandInServers.host(a.string(0), a.int(1) and 0xffff)
        a.optString(2)?.let { h.checkHostKey(it) }
        val secret = a.string(4)
        if (secretIsKey) h.checkAuthorized(Keys.import(secret, null).publicLine)
        else if (secret.isEmpty() || secret == StandInServers.REFUSED_PASSWORD) throw CoreFailure.authFailed()
        return Handles.add(SshSessionStandIn(h, a.string(3)))
    }

    /**
     * Tries the offered keys (LoginKey: public line, private key; an empty or absent private key is
     * one the HardwareSigner holds, asked to sign the host's challenge) in order, then the password.
     * The host takes only the keys in its authorized_keys; a private key that does not read, or a
     * signer that does not sign, is unusable. Answers the session and the position of the key used
     * (the key count when the password let us in), with the refused, unusable and untried positions.
     */
    private class Login(val session: Long?, val used: Int, val refused: List<Int>, val unusable: List<Int>, val untried: List<Int>, val passwordRefused: Boolean)

    private fun logIn(a: Args): Login {
        val h = StandInServers.host(a.string(0), a.int(1) and 0xffff)
        a.optString(2)?.let { h.checkHostKey(it) }
        val keys = a.reader(4).list { string() to optString() }
        val signer = a.reader(5).let { if (it.present()) it.long() else null }
        val password = a.optString(6)
        val refused = ArrayList<Int>()
        val unusable = ArrayList<Int>()
        val allowed = h.authorized()
        try {
            for ((i, key) in keys.withIndex()) {
                val private = key.second
                val line = when {
                    !private.isNullOrEmpty() -> runCatching { Keys.import(private, null).publicLine }.getOrNull()
                    signer != null && Bridge.sign(signer, Keys.sha256((h.hostKey.line + key.first).toByteArray())) != null -> key.first
                    else -> null
                }
                when {
                    line == null -> unusable += i
                    Keys.withName(line, "") !in allowed -> refused += i
                    else -> return Login(Handles.add(SshSessionStandIn(h, a.string(3))), i, refused, unusable, (i + 1 until keys.size).toList(), false)
                }
            }
        } finally {
            // The signer handle was handed over with the call; it is let go when the login ends.
            signer?.let { Bridge.callbackFree(Bridge.HARDWARE_SIGNER, it) }
        }
        if (password != null && password.isNotEmpty() && password != StandInServers.REFUSED_PASSWORD) {
            return Login(Handles.add(SshSessionStandIn(h, a.string(3))), keys.size, refused, unusable, emptyList(), false)
        }
        return Login(null, keys.size, refused, unusable, emptyList(), password != null)
    }

    private fun openDaemon(a: Args, listener: Long): ByteArray {
        val s = session(a)
        if (s.closed) throw CoreFailure.disconnected()
        return Result.long(Handles.add(s.host.daemon to s.host.daemon.open(s, listener)))
    }

    private val async: Map<String, (Args) -> ByteArray> = mapOf(
        "func_fetch_host_key" to { a -> StandInServers.host(a.string(0), a.int(1) and 0xffff).identity() },
        "func_login_options" to { a ->
            StandInServers.host(a.string(2), a.int(1) and 0xffff)
            serialized { strings(listOf("publickey", "password")); bool(true); strings(emptyList()) }
        },
        "func_ssh_log_in" to { a ->
            val done = logIn(a)
            serialized {
                if (done.session == null) byte(0) else { byte(1); long(done.session); int(done.used) }
                list(done.refused) { int(it) }; list(done.unusable) { int(it) }; list(done.untried) { int(it) }
                bool(done.passwordRefused); optString(null)
            }
        },
        "func_ssh_connect_with_keys" to { a ->
            val done = logIn(a)
            serialized { long(done.session ?: throw CoreFailure.authFailed()); int(done.used) }
        },
        "func_probe_with_password" to { a ->
            val h = StandInServers.host(a.string(0), a.int(1) and 0xffff)
            h.checkHostKey(a.string(4))
            if (a.string(5).isEmpty() || a.string(5) == StandInServers.REFUSED_PASSWORD) throw CoreFailure.authFailed()
            serialized { string(h.hostKey.line); string(h.hostKey.fingerprint); int(0); string("") }
        },
        "func_probe_with_hardware_key" to { a ->
            val h = StandInServers.host(a.string(0), a.int(1) and 0xffff)
            h.checkHostKey(a.string(4))
            val signature = try { Bridge.sign(a.long(5), h.hostKey.fingerprint.toByteArray()) } finally { Bridge.callbackFree(Bridge.HARDWARE_SIGNER, a.long(5)) }
            if (signature == null) throw CoreFailure.authFailed()
            serialized { string(h.hostKey.line); string(h.hostKey.fingerprint); int(0); string("") }
        },
        "constructor_sshsession_connect_with_password" to { a -> Result.long(connect(a)) },
        "constructor_sshsession_connect_with_private_key" to { a -> Result.long(connect(a, secretIsKey = true)) },
        // The app passes (host, port, expected host key, user, the device key's public line, signer).
        "constructor_sshsession_connect_with_hardware_key" to { a ->
            // The device key signs the host's challenge through the foreign HardwareSigner, and the
            // host takes it only once it is in its authorized_keys.
            val signature = try {
                Bridge.sign(a.long(5), Keys.sha256(a.string(4).toByteArray()))
            } finally {
                Bridge.callbackFree(Bridge.HARDWARE_SIGNER, a.long(5))
            }
            if (signature == null) throw CoreFailure.authFailed()
            val h = StandInServers.host(a.string(0), a.int(1) and 0xffff)
            a.optString(2)?.let { h.checkHostKey(it) }
            h.checkAuthorized(a.string(4))
            Result.long(Handles.add(SshSessionStandIn(h, a.string(3))))
        },
        "func_copy_files" to { a -> Local.copy(a.reader(0), a.string(1), a.reader(2), a.string(3), a.bool(4), a.long(5)) },
        "func_free_file_name" to { a ->
            val dir = File(a.string(1))
            val prefix = a.string(2)
            Result.string(generateSequence(1) { it + 1 }.map { if (it == 1) prefix else "$prefix $it" }.first { !File(dir, it).exists() })
        },
        "method_sshsession_close" to { a -> session(a).close(); Result.unit },
        "method_sshsession_wait_closed" to { a -> session(a).waitClosed(); Result.unit },
        "method_sshsession_daemon_version" to { a -> session(a).host.run { Result.optString(daemonVersion.takeIf { daemonInstalled }) } },
        "method_sshsession_platform" to { a -> session(a); Result.string("linux") },
        "method_sshsession_exec" to { a -> session(a).host.exec(a.string(1)) },
        "method_sshsession_identify" to { a ->
            val s = session(a)
            serialized {
                int(2); string("Linux"); optString(System.getProperty("os.arch")); optString("debian"); strings(emptyList())
                optString(s.host.address); optString(s.host.address.substringBefore('.')); optString(null); optString(null); optString("OpenSSH (stand-in)")
            }
        },
        "method_sshsession_server_networks" to { a -> session(a); Result.strings(emptyList()) },
        "method_sshsession_server_accounts" to { a -> session(a); serialized { int(0); int(0); optInt(null); int(0) } },
        "method_sshsession_count_items" to { a -> serialized { val f = File(a.string(1)); if (f.isDirectory) { byte(1); long(f.list()!!.size.toLong()) } else byte(0) } },
        "method_sshsession_authorized_keys" to { a ->
            val keys = session(a).host.authorizedKeys.toList()
            serialized {
                list(keys) { line ->
                    val parts = line.split(' ')
                    string(line); string(parts[0]); optString(runCatching { Keys.fingerprintOfLine(line) }.getOrNull()); optString(parts.getOrNull(2)); optString(null)
                }
            }
        },
        "method_sshsession_install_authorized_key" to { a ->
            val line = a.string(1).trim()
            val host = session(a).host
            synchronized(host) { if (line !in host.authorizedKeys) host.authorizedKeys += line }
            serialized { string("added"); string("~/.ssh/authorized_keys"); optString(null); string(line) }
        },
        "method_sshsession_remove_authorized_key" to { a ->
            val host = session(a).host
            // The app's callers pass public lines either way (ServerConnection.removeKey names the flag
            // force); a text that doesn't read as a private key is taken as the line itself.
            val line = if (a.bool(2)) a.string(1).trim() else runCatching { Keys.import(a.string(1), null).publicLine }.getOrElse { a.string(1).trim() }
            val key = Keys.withName(line, "")
            synchronized(host) { host.authorizedKeys.removeAll { Keys.withName(it, "") == key } }
            serialized { string("removed"); string("~/.ssh/authorized_keys"); optString(null); string(line) }
        },
        // A host without the daemon plans it first; setting it up takes the release's binary and
        // its checksum (the app passes them third and fourth), and removing it takes it away.
        "method_sshsession_setup_plan" to { a -> Local.setupPlan((if (session(a).host.daemonInstalled) emptyList() else listOf("daemon")) + a.reader(1).strings()) },
        "method_sshsession_installed_by_hewy" to { a -> Local.setupPlan(if (session(a).host.daemonInstalled) listOf("daemon") else emptyList()) },
        "method_sshsession_run_setup" to { a ->
            val host = session(a).host
            val components = a.reader(1).strings()
            if ("daemon" in components) {
                val binary = a.reader(3).run { if (present()) byteArray() else null } ?: throw CoreFailure.other("no daemon binary to install")
                val sha = Keys.sha256(binary).joinToString("") { "%02x".format(it) }
                if (!a.optString(4).equals(sha, ignoreCase = true)) throw CoreFailure.other("the daemon binary does not match its checksum")
                // The release's binary is that release's version; the command-line tool comes with it.
                host.daemonVersion = NewestRelease.read()?.takeIf { it.sha256.equals(sha, ignoreCase = true) }?.version ?: Daemon.VERSION
                host.daemonInstalled = true
                host.cliInstalled = true
            }
            host.daemon.installAgents(components)
            Local.stepResults(components)
        },
        "method_sshsession_remove_installed" to { a ->
            val components = a.reader(1).strings()
            if ("daemon" in components) session(a).host.daemonInstalled = false
            Local.stepResults(components)
        },
        "method_sshsession_install_daemon" to { a ->
            session(a)
            val sha = Keys.sha256(a.byteArray(1)).joinToString("") { "%02x".format(it) }
            if (a.string(2).isNotEmpty() && !a.string(2).equals(sha, ignoreCase = true)) throw CoreFailure.other("the daemon binary does not match its checksum")
            serialized { string(Daemon.VERSION); string("~/.local/bin/hewyd"); byte(1); bool(true); strings(emptyList()); strings(emptyList()); bool(true) }
        },
        // The app passes (detach agents, remove the command-line tool): the report is the changes and notes.
        "method_sshsession_uninstall_daemon" to { a -> session(a).host.uninstall(a.bool(1), a.bool(2)).let { (changes, notes) -> serialized { strings(changes); strings(notes) } } },
        "method_sshsession_read_file_as_admin" to { a ->
            val f = File(a.string(1))
            serialized { if (f.isFile) { int(1); byteArray(f.readBytes()) } else { int(8); string("no such file") } }
        },
        "method_sshsession_list_folder_as_admin" to { a ->
            val f = File(a.string(1))
            serialized { if (f.isDirectory) { int(1); byteArray(Local.listing(f).toByteArray()) } else { int(8); string("no such folder") } }
        },
        "method_sshsession_chown_as_admin" to { _ -> serialized { int(5) } },
        "method_sshsession_open_daemon" to { a -> openDaemon(a, a.long(2)) },
        "method_sshsession_open_daemon_with" to { a -> openDaemon(a, a.long(3)) },
        "method_sshsession_open_files" to { a -> Result.long(Handles.add(FileBrowserStandIn(session(a).host))) },
        "method_sshsession_open_terminal" to { a -> session(a); Result.long(Handles.add(TerminalStandIn())) },
        "method_sshsession_start_forward" to { a ->
            session(a)
            val r = a.reader(1)
            r.int()
            val listenHost = r.string()
            val listenPort = r.short().toInt() and 0xffff
            val targetHost = r.string()
            val targetPort = r.short().toInt() and 0xffff
            val f = try {
                PortForwardStandIn(listenHost, listenPort, targetHost, targetPort)
            } catch (e: java.net.BindException) {
                throw CoreFailure(serialized { int(5); short(listenPort); string(e.message ?: "in use") }, "port in use")
            }
            Result.long(Handles.add(f))
        },
        "method_daemonsession_call" to { a -> Result.string(daemon(a).first.call(a.string(1), a.string(2))) },
        "method_daemonsession_close" to { a -> daemon(a).let { it.first.close(it.second) }; Result.unit },
        "method_filebrowser_home" to { a -> Result.string(browser(a).host.home.absolutePath) },
        "method_filebrowser_list" to { a ->
            val b = browser(a)
            val dir = b.file(a.string(1))
            if (!dir.isDirectory) throw CoreFailure.other("${dir.path}: not a folder")
            val files = dir.listFiles()!!.sortedBy { it.name }
            serialized { list(files) { apply(b.entry(it)) } }
        },
        "method_filebrowser_stat" to { a ->
            val b = browser(a)
            val f = b.file(a.string(1))
            if (!f.exists()) throw CoreFailure.other("${f.path}: no such file")
            serialized { apply(b.entry(f)) }
        },
        "method_filebrowser_exists" to { a -> Result.bool(browser(a).file(a.string(1)).exists()) },
        "method_filebrowser_check_readable" to { a -> if (!browser(a).file(a.string(1)).canRead()) throw CoreFailure.other("${a.string(1)}: not readable"); Result.unit },
        "method_filebrowser_make_folder" to { a -> Files.createDirectories(browser(a).file(a.string(1)).toPath()); Result.unit },
        "method_filebrowser_remove" to { a -> browser(a).file(a.string(1)).let { if (!it.deleteRecursively()) throw CoreFailure.other("${it.path}: not removed") }; Result.unit },
        "method_filebrowser_rename" to { a -> Files.move(browser(a).file(a.string(1)).toPath(), browser(a).file(a.string(2)).toPath()); Result.unit },
        "method_filebrowser_set_mode" to { a ->
            val mode = a.int(2)
            val perms = PosixFilePermission.values().filterIndexed { i, _ -> mode and (1 shl (8 - i)) != 0 }.toSet()
            Files.setPosixFilePermissions(browser(a).file(a.string(1)).toPath(), perms)
            Result.unit
        },
        "method_filebrowser_set_group" to { a -> browser(a); Result.unit },
        "method_filebrowser_download_as_admin" to { a ->
            val from = browser(a).file(a.string(1))
            val to = File(a.string(2))
            Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING)
            Bridge.copyProgress(a.long(8), from.length(), from.length(), Result.string(from.name))
            Bridge.callbackFree(Bridge.COPY_PROGRESS, a.long(8))
            serialized { long(1); long(0); long(from.length()) }
        },
        "method_sshterminal_write" to { a -> terminal(a).write(a.byteArray(1)); Result.unit },
        "method_sshterminal_read" to { a -> serialized { val b = terminal(a).read(); if (b == null) byte(0) else { byte(1); byteArray(b) } } },
        "method_sshterminal_resize" to { a -> terminal(a); Result.unit },
        "method_sshterminal_close" to { a -> terminal(a).close(); Result.unit },
        "method_portforward_changed" to { a -> forward(a).let { it.waitChanged(a.long(1)); it.status() } },
        "method_portforward_stop" to { a -> forward(a).stop(); Result.unit },
        "method_packettunnel_changed" to { a -> tunnel(a).let { it.waitChanged(a.long(1)); it.status() } },
        "method_pairingoffer_check" to { a ->
            Bridge.callbackFree(Bridge.HARDWARE_SIGNER, a.long(5))
            // Answered once a signed-in device added this offer: the new device joins that account.
            val qr = "hewy-pair:" + Handles.get<String>(a.handle(0))
            val email = SyncService.pairedBy(qr)
            serialized { if (email == null) byte(0) else { byte(1); long(SyncService.open(email, null, a.string(2), a.string(3))) } }
        },
        // The app passes (api url, email, password, data folder, device name, platform, ...);
        // recover takes the recovery code after the new password, restore the saved secrets first.
        "constructor_syncaccount_create" to { a -> SyncService.create(a.string(1), a.string(2)); Result.long(SyncService.open(a.string(1), a.string(2), a.string(4), a.string(5))) },
        "constructor_syncaccount_sign_in" to { a -> Result.long(SyncService.open(a.string(1), a.string(2), a.string(4), a.string(5))) },
        "constructor_syncaccount_restore" to { a -> Result.long(SyncService.restore(a.string(0))) },
        "constructor_syncaccount_recover" to { a -> Result.long(SyncService.recover(a.string(1), a.string(2), a.string(3), a.string(5), a.string(6))) },
        "method_syncaccount_subscription" to { a -> account(a); SyncService.subscription() },
        "method_syncaccount_email_status" to { a -> serialized { string(account(a).email); bool(true) } },
        "method_syncaccount_items" to { a ->
            val acc = account(a)
            val prefix = a.string(1) + "/"
            val items = synchronized(acc) { acc.items.filterKeys { it.startsWith(prefix) }.toList() }
            serialized { list(items) { string(it.first.removePrefix(prefix)); string(it.second) } }
        },
        "method_syncaccount_put" to { a -> account(a).change { items[a.string(1) + "/" + a.string(2)] = a.string(3) }; Result.unit },
        "method_syncaccount_delete" to { a -> account(a).change { items.remove(a.string(1) + "/" + a.string(2)) }; Result.unit },
        "method_syncaccount_sync" to { a -> Result.long(account(a).version) },
        "method_syncaccount_wait_for_changes" to { a -> val acc = account(a); Result.bool(acc.waitChanged(acc.version, a.int(1))) },
        "method_syncaccount_devices" to { a -> SyncService.devices(a.handle(0), account(a)) },
        "method_syncaccount_devices_last_seen" to { a -> account(a); serialized { int(0) } },
        "method_syncaccount_key_requests" to { a -> SyncService.keyRequests(a.handle(0), account(a)) },
        "method_syncaccount_add_device" to { a -> account(a).change { pairings += a.string(1) }; Result.unit },
        "method_syncaccount_remove_device" to { a -> account(a).change { devices.removeAll { it.id == a.string(1) } }; Result.unit },
        "method_syncaccount_sign_out" to { a -> account(a); Result.unit },
        "method_syncaccount_unlock" to { a -> account(a); Result.unit },
        "method_syncaccount_change_password" to { a ->
            val acc = account(a)
            SyncService.checkPassword(acc, a.string(1))
            acc.change { password = a.string(2) }
            Result.unit
        },
        "method_syncaccount_delete_account" to { a -> SyncService.delete(account(a), a.string(1)); Result.unit },
        "method_syncaccount_publish_push_target" to { a -> account(a); Result.unit },
        "method_syncaccount_request_email_confirmation" to { a -> account(a); Result.bool(true) },
        "method_syncaccount_make_recovery_code" to { a ->
            val acc = account(a)
            SyncService.checkPassword(acc, a.string(1))
            val code = Base64.getEncoder().encodeToString(ByteArray(15).also { Keys.random.nextBytes(it) })
            acc.change { recoveryCodes += code }
            Result.string(code)
        },
        "method_syncaccount_billing_checkout" to { a -> Result.string("http://127.0.0.1/checkout?plan=" + a.string(1)) },
        "method_syncaccount_billing_portal" to { _ -> Result.string("http://127.0.0.1/billing") },
        "method_syncaccount_request_key" to { a ->
            val request = SyncService.KeyRequest(java.util.UUID.randomUUID().toString(), a.string(1), SyncService.device(a.handle(0))!!, System.currentTimeMillis() / 1000)
            account(a).change { keyRequests += request }
            Result.string(request.id)
        },
        "method_syncaccount_receive_key" to { a -> Result.optString(account(a).let { synchronized(it) { it.sentKeys[a.string(1)] } }) },
        "method_syncaccount_send_key" to { a -> account(a).change { keyRequests.removeAll { it.id == a.string(1) }; sentKeys[a.string(1)] = a.string(2) }; Result.unit },
        "method_syncaccount_decline_key_request" to { a -> account(a).change { keyRequests.removeAll { it.id == a.string(1) } }; Result.unit },
        // A device withdraws only a request it made.
        "method_syncaccount_withdraw_key_request" to { a ->
            val device = SyncService.device(a.handle(0))
            account(a).change { if (!keyRequests.removeAll { it.id == a.string(1) && it.device.id == device?.id }) throw CoreFailure.other("no key request ${a.string(1)} from this device") }
            Result.unit
        },
        "method_syncaccount_notify_key_request" to { a -> Result.long(a.reader(2).int().toLong()) },
    )
}

/**
 * The keys daemon releases are signed with: the stand-in's own Ed25519 key, made at start, which
 * a releases server stand-in signs with ([sign]); more can be named (base64 raw keys, comma
 * separated) in hewy.standin.releaseKeys.
 */
object ReleaseKeys {
    private val own = Keys.HostKey("release")

    val publicKey: ByteArray get() = own.publicKey
    fun sign(data: ByteArray): ByteArray = own.sign(data)

    fun keys(staging: Boolean): List<ByteArray> =
        listOf(own.publicKey) + (System.getProperty(if (staging) "hewy.standin.stagingReleaseKeys" else "hewy.standin.releaseKeys") ?: "")
            .split(',').filter { it.isNotBlank() }.mapNotNull { runCatching { Base64.getDecoder().decode(it.trim()) }.getOrNull() }
}

/** Local work with no server behind it. */
object Local {
    const val TYPING_REFUSED = "Hewy doesn't type passwords or payment details."

    fun masterPasswordProblem(password: String): String? = when {
        password.length < 12 -> "use at least 12 characters"
        password.all { it.isLetter() } || password.all { it.isDigit() } -> "mix letters with digits or symbols"
        else -> null
    }

    private fun words(s: String) = s.lowercase().replace(Regex("[^a-z0-9]+"), " ")

    fun isPasswordField(fieldType: String, name: String) =
        fieldType.equals("password", ignoreCase = true) || Regex("pass(word|wd|code)?|pwd|pin\\b|otp").containsMatchIn(words(name))

    fun isPaymentField(site: String, fieldType: String, name: String) =
        fieldType.lowercase().startsWith("cc-") || Regex("card ?(number|no)|cc ?(num|number)|cvv|cvc|csc|security code|expir|iban|routing|account number").containsMatchIn(words("$fieldType $name"))

    fun isPaymentAction(label: String) = Regex("\\b(pay|buy|purchase|checkout|check out|place order|subscribe|donate)\\b").containsMatchIn(words(label))

    fun isConsequentialLabel(label: String) =
        isPaymentAction(label) || Regex("\\b(delete|remove|send|submit|confirm|transfer|publish|post|cancel|sign|approve|deploy)\\b").containsMatchIn(words(label))

    fun isSensitiveSite(site: String) = Regex("bank|paypal|stripe|wallet|crypto|coinbase|binance|gov\\b|tax|health|insurance").containsMatchIn(site.lowercase())

    /**
     * Opens a push message. The bindings name the arguments (sealed, counter, key, aad); the app
     * passes (the PushKey's private key, the payload's version "v", "enc", "ct"), served as sent:
     * enc is the base64 of the sender's ephemeral X25519 public key, ct the base64 of a 12-byte
     * nonce and AES-256-GCM ciphertext under SHA-256 of the X25519 shared secret. Version 1 only.
     * The plain text is JSON: title, body, session_id, server, at, kind, request_id.
     */
    fun pushOpen(privateKey: ByteArray, version: Long, enc: String, ct: String): ByteArray {
        if (version != 1L) throw CoreFailure.other("push payload version $version is not supported")
        val plain = try {
            val sealed = Base64.getDecoder().decode(ct)
            val secret = Keys.sha256(Keys.x25519(privateKey, Base64.getDecoder().decode(enc)))
            Cipher.getInstance("AES/GCM/NoPadding").run {
                init(Cipher.DECRYPT_MODE, SecretKeySpec(secret, "AES"), GCMParameterSpec(128, sealed, 0, 12))
                doFinal(sealed, 12, sealed.size - 12)
            }
        } catch (e: Exception) {
            throw CoreFailure.other("the push message does not open with this key")
        }
        val o = Json.parseToJsonElement(String(plain)).jsonObject
        fun s(k: String) = (o[k] as? JsonPrimitive)?.contentOrNull
        return serialized { string(s("title") ?: ""); string(s("body") ?: ""); optString(s("session_id")); optString(s("server")); optString(s("at")); optString(s("kind")); optString(s("request_id")) }
    }

    /**
     * Verifies a daemon release manifest and picks the release for a platform. The bindings name
     * the arguments (binary, signatureB64, quorumJson, staging); the app passes (manifest bytes,
     * its detached signature, platform, staging). The signature is the base64 of an Ed25519
     * signature over the manifest by a release key ([ReleaseKeys]); the manifest is JSON:
     * {"version": "..", "platforms": {"<platform>": {"file": "..", "sha256": "..", "size": n}}}.
     */
    fun verifyDaemonRelease(manifest: ByteArray, signatureB64: String, platform: String, staging: Boolean): ByteArray {
        val signature = runCatching { Base64.getDecoder().decode(signatureB64.trim()) }.getOrElse { throw CoreFailure.other("unreadable release signature") }
        if (ReleaseKeys.keys(staging).none { Keys.verifyEd25519(it, manifest, signature) }) throw CoreFailure.other("the daemon release is not signed by a release key")
        val o = runCatching { Json.parseToJsonElement(String(manifest)).jsonObject }.getOrElse { throw CoreFailure.other("unreadable release manifest") }
        val entry = (o["platforms"] as? JsonObject)?.get(platform) as? JsonObject ?: throw CoreFailure.other("no daemon release for $platform")
        fun s(obj: JsonObject, k: String) = (obj[k] as? JsonPrimitive)?.contentOrNull ?: ""
        return serialized { string(s(o, "version")); string(s(entry, "file")); string(s(entry, "sha256")); long(s(entry, "size").toLongOrNull() ?: 0) }
    }

    /** assertion = 64-byte Ed25519 signature followed by the signed bytes; the key is the daemon's ssh-ed25519 line. */
    fun verifyLooks(assertion: ByteArray, daemonKeyLine: String): Boolean {
        val key = Keys.ed25519OfLine(daemonKeyLine) ?: return false
        if (assertion.size < 64) return false
        return Keys.verifyEd25519(key, assertion.copyOfRange(64, assertion.size), assertion.copyOf(64))
    }

    /** `ls -ln --time-style=+%s` lines of a folder, as the admin listing reads them. */
    fun listing(dir: File) = dir.listFiles()!!.sortedBy { it.name }.joinToString("") { f ->
        val type = if (f.isDirectory) 'd' else '-'
        "$type${"rw-r--r--"} 1 0 0 ${if (f.isDirectory) 0 else f.length()} ${f.lastModified() / 1000} ${f.name}\n"
    }

    /** The entries of a folder from its listing (the lines [listing] writes). */
    fun parseListing(dir: String, stdout: ByteArray): ByteArray {
        val rows = String(stdout).lines().mapNotNull { line ->
            val p = line.trim().split(Regex("\\s+"), limit = 7)
            if (p.size < 7 || p[0].length < 10) null else p
        }
        return serialized {
            list(rows) { p ->
                val folder = p[0][0] == 'd'
                val mode = p[0].substring(1, 10).foldIndexed(0) { i, m, c -> if (c != '-') m or (1 shl (8 - i)) else m }
                string(p[6]); string(dir.trimEnd('/') + "/" + p[6]); int(if (p[0][0] == 'l') FileBrowserStandIn.FILE_KIND_LINK else if (folder) FileBrowserStandIn.FILE_KIND_FOLDER else FileBrowserStandIn.FILE_KIND_FILE)
                bool(folder); long(p[4].toLongOrNull() ?: 0); optLong(p[5].toLongOrNull()); optInt(mode); optInt(p[2].toIntOrNull()); optInt(p[3].toIntOrNull())
            }
        }
    }

    fun setupPlan(components: List<String>) = serialized {
        list(components) { c -> string(c); string("Install $c"); string("$c for the daemon"); bool(false); string("true") }
        int(0); string(Daemon.VERSION); string("linux")
    }

    fun stepResults(components: List<String>) = serialized {
        list(components) { c -> string(c); bool(true); string("done"); string("$c is ready"); optString(null) }
    }

    /** Reads a lowered FilePlace: this device (1) or a server's browser (2, handle). Both are paths here. */
    private fun place(r: Reader) { if (r.int() == 2) r.long() }

    fun copy(src: Reader, srcPath: String, dst: Reader, dstPath: String, dstDeletes: Boolean, progress: Long): ByteArray {
        place(src); place(dst)
        val from = File(srcPath)
        val to = File(dstPath)
        if (!from.exists()) throw CoreFailure.other("$srcPath: no such file")
        val all = from.walkTopDown().toList()
        val total = all.filter { it.isFile }.sumOf { it.length() }
        var files = 0L; var folders = 0L; var bytes = 0L
        try {
            if (dstDeletes && to.exists()) to.deleteRecursively()
            for (f in all) {
                val target = File(to, f.relativeTo(from).path)
                if (f.isDirectory) { target.mkdirs(); folders++ } else {
                    target.parentFile?.mkdirs()
                    Files.copy(f.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING)
                    files++; bytes += f.length()
                    if (Bridge.copyProgress(progress, bytes, total, Result.string(f.name)) == 0) throw CoreFailure.other("the copy was stopped")
                }
            }
        } finally {
            Bridge.callbackFree(Bridge.COPY_PROGRESS, progress)
        }
        return serialized { long(files); long(folders); long(bytes) }
    }
}
