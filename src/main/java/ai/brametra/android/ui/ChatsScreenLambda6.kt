/*
 * Draws one of two top-bar contents chosen by kind; f0–f11 are cast to the types each kind
 * expects, so callers must pass them in that order. Kind 0 is a server's top app bar: its name, a
 * status dot and text, an optional back button, and action buttons, some present only when their
 * callback is non-null. Any other kind is a browser address bar: editingAddress switches between a
 * clickable label and a text field, the field is seeded from addressDraft and focused on entry, Go
 * hands it to openAddress, and losing focus after having had it ends editing.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.BrowserAgent
import ai.brametra.android.model.ConnectionStatus
import ai.brametra.android.model.PageItem
import ai.brametra.android.model.Server
import ai.brametra.android.model.WebAddress
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

internal class ChatsScreenLambda6(
  private val f0: Any?,

  private val f1: Any?,

  private val f2: Any?,

  private val f3: Any?,

  private val f4: Any?,

  private val f5: Any?,

  private val f6: Any?,
  private val f7: Any?,
  private val f8: Any?,
  private val f9: Any?,
  private val f10: Any?,
  private val f11: Any?,
  private val kind: Int
) {
  @OptIn(ExperimentalMaterial3Api::class)
  @Composable
  operator fun invoke() {
    if (kind==0) {
      val scrollBehavior:TopAppBarScrollBehavior = f0 as TopAppBarScrollBehavior
      val server:Server = f1 as Server
      val status:ConnectionStatus = f2 as ConnectionStatus
      val onBack:(() -> Unit)? = f3 as (() -> Unit)?
      val onAgents:() -> Unit = f4 as () -> Unit
      val onForwards:() -> Unit = f5 as () -> Unit
      val onStorage:() -> Unit = f6 as () -> Unit
      // Files, Transfers and Schedule callbacks are nullable; a null one hides its button in the
      // action row below.
      val onFiles:(() -> Unit)? = f7 as (() -> Unit)?
      val onTransfers:(() -> Unit)? = f8 as (() -> Unit)?
      val onSchedule:(() -> Unit)? = f9 as (() -> Unit)?
      val onLogs:() -> Unit = f10 as () -> Unit
      val onSettings:() -> Unit = f11 as () -> Unit
      val center:Alignment.Vertical = Alignment.CenterVertically
      TopAppBar(title = { 
        Column {
          Text(
            text = server.displayName,
            modifier = Modifier.testTag("screen.title"),
            style = MaterialTheme.typography.titleMedium,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
          )
          // ChatsScreenLambda18 kind 1 draws the dot and kind 2 the status text, 8 dp apart.
          Row(verticalAlignment = center) {
            ChatsScreenLambda18(status, 1).invoke()
            Spacer(
              modifier = Modifier.width(8.dp),
            )
            ChatsScreenLambda18(status, 2).invoke()
          }
        }
      }, navigationIcon = {
        if (onBack != null) {
          // The back button exists only when onBack is non-null, and its content description is
          // "Servers".
          IconButton(onClick = onBack, modifier = Modifier.testTag("chats.back")) {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, "Servers")
          }
        }
      }, actions = {
        TextButton(onClick = onAgents, modifier = Modifier.testTag("setup.agents")) {
          Text("Agents")
        }
        TextButton(onClick = onForwards, modifier = Modifier.testTag("forwards.open")) {
          Text("Ports")
        }
        TextButton(onClick = onStorage, modifier = Modifier.testTag("storage.open")) {
          Text("Protect Storage")
        }
        if (onFiles != null) {
          TextButton(onClick = onFiles, modifier = Modifier.testTag("files.open")) {
            Text("Files")
          }
        }
        if (onTransfers != null) {
          TextButton(onClick = onTransfers, modifier = Modifier.testTag("transfers.open")) {
            Text("Transfers")
          }
        }
        if (onSchedule != null) {
          TextButton(onClick = onSchedule, modifier = Modifier.testTag("schedule.open")) {
            Text("Schedule")
          }
        }
        TextButton(onClick = onLogs, modifier = Modifier.testTag("logs.open")) {
          Text("Logs")
        }
        IconButton(onClick = onSettings, modifier = Modifier.testTag("settings.open")) {
          Icon(Icons.Default.Settings, "Settings")
        }
      }, scrollBehavior = scrollBehavior)
    } else {
      val agent:BrowserAgent = f0 as BrowserAgent
      val state:PageItem? = f1 as PageItem?
      val back:MutableState<Boolean> = f2 as MutableState<Boolean>
      val address:String? = f3 as String?
      val addressText:MutableState<String> = f4 as MutableState<String>
      val focus:FocusRequester = f5 as FocusRequester
      val shownAddress:String? = f6 as String?
      val editingAddress:MutableState<Boolean> = f7 as MutableState<Boolean>
      val addressDraft:MutableState<String> = f8 as MutableState<String>
      val go:MutableState<TextFieldValue> = f9 as MutableState<TextFieldValue>
      val painterWasLoading:MutableState<Boolean?> = f10 as MutableState<Boolean?>
      val loading:MutableState<Boolean> = f11 as MutableState<Boolean>
      val start:Alignment.Vertical = Alignment.CenterVertically
      Row(modifier = Modifier.padding(start = 14.dp), verticalAlignment = start) {
        if (editingAddress.value) {
          // Keyed on Unit, so it runs each time the editing branch enters composition, not on
          // every recomposition: it copies addressDraft into the field with all of it selected,
          // e.g. an 11-character draft gets selection 0 to 11, so typing replaces it, then
          // requests focus.
          LaunchedEffect(Unit) {
            go.value = TextFieldValue(addressDraft.value, TextRange(0, addressDraft.value.length))
            focus.requestFocus()
          }
          val value:TextFieldValue = go.value
          val style = MaterialTheme.typography.bodyLarge.copy(color = MaterialTheme.colorScheme.onSurface)
          val options = KeyboardOptions(autoCorrectEnabled = false, keyboardType = KeyboardType.Uri, imeAction = ImeAction.Go)
          // Remembered with agent, state, back, address and addressText as keys; the other states
          // it passes to openAddress are those captured when it was last rebuilt.
          val onGo:KeyboardActionScope.() -> Unit = remember(agent, state, back, address, addressText) {
            {
              openAddress(go, agent, state, editingAddress, addressDraft, painterWasLoading, back, address, addressText, loading)
            }
          }
          val actions = KeyboardActions(onGo = onGo)
          val cursor = SolidColor(MaterialTheme.colorScheme.primary)
          // wasFocused lives inside the remembered lambda, so it survives recompositions;
          // onFocusChanged also reports the initial unfocused state when attached, and the flag
          // keeps that report from ending edit mode before focus was ever gained.
          val onFocus:(FocusState) -> Unit = remember {
            var wasFocused = false
            { focusState: FocusState ->
              if (focusState.isFocused) {
                wasFocused = true
              } else if (wasFocused) {
                editingAddress.value = false
              }
            }
          }
          // weight(1f) gives the field the row width not taken by the clear button, and
          // focusRequester ties it to the focus requested in the effect above.
          val fieldModifier = Modifier.weight(1f).focusRequester(focus).onFocusChanged(onFocus).testTag("address-field")
          val onValueChange:(TextFieldValue) -> Unit = remember {
            { changed: TextFieldValue ->
              go.value = changed
            }
          }
          // The decoration box draws only the inner text, so the field has no border, label or
          // placeholder; the keyboard is URI-typed, without autocorrect, with a Go action that
          // runs onGo.
          BasicTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = fieldModifier,
            textStyle = style,
            keyboardOptions = options,
            keyboardActions = actions,
            singleLine = true,
            cursorBrush = cursor,
            decorationBox = { innerTextField ->
              innerTextField()
            },
          )
          // Shown only while the field has text; clearing empties the field alone and leaves
          // addressDraft unchanged.
          if (go.value.text.length > 0) {
            val onClear:() -> Unit = remember {
              {
                go.value = TextFieldValue("")
              }
            }
            IconButton(onClick = onClear, modifier = Modifier.size(48.dp)) {
              Icon(Icons.Default.Clear, "Clear")
            }
          }
        } else {
          // The address passed in as shownAddress wins; the draft is used only when it is null.
          val url:String = shownAddress ?: addressDraft.value
          // A blank url or "about:blank" gives an empty label; otherwise the short host is used,
          // with WebAddress.shown as the fallback when shortHost returns null.
          var label:String = if (!url.isBlank() && url != "about:blank") {
            WebAddress.shortHost(url) ?: WebAddress.shown(url)
          } else {
            ""
          }
          // e.g. url "about:blank" gives "", so the label reads "Enter an address".
          if (label.length == 0) {
            label = "Enter an address"
          }
          val bodyLarge = MaterialTheme.typography.bodyLarge
          // The muted color marks one case only: draft "about:blank" with no shownAddress; a blank
          // draft with no shownAddress still uses onSurface.
          val color = if (addressDraft.value == "about:blank" && shownAddress == null) {
            MaterialTheme.colorScheme.onSurfaceVariant
          } else {
            MaterialTheme.colorScheme.onSurface
          }
          val labelModifier = Modifier.weight(1f)
          val onEdit:() -> Unit = remember {
            {
              editingAddress.value = true
            }
          }
          // MiddleEllipsis keeps both ends of a long address visible, and tapping the label enters
          // edit mode.
          Text(
            label,
            modifier = labelModifier.clickable(onClickLabel = "Edits the address", onClick = onEdit).testTag("address"),
            color = color,
            overflow = TextOverflow.MiddleEllipsis,
            maxLines = 1,
            style = bodyLarge,
          )
          // Hidden while the draft is "about:blank". Pressing it clears the draft and the field
          // and enters edit mode, so the effect above seeds an empty field and focuses it.
          if (addressDraft.value != "about:blank") {
            val onClearAddress:() -> Unit = remember {
              {
                addressDraft.value = ""
                go.value = TextFieldValue("")
                editingAddress.value = true
              }
            }
            IconButton(onClick = onClearAddress, modifier = Modifier.size(48.dp).testTag("address-clear")) {
              Icon(Icons.Default.Clear, "Clear")
            }
          }
        }
      }
    }
  }
}
