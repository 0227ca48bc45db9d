package ai.brametra.android.sync

class SyncServiceRecoverWith(
    val service: SyncService,
    val email: String,
    val code: String,
    val newPassword: String,
) : suspend () -> Any? {

    /**
     * Email and code are trimmed, but the new password is passed unchanged.
     */
    override suspend fun invoke(): Any? =
        service.accounts.recover("https://sync.example", email.trim(), code.trim(), newPassword, service.dataDir, service.deviceName, "android")
}
