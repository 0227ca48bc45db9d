package ai.brametra.android.daemon;

import kotlinx.serialization.KSerializer;

public final class LenientCost extends LenientSerializer {
    /**
     * Shared instance: an unreadable Cost becomes null with a warning.
     */
    public static final LenientCost INSTANCE = new LenientCost(Cost.Companion.serializer());

    public LenientCost(KSerializer kSerializer) {
        super(kSerializer);
    }
}
