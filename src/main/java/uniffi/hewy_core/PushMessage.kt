/*
 * Plain value holding a message's required title and body, plus five optional string fields that
 * may each be null.
 */
package uniffi.hewy_core

public data class PushMessage (
    public var `title`: kotlin.String, 
    public var `body`: kotlin.String, 
    public var `sessionId`: kotlin.String?, 
    public var `server`: kotlin.String?, 
    public var `at`: kotlin.String?, 
    public var `kind`: kotlin.String?, 
    public var `requestId`: kotlin.String?
) {
    public companion object
}
