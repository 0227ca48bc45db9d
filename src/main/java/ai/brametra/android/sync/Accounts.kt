package ai.brametra.android.sync

import uniffi.hewy_core.SyncAccountInterface

/**
 * Opens accounts for [SyncService]: each call names the account service, the account, and this
 * device's data folder, name and platform.
 */
interface Accounts {
    suspend fun signIn(
        apiUrl: String,
        email: String,
        password: String,
        dataDir: String,
        deviceName: String,
        platform: String,
    ): SyncAccountInterface

    suspend fun create(
        apiUrl: String,
        email: String,
        password: String,
        dataDir: String,
        deviceName: String,
        platform: String,
    ): SyncAccountInterface

    suspend fun recover(
        apiUrl: String,
        email: String,
        recoveryCode: String,
        newPassword: String,
        dataDir: String,
        deviceName: String,
        platform: String,
    ): SyncAccountInterface

    /** Opens the account from its saved secrets JSON. */
    suspend fun restore(
        stored: String,
        dataDir: String,
        deviceName: String,
        platform: String,
    ): SyncAccountInterface
}
