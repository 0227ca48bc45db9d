package ai.brametra.android.sync

import uniffi.hewy_core.SyncAccountInterface

/** Creates a sync account and stores a new recovery code in
 *  [SyncService._newRecoveryCode], or null if making one fails. */
class CreateAccount(
    private val service: SyncService,
    private val email: String,
    private val password: String,
) {

    suspend fun run(): SyncAccountInterface {
        val sai = service.accounts.create(
            "https://sync-server.example",
            email.trim(),
            password,
            service.dataDir,
            service.deviceName,
            "android",
        )
        // A failed recovery code never fails account creation; the account is still returned and
        // the stored code becomes null.
        service._newRecoveryCode.value =
            runCatching { sai.makeRecoveryCode(password) }.getOrNull()
        return sai
    }
}
