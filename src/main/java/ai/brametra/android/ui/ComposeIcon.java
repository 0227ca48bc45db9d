package ai.brametra.android.ui;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.outlined.EditKt;
import androidx.compose.ui.graphics.vector.ImageVector;

import kotlin.Lazy;
import kotlin.LazyKt;

// The Compose icon's vector: a pencil, the plainest compose mark.
public abstract class ComposeIcon {
    // `by lazy`: built once, on first use.
    public static final Lazy<ImageVector> vector$delegate = LazyKt.lazy(() -> EditKt.getEdit(Icons.Outlined.INSTANCE));

    public static ImageVector getVector() {
        return vector$delegate.getValue();
    }
}
