/*
 * Encodes a ServerAccount as its name then its id, and decodes it in that order; allocationSize
 * sums the two sizes.
 */
package uniffi.hewy_core

import java.nio.ByteBuffer

object FfiConverterTypeServerAccount: FfiConverterRustBuffer<ServerAccount> {
    override fun read(buf: ByteBuffer): ServerAccount {
        // The string read comes first because write puts name before id.
        return ServerAccount(
            FfiConverterString.read(buf),
            FfiConverterUInt.read(buf),
        )
    }

    override fun allocationSize(value: ServerAccount) = (
            FfiConverterString.allocationSize(value.`name`) +
            FfiConverterUInt.allocationSize(value.`id`)
    )

    override fun write(value: ServerAccount, buf: ByteBuffer) {
        FfiConverterString.write(value.`name`, buf)
        FfiConverterUInt.write(value.`id`, buf)
    }
}
