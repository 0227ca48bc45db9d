package ai.brametra.android.ui

/**
 * Two Keys are equal only when every field matches.
 */
class WrenBitmaps {

  /** Everything that changes a Wren's pixels — the memo key. */
  data class Key(
    val drawing: Int,
    val mid: Int,
    val deep: Int,
    val look: WrenLook,
    val frame: WrenDrawing.Frame?,
    val dark: Boolean,
  )
}
