package ai.brametra.android.ui;

import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.graphics.LinearGradient;

import kotlin.uuid.UuidKt;

// Account hero gradient, #4FD07E to #1E8C45.
public abstract class AccountGradient {
    // Runs from the origin to an unbounded end offset.
    public static final LinearGradient brush = new LinearGradient(
            UuidKt.listOf(new Color[]{
                    new Color(ColorKt.Color(4283420798L)),  // #4FD07E
                    new Color(ColorKt.Color(4280192069L))   // #1E8C45
            }),
            null, 0L, 9187343241974906880L);
}
