package ai.brametra.android.ui

import androidx.compose.runtime.MutableState

/**
 * Stores [text] in one state and clears the other flag; [classId] decides which state gets which.
 */
class ApiKeysScreenLambda21(
    val text: String?,
    val firstState: MutableState<Any?>,
    val secondState: MutableState<Any?>,
    val classId: Byte
) : () -> Unit {
  override fun invoke() {
    // Both branches assign both states, so either way one ends up holding text and the other
    // false.
    when (classId.toInt()) {
      0 -> {
        firstState.value = text
        secondState.value = false
      }
      else -> {
        firstState.value = false
        secondState.value = text
      }
    }
  }
}
