/*
 * Serializes an AccountSubscription as nine fields in a fixed order, each handled by the converter
 * for its type, with nothing between them to mark where one ends. Because read passes its results
 * positionally to the constructor, read, write and allocationSize must list the fields in the same
 * order, or values land in the wrong fields.
 */
package uniffi.hewy_core

import java.nio.ByteBuffer

/** UniFFI converter. */
object FfiConverterTypeAccountSubscription: FfiConverterRustBuffer<AccountSubscription> {
    /**
     * The four booleans read in a row must correspond, in write's order, to willRenew, inTrial,
     * billingRetry and trialAvailable; because they share a type, a swap would go unnoticed.
     */
    override fun read(buf: ByteBuffer): AccountSubscription {
        return AccountSubscription(
            FfiConverterBoolean.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalULong.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterOptionalString.read(buf),
        )
    }

    /**
     * The sum is an upper bound rather than an exact size, since FfiConverterString.allocationSize
     * reserves three bytes per UTF-16 unit.
     */
    override fun allocationSize(value: AccountSubscription) = (
            FfiConverterBoolean.allocationSize(value.`active`) +
            FfiConverterOptionalString.allocationSize(value.`plan`) +
            FfiConverterOptionalString.allocationSize(value.`source`) +
            FfiConverterOptionalULong.allocationSize(value.`periodEndsAt`) +
            FfiConverterBoolean.allocationSize(value.`willRenew`) +
            FfiConverterBoolean.allocationSize(value.`inTrial`) +
            FfiConverterBoolean.allocationSize(value.`billingRetry`) +
            FfiConverterBoolean.allocationSize(value.`trialAvailable`) +
            FfiConverterOptionalString.allocationSize(value.`originalTransactionId`)
    )

    override fun write(value: AccountSubscription, buf: ByteBuffer) {
        FfiConverterBoolean.write(value.`active`, buf)
        FfiConverterOptionalString.write(value.`plan`, buf)
        FfiConverterOptionalString.write(value.`source`, buf)
        FfiConverterOptionalULong.write(value.`periodEndsAt`, buf)
        FfiConverterBoolean.write(value.`willRenew`, buf)
        FfiConverterBoolean.write(value.`inTrial`, buf)
        FfiConverterBoolean.write(value.`billingRetry`, buf)
        FfiConverterBoolean.write(value.`trialAvailable`, buf)
        FfiConverterOptionalString.write(value.`originalTransactionId`, buf)
    }
}
