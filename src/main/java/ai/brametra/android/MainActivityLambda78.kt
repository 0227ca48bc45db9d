/*
 * Draws one of several Compose UI blocks from a single Function2<Composer, Int, Unit> object that
 * holds its captured values in five untyped slots plus a flag. invoke wraps Content in a
 * composable lambda and runs it with the caller's composer, and Content then picks Servers,
 * MasterPassword or SignIn by classId. Each block casts the slots to the types it needs, so the
 * constructor used decides what the slots hold. The input blocks write each edit straight back
 * into the MutableState objects they were given, so the owner of those states sees every
 * keystroke.
 */
package ai.brametra.android

import ai.brametra.android.daemon.ChatActions
import ai.brametra.android.daemon.SessionInfo
import ai.brametra.android.model.ApiKey
import ai.brametra.android.model.AppModel
import ai.brametra.android.ui.AgentOps
import ai.brametra.android.ui.Labeled
import ai.brametra.android.ui.MarkdownLambda13
import ai.brametra.android.ui.OldKeysLambda18
import ai.brametra.android.ui.QrCodes
import ai.brametra.android.ui.ServerPalette
import ai.brametra.android.ui.SubscriptionUi
import ai.brametra.android.ui.WebFiles
import ai.brametra.android.ui.WrenDrawing
import ai.brametra.android.ui.WrenLook
import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope
import java.util.Locale

// Composable content blocks with their captured values; classId picks which block runs.
@Suppress("UNCHECKED_CAST")
class MainActivityLambda78 private constructor(
    val classId: Byte,
    val flag: Boolean,
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val fifth: Any?,
) : Function2<Composer, Int, Unit> {

    /**
     * The state argument goes into the third slot and the flag stays outside the slots; the
     * classId is the caller's choice, so it must name a block whose casts match this order.
     */
    constructor(
        first: Any?,
        second: Any?,
        flag: Boolean,
        state: MutableState<*>,
        fourth: Any?,
        fifth: Any?,
        classId: Byte,
    ) : this(classId, flag, first, second, state, fourth, fifth)

    /**
     * The function argument ends up in the fifth slot, and the flag sits between first and second
     * in the argument list.
     */
    constructor(
        first: Any?,
        flag: Boolean,
        second: Any?,
        third: Any?,
        fourth: Any?,
        function: Function0<*>,
        changed: Int,
        classId: Byte,
    ) : this(classId, flag, first, second, third, fourth, function)

    /**
     * Always builds classId 2, so MasterPassword draws it: note goes to first, state1 to second
     * (the new password), state to third (the current password), state2 to fourth (the error) and
     * state3 to fifth (busy).
     */
    constructor(
        flag: Boolean,
        note: String?,
        state: MutableState<*>,
        state1: MutableState<*>,
        state2: MutableState<*>,
        state3: MutableState<*>,
    ) : this(2, flag, note, state1, state, state2, state3)

    /**
     * Each call builds a fresh wrapper and passes the changed bits through as given.
     */
    override fun invoke(composer: Composer, changed: Int) {
        // A composable lambda compiles to a (Composer, Int) function, so it can be run from this plain invoke.
        val content: @Composable () -> Unit = { Content() }
        (content as (Composer, Int) -> Unit)(composer, changed)
    }

    @Composable
    private fun Content() {
        // Ids 0, 2 and 5 pick a named block. The slots must hold exactly the types the chosen
        // block casts to, or the cast throws ClassCastException. Ids 1 (the subscription section),
        // 3 (an API key's actions), 4 (a chat's fields) and the others (a wren look tile) stand in
        // MainActivityLambda78.2.kt, out of the build.
        when (classId.toInt()) {
            // An id with no branch here matches nothing, since the when has no else, so this call
            // emits no UI.
            0 -> Servers()
            2 -> MasterPassword()
            5 -> SignIn()
        }
    }

    @Composable
    private fun Servers() {
        // The cast order fixes the slot contract: model, controller, route state, scope, then
        // context.
        val model = first as AppModel
        val controller = second as NavHostController
        val route = third as State<String?>
        val scope = fourth as CoroutineScope
        val context = fifth as Context
        val current = route.value
        // Keeps the text after the first '/', or the whole route if there is none: "chat/abc"
        // gives "abc", "servers" stays "servers", and a null route stays null.
        val selected = current?.substringAfter('/', current)
        // Each callback is remembered under the values it captures, so ServersScreen gets the same
        // objects across recompositions until a key changes; the arguments are positional, so
        // reordering them changes which callback fills which role.
        QrCodes.ServersScreen(
            model,
            remember(controller) { MainActivityLambda34(controller, 2) },
            remember(controller) { MainActivityKtExternalSyntheticLambda70(controller, 1) },
            remember(flag, route, controller) { MarkdownLambda13(1, controller, route, flag) },
            remember(controller) { MainActivityLambda34(controller, 5) },
            remember(controller) { MainActivityLambda34(controller, 6) },
            remember(controller) { MainActivityLambda34(controller, 7) },
            remember(controller) { MainActivityKtExternalSyntheticLambda70(controller, 2) },
            remember(controller) { MainActivityLambda34(controller, 8) },
            remember(controller) { MainActivityLambda34(controller, 9) },
            remember(controller) { MainActivityLambda34(controller, 10) },
            remember(controller) { MainActivityLambda34(controller, 3) },
            remember(controller) { MainActivityLambda34(controller, 4) },
            remember(controller) { MainActivityLambda4(controller, 1) },
            remember(controller, scope, model, context) { MainActivityLambda5(controller, scope, model, context) },
            selected,
            remember(controller) { OldKeysLambda18(controller, 1) },
            // A page kept on a server opens as its page.
            remember(controller) { { server: String, page: String -> controller.navigate(chatPage(server, page)) } },
        )
    }

    @Composable
    private fun MasterPassword() {
        // The slots are read crosswise to the names: third holds the current password and second
        // the new one.
        val note = first as String?
        val password = third as MutableState<String>
        val newPassword = second as MutableState<String>
        val error = fourth as State<String?>
        val busy = fifth as State<Boolean>
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Without the flag the block shows one field and this hint; with it, a second field
            // and the optional note appear instead.
            if (!flag) {
                Text(
                    "A new code replaces the old one.",
                    style = MaterialTheme.typography.bodySmall
                )
            }
            // The current-password field always shows, whatever the flag.
            AgentOps.Secret(password.value, "Master password") { password.value = it }
            if (flag) {
                AgentOps.Secret(
                    newPassword.value,
                    "New master password"
                ) { newPassword.value = it }
                if (note != null) {
                    // Only the first character is titlecased, under Locale.ROOT so the result does
                    // not depend on the device language, and a period is added: "at least 8
                    // characters" becomes "At least 8 characters.".
                    val formatted = note.replaceFirstChar { it.titlecase(Locale.ROOT) }
                    Text(formatted + ".", style = MaterialTheme.typography.bodySmall)
                }
            }
            // A null error draws nothing; any other value is shown in the theme's error color.
            error.value?.let {
                Text(it, color = MaterialTheme.colorScheme.error)
            }
            // The busy indicator is added below the fields and does not hide or disable them.
            if (busy.value) {
                AgentOps.Busy("Working…")
            }
        }
    }

    @Composable
    private fun SignIn() {
        // Both strings are cast as non-null, so a null in either slot throws here.
        val host = first as String
        val message = second as String
        val userName = third as MutableState<String>
        val password = fourth as MutableState<String>
        val remember = fifth as MutableState<Boolean>
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text("$host asks you to sign in.")
            // A message that is empty or only whitespace is left out.
            if (!message.isBlank()) {
                Text(
                    message,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall
                )
            }
            // The flag marks a failed earlier attempt, so the warning shows above the same fields,
            // which keep whatever the states already hold.
            if (flag) {
                Text(
                    "That user name and password didn't work. Try again.",
                    color = MaterialTheme.colorScheme.error,
                    style = MaterialTheme.typography.bodySmall
                )
            }
            OutlinedTextField(
                userName.value,
                { userName.value = it },
                Modifier.fillMaxWidth(),
                label = { Text("User name") },
                singleLine = true
            )
            OutlinedTextField(
                password.value,
                { password.value = it },
                Modifier.fillMaxWidth(),
                label = { Text("Password") },
                visualTransformation = PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                singleLine = true
            )
            // Tapping anywhere on the row flips the value, and the checkbox also sets it directly;
            // both write the same state, so they stay in step.
            Row(
                Modifier.clickable { remember.value = !remember.value },
                verticalAlignment = Alignment.CenterVertically
            ) {
                Checkbox(remember.value, { remember.value = it })
                Text("Remember on this phone")
            }
            // This block only reads and toggles the remember state; whatever is done with that
            // choice happens outside this code.
            Text(
                "Kept on this device only, and never given to an agent.",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}
