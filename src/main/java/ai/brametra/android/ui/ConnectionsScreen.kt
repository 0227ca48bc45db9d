/*
 * Shows chat-to-chat connections as a scrollable column of cards, listing either every connection
 * or only those that touch one chat. ConnectionsScreen collects the model's saved connections, the
 * server store, relay traffic and unknown links as lifecycle-aware state. It filters them and
 * passes plain values and callbacks to ConnectionsContent, which is hosted in ConnectionsScaffold.
 * Each card is built from ConnectionHeading (both ends drawn by ConnectedChat), a facts line, a
 * relay line, up to five TrafficRow entries and a row of action buttons. Button presses flow back
 * to ConnectionsScreen, which runs the model calls in a coroutine scope and keeps dialog and error
 * state in remembered variables.
 */
package ai.brametra.android.ui

import ai.brametra.android.daemon.ConnectionsNote
import ai.brametra.android.model.AppModel
import ai.brametra.android.model.`RelayState$NeedsUpdate`
import ai.brametra.android.model.`RelayState$Off`
import ai.brametra.android.model.`RelayState$Relayed`
import ai.brametra.android.model.`RelayState$Unknown`
import ai.brametra.android.model.RelayState
import ai.brametra.android.model.Server
import ai.brametra.android.model.removeConnection
import ai.brametra.android.model.Traffic
import ai.brametra.android.sync.ChatConnection
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material.icons.filled.SwapHoriz
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material.icons.outlined.Link
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import java.time.Instant
import java.time.ZoneId
import kotlinx.coroutines.launch

/**
 * Colors the facts line when a connection is not live, and colors traffic whose status is "denied"
 * or "refused".
 */
val NOT_LIVE_ORANGE = Color(0xFFF28C28)
/**
 * Used only for traffic whose status is "delivered".
 */
val DELIVERED_GREEN = Color(0xFF2E9E4F)

/**
 * Collects the model's flows, narrows them to the scope, and owns the connect dialog, the
 * remove-confirmation dialog and the error text that ConnectionsContent shows.
 */
@Composable
fun ConnectionsScreen(
    model: AppModel,
    /** `(serverId, sessionId)` to show the connections of ONE chat;
     *  `null` lists all of them. */
    scope: Pair<String, String>?,
    onBack: () -> Unit,
) {
    val relay = model.relay
    // The collectors below recompose the screen whenever the store, the connections or the relay
    // flows emit, and they pause while the lifecycle is stopped.
    val connections by model.chatConnections.onSaved.collectAsStateWithLifecycle()
    val store by model.store.onSaved.collectAsStateWithLifecycle()
    val traffic by relay.traffic.collectAsStateWithLifecycle()
    // Keyed by server id. Only the keys are used here, to name servers that hold messages for
    // connections this phone doesn't know.
    val unknownLinks by relay.unknownLinks.collectAsStateWithLifecycle()

    // A connection is kept when either end matches the scope. The server id is compared without
    // regard to case, but the session id must match exactly, so "SRV1"/"s1" matches an end of
    // "srv1"/"s1" but not "srv1"/"S1".
    val shown =
        if (scope == null) connections
        else connections.filter { c ->
            listOf(c.a, c.b).any {
                it.serverId.equals(scope.first, ignoreCase = true) &&
                    it.sessionId == scope.second
            }
        }

    // Tied to this composition, so a pending sign-in, edit or removal is cancelled when the screen
    // leaves composition.
    val scopeJob = rememberCoroutineScope()
    // Non-null while the connect dialog is open for that connection.
    var connecting by remember { mutableStateOf<ChatConnection?>(null) }
    // Set only after sign-in succeeds, which opens the remove-confirmation dialog.
    var confirmDelete by remember { mutableStateOf<ChatConnection?>(null) }
    // The last failure message from any action. Nothing here clears it, so it stays until the
    // composable is recreated.
    var error by remember { mutableStateOf<String?>(null) }

    /** A chat's display name, as the model labels it. */
    val chatName: (ChatConnection.End) -> String = remember(model) {
        { end -> model.chatTitle(end) }
    }

    // Null when scope is null, so the scaffold falls back to "Connections". If the session is
    // missing or its title is blank, the title becomes "New chat".
    val scopedChatTitle =
        if (scope == null) null
        else model.connection(scope.first).session(scope.second)?.title
            ?.takeIf { it.isNotBlank() } ?: "New chat"

    ConnectionsScaffold(scopedChatTitle, onBack) {
        // unknownServers is sent only for the unscoped list. Each key is replaced by its server's
        // displayName, or kept as the raw id when the store has no such server.
        ConnectionsContent(
            connections = shown,
            store = store,
            traffic = traffic,
            relay = { conn -> model.relayState(conn) },
            unknownServers = if (scope == null) unknownLinks.keys.map { model.store.server(it)?.displayName ?: it } else emptyList(),
            chatName = chatName,
            error = error,
            onConnect = { conn -> connecting = conn },
            onDisconnect = { conn ->
                scopeJob.launch {
                    try {
                        // Removal needs sign-in first. If this throws, the confirmation dialog
                        // never opens and only the error is shown.
                        model.signInToRemoveConnection()
                        confirmDelete = conn
                    } catch (t: Throwable) {
                        // Falls back to a fixed text when the throwable has no message.
                        error = t.message ?: "Sign in"
                    }
                }
            },
            onEdit = { conn ->
                scopeJob.launch {
                    try {
                        // Edit reissues the connection using the relay policy that was already
                        // proposed, so reissuing keeps that policy. If reading the policy fails,
                        // the connection is not reissued.
                        val existing = model.relayPolicyProposed(conn)
                        model.reissueConnection(conn, relayOverride = existing)
                    } catch (t: Throwable) {
                        error = t.message ?: "Could not read the chat's relay policy"
                    }
                }
            },
        )
    }

    // The dialog always opens on end a of the connection, seeded with the whole connection. Its
    // dismissal callback clears connecting, which removes the dialog.
    connecting?.let { conn ->
        AgentOps.ConnectDialog(
            model, conn.a.serverId, conn.a.sessionId, chatName(conn.a),
            seededConnection = conn,
        ) { connecting = null }
    }

    // Copied into a local val so the dialog body sees a stable, non-null connection while
    // confirmDelete is a mutable state.
    val pending = confirmDelete
    if (pending != null) {
        AlertDialog(
            onDismissRequest = { confirmDelete = null },
            title = {
                Text("Remove Connection?")
            },
            text = {
                Text(
                    "${chatName(pending.a)} ↔ ${chatName(pending.b)}: messages between these two " +
                        "chats stop. This can't be undone from here.",
                )
            },
            confirmButton = {
                TextButton(
                    onClick = {
                        val target = pending
                        confirmDelete = null
                        scopeJob.launch {
                            try {
                                model.removeConnection(target)
                            } catch (t: Throwable) {
                                // A failed removal leaves the connection in the list and shows the
                                // failure text.
                                error = t.message ?: "Could not remove the connection"
                            }
                        }
                    },
                ) { Text("Remove", color = MaterialTheme.colorScheme.error) }
            },
            dismissButton = { TextButton(onClick = { confirmDelete = null }) { Text("Cancel") } },
        )
    }
}

/**
 * The opt-in is needed because TopAppBar is marked experimental in Material 3.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ConnectionsScaffold(
    title: String?,
    onBack: () -> Unit,
    content: @Composable () -> Unit,
) {
    // Applies the Scaffold's insets to a Box so that content is not drawn under the top bar.
    Scaffold(
        containerColor = groupedBackground(),
        topBar = {
            TopAppBar(
                title = { Text(title ?: "Connections") },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back")
                    }
                },
            )
        },
    ) { inner ->
        Box(Modifier.padding(inner)) {
            content()
        }
    }
}

/**
 * A stateless list that draws from what it receives and reports clicks through the three
 * callbacks. It is a column of unknown-server notes, an empty state, an error line, and then one
 * card per connection.
 */
@Composable
fun ConnectionsContent(
    connections: List<ChatConnection>,
    store: List<Server>,
    traffic: Map<String, List<Traffic>>,
    relay: (ChatConnection) -> RelayState,
    unknownServers: List<String>,
    chatName: (ChatConnection.End) -> String,
    error: String?,
    onConnect: (ChatConnection) -> Unit,
    onDisconnect: (ChatConnection) -> Unit,
    onEdit: (ChatConnection) -> Unit,
) {
    // The whole column scrolls, so every card is composed at once rather than lazily.
    Column(
        Modifier
            .fillMaxSize()
            .background(groupedBackground())
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // Servers holding messages for connections this phone doesn't know.
        unknownServers.forEach { server ->
            Row(
                Modifier.testTag("unknown-note"),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                Icon(
                    Icons.Outlined.Info,
                    null,
                    Modifier.size(18.dp),
                    tint = MaterialTheme.colorScheme.onSurfaceVariant,
                )
                // One note is drawn for each entry in unknownServers. The list is empty in the
                // scoped view, so these notes appear only in the full list.
                Text(
                    "A chat on $server has a message for a " +
                        "connection this phone doesn't know. Open " +
                        "Corvo on the device that made it, or sign " +
                        "in to your account here so the connection " +
                        "syncs.",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        }

        // The empty state is drawn above the error line. The notes above it still appear when
        // connections is empty.
        if (connections.isEmpty()) {
            // A link glyph, a title, and guidance pointing at a chat's menu.
            Column(
                Modifier
                    .fillMaxWidth()
                    .padding(top = 48.dp)
                    .testTag("connections-empty"),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                Icon(
                    Icons.Outlined.Link,
                    null,
                    Modifier.size(40.dp),
                    tint = MaterialTheme.colorScheme.onSurfaceVariant,
                )
                Text(
                    "No Connections",
                    style = MaterialTheme.typography.titleMedium,
                )
                Text(
                    "Chats can message each other only once you " +
                        "connect them: Connect to Another Chat… in " +
                        "a chat's menu.",
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    textAlign = androidx.compose.ui.text.style.TextAlign.Center,
                )
            }
        }

        // The error sits above the cards, so it stays visible regardless of how many connections
        // there are.
        error?.let { Text(it, color = MaterialTheme.colorScheme.error) }

        // Each card's test tag carries the connection id, so every card can be found on its own.
        connections.forEach { conn ->
            Column(
                Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(20.dp))
                    .background(groupedCard())
                    .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 6.dp)
                    .testTag("connection:${conn.id}"),
                verticalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                ConnectionHeading(conn, store, chatName)

                // Read on every composition of each card. The "Expired" and same-day choices below
                // are only as current as the last recomposition.
                val now = Instant.now()
                val tz = ZoneId.systemDefault()
                // Despite its name, zone holds the default Locale used to format the expiry time.
                val zone = java.util.Locale.getDefault()
                // Null entries drop out, so a connection with files but no images reads "Messages,
                // files".
                val dash =
                    listOf("Messages", if (conn.images) "images" else null, if (conn.files) "files" else null)
                        .filterNotNull().joinToString(", ")
                val facts = mutableListOf(dash)
                if (conn.ask) facts += "Asks first"
                // A string that Instant.parse rejects becomes null, so the row shows "Until
                // removed" just as it does when no expiry is set.
                val expiresAt =
                    conn.expiresAt?.let { runCatching { Instant.parse(it) }.getOrNull() }
                // The branches run in order, so paused wins over any expiry. Examples: an expiry
                // later today shows a short time such as "Until 6:30 PM", and one tomorrow shows a
                // medium date with a short time. A full line might read "Messages, images · Asks
                // first · Paused".
                facts += when {
                    conn.paused -> "Paused"
                    expiresAt == null -> "Until removed"
                    // An expiry equal to now already counts as expired.
                    !expiresAt.isAfter(now) -> "Expired"
                    // Same day is judged in the device's time zone, not UTC.
                    expiresAt.atZone(tz).toLocalDate() ==
                        now.atZone(tz).toLocalDate() ->
                        "Until " + java.time.format.DateTimeFormatter
                            .ofLocalizedTime(java.time.format.FormatStyle.SHORT)
                            .withLocale(zone).format(expiresAt.atZone(tz))
                    else -> "Until " + java.time.format.DateTimeFormatter
                        .ofLocalizedDateTime(java.time.format.FormatStyle.MEDIUM,
                            java.time.format.FormatStyle.SHORT)
                        .withLocale(zone).format(expiresAt.atZone(tz))
                }
                // Orange whenever it isn't live, so a paused or expired row
                // doesn't look like all is well.
                Text(
                    facts.joinToString(" · "),
                    style = MaterialTheme.typography.bodySmall,
                    color = if (conn.isLive()) MaterialTheme.colorScheme.onSurfaceVariant
                    else NOT_LIVE_ORANGE,
                )

                // Off and Unknown draw nothing. Relayed and NeedsUpdate each add one small line
                // under the facts.
                when (val state = relay(conn)) {
                    // The common case says nothing.
                    `RelayState$Off`.INSTANCE, `RelayState$Unknown`.INSTANCE -> {}
                    // Two spans share one Text: the label in the primary color and the explanation
                    // in the muted color.
                    `RelayState$Relayed`.INSTANCE ->
                        Text(buildAnnotatedString {
                            withStyle(SpanStyle(color = MaterialTheme.colorScheme.primary)) {
                                append("Relayed")
                            }
                            withStyle(SpanStyle(color = MaterialTheme.colorScheme.onSurfaceVariant)) {
                                append(" · Messages travel through corvo.example, sealed, while no device is open.")
                            }
                        }, style = MaterialTheme.typography.bodySmall)
                    is `RelayState$NeedsUpdate` -> {
                        // Joins the server names as a list. For example [x, y, z] becomes "x, y
                        // and z", [x] becomes "x", and an empty list becomes "".
                        val names = state.servers.map { it.toString() }
                        val list = if (names.size > 1)
                            names.dropLast(1).joinToString(", ") + " and " + names.last()
                        else names.firstOrNull() ?: ""
                        Text(
                            "Update the Corvo Daemon on $list to relay",
                            style = MaterialTheme.typography.bodySmall,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                        )
                    }
                }

                // Recent traffic: the last five notes for this connection,
                // set off from the facts by a hairline.
                val recent = traffic[conn.id].orEmpty().take(5)
                // take(5) keeps the first five entries in the list's order. With no traffic, both
                // the list and the hairline above it are skipped.
                if (recent.isNotEmpty()) {
                    Hairline()
                    recent.forEach { t ->
                        TrafficRow(t, store)
                    }
                }

                // This hairline always separates the buttons, whether or not traffic was shown.
                Hairline()
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    TextButton(onClick = { onConnect(conn) }) {
                        Text("Connect")
                    }
                    TextButton(onClick = { onDisconnect(conn) }) {
                        Text("Disconnect", color = MaterialTheme.colorScheme.error)
                    }
                    // The weighted spacer pushes Edit to the far end of the row, away from Connect
                    // and Disconnect.
                    Spacer(Modifier.weight(1f))
                    TextButton(onClick = { onEdit(conn) }) { Text("Edit") }
                }
            }
        }
    }
}

/** Both ends of a connection, with an arrow showing which way messages go. */
@Composable
fun ConnectionHeading(
    connection: ChatConnection,
    store: List<Server>,
    chatName: (ChatConnection.End) -> String,
) {
    // The arrow points from the sending chat to the receiving one.
    val ay = connection.a
    val bee = connection.b
    // bSends and aSends decide both the wording and the arrow below, and the two must agree.
    val bToA = connection.bSends
    val aToB = connection.aSends
    // Example: when only a sends, this reads "one way, to" followed by b's name. Every case
    // without aToB falls to the last branch, which names ay.
    val way =
        when {
            aToB && bToA -> "both ways"
            aToB -> "one way, to ${chatName(bee)}"
            else -> "one way, to ${chatName(ay)}"
        }

    Column(
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        ConnectedChat(ay, store, chatName)
        // End b sits on the same row as the arrow, while end a gets its own row above.
        Row(verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            // SwapHoriz means both ways, ArrowForward means a to b, and ArrowBack means b to a.
            // This matches the branches of way.
            val arrow =
                if (aToB && bToA) Icons.Filled.SwapHoriz
                else if (aToB) Icons.AutoMirrored.Filled.ArrowForward
                else Icons.AutoMirrored.Filled.ArrowBack
            // The icon has no description of its own. The semantics modifier gives it the way text
            // instead, and the test tag repeats it, for example "way:both ways".
            Icon(arrow, contentDescription = null,
                Modifier
                    .size(18.dp)
                    .semantics { contentDescription = way }
                    .testTag("way:$way"),
                tint = MaterialTheme.colorScheme.onSurfaceVariant)
            ConnectedChat(bee, store, chatName)
        }
    }
}

/** A chat's name in its server's color, followed by the server's name. */
@Composable
fun ConnectedChat(
    end: ChatConnection.End,
    store: List<Server>,
    chatName: (ChatConnection.End) -> String,
) {
    // chat is null when the end can't be resolved against the store. The name is then uncolored,
    // the server label reads "A removed server", and the test tag is "name:plain".
    val chat = QrCodes.of(end.serverId, end.sessionId, store)
    // Only the palette's glyph color for the current theme and its id are used below.
    val p = chat?.let { ServerLook.palette(it.server) }
    val dark = isDarkTheme()
    Row(horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically) {
        ConnectionWren(chat, CONNECTION_HEADING_WREN)
        val name = buildAnnotatedString {
            // Color.Unspecified lets the text style's own color apply when there is no palette.
            withStyle(SpanStyle(color = p?.glyph(dark) ?: Color.Unspecified)) {
                append(chatName(end))
            }
            // The server label uses the same glyph color at 70% alpha, or the theme's muted color
            // when there is no palette.
            val glyphColor = p?.glyph(dark)?.copy(alpha = 0.7f)
                ?: MaterialTheme.colorScheme.onSurfaceVariant
            // Only the font size is taken from bodySmall. The rest of the style comes from
            // titleSmall on the Text below.
            val body = MaterialTheme.typography.bodySmall.fontSize
            withStyle(SpanStyle(color = glyphColor, fontSize = body)) {
                // Two spaces set the server name apart from the chat name inside the same string.
                append("  " + (chat?.server?.displayName ?: "A removed server"))
            }
        }
        // Up to two lines are allowed, so a long chat name plus the server label can wrap once
        // before it is cut off.
        Text(name,
            modifier = Modifier.testTag("name:${p?.id ?: "plain"}"),
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = MaterialTheme.typography.titleSmall)
    }
}

// A thin rule between a connection card's sections.
@Composable
fun Hairline() {
    // The vertical padding adds 4dp above and below the rule, on top of the card's 6dp spacing.
    HorizontalDivider(
        modifier = Modifier.padding(vertical = 4.dp),
        color = MaterialTheme.colorScheme.outlineVariant,
    )
}

/** One recent note: its source's color bar, the route and status, a preview
 *  and the time it was sent. */
@Composable
fun TrafficRow(t: Traffic, store: List<Server>) {
    // A note with no fromServer gets no chat and no palette. A missing fromSession is looked up as
    // an empty string.
    val from = t.fromServer?.let { QrCodes.of(it, t.fromSession.orEmpty(), store) }
    val palette = from?.let { ServerLook.palette(it.server) }
    val dark = isDarkTheme()
    // The IntrinsicSize.Min height lets the bar's fillMaxHeight stretch to match the text column
    // beside it.
    Row(Modifier.fillMaxWidth().height(IntrinsicSize.Min)
        .testTag("traffic:" + t.messageID),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // The source's color as a quiet left bar, when it has one.
        Box(Modifier.width(3.dp).fillMaxHeight()
            .background(palette?.glyph(dark) ?: Color.Transparent)
            .testTag("bar:" + (palette?.id ?: "plain")))
        Column(Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(2.dp)) {
            Row(horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically) {
                ConnectionWren(from, CONNECTION_ROW_WREN)
                // The weight makes the route text take the free space and truncate, so the status
                // at the end is never pushed out.
                Text("${t.fromTitle} → ${t.toTitle}",
                    Modifier.weight(1f),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.bodySmall)
                // Any status outside the three known values, null included, shows as "Waiting" in
                // the muted color.
                val status = when (t.status) {
                    "delivered" -> "Delivered"
                    "denied" -> "Denied"
                    "refused" -> "Refused"
                    else -> "Waiting"
                }
                val tint = when (t.status) {
                    "delivered" -> DELIVERED_GREEN
                    "denied", "refused" -> NOT_LIVE_ORANGE
                    else -> MaterialTheme.colorScheme.onSurfaceVariant
                }
                Text(status, style = MaterialTheme.typography.bodySmall, color = tint)
            }
            // An empty preview is replaced with a single space.
            Text(
                t.preview.ifEmpty { " " },
                style = MaterialTheme.typography.bodySmall,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            // t.at is read as epoch milliseconds and formatted in the device's zone and locale as
            // a medium date with a short time.
            Text(
                java.time.format.DateTimeFormatter
                    .ofLocalizedDateTime(java.time.format.FormatStyle.MEDIUM,
                        java.time.format.FormatStyle.SHORT)
                    .withLocale(java.util.Locale.getDefault())
                    .format(java.time.Instant.ofEpochMilli(t.at)
                        .atZone(java.time.ZoneId.systemDefault())),
                style = MaterialTheme.typography.labelSmall,
                color = MaterialTheme.colorScheme.outline,
            )
        }
    }
}
