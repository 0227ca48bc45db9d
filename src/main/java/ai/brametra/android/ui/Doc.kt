/*
 * Sealed states for a document view: loading, shown with file, format and optional text,
 * unsupported, too large, or failed.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.DocumentFormat
import java.io.File

sealed interface Doc {
  data object Loading : Doc

  data class Shown(val file: File, val format: DocumentFormat, val text: String?) : Doc

  data object Unsupported : Doc

  data class TooLarge(val size: Long) : Doc

  data class Failed(val message: String) : Doc
}
