package ai.brametra.android

/**
 * A P-256 ECDSA signature as the provider emits it (DER: SEQUENCE { INTEGER r, INTEGER s }) turned
 * into raw r||s, each a 32-byte unsigned big-endian number.
 */
fun ByteArray.rawSignature(): ByteArray {
    var at = 2
    // A long-form sequence length (0x81 nn) takes one more byte.
    if (this[1].toInt() and 0x80 != 0) at += this[1].toInt() and 0x7f
    fun integer(): ByteArray {
        val length = this[at + 1].toInt()
        val value = copyOfRange(at + 2, at + 2 + length)
        at += 2 + length
        // DER adds a leading zero to a number whose top bit is set, and drops leading zeros.
        val trimmed = value.dropWhile { it == 0.toByte() }.toByteArray()
        return ByteArray(32 - trimmed.size) + trimmed
    }
    return integer() + integer()
}
