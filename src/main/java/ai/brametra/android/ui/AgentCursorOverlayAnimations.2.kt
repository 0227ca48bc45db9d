// From AgentCursorOverlayAnimations: foundation's text context menu, merged in; it reads the
// library's private TextContextMenuGestureNode. Out of the build.
/**
 * Call the node's `onPreShowContextMenu` hook for [local], if any, then
 * show the text context menu from [provider].
 */
internal suspend fun showTextContextMenuAt(
  node: TextContextMenuGestureNode,
  local: Offset,
  provider: TextContextMenuProvider,
  dataProvider: TextContextMenuGestureNode.ClickTextContextMenuDataProvider,
) {
  // A null hook is skipped. When a hook is set, it always runs before the menu opens.
  node.onPreShowContextMenu?.invoke(local)
  provider.showTextContextMenu(dataProvider)
}
