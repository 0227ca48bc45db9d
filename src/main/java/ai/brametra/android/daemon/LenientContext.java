package ai.brametra.android.daemon;

import kotlinx.serialization.KSerializer;

public final class LenientContext extends LenientSerializer {
    /**
     * Shared instance: an unreadable ContextUsage becomes null with a warning.
     */
    public static final LenientContext INSTANCE = new LenientContext(ContextUsage.Companion.serializer());

    public LenientContext(KSerializer kSerializer) {
        super(kSerializer);
    }
}
