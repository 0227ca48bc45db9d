/*
 * Renders one tile in a lazy list of layer choices for a group, where each index names a layer or
 * null for none, and the tile previews the look that choosing it would give, marked selected when
 * it matches the current part.
 */
package ai.brametra.android.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

class WrenLookTileContent(
  private val names: List<String?>, private val look: WrenLook,
  private val group: WrenDrawing.Group, private val drawing: WrenDrawing,
  private val palette: ServerPalette, private val onChange: (WrenLook) -> Unit,
) {
  @Composable
  operator fun invoke(scope: LazyItemScope, index: Int) {
    val layer = names[index]
    // The look this tile offers: the current parts with this group's layer set, or cleared for null.
    val layers = buildMap { putAll(look.parts); if (layer == null) remove(group.id) else put(group.id, layer) }
    val tile = WrenLook(layers)
    val title = if (layer == null) "None" else
      drawing.accessories[group.id]?.get(layer)?.title ?: layer
    // remember keeps the click lambda stable while onChange and tile stay unchanged.
    WebFiles.Tile(title, layer == look.parts[group.id], tile, drawing, palette, remember(onChange, tile) { { onChange(tile) } })
  }
}
