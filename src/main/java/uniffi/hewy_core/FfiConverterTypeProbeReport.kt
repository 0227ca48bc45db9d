/*
 * Encodes a ProbeReport as host key, fingerprint, exit status and output, and decodes it in the
 * same order; allocationSize adds the four fields' sizes.
 */
package uniffi.hewy_core

import java.nio.ByteBuffer

object FfiConverterTypeProbeReport: FfiConverterRustBuffer<ProbeReport> {
    override fun read(buf: ByteBuffer): ProbeReport {
        // hostKey and hostKeyFingerprint are both strings, so swapping their reads would put each
        // value in the other field without an error.
        return ProbeReport(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterUInt.read(buf),
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: ProbeReport) = (
            FfiConverterString.allocationSize(value.`hostKey`) +
            FfiConverterString.allocationSize(value.`hostKeyFingerprint`) +
            FfiConverterUInt.allocationSize(value.`exitStatus`) +
            FfiConverterString.allocationSize(value.`output`)
    )

    override fun write(value: ProbeReport, buf: ByteBuffer) {
        FfiConverterString.write(value.`hostKey`, buf)
        FfiConverterString.write(value.`hostKeyFingerprint`, buf)
        FfiConverterUInt.write(value.`exitStatus`, buf)
        FfiConverterString.write(value.`output`, buf)
    }
}
