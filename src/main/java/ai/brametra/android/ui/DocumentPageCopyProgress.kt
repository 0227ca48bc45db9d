package ai.brametra.android.ui

import uniffi.hewy_core.CopyProgress

/**
 * Minimal [CopyProgress][uniffi.hewy_core.CopyProgress] used by the document host;
 * always lets the copy continue.
 */
internal class DocumentPageCopyProgress : CopyProgress {
  /**
   * The progress arguments are ignored, and the result never depends on them.
   */
  override fun update(
    soFar: ULong,
    total: ULong,
    group: String,
  ): Boolean = true
}
