package ai.brametra.android.ui

import androidx.compose.ui.platform.UriHandler

/** Routes link taps to [onLink]. */
internal class LinkUriHandler(
  private val onLink: (String) -> Unit,
) : UriHandler {
  override fun openUri(uri: String) {
    // Nothing is opened here. The callback alone decides what a tap does.
    onLink(uri)
  }
}
