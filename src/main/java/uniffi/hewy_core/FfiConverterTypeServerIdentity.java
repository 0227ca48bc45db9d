/*
 * Converts a ServerIdentity to and from its buffer layout: a ServerKind code, a required system
 * string, optional arch and distro, a string list for distroLike, then optional name, shortName,
 * model, cloud and sshServer. allocationSize gives the byte count to reserve, write emits the
 * fields in that order, and read consumes them in the same order. The kind goes through
 * FfiConverterTypeServerKind, and the rest go through the string, optional-string and
 * string-sequence converters.
 */
package uniffi.hewy_core;

import java.nio.ByteBuffer;

public final class FfiConverterTypeServerIdentity implements FfiConverterRustBuffer<ServerIdentity> {
    public static final int $stable = 0;
    public static final FfiConverterTypeServerIdentity INSTANCE = new FfiConverterTypeServerIdentity();

    private FfiConverterTypeServerIdentity() {
    }

    @Override
    public ServerIdentity read(ByteBuffer buf) {
        // Arguments are evaluated left to right, so each converter takes the next field from the
        // buffer. Adding, removing or reordering a field here without the same change in write
        // shifts every later field and misreads the buffer.
        return new ServerIdentity(FfiConverterTypeServerKind.INSTANCE.read(buf), FfiConverterString.INSTANCE.read(buf), FfiConverterOptionalString.INSTANCE.read(buf), FfiConverterOptionalString.INSTANCE.read(buf), FfiConverterSequenceString.INSTANCE.read(buf), FfiConverterOptionalString.INSTANCE.read(buf), FfiConverterOptionalString.INSTANCE.read(buf), FfiConverterOptionalString.INSTANCE.read(buf), FfiConverterOptionalString.INSTANCE.read(buf), FfiConverterOptionalString.INSTANCE.read(buf));
    }

    @Override
    public long allocationSize(ServerIdentity value) {
        long sizeForSerializedSize = FfiConverterTypeServerKind.INSTANCE.allocationSize(value.getKind());
        long sizeForSerializedSize2 = FfiConverterString.INSTANCE.allocationSize(value.getSystem());
        // Sum of all ten field sizes, with the kind always adding 4 bytes through
        // FfiConverterTypeServerKind; the addition order differs from write but does not affect
        // the total.
        return FfiConverterOptionalString.INSTANCE.allocationSize(value.getSshServer()) + FfiConverterOptionalString.INSTANCE.allocationSize(value.getCloud()) + FfiConverterOptionalString.INSTANCE.allocationSize(value.getModel()) + FfiConverterOptionalString.INSTANCE.allocationSize(value.getShortName()) + FfiConverterOptionalString.INSTANCE.allocationSize(value.getName()) + FfiConverterSequenceString.INSTANCE.allocationSize(value.getDistroLike()) + FfiConverterOptionalString.INSTANCE.allocationSize(value.getDistro()) + FfiConverterOptionalString.INSTANCE.allocationSize(value.getArch()) + sizeForSerializedSize2 + sizeForSerializedSize;
    }

    @Override
    public void write(ServerIdentity value, ByteBuffer buf) {
        // This sequence defines the byte layout, and read must consume fields in exactly this
        // order.
        FfiConverterTypeServerKind.INSTANCE.write(value.getKind(), buf);
        FfiConverterString.INSTANCE.write(value.getSystem(), buf);
        FfiConverterOptionalString.INSTANCE.write(value.getArch(), buf);
        FfiConverterOptionalString.INSTANCE.write(value.getDistro(), buf);
        FfiConverterSequenceString.INSTANCE.write(value.getDistroLike(), buf);
        FfiConverterOptionalString.INSTANCE.write(value.getName(), buf);
        FfiConverterOptionalString.INSTANCE.write(value.getShortName(), buf);
        FfiConverterOptionalString.INSTANCE.write(value.getModel(), buf);
        FfiConverterOptionalString.INSTANCE.write(value.getCloud(), buf);
        FfiConverterOptionalString.INSTANCE.write(value.getSshServer(), buf);
    }
}
