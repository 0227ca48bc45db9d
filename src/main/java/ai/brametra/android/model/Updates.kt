package ai.brametra.android.model

import ai.brametra.android.HewyApp
import ai.brametra.android.InstallStatusActivity
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageInstaller
import android.content.pm.PackageManager
import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.io.File
import java.net.HttpURLConnection
import java.security.MessageDigest
import java.util.concurrent.CancellationException

private val MANIFEST_URL get() = ServerAddresses.updates + "/download/android/update.json"

/**
 * In-app updates for installs of the APK itself: checks the published manifest, downloads and
 * verifies a newer build, and hands it to the system installer.
 */
class Updates(val context: HewyApp) {

    val prefs: SharedPreferences = context.getSharedPreferences("updates", Context.MODE_PRIVATE)

    // MARK: Published state

    internal val _state = MutableStateFlow<UpdateState>(UpdateState.None)
    val state: StateFlow<UpdateState> = _state

    // MARK: - Check

    sealed interface CheckResult {
        data class Available(val update: AvailableUpdate) : CheckResult
        data object UpToDate : CheckResult
        data class Failed(val reason: String) : CheckResult
    }

    /**
     * Checks whether a newer build is out. Returns null when an unforced check ran too recently.
     */
    suspend fun check(force: Boolean): CheckResult? {
        // 6 × 3,600,000 ms = 21,600,000 ms, which is six hours.
        val interval = 6L * 3600_000L
        val last = prefs.getLong("checked_at", 0L)

        // Unforced checks run at most every six hours.
        if (!force && System.currentTimeMillis() - last < interval) return null

        val fetched: AvailableUpdate?
        try {
            fetched = withContext(Dispatchers.IO) { fetch() }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.w("HewyUpdate", "check failed", e)
            // Messages starting with "The " or "This " are written for the user; anything else
            // gets a plain-language wrapper.
            val reason = e.message?.takeIf { it.startsWith("The ") || it.startsWith("This ") }
                ?: ("Couldn't reach updates.example to check: " + PlainError.message(null, e))
            return CheckResult.Failed(reason)
        }

        // Only a successful fetch stamps the time, so a failed check doesn't hold back the next
        // unforced one.
        prefs.edit().putLong("checked_at", System.currentTimeMillis()).apply()

        // 137 is this build's own version code, so only a strictly higher published code counts as
        // newer, and an equal or older one means up to date.
        val newer = fetched?.takeIf { it.versionCode > 137L }
        Log.i("HewyUpdate", "checked: ${fetched?.version} (${fetched?.versionCode}); this is 1.1.5 (137)")

        // Never clobber an update that's already downloading, installing or waiting for permission.
        val current = _state.value
        // NeedsPermission is kept as well, so a background check can't hide the permission prompt.
        val inFlight = current is UpdateState.Downloading || current is UpdateState.Installing || current is UpdateState.NeedsPermission
        if (!inFlight) {
            _state.value = if (newer != null) UpdateState.Available(newer) else UpdateState.None
        }
        return if (newer != null) CheckResult.Available(newer) else CheckResult.UpToDate
    }

    /** Whether an earlier check was refused for an invalid key; nothing here sets it yet. */
    var hadInvalidKey = false

    /** Asks the update server again (a forced check). */
    suspend fun send() = check(force = true)

    // MARK: - Download and install

    var pending: AvailableUpdate? = null

    /**
     * Downloads the APK, checks its SHA-256 and hands it to a PackageInstaller session. Progress
     * and failures land in [state].
     */
    suspend fun install(update: AvailableUpdate) {
        try {
            val file = withContext(Dispatchers.IO) { download(update) }
            Log.i("HewyUpdate", "downloaded and checked ${file.length()} bytes")
            // Installing is only shown once the file has passed the checksum check.
            _state.value = UpdateState.Installing(update)
            withContext(Dispatchers.IO) { installSession(file) }
            Log.i("HewyUpdate", "committed to the installer")
            // Android asks the user to confirm; this doesn't wait for the answer.
        } catch (e: Exception) {
            Log.e("HewyUpdate", "update failed", e)
            // Messages thrown here are already worded for the user. The fallback covers exceptions
            // that carry no message.
            _state.value = UpdateState.Failed(update, e.message ?: "The update couldn't be installed.")
        }
    }

    // MARK: - "You just updated"

    /**
     * Reports once, on the first run of a newer build, which version is now running and its
     * notes. Fresh installs and same-version reopens return null. Cancels the post-install
     * notification.
     */
    suspend fun justUpdated(): JustUpdated? {
        // The value is -1 when nothing has been stored yet, for example on the first run after a
        // fresh install.
        val last = prefs.getLong("last_run_code", -1L)
        val current = 137L
        if (last == current) return null

        // Stamp first, always.
        prefs.edit().putLong("last_run_code", current).apply()

        // When a code is stored, a lower one means an update. A higher one means a downgrade,
        // which is not reported.
        val isUpdate = if (last >= 0L) {
            last < current
        } else {
            // No stored code: only treat as an update if Android stamped lastUpdateTime after
            // firstInstallTime within the last day.
            try {
                val pm = context.packageManager
                val info = pm.getPackageInfo(context.packageName, 0)
                val last = info.lastUpdateTime
                val first = info.firstInstallTime
                // 24 × 60 × 60 × 1000 = 86,400,000 ms, which is one day.
                last > first && (System.currentTimeMillis() - last) < 24L * 60 * 60 * 1000
            } catch (e: Throwable) {
                false
            }
        }
        if (!isUpdate) return null
        Log.i("HewyUpdate", "updated to 1.1.5 from code $last")

        val nm = context.getSystemService(android.app.NotificationManager::class.java)
        nm?.cancel(7101)

        val stashedNotes = prefs.getString("installing_notes", null)?.let {
            // Stashed notes are only used when they were stored for this exact build; notes left
            // from a different target are ignored.
            if (prefs.getLong("installing_code", -1) == current) it else null
        }

        // Notes come from the ones stored at install time when present; otherwise from a live
        // manifest fetch.
        val notes = stashedNotes ?: run {
            val d = try {
                withContext(Dispatchers.IO) { fetch() }
            } catch (e: Throwable) {
                null
            }
            // Live notes are only shown if the manifest still points at this build.
            d?.takeIf { it.versionCode == current }?.notes
        }

        return JustUpdated("1.1.5 (137)", notes)
    }

    /** An installer status that reached [activity] instead of InstallStatusActivity is handed on to it. */
    fun answered(activity: android.app.Activity, intent: android.content.Intent) {
        if (intent.action == "ai.brametra.android.INSTALL_STATUS") activity.startActivity(android.content.Intent(intent).setClass(activity, InstallStatusActivity::class.java))
    }

    // MARK: - Install permission

    /** Opens the system screen for this app's permission to install packages. */
    fun permissionIntent(): android.content.Intent =
        android.content.Intent(
            android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
            android.net.Uri.parse("package:${context.packageName}"),
        )

    /**
     * Starts the chosen update: checks that this install is release-signed and may install
     * packages, remembers the update, then downloads and installs it on [scope].
     */
    fun start(update: AvailableUpdate) {
        val current = _state.value
        // An update that's already downloading or installing isn't started again.
        when (current) {
            is UpdateState.Downloading, is UpdateState.Installing -> return
            else -> {}
        }
        val v = update.version
        Log.i("HewyUpdate", "start $v (${update.versionCode}) from 1.1.5")

        // Only a release-signed install can take the update in place; a failed lookup doesn't block.
        val releaseSigned = runCatching {
            val signers = context.packageManager
                .getPackageInfo(context.packageName, PackageManager.GET_SIGNING_CERTIFICATES)
                .signingInfo?.apkContentsSigners ?: emptyArray()
            // Each signer certificate is hashed with SHA-256 and compared as lowercase hex. Any
            // one match is enough.
            signers.any { signature ->
                MessageDigest.getInstance("SHA-256").digest(signature.toByteArray())
                    .joinToString("") { "%02x".format(it) } == "cb6977f2234d0bc4bd31e4e4adde5b031e36e3cbf2faf9152d0dcfb0bb3fdfce"
            }
        }.getOrDefault(true)
        if (!releaseSigned) {
            Log.i("HewyUpdate", "this install isn't release-signed")
            _state.value = UpdateState.Failed(
                update,
                "This update needs a one-time reinstall: uninstall Hewy, then install it from your download link. Your servers and settings come back when you sign in.",
            )
            return
        }
        if (!context.packageManager.canRequestPackageInstalls()) {
            Log.i("HewyUpdate", "install unknown apps isn't allowed yet")
            _state.value = UpdateState.NeedsPermission(update)
            return
        }

        pending = update
        // The target update and its notes are stored so that justUpdated() can match them after
        // the new build restarts the process.
        prefs.edit()
            .putLong("installing_code", update.versionCode)
            .putString("installing_version", update.version)
            .putString("installing_notes", update.notes)
            .apply()

        // Show Downloading right away, then download and install in the background.
        _state.value = UpdateState.Downloading(update, 0L)
        // The scope runs on the main thread; install() moves the download and the session work to
        // IO.
        scope.launch { install(update) }
    }

    private val scope = kotlinx.coroutines.MainScope()

    /** The version code stored under "dismissed_code". */
    internal val _dismissed = MutableStateFlow(prefs.getLong("dismissed_code", 0L))
    val dismissedCode: StateFlow<Long> = _dismissed

    // MARK: Internals

    /** Fetches the published manifest; null when the update needs a newer Android than this
     *  one. Throws when the server answers with an error. */
    private fun fetch(): AvailableUpdate? {
        val connection = java.net.URL(MANIFEST_URL).openConnection() as HttpURLConnection
        connection.connectTimeout = 10_000
        connection.readTimeout = 15_000
        try {
            if (connection.responseCode !in 200..299) {
                throw IllegalStateException("The update check got an error from updates.example (${connection.responseCode}).")
            }
            // A manifest that asks for a newer Android than this device yields null, which check()
            // then reports as up to date rather than as a failure.
            val body = connection.inputStream.use { it.readBytes().decodeToString() }
            val json = JSONObject(body)
            // A missing min_sdk defaults to 0, which means no minimum.
            if (json.optInt("min_sdk", 0) > android.os.Build.VERSION.SDK_INT) return null
            return AvailableUpdate(
                version = json.getString("version"),
                versionCode = json.getLong("version_code"),
                url = json.getString("url"),
                sha256 = json.getString("sha256").lowercase(java.util.Locale.ROOT),
                size = json.optLong("size", -1L),
                notes = json.optString("notes").ifEmpty { null },
            )
        } finally {
            connection.disconnect()
        }
    }

    /** Streams the APK to cache while feeding a SHA-256, publishing byte progress. Returns the
     *  verified file; throws on mismatch so a corrupt download is never handed to the installer. */
    private fun download(update: AvailableUpdate): File {
        val dir = File(context.cacheDir, "update").apply { mkdirs() }
        // The file is named by version, so a retry of the same version overwrites the earlier
        // file.
        val destination = File(dir, "hewy-${update.version}.apk")
        val url = java.net.URL(update.url)
        val connection = url.openConnection() as HttpURLConnection
        val digest = MessageDigest.getInstance("SHA-256")
        try {
            connection.connectTimeout = 15_000
            connection.readTimeout = 60_000
            Log.i("HewyUpdate", "downloading ${update.size} bytes")

            // A non-2xx answer fails instead of saving an error page.
            if (connection.responseCode !in 200..299) {
                throw IllegalStateException("The download answered ${connection.responseCode}.")
            }

            connection.inputStream.use { input ->
                destination.outputStream().use { output ->
                    val buffer = ByteArray(64 * 1024)
                    var total = 0L
                    var read: Int
                    // read() returns -1 at end of stream, and a read of 0 bytes just loops again.
                    while (input.read(buffer).also { read = it } >= 0) {
                        output.write(buffer, 0, read)
                        digest.update(buffer, 0, read)
                        total += read
                        // Progress is published after every chunk of up to 64 KiB.
                        _state.value = UpdateState.Downloading(update, total)
                    }
                }
            }
        } finally {
            connection.disconnect()
        }
        val hash = digest.digest().joinToString("") { "%02x".format(it) }
        // If a size was published, the on-disk length has to match too.
        if (hash != update.sha256 || (update.size > 0 && destination.length() != update.size)) {
            destination.delete()
            throw IllegalStateException("The download didn't match the update's checksum, so it wasn't installed.")
        }
        return destination
    }

    /**
     * Hands the verified APK to a PackageInstaller session. InstallStatusActivity receives the
     * result, matched by a one-time nonce stored in prefs.
     */
    private fun installSession(file: File) {
        val installer = context.packageManager.packageInstaller
        // The session is limited to this app's own package name.
        val params = PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL).apply {
            setAppPackageName(context.packageName)
            setSize(file.length())
        }
        val sessionId = installer.createSession(params)
        installer.openSession(sessionId).use { session ->
            try {
                session.openWrite("hewy.apk", 0, file.length()).use { out ->
                    file.inputStream().use { input -> input.copyTo(out) }
                    // The written bytes are flushed to storage before the session is committed.
                    session.fsync(out)
                }
            } catch (e: Exception) {
                session.abandon()
                throw e
            }
            // Stored so the status callback can be matched to this session.
            val nonce = java.util.UUID.randomUUID().toString()
            // commit() writes synchronously, so the nonce is on disk before the session is
            // committed and the status callback can look it up.
            prefs.edit()
                .putString("nonce_$sessionId", nonce)
                .commit()
            val callback = android.content.Intent(context, InstallStatusActivity::class.java)
                .setAction("ai.brametra.android.INSTALL_STATUS")
                .putExtra("ai.brametra.android.INSTALL_NONCE", nonce)
            // The session id is used as the request code, so each session gets its own
            // PendingIntent. FLAG_UPDATE_CURRENT puts the new nonce on it. It is mutable so the
            // installer can add its status extras.
            val pending = android.app.PendingIntent.getActivity(
                context,
                sessionId,
                callback,
                android.app.PendingIntent.FLAG_MUTABLE or android.app.PendingIntent.FLAG_UPDATE_CURRENT,
                if (android.os.Build.VERSION.SDK_INT >= 34) {
                    // Lets the installer's status callback open the activity from the background.
                    android.app.ActivityOptions.makeBasic()
                        .setPendingIntentCreatorBackgroundActivityStartMode(
                            android.app.ActivityOptions.MODE_BACKGROUND_ACTIVITY_START_ALLOWED,
                        )
                        .toBundle()
                } else null,
            )
            session.commit(pending.intentSender)
        }
    }

}
