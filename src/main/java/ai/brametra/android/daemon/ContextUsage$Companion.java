/*
 * Hands out the generated kotlinx serializer for ContextUsage via serializer().
 */
package ai.brametra.android.daemon;

import kotlinx.serialization.KSerializer;

public final class ContextUsage$Companion {

    public final KSerializer serializer() {
        return ContextUsage$$serializer.INSTANCE;
    }
}
