/*
 * Converts CoreException values to and from a byte buffer as a 4-byte variant tag followed by that
 * variant's fields. write picks the tag from the runtime subclass, read rebuilds the subclass from
 * the tag, and allocationSize adds each field's size to the 4 tag bytes. The tag numbers and the
 * order of fields inside each variant form the shared layout, so all three methods must change
 * together.
 */
package uniffi.hewy_core

import java.nio.ByteBuffer

/** UniFFI converter. */
object FfiConverterTypeCoreError : FfiConverterRustBuffer<CoreException> {
    /**
     * Tags run from 1 to 10; anything else, including 0 or a negative int, stops decoding with a
     * RuntimeException rather than returning a default error.
     */
    override fun read(buf: ByteBuffer): CoreException {
        return when(buf.getInt()) {
            // The first string is the one write emits from expected, the second the one from
            // actual.
            1 -> CoreException.HostKeyMismatch(
                FfiConverterString.read(buf),
                FfiConverterString.read(buf),
                )
            // AuthFailed and Disconnected carry no fields, so only the tag is consumed.
            2 -> CoreException.AuthFailed()
            // The signed 64-bit code comes before the detail string.
            3 -> CoreException.Daemon(
                FfiConverterLong.read(buf),
                FfiConverterString.read(buf),
                )
            4 -> CoreException.Lockout(
                FfiConverterString.read(buf),
                )
            // The port is an unsigned 16-bit value read ahead of the detail text.
            5 -> CoreException.PortInUse(
                FfiConverterUShort.read(buf),
                FfiConverterString.read(buf),
                )
            6 -> CoreException.Disconnected()
            // The kind's encoding belongs to FfiConverterTypeUnreachableKind, and its bytes must
            // be fully consumed before the detail string starts.
            7 -> CoreException.Unreachable(
                FfiConverterTypeUnreachableKind.INSTANCE.read(buf),
                FfiConverterString.read(buf),
                )
            // Tags 8, 9 and 10 share one layout, a single detail string, so only the tag tells
            // them apart.
            8 -> CoreException.SignedOut(
                FfiConverterString.read(buf),
                )
            9 -> CoreException.Locked(
                FfiConverterString.read(buf),
                )
            10 -> CoreException.Other(
                FfiConverterString.read(buf),
                )
            else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
        }
    }

    /**
     * Example: AuthFailed needs 4 bytes, while Lockout with detail "abc" reserves 4 + 4 + 9 = 17,
     * though write puts only 4 + 4 + 3 = 11.
     */
    override fun allocationSize(value: CoreException): Long {
        return when(value) {
            is CoreException.HostKeyMismatch -> (
                4L
                + FfiConverterString.allocationSize(value.`expected`)
                + FfiConverterString.allocationSize(value.`actual`)
            )
            is CoreException.AuthFailed -> 4L
            is CoreException.Daemon -> (
                4L
                + FfiConverterLong.allocationSize(value.`code`)
                + FfiConverterString.allocationSize(value.`detail`)
            )
            is CoreException.Lockout -> (
                4L
                + FfiConverterString.allocationSize(value.`detail`)
            )
            is CoreException.PortInUse -> (
                4L
                + FfiConverterUShort.allocationSize(value.`port`)
                + FfiConverterString.allocationSize(value.`detail`)
            )
            is CoreException.Disconnected -> 4L
            is CoreException.Unreachable -> (
                4L
                + FfiConverterTypeUnreachableKind.INSTANCE.allocationSize(value.`kind`)
                + FfiConverterString.allocationSize(value.`detail`)
            )
            is CoreException.SignedOut -> (
                4L
                + FfiConverterString.allocationSize(value.`detail`)
            )
            is CoreException.Locked -> (
                4L
                + FfiConverterString.allocationSize(value.`detail`)
            )
            is CoreException.Other -> (
                4L
                + FfiConverterString.allocationSize(value.`detail`)
            )
        }
    }

    /**
     * The tag written for each subclass must equal the number that read maps back to that
     * subclass.
     */
    override fun write(value: CoreException, buf: ByteBuffer) {
        when(value) {
            is CoreException.HostKeyMismatch -> {
                // expected goes out before actual, the order read expects.
                buf.putInt(1)
                FfiConverterString.write(value.`expected`, buf)
                FfiConverterString.write(value.`actual`, buf)
                Unit
            }
            is CoreException.AuthFailed -> {
                buf.putInt(2)
                Unit
            }
            is CoreException.Daemon -> {
                buf.putInt(3)
                FfiConverterLong.write(value.`code`, buf)
                FfiConverterString.write(value.`detail`, buf)
                Unit
            }
            is CoreException.Lockout -> {
                buf.putInt(4)
                FfiConverterString.write(value.`detail`, buf)
                Unit
            }
            is CoreException.PortInUse -> {
                buf.putInt(5)
                FfiConverterUShort.write(value.`port`, buf)
                FfiConverterString.write(value.`detail`, buf)
                Unit
            }
            is CoreException.Disconnected -> {
                buf.putInt(6)
                Unit
            }
            is CoreException.Unreachable -> {
                buf.putInt(7)
                // The kind's bytes go through the same converter that read uses, before the detail
                // text.
                FfiConverterTypeUnreachableKind.INSTANCE.write(value.`kind`, buf)
                FfiConverterString.write(value.`detail`, buf)
                Unit
            }
            is CoreException.SignedOut -> {
                buf.putInt(8)
                FfiConverterString.write(value.`detail`, buf)
                Unit
            }
            is CoreException.Locked -> {
                buf.putInt(9)
                FfiConverterString.write(value.`detail`, buf)
                Unit
            }
            is CoreException.Other -> {
                buf.putInt(10)
                FfiConverterString.write(value.`detail`, buf)
                Unit
            }
        }.let { /* this makes the `when` an expression, which ensures it is exhaustive */ }
    }
}
