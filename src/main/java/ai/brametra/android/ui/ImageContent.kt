/*
 * Holds a painter, description, modifier and scale, and composes Compose's Image from them,
 * passing contentScale by name after the positional arguments.
 */
package ai.brametra.android.ui

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale

internal class ImageContent(
    private val painter: Painter,
    private val description: String,
    private val modifier: Modifier,
    private val contentScale: ContentScale,
) {
    @Composable
    fun Content() = Image(painter, description, modifier, contentScale = contentScale)
}
