/*
 * Lays out the body of a card for a message exchanged with another chat: a header row, then the
 * message text. The header starts with the peer's Wren drawing when one is given and a direction
 * arrow otherwise, followed by a "From"/"To" label and an optional delivery status. Output depends
 * only on the parameters, with no state kept between calls.
 */
package ai.brametra.android.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.CallMade
import androidx.compose.material.icons.automirrored.filled.CallReceived
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

/**
 * When rendered is non-null it wins over text. The tone colours the arrow, the header label and
 * any status that has no colour of its own.
 */
@Composable
internal fun PeerCardContent(
  text: String,
  label: String,
  status: String?,
  incoming: Boolean,
  tone: Color,
  rendered: AnnotatedString?,
  wren: PeerCardWren?,
) {
  Column(
    modifier = Modifier.padding(horizontal = 14.dp, vertical = 10.dp),
    verticalArrangement = Arrangement.spacedBy(4.dp),
    horizontalAlignment = Alignment.Start,
  ) {
    // Header: direction arrow + "From"/"To" + peer label. Incoming = someone
    // else messaging us (call-received arrow); outgoing = a message we sent to
    // another chat (call-made arrow).
    Row(verticalAlignment = Alignment.CenterVertically) {
      // The peer's Wren when there is one; otherwise the direction arrow.
      if (wren != null) {
        // The test tag lets tests tell which header branch was taken.
        MessageWren(
          drawing = wren.drawing,
          palette = wren.palette,
          look = wren.look,
          modifier = Modifier.testTag("peer-wren"),
        )
      } else {
        // Left without a description because the header text beside it already states the
        // direction.
        Icon(
          imageVector = if (incoming) Icons.AutoMirrored.Filled.CallReceived else Icons.AutoMirrored.Filled.CallMade,
          contentDescription = null,
          tint = tone,
          modifier = Modifier.size(16.dp).testTag("peer-arrow"),
        )
      }
      Spacer(Modifier.width(8.dp))
      // The weight gives the label all remaining width, so the status keeps its natural size while
      // a long label is cut to one ellipsized line. An incoming message from "Research" reads
      // "From Research".
      Text(
        text = (if (incoming) "From " else "To ") + label,
        style = MaterialTheme.typography.labelLarge,
        color = tone,
        modifier = Modifier.weight(1f),
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
      )
      // Trailing delivery status, capitalised and tinted by outcome; hidden
      // when there is none.
      if (status != null) {
        Spacer(Modifier.width(8.dp))
        // Matching is exact and case-sensitive, so "Delivered" falls through to tone.
        val tallyTone = when (status) {
          "delivered" -> MaterialTheme.colorScheme.primary
          "denied", "refused" -> MaterialTheme.colorScheme.error
          else -> tone
        }
        // Locale.ROOT keeps the capital independent of the device language, turning "refused" into
        // "Refused". An empty status stays empty.
        Text(
          text = status.replaceFirstChar { it.titlecase(java.util.Locale.ROOT) },
          style = MaterialTheme.typography.labelLarge,
          color = tallyTone,
        )
      }
    }
    // Pre-rendered text when there is one, else the plain message text.
    Text(
      text = rendered ?: AnnotatedString(text),
      style = MaterialTheme.typography.bodyLarge,
    )
  }
}
