/*
 * Encodes a LoginReport into a buffer and decodes it back: an optional LoggedIn, three UInt lists,
 * the passwordRefused flag and an optional stopped string. Read, allocationSize and write walk the
 * fields in one fixed order, so a change to one of them needs the same change to the other two.
 */
package uniffi.hewy_core

import java.nio.ByteBuffer

object FfiConverterTypeLoginReport: FfiConverterRustBuffer<LoginReport> {
    override fun read(buf: ByteBuffer): LoginReport {
        // Kotlin evaluates constructor arguments left to right, so the three sequence reads fill
        // refused, unusable and untried in that order. Reordering them swaps the lists with no
        // error.
        return LoginReport(
            FfiConverterOptionalTypeLoggedIn.read(buf),
            FfiConverterSequenceUInt.read(buf),
            FfiConverterSequenceUInt.read(buf),
            FfiConverterSequenceUInt.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterOptionalString.read(buf),
        )
    }

    /**
     * Adds up the encoded size of each field, one term per field that write puts out below.
     */
    override fun allocationSize(value: LoginReport) = (
            FfiConverterOptionalTypeLoggedIn.allocationSize(value.`loggedIn`) +
            FfiConverterSequenceUInt.allocationSize(value.`refused`) +
            FfiConverterSequenceUInt.allocationSize(value.`unusable`) +
            FfiConverterSequenceUInt.allocationSize(value.`untried`) +
            FfiConverterBoolean.allocationSize(value.`passwordRefused`) +
            FfiConverterOptionalString.allocationSize(value.`stopped`)
    )

    override fun write(value: LoginReport, buf: ByteBuffer) {
        FfiConverterOptionalTypeLoggedIn.write(value.`loggedIn`, buf)
        FfiConverterSequenceUInt.write(value.`refused`, buf)
        FfiConverterSequenceUInt.write(value.`unusable`, buf)
        FfiConverterSequenceUInt.write(value.`untried`, buf)
        FfiConverterBoolean.write(value.`passwordRefused`, buf)
        FfiConverterOptionalString.write(value.`stopped`, buf)
    }
}
