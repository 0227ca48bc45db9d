package ai.brametra.android.daemon;

import kotlinx.serialization.KSerializer;

public final class LenientGoal extends LenientSerializer {
    /**
     * Shared instance: an unreadable GoalState becomes null with a warning.
     */
    public static final LenientGoal INSTANCE = new LenientGoal(GoalState.Companion.serializer());

    public LenientGoal(KSerializer kSerializer) {
        super(kSerializer);
    }
}
