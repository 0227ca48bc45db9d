/*
 * Encodes a LoggedIn as its session then its used count, and decodes it in that order;
 * allocationSize sums both parts.
 */
package uniffi.hewy_core

import java.nio.ByteBuffer

object FfiConverterTypeLoggedIn: FfiConverterRustBuffer<LoggedIn> {
    override fun read(buf: ByteBuffer): LoggedIn {
        // The !! turns a null session read into a NullPointerException rather than a LoggedIn
        // without one.
        return LoggedIn(
            FfiConverterTypeSshSession.INSTANCE.read(buf)!!,
            FfiConverterUInt.read(buf),
        )
    }

    override fun allocationSize(value: LoggedIn) = (
            FfiConverterTypeSshSession.INSTANCE.allocationSize(value.`session`) +
            FfiConverterUInt.allocationSize(value.`used`)
    )

    override fun write(value: LoggedIn, buf: ByteBuffer) {
        FfiConverterTypeSshSession.INSTANCE.write(value.`session`, buf)
        FfiConverterUInt.write(value.`used`, buf)
    }
}
