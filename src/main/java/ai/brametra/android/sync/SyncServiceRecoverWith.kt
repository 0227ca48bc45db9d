/*
 * A parameterless suspend lambda that asks service.accounts to recover an account on the fixed
 * sync host. It trims email and code, passes the new password as given, and supplies the service's
 * data directory, device name and an "android" platform string.
 */
package ai.brametra.android.sync

import uniffi.hewy_core.SyncAccountInterface

class SyncServiceRecoverWith(
    val service: SyncService,
    val email: String,
    val code: String,
    val newPassword: String,
) : suspend () -> SyncAccountInterface {

    override suspend fun invoke(): SyncAccountInterface =
        service.accounts.recover("https://sync.example", email.trim(), code.trim(), newPassword, service.dataDir, service.deviceName, "android")
}
