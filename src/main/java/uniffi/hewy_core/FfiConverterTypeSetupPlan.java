/*
 * Converts a SetupPlan to and from a buffer as a list of SetupStep, a list of SetupIssue, then
 * admin and distro strings. The two lists go through the SetupStep and SetupIssue sequence
 * converters. allocationSize adds up the four encoded sizes so the buffer can be reserved before
 * write fills it.
 */
package uniffi.hewy_core;

import java.nio.ByteBuffer;

public final class FfiConverterTypeSetupPlan implements FfiConverterRustBuffer<SetupPlan> {
    public static final int $stable = 0;
    public static final FfiConverterTypeSetupPlan INSTANCE = new FfiConverterTypeSetupPlan();

    private FfiConverterTypeSetupPlan() {
    }

    @Override
    public SetupPlan read(ByteBuffer buf) {
        // Reads run left to right, so steps, issues, admin and distro come back in the order write
        // put them. Both trailing fields are plain strings, so swapping them here would silently
        // exchange admin and distro instead of failing.
        return new SetupPlan(FfiConverterSequenceTypeSetupStep.INSTANCE.read(buf), FfiConverterSequenceTypeSetupIssue.INSTANCE.read(buf), FfiConverterString.INSTANCE.read(buf), FfiConverterString.INSTANCE.read(buf));
    }

    @Override
    public long allocationSize(SetupPlan value) {
        long sizeForSerializedSize = FfiConverterSequenceTypeSetupStep.INSTANCE.allocationSize(value.getSteps());
        return FfiConverterString.INSTANCE.allocationSize(value.getDistro()) + FfiConverterString.INSTANCE.allocationSize(value.getAdmin()) + FfiConverterSequenceTypeSetupIssue.INSTANCE.allocationSize(value.getIssues()) + sizeForSerializedSize;
    }

    @Override
    public void write(SetupPlan value, ByteBuffer buf) {
        FfiConverterSequenceTypeSetupStep.INSTANCE.write(value.getSteps(), buf);
        FfiConverterSequenceTypeSetupIssue.INSTANCE.write(value.getIssues(), buf);
        FfiConverterString.INSTANCE.write(value.getAdmin(), buf);
        FfiConverterString.INSTANCE.write(value.getDistro(), buf);
    }
}
