package ai.brametra.android.ui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

// Account hero gradient, #4FD07E to #1E8C45.
object AccountGradient {
    // Runs from the origin to an unbounded end offset.
    val brush: Brush = Brush.linearGradient(
        listOf(
            Color(0xFF4FD07E),  // #4FD07E
            Color(0xFF1E8C45),  // #1E8C45
        ),
        Offset.Zero, Offset.Infinite,
    )
}
