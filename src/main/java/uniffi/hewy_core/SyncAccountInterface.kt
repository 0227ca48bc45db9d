/*
 * Declares the calls on a sync account. These cover devices (add, list, remove, last seen),
 * per-collection items read with items and written with put, a sync call returning a ULong, long
 * polling through waitForChanges, key requests passed between devices by request id, email
 * confirmation, subscription and billing, and password, unlock, sign-out and deletion. Every call
 * that reaches Rust asynchronously suspends, and the results are plain values or records.
 */
package uniffi.hewy_core

/**
 * Suspend methods deliver their result when the Rust future completes. email, pairingProblem and
 * secretsJson return at once and can be called outside a coroutine.
 */
public interface SyncAccountInterface {
    suspend fun `addDevice`(`deviceName`: kotlin.String)
    suspend fun `billingCheckout`(`plan`: kotlin.String, `coupon`: kotlin.String?): kotlin.String
    suspend fun `billingPortal`(`returnUrl`: kotlin.String?): kotlin.String
    suspend fun `changePassword`(`oldPassword`: kotlin.String, `newPassword`: kotlin.String)
    suspend fun `declineKeyRequest`(`requestId`: kotlin.String)
    /**
     * delete takes a confirmation string in addition to the password that deleteAccount alone
     * takes.
     */
    suspend fun `delete`(`password`: kotlin.String, `confirmation`: kotlin.String)
    suspend fun `deleteAccount`(`password`: kotlin.String)
    suspend fun `devices`(): List<SyncDevice>
    suspend fun `devicesLastSeen`(): List<DeviceSeen>
    fun `email`(): kotlin.String
    suspend fun `emailStatus`(): AccountEmail
    suspend fun `items`(`collection`: kotlin.String): List<SyncItem>
    suspend fun `keyRequests`(): List<KeyRequest>
    suspend fun `makeRecoveryCode`(`password`: kotlin.String): kotlin.String
    /**
     * Returns a UInt count lifted from the FFI Int by bit pattern.
     */
    suspend fun `notifyKeyRequest`(`requestId`: kotlin.String, `recipients`: List<kotlin.String>): kotlin.UInt
    /**
     * Returns its String for the given code directly, with no continuation and no suspension.
     */
    fun `pairingProblem`(`pairingCode`: kotlin.String): kotlin.String?
    suspend fun `publishPushTarget`(`endpoint`: kotlin.String, `p256dh`: kotlin.String, `auth`: kotlin.String, `deviceId`: kotlin.String)
    suspend fun `put`(`collection`: kotlin.String, `id`: kotlin.String, `payload`: kotlin.String)
    /**
     * A null result is possible, so callers must handle the key being absent.
     */
    suspend fun `receiveKey`(`requestId`: kotlin.String): kotlin.String?
    suspend fun `removeDevice`(`deviceId`: kotlin.String, `password`: kotlin.String)
    suspend fun `requestEmailConfirmation`(): kotlin.Boolean
    suspend fun `requestKey`(`requestId`: kotlin.String): kotlin.String
    fun `secretsJson`(): kotlin.String
    suspend fun `sendKey`(`requestId`: kotlin.String, `key`: kotlin.String)
    suspend fun `signOut`()
    suspend fun `subscription`(): AccountSubscription
    /**
     * The ULong result is lifted from a Long by bit pattern, so a value over Long.MAX_VALUE still
     * comes back positive.
     */
    suspend fun `sync`(): kotlin.ULong
    suspend fun `unlock`(`password`: kotlin.String)
    /**
     * The timeout is given in whole seconds as a UInt. The Boolean result must be checked by the
     * caller, because returning is not on its own a sign of change.
     */
    suspend fun `waitForChanges`(`maxTimeoutSeconds`: kotlin.UInt): kotlin.Boolean
    suspend fun `withdrawKeyRequest`(`requestId`: kotlin.String)

    /**
     * The empty companion allows extension functions on the interface type.
     */
    companion object
}
