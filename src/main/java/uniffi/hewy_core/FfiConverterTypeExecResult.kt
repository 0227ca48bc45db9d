/*
 * Serializes an ExecResult as an unsigned 32-bit exit status, then two length-prefixed UTF-8
 * strings, stdout before stderr.
 */
package uniffi.hewy_core

import java.nio.ByteBuffer

object FfiConverterTypeExecResult: FfiConverterRustBuffer<ExecResult> {
    /**
     * Both strings share a type, so reading them in the wrong order would swap the two outputs
     * without any error.
     */
    override fun read(buf: ByteBuffer): ExecResult {
        return ExecResult(
            FfiConverterUInt.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: ExecResult) = (
            FfiConverterUInt.allocationSize(value.`exitStatus`) +
            FfiConverterString.allocationSize(value.`stdout`) +
            FfiConverterString.allocationSize(value.`stderr`)
    )

    override fun write(value: ExecResult, buf: ByteBuffer) {
        FfiConverterUInt.write(value.`exitStatus`, buf)
        FfiConverterString.write(value.`stdout`, buf)
        FfiConverterString.write(value.`stderr`, buf)
    }
}
