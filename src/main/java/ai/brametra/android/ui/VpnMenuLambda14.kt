/*
 * Lets the Composer call one of two composables that take a text and two callbacks: kind 0 shows
 * the VPN privacy note, and any other kind shows the open-link question.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class VpnMenuLambda14 : Function2<Any?, Any?, Any?> {
  val kind: Byte
  val text: String
  val firstCallback: () -> Unit
  val secondCallback: () -> Unit

  // [changed] is accepted but not used; the restart flags are fixed.
  constructor(text: String, firstCallback: () -> Unit, secondCallback: () -> Unit, changed: Int, kind: Byte) {
    this.kind = kind
    this.text = text
    this.firstCallback = firstCallback
    this.secondCallback = secondCallback
  }

  /**
   * p2 is ignored because the flags passed on are fixed.
   */
  override fun invoke(p1: Any?, p2: Any?): Any? {
    run {
      val composer = p1 as Composer
      when (kind.toInt()) {
        0 -> callComposable(composer, updateChangedFlags(49)) { WebFiles.VpnPrivacyNote(text, firstCallback, secondCallback) }
        else -> callComposable(composer, updateChangedFlags(49)) { QrCodes.OpenLinkQuestion(text, firstCallback, secondCallback) }
      }
    }
    return Unit
  }

}
