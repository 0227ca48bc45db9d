/*
 * Maps a fixed integer id to one piece of Compose content: a Text label, an Icon, or nothing. This
 * lets a single class stand for many small UI slots. The id is set once at construction and read
 * on every invoke. Invoke must run inside a composition because it is @Composable. Each call emits
 * at most one element, and callers choose the slot by choosing the id.
 */
package ai.brametra.android.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// Shared composable content (labels and icons) for the screens, selected by classId.
class ChatsScreenLambda0(private val classId:Int) {
  @Composable
  operator fun invoke() {
    when(this.classId) {
      // Ids 0 and 11 emit no UI, so a slot built with either id stays empty.
      0 -> {
        Unit
      }
      1 -> {
        Text(text="New chat")
      }
      2 -> {
        Icon(imageVector=Icons.Filled.MoreVert,
          contentDescription="More")
      }
      3 -> {
        Text(text="Terminals")
      }
      4 -> {
        Text(text="Files")
      }
      5 -> {
        Text(text="Forwards")
      }
      6 -> {
        Text(text="Schedules")
      }
      7 -> {
        Text(text="Set Up\u2026")
      }
      8 -> {
        Text(text="Archived Chats")
      }
      9 -> {
        Text(text="New Chat")
      }
      10 -> {
        // A null contentDescription marks this icon as decorative, so accessibility services do
        // not announce it.
        Icon(imageVector=Icons.Filled.Add,contentDescription=null)
      }
      11 -> {
        Unit
      }
      12 -> {
        Icon(imageVector=Icons.AutoMirrored.Filled.ArrowBack,
          contentDescription="Back")
      }
      13 -> {
        Icon(imageVector=Icons.Filled.Info,
          contentDescription="Server info")
      }
      14 -> {
        Text(text="No other chats on connected servers")
      }
      15 -> {
        Text(text="Remove this connection?")
      }
      16 -> {
        Icon(imageVector=Icons.AutoMirrored.Filled.ArrowBack,
          contentDescription="Back")
      }
      17 -> {
        Text(text="Hewy closed unexpectedly")
      }
      18 -> {
        Text(text="A report was kept on this phone: the app's version, the device, and where in Hewy it happened. It has no chats, server names, addresses or keys. Share it to help fix this.")
      }
      19 -> {
        Text(text="This Phone")
      }
      20 -> {
        Icon(imageVector=Icons.AutoMirrored.Filled.ArrowBack,
          contentDescription="Back")
      }
      21 -> {
        Icon(imageVector=Icons.Filled.Check,
          contentDescription="Done")
      }
      22 -> {
        // Uses the same back arrow as ids 12, 16 and 20, but screen readers announce it as Cancel
        // instead of Back.
        Icon(imageVector=Icons.AutoMirrored.Filled.ArrowBack,
          contentDescription="Cancel")
      }
      23 -> {
        Text(text="prod, web")
      }
      24 -> {
        Text(text="Separated by commas. Snippets can be offered by tag.")
      }
      25 -> {
        Text(text="Directly")
      }
      26 -> {
        Text(text="Name")
      }
      27 -> {
        Text(text="Group")
      }
      28 -> {
        Text(text="Optional")
      }
      else -> {
        // Every id outside 0 to 28, including negative ones, lands here, so an unexpected id shows
        // Tags instead of failing.
        Text(text="Tags")
      }
    }
  }
}
