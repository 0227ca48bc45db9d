/*
 * Draws one row of an app-update banner: an icon, a title naming the version and version code, a
 * trailing control, a cancel button, a status line and optional release notes. The update state
 * drives the trailing control and the status line. Downloading shows a progress bar with a
 * percentage, installing shows a bar with no value, and failure shows Retry and an error-coloured
 * message. The caller owns notesExpanded, which the "See what's new" link toggles, and every
 * action goes out through the three callbacks.
 */
package ai.brametra.android.ui

import ai.brametra.android.ui.AppIcons._download
import ai.brametra.android.model.AvailableUpdate
import ai.brametra.android.model.UpdateState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun UpdateBannerRowContent(
    s: UpdateState,
    u: AvailableUpdate,
    tint: Color,
    notesExpanded: MutableState<Boolean>,
    onRetry: () -> Unit,
    onAllow: () -> Unit,
    onCancel: () -> Unit,
) {
    // The outer column holds the tagged row group and, beneath it, the notes, so the notes lie
    // outside the "update-row" test tag.
    Column(Modifier.padding(start = 12.dp, top = 6.dp, end = 4.dp, bottom = 4.dp)) {
        Column(Modifier.fillMaxWidth().testTag("update-row")) {
            Row(
                Modifier.fillMaxWidth().heightIn(min = 40.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The download icon is built on first use and cached for later compositions
                val downloadIcon = _download ?: ImageVector.Builder(
                    name = "Filled.Download",
                    defaultWidth = 24.dp,
                    defaultHeight = 24.dp,
                    viewportWidth = 24f,
                    viewportHeight = 24f,
                    autoMirror = false,
                ).apply {
                    // One filled path made of two closed subpaths; the fill is black, but Icon
                    // applies the tint as a colour filter, so the colour shown is tint.
                    path(
                        fill = SolidColor(Color.Black),
                        strokeLineWidth = 1f,
                        strokeLineCap = StrokeCap.Butt,
                        strokeLineJoin = StrokeJoin.Bevel,
                        strokeLineMiter = 1f,
                    ) {
                        moveTo(5f, 20f)
                        horizontalLineToRelative(14f)
                        verticalLineToRelative(-2f)
                        horizontalLineTo(5f)
                        verticalLineTo(20f)
                        close()
                        moveTo(19f, 9f)
                        horizontalLineToRelative(-4f)
                        verticalLineTo(3f)
                        horizontalLineTo(9f)
                        verticalLineToRelative(6f)
                        horizontalLineTo(5f)
                        lineToRelative(7f, 7f)
                        lineTo(19f, 9f)
                        close()
                    }
                }.build().also { _download = it }
                Icon(
                    imageVector = downloadIcon,
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = tint,
                )
                // weight(1f) gives the title whatever width is left after the icon, the trailing
                // box and the 32dp cancel slot, so a long version string cannot push those off the
                // row.
                Text(
                    "Nimbra ${u.version} (${u.versionCode}) is available",
                    modifier = Modifier.weight(1f),
                    style = MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.Medium, fontSize = 15.sp),
                )
                // The 36dp box aligned to the end gives the progress bar, Retry and the pills one
                // shared slot, so the row keeps its shape as the state changes.
                Box(Modifier.height(36.dp), contentAlignment = Alignment.CenterEnd) {
                    // NeedsPermission gets an Allow pill wired to onAllow, and every state not
                    // listed falls to an Update pill that reuses onRetry, so starting and retrying
                    // an update share a callback.
                    when (s) {
                        is UpdateState.Downloading -> {
                            // The lambda reads the downloaded fraction each time the bar draws,
                            // and the status text below uses the same call, so the bar and the
                            // percentage agree.
                            LinearProgressIndicator(
                                progress = { WebFiles.downloaded(s, u) },
                                modifier = Modifier.width(88.dp).height(4.dp),
                            )
                        }
                        is UpdateState.Installing -> {
                            LinearProgressIndicator(modifier = Modifier.width(88.dp).height(4.dp))
                        }
                        is UpdateState.Failed -> {
                            TextButton(onClick = onRetry, contentPadding = PaddingValues(horizontal = 8.dp)) {
                                Text("Retry")
                            }
                        }
                        is UpdateState.NeedsPermission -> WebFiles.Pill("Allow", onAllow)
                        else -> WebFiles.Pill("Update", onRetry)
                    }
                }
                // Cancel is hidden while downloading or installing, and the empty 32dp box in its
                // place keeps the trailing slot at the same position.
                if (s !is UpdateState.Downloading && s !is UpdateState.Installing) {
                    IconButton(
                        onClick = onCancel,
                        modifier = Modifier.size(32.dp),
                    ) {
                        Icon(Icons.Filled.Close, contentDescription = "Cancel", modifier = Modifier.size(16.dp))
                    }
                } else {
                    Box(Modifier.size(32.dp))
                }
            }
            // The 32dp start padding equals the 24dp icon plus the 8dp row spacing, so this line
            // starts under the title text, and the fixed 26dp height keeps the banner the same
            // height whether text, the link or nothing is shown.
            Box(Modifier.padding(start = 32.dp).height(26.dp), contentAlignment = Alignment.CenterStart) {
                // The percentage is the fraction times 100, truncated by toInt: 0.427 gives "42%",
                // and 1.0 gives "100%".
                val status = when (s) {
                    is UpdateState.Downloading -> "Downloading… ${(WebFiles.downloaded(s, u) * 100).toInt()}%"
                    is UpdateState.Installing -> "Installing…"
                    is UpdateState.Failed -> "Couldn't update"
                    else -> null
                }
                // Status text wins over the link, so the link appears only in states without a
                // status, and nothing appears when the notes are null, empty or whitespace.
                if (status != null) {
                    Text(
                        status,
                        style = MaterialTheme.typography.labelMedium,
                        color = if (s is UpdateState.Failed) {
                            MaterialTheme.colorScheme.error
                        } else {
                            MaterialTheme.colorScheme.onSurfaceVariant
                        },
                        maxLines = 1,
                    )
                } else if (!u.notes.isNullOrBlank()) {
                    // Zero content padding keeps the link text flush with the 32dp indent.
                    TextButton(
                        onClick = { notesExpanded.value = !notesExpanded.value },
                        contentPadding = PaddingValues(0.dp),
                    ) {
                        Text("See what's new")
                    }
                }
            }
        }
        // Only notesExpanded and the notes are checked here, so open notes stay visible while a
        // status line has replaced the link, and blank notes show nothing even if the flag is
        // true.
        if (notesExpanded.value && !u.notes.isNullOrBlank()) {
            // The isNullOrBlank check just above is what lets !! succeed here.
            Text(
                u.notes!!,
                style = MaterialTheme.typography.bodyMedium,
                modifier = Modifier.padding(start = 32.dp, end = 12.dp, bottom = 6.dp).testTag("update-notes"),
            )
        }
    }
}
