/*
 * Encodes ServerAccounts as the users list, the groups list, an optional me id and the myGroups id
 * list, and decodes them in that order; allocationSize sums the four sizes.
 */
package uniffi.hewy_core

import java.nio.ByteBuffer

object FfiConverterTypeServerAccounts: FfiConverterRustBuffer<ServerAccounts> {
    override fun read(buf: ByteBuffer): ServerAccounts {
        // users and groups share one converter, so swapping their reads would exchange the two
        // lists with no error.
        return ServerAccounts(
            FfiConverterSequenceTypeServerAccount.read(buf),
            FfiConverterSequenceTypeServerAccount.read(buf),
            FfiConverterOptionalUInt.read(buf),
            FfiConverterSequenceUInt.read(buf),
        )
    }

    override fun allocationSize(value: ServerAccounts) = (
            FfiConverterSequenceTypeServerAccount.allocationSize(value.`users`) +
            FfiConverterSequenceTypeServerAccount.allocationSize(value.`groups`) +
            FfiConverterOptionalUInt.allocationSize(value.`me`) +
            FfiConverterSequenceUInt.allocationSize(value.`myGroups`)
    )

    override fun write(value: ServerAccounts, buf: ByteBuffer) {
        FfiConverterSequenceTypeServerAccount.write(value.`users`, buf)
        FfiConverterSequenceTypeServerAccount.write(value.`groups`, buf)
        FfiConverterOptionalUInt.write(value.`me`, buf)
        FfiConverterSequenceUInt.write(value.`myGroups`, buf)
    }
}
