/*
 * Plain value describing a server: kind and system are required, the other string fields may be
 * null, and distroLike is a list.
 */
package uniffi.hewy_core

public data class ServerIdentity (
    public var `kind`: ServerKind, 
    public var `system`: kotlin.String, 
    public var `arch`: kotlin.String?, 
    public var `distro`: kotlin.String?, 
    public var `distroLike`: List<kotlin.String>, 
    public var `name`: kotlin.String?, 
    public var `shortName`: kotlin.String?, 
    public var `model`: kotlin.String?, 
    public var `cloud`: kotlin.String?, 
    public var `sshServer`: kotlin.String?
) {
    public companion object
}
