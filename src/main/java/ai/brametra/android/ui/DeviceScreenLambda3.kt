/*
 * Builds the scrolling body of the device screen: a column that first shows a summary section of
 * account, key, password, snippet, connection and schedule figures, then three sections whose
 * content comes from other composable lambdas. State holders are read on each composition, so
 * changes to them recompose the rows that show them. The caller supplies the scaffold's content
 * padding and a callback for opening connections.
 */
package ai.brametra.android.ui

import ai.brametra.android.MainActivityLambda3
import ai.brametra.android.model.AppModel
import ai.brametra.android.sync.AccountState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

internal class DeviceScreenLambda3(private val model: AppModel, private val onConnections: () -> Unit, private val scheduleCount: Int, private val account: State<AccountState?>, private val apiKeys: State<List<*>?>, private val sshKeys: State<List<*>?>, private val snippets: State<List<*>?>, private val connections: State<List<*>?>, private val sshKeyState: MutableState<Any?>, private val approvals: ArrayList<Any?>, private val approvalsState: MutableState<Any?>, private val notificationsState: State<Any?>) {
    @Composable
    operator fun invoke(contentPadding: PaddingValues) {
        // Scaffold padding is applied before the scroll modifier so the scrolling area stays clear
        // of it, while the 16dp after the scroll pads the content inside it.
        Column(
            Modifier
                .fillMaxSize()
                .padding(contentPadding)
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            Arrangement.spacedBy(16.dp),
            Alignment.Start
        ) {
            Section("This app") {
                // Only a SignedIn state yields its email; null or any other account state shows
                // the not-signed-in text.
                val email =
                    ((account.value as? AccountState.SignedIn)?.email ?: "Not signed in")!!
                Labeled("Account", email)
                // The non-null assertions here and below throw if a list state still holds null
                // when this composes.
                Labeled("API Keys", apiKeys.value!!.size.toString())
                Labeled("Passwords", if (model.passwords.enabled) "Saved" else "Off")
                Labeled("SSH Keys", sshKeys.value!!.size.toString())
                Labeled("Snippets", snippets.value!!.size.toString())
                // The whole row, not just its text, is the tap target for onConnections, and the
                // test tag lets UI tests find it.
                Box(
                    Modifier
                        .fillMaxWidth()
                        .clickable(onClick = onConnections)
                        .testTag("device-connections"),
                    Alignment.TopStart
                ) {
                    Labeled("Connections", "${connections.value!!.size}  ›"!!)
                }
                Labeled("Schedules", scheduleCount.toString())
                Labeled("App", "Acme 1.0.2 (84)")
                Labeled(
                    "Backend",
                    "https://acme.example".removePrefix("https://")
                )
            }
            Section("SSH key") { ChatPartsLambda8(sshKeyState, 20)() }
            Section("Approvals") { MainActivityLambda3(approvals, approvalsState, 23)() }
            Section("Notifications") { MarkdownLambda1(notificationsState, 13)() }
        }
    }
}
