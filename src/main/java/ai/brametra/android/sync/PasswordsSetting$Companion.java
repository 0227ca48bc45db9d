/*
 * Returns the shared serializer instance for PasswordsSetting.
 */
package ai.brametra.android.sync;

import kotlinx.serialization.KSerializer;

public final class PasswordsSetting$Companion {
    public KSerializer<PasswordsSetting> serializer() {
        return PasswordsSetting$$serializer.INSTANCE;
    }
}
