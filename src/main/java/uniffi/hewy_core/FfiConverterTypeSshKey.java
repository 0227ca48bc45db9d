/*
 * Converts an SshKey to and from a buffer as five strings in this order: privateOpenssh,
 * publicLine, fingerprint, algorithm and comment. allocationSize adds their encoded sizes so the
 * caller can reserve space, write emits them, and read rebuilds the key from the same sequence.
 */
package uniffi.hewy_core;

import java.nio.ByteBuffer;

public final class FfiConverterTypeSshKey implements FfiConverterRustBuffer<SshKey> {
    public static final int $stable = 0;
    public static final FfiConverterTypeSshKey INSTANCE = new FfiConverterTypeSshKey();

    private FfiConverterTypeSshKey() {
    }

    @Override
    public SshKey read(ByteBuffer buf) {
        // All five fields are strings, so a mismatch between this read order and write's would not
        // throw; each value would land in the wrong field, such as the private key text ending up
        // in publicLine.
        return new SshKey(FfiConverterString.INSTANCE.read(buf), FfiConverterString.INSTANCE.read(buf), FfiConverterString.INSTANCE.read(buf), FfiConverterString.INSTANCE.read(buf), FfiConverterString.INSTANCE.read(buf));
    }

    @Override
    public long allocationSize(SshKey value) {
        long sizeForSerializedSize = FfiConverterString.INSTANCE.allocationSize(value.getPrivateOpenssh());
        return FfiConverterString.INSTANCE.allocationSize(value.getComment()) + FfiConverterString.INSTANCE.allocationSize(value.getAlgorithm()) + FfiConverterString.INSTANCE.allocationSize(value.getFingerprint()) + FfiConverterString.INSTANCE.allocationSize(value.getPublicLine()) + sizeForSerializedSize;
    }

    @Override
    public void write(SshKey value, ByteBuffer buf) {
        FfiConverterString.INSTANCE.write(value.getPrivateOpenssh(), buf);
        FfiConverterString.INSTANCE.write(value.getPublicLine(), buf);
        FfiConverterString.INSTANCE.write(value.getFingerprint(), buf);
        FfiConverterString.INSTANCE.write(value.getAlgorithm(), buf);
        FfiConverterString.INSTANCE.write(value.getComment(), buf);
    }
}
