/*
 * Handles the system installer's status intent for an update session and finishes at once without
 * showing anything. A status counts only if its nonce matches the one stored in `updates.prefs`
 * under `nonce_<sessionId>`. A pending confirmation is forwarded only to a system installer
 * activity. Any other status is mapped onto `updates._state`.
 */
package ai.brametra.android

import ai.brametra.android.model.InstallConfirm
import ai.brametra.android.model.UpdateState

import android.content.ComponentName
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInstaller
import android.util.Log

/**
 * Receives the system installer's status for an update session: passes a
 * confirmation on to the system installer, or records how the install ended.
 */
class InstallStatusActivity : android.app.Activity() {
    /**
     * The untyped `getParcelableExtra` used for the confirmation intent is deprecated, hence the
     * suppression.
     */
    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on the first creation: a recreated activity would hand the
        // same status over twice.
        if (savedInstanceState == null) {
            // If the application isn't a `HewyApp` or there is no updates object, nothing is read
            // and the activity just finishes.
            val updates = (application as? HewyApp)?.model?.updates
            if (updates != null && intent.action == "ai.brametra.android.INSTALL_STATUS") {
                // A missing session id reads as -1, so the lookup key becomes `nonce_-1`.
                val sessionId = intent.getIntExtra(PackageInstaller.EXTRA_SESSION_ID, -1)
                val nonce = intent.getStringExtra("ai.brametra.android.INSTALL_NONCE")
                // A missing nonce, or one that differs from the stored value, drops the whole
                // status with a warning and leaves the state untouched.
                if (nonce != null && nonce == updates.prefs.getString("nonce_$sessionId", null)) {
                    val status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE)
                    // A pending confirmation reports again later; its nonce stays until then.
                    if (status != PackageInstaller.STATUS_PENDING_USER_ACTION) {
                        updates.prefs.edit().remove("nonce_$sessionId").apply()
                    }
                    val statusMessage = intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE)
                    Log.i("HewyUpdate", "installer status $status: ${statusMessage ?: ""}")
                    // The current pending update is preferred, with the update held by an
                    // `Installing` state as the fallback. When neither exists, only success
                    // changes the state, and failures are just logged.
                    val pending = updates.pending
                        ?: (updates._state.value as? UpdateState.Installing)?.update
                    when (status) {
                        PackageInstaller.STATUS_PENDING_USER_ACTION -> {
                            val confirmation = intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)
                            // Only a plain intent that resolves to a system installer is followed.
                            val target = if (confirmation != null && confirmation.data == null &&
                                confirmation.clipData == null && confirmation.selector == null
                            ) {
                                // Resolution with no flags picks the activity Android would start
                                // for this intent. Its system flag comes from that activity's
                                // `applicationInfo`.
                                packageManager.resolveActivity(confirmation, 0)?.activityInfo?.let {
                                    InstallConfirm.Target(
                                        it.packageName,
                                        it.name,
                                        it.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM != 0,
                                    )
                                }?.takeIf {
                                    // A target is kept only if it is a system app and its package
                                    // is listed in `InstallConfirm.INSTALLERS` or ends in
                                    // `.packageinstaller`. For example, a non-system app whose
                                    // package ends in `.packageinstaller` is still rejected.
                                    it.system && (it.packageName in InstallConfirm.INSTALLERS ||
                                        it.packageName.endsWith(".packageinstaller"))
                                }
                            } else {
                                null
                            }
                            val launch = target?.let {
                                Intent(confirmation).apply {
                                    // No URI grants travel with the forwarded intent.
                                    flags = flags and (Intent.FLAG_GRANT_READ_URI_PERMISSION or
                                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                                        Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or
                                        Intent.FLAG_GRANT_PREFIX_URI_PERMISSION).inv()
                                    // The explicit component pins the launch to the activity that
                                    // passed the check above.
                                    component = ComponentName(it.packageName, it.className)
                                }
                            }
                            // If a confirmation was supplied but rejected, the status is only
                            // logged and the update state is not changed.
                            if (confirmation != null && launch == null) {
                                Log.w("HewyUpdate", "the confirmation wasn't the system installer's, dropped")
                            } else {
                                try {
                                    // A status with no confirmation intent at all reaches this
                                    // throw, so it ends in `Failed` when an update is pending.
                                    if (launch == null) {
                                        throw IllegalStateException("Android didn't say how to confirm the update.")
                                    }
                                    startActivity(launch)
                                    Log.i("HewyUpdate", "asked to confirm")
                                } catch (e: Exception) {
                                    Log.e("HewyUpdate", "couldn't show the confirmation", e)
                                    if (pending != null) {
                                        updates._state.value = UpdateState.Failed(
                                            pending,
                                            "Android didn't show its install confirmation: " +
                                                (e.message ?: e.javaClass.simpleName),
                                        )
                                    }
                                }
                            }
                        }
                        // Success resets the state to `None` even when no pending update is known.
                        PackageInstaller.STATUS_SUCCESS -> updates._state.value = UpdateState.None
                        else -> if (pending != null) {
                            updates._state.value = when (status) {
                                // An aborted install, such as one the user declined, returns to
                                // `Available` so the same update can be offered again.
                                PackageInstaller.STATUS_FAILURE_ABORTED -> UpdateState.Available(pending)
                                PackageInstaller.STATUS_FAILURE_STORAGE -> UpdateState.Failed(
                                    pending,
                                    "There isn't room on this phone for the update. Free some space, then try again.",
                                )
                                // A conflict or an incompatible package both get the reinstall
                                // message.
                                PackageInstaller.STATUS_FAILURE_CONFLICT,
                                PackageInstaller.STATUS_FAILURE_INCOMPATIBLE -> UpdateState.Failed(
                                    pending,
                                    "This update needs a one-time reinstall: uninstall Hewy, then install it from your download link. Your servers and settings come back when you sign in.",
                                )
                                else -> UpdateState.Failed(
                                    pending,
                                    "Android didn't install the update" +
                                        (statusMessage?.takeIf { it.isNotBlank() }?.let { ": $it" } ?: "."),
                                )
                            }
                        }
                    }
                } else {
                    Log.w("HewyUpdate", "an install status without this session's nonce, dropped")
                }
            }
        }
        // Every path ends here, so the activity never stays on screen.
        finish()
    }
}
