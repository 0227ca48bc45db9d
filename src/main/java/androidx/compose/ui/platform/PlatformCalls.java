package androidx.compose.ui.platform;

import android.content.Context;
import android.content.res.Configuration;

import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.ui.Modifier;

/**
 * The compose-ui platform calls that the recovered code makes through facades R8 merged
 * (TestTagKt, AndroidCompositionLocals_androidKt; PlatformFacades.kt names them).
 */
public final class PlatformCalls {
    private PlatformCalls() {}

    public static final ProvidableCompositionLocal<Configuration> LocalConfiguration =
            AndroidCompositionLocals_androidKt.getLocalConfiguration();
    public static final ProvidableCompositionLocal<Context> LocalContext = AndroidCompositionLocals_androidKt.getLocalContext();

    public static Modifier testTag(Modifier modifier, String tag) {
        return TestTagKt.testTag(modifier, tag);
    }
}
