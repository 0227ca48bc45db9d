/*
 * Draws the agent's presence on a page it works, all driven by the page-id-keyed flows of
 * `model.browserAgent` (`_approvals`, `_asks`, `_cursors`) and the open pages in `agent.openings`.
 * `AgentControl` picks a capsule state, places it with `DraggableInCorners`, and, when an approval
 * or ask waits, adds a card whose buttons complete the pending reply. The capsule's menu
 * (`AgentMenuContentLambda`) applies lower access levels and ask policies at once, but holds a
 * DRIVE-level choice in local state until a dialog confirms it. The remaining composables are
 * smaller views fed by the same agent: the countdown bar of an ask, the log list and its outcome
 * icons, the animated cursor, and the tray of other pages in the same chat that wait for the user.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import ai.brametra.android.model.BrowserAgent
import ai.brametra.android.model.PageItem
import ai.brametra.android.model.Seams
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.VectorConverter
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Keyboard
import androidx.compose.material.icons.filled.Language
import androidx.compose.material.icons.filled.Public
import androidx.compose.material.icons.filled.SwapVert
import androidx.compose.material.icons.filled.TouchApp
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.HourglassTop
import androidx.compose.material.icons.filled.Stop
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.offset
import androidx.compose.ui.input.pointer.pointerInput
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.delay

// The page's agent widgets, written from their callers (PageBoxContent, the agent pieces).

/** The agent's control on a page it works: its capsule and menu, the card that waits for the
 *  user there, and stopping it. It sits in a corner the user drags it to. */
@Composable
fun BoxWithConstraintsScope.AgentControl(
    model: AppModel,
    item: PageItem,
    agentId: String,
    url: String,
    startUrl: String,
    activity: BrowserAgent.Activity?,
    asked: Long?,
    width: Dp,
    onStop: () -> Unit,
) {
    val agent = model.browserAgent
    // Both maps are keyed by page id and collected as state, so a new or removed entry for this
    // page recomposes the control; a page with nothing pending reads null.
    val approval = agent._approvals.collectAsState().value[item.id]
    val ask = agent._asks.collectAsState().value[item.id]
    // The site comes from the current url, then from the url the agent started on, and as a last
    // resort is the raw url itself, so it is never null.
    val site = BrowserAgent.siteKey(url) ?: BrowserAgent.siteKey(startUrl) ?: url
    // Flipping this both opens and closes the menu and re-keys the access read below, so a choice
    // made in the menu shows once it closes.
    val menuOpen = remember { mutableStateOf(false) }
    // Read again as the menu closes, where the access is chosen.
    val access = remember(agentId, menuOpen.value) { agent.access(agentId) }
    // Order decides the case: a current activity wins even when an ask is also pending, and only
    // with neither does the capsule fall back to Idle with the access just read.
    val capsule = when {
        activity != null -> AgentCapsule.Working(activity.name, activity.doing)
        asked != null -> AgentCapsule.Waiting(item.title, asked)
        else -> AgentCapsule.Idle(access)
    }
    // Both are created here only so they survive recomposition; they are handed to the overlay
    // lambda, and `acted` is the flag the menu sets on each access tap.
    val failed = remember { mutableStateOf(false) }
    val acted = remember { mutableStateOf(false) }
    val density = LocalDensity.current.density
    DraggableInCorners(this) {
        Column(Modifier.width(width), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            // The lambda is rebuilt from current values on every recomposition and invoked at
            // once; the policy it gets is the one for the resolved site.
            AgentCapsuleOverlayLambda(
                capsule, density, onStop, menuOpen, agentId, site, access, agent, url, startUrl,
                failed, agent.policy(site), acted,
            ).invoke()
            // An approval's words take precedence over an ask's reason, so if both are pending the
            // card shows the approval's text.
            val words = approval?.words ?: ask?.why
            if (words != null) {
                Surface(shape = RoundedCornerShape(12.dp), tonalElevation = 3.dp, shadowElevation = 3.dp) {
                    Column(Modifier.padding(12.dp)) {
                        Text(words, style = MaterialTheme.typography.bodyMedium)
                        approval?.why?.let { Text("For $it", style = MaterialTheme.typography.bodySmall) }
                        // The `!!` holds: words are non-null here, and when approval is null they
                        // came from `ask?.why`, so ask is then non-null.
                        AskTimeBar(approval?.asked ?: ask!!.asked, Modifier.fillMaxWidth().padding(vertical = 8.dp))
                        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                            // Each button completes every pending reply here, the approval with a
                            // Boolean and the ask with an AccessAnswer; nothing in this control
                            // removes the entries, so the card stays until the flows drop them.
                            TextButton({
                                approval?.reply?.complete(false)
                                ask?.reply?.complete(BrowserAgent.AccessAnswer.DENIED)
                            }, Modifier.testTag("agent-deny")) { Text("Don't Allow") }
                            Button({
                                approval?.reply?.complete(true)
                                ask?.reply?.complete(BrowserAgent.AccessAnswer.ALLOWED)
                            }, Modifier.testTag("agent-allow")) { Text("Allow") }
                        }
                    }
                }
            }
        }
    }
}

/** What the agent is doing, as a capsule: working, waiting for the user, or idle with its access.
 *  A tap opens its menu; the stop button stops it. */
@Composable
fun AgentCapsuleView(
    capsule: AgentCapsule,
    modifier: Modifier = Modifier,
    density: Float,
    onShowMenu: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Working shows name and current step; Waiting reuses the capsule's name field, which
    // `AgentControl` fills with the page title.
    val (icon, words) = when (capsule) {
        is AgentCapsule.Working -> Icons.Filled.HourglassTop to "${capsule.name}: ${capsule.doing}"
        is AgentCapsule.Waiting -> Icons.Filled.HourglassTop to "${capsule.name} is waiting for you"
        is AgentCapsule.Idle -> AgentTints.icon(capsule.access) to "Agent: ${capsule.access.title}"
    }
    // Only the idle capsule's tint varies, by access level and theme; working and waiting both use
    // orange.
    val tint = if (capsule is AgentCapsule.Idle) AgentTints.of(capsule.access, isDarkTheme()) else AgentTints.orange
    Surface(modifier.testTag("agent-capsule"), shape = RoundedCornerShape(50), tonalElevation = 4.dp, shadowElevation = 2.dp) {
        // The clickable sits before the padding, so the padded area also opens the menu; the stop
        // button handles its own click and does not open it.
        Row(Modifier.clickable(onClick = onShowMenu).padding(start = 12.dp), verticalAlignment = Alignment.CenterVertically) {
            Icon(icon, contentDescription = null, tint = tint, modifier = Modifier.size(18.dp))
            // The weight gives the text whatever width the icon and stop button leave, and one
            // line with an ellipsis keeps the capsule's height fixed.
            Text(words, Modifier.weight(1f).padding(horizontal = 8.dp), maxLines = 1, overflow = TextOverflow.Ellipsis)
            IconButton(onDismiss, Modifier.testTag("agent-stop")) { Icon(Icons.Filled.Stop, contentDescription = "Stop") }
        }
    }
}

/** The time an ask has left before it lapses (310 seconds from [asked]), as a shrinking bar. */
@Composable
fun AskTimeBar(asked: Long, modifier: Modifier = Modifier) {
    // Held in state so each tick of the loop below recomposes the bar.
    val now = remember { mutableLongStateOf(System.currentTimeMillis()) }
    // Keyed on `asked`: a new ask restarts the ticking, which otherwise runs until the bar leaves
    // composition.
    LaunchedEffect(asked) {
        while (true) {
            now.longValue = System.currentTimeMillis()
            delay(1000)
        }
    }
    // For example, 155 s after `asked` gives 1 − 155000/310000 = 0.5; past 310 s the value goes
    // negative and clamps to 0, and a future `asked` clamps to 1.
    val left = (1f - (now.longValue - asked) / 310_000f).coerceIn(0f, 1f)
    LinearProgressIndicator(progress = { left }, modifier = modifier.height(3.dp))
}

/** What the agent did on a page, newest first, under [title]; each row is the log's piece. */
@Composable
fun AgentActivityList(list: List<BrowserAgent.LogEntry>, title: String) {
    // Remembered so the formatter is built once and shared by every row.
    val format = remember { SimpleDateFormat("HH:mm:ss", Locale.getDefault()) }
    Column(Modifier.padding(16.dp)) {
        Text(title, style = MaterialTheme.typography.titleMedium)
        // An empty list shows the note, but the LazyColumn below is still composed with zero
        // items.
        if (list.isEmpty()) Text("Nothing yet.", style = MaterialTheme.typography.bodySmall)
        // Each row gets its index, and the lambda looks the entry up in `list` and formats its
        // time with `format`.
        val row: @Composable LazyItemScope.(Int) -> Unit = composableContent(PageScreensExternalSyntheticLambda124(list, format, 0))
        LazyColumn { items(list.size, itemContent = row) }
    }
}

/** An act's outcome at the end of its log row: a tick when it went, a cross when it didn't. */
@Composable
fun AgentOutcome(outcome: String) {
    // Only these three strings count as success; any other outcome, the empty string included,
    // shows a cross, and the raw outcome is the icon's description.
    val went = outcome in setOf("done", "allowed", "ok")
    Icon(
        if (went) Icons.Filled.Check else Icons.Filled.Close,
        contentDescription = outcome,
        tint = if (went) AgentTints.HEWY_GREEN else AgentTints.orange,
        modifier = Modifier.size(18.dp),
    )
}

/** The agent's cursor over the page, sliding to where it acts. */
@Composable
fun BoxWithConstraintsScope.AgentCursorOverlay(model: AppModel, item: PageItem, agentId: String?) {
    // Returning before any `remember` means no animation state exists until both an agent and a
    // cursor for this page are present.
    if (agentId == null) return
    val cursor = model.browserAgent._cursors.collectAsState().value[item.id] ?: return
    // Both are remembered once: the cursor fades in from 0, and later targets animate from
    // wherever `position` then is, not from the new cursor's point.
    val alpha = remember { Animatable(0f) }
    val position = remember { Animatable(Offset(cursor.x, cursor.y), Offset.VectorConverter) }
    // Each new cursor value restarts the effect, cancelling an animation still running toward the
    // previous one.
    LaunchedEffect(cursor) { animateAgentCursor(cursor, alpha, position) }
    // The lambda forms of offset and graphicsLayer read the animated values during placement and
    // drawing, so frames move the cursor without recomposing this function.
    val place: Density.() -> IntOffset = composableContent(PredictiveBackLambda(position, 0))
    val fade: GraphicsLayerScope.() -> Unit = composableContent(PredictiveBackLambda(alpha, 1))
    Cursor(Modifier.offset(place).graphicsLayer(fade))
}

/** The agent's pointer: a solid arrow. */
@Composable
fun Cursor(modifier: Modifier = Modifier) {
    // The path's tip is the canvas origin, so the offset places the arrow's point exactly at the
    // cursor position; in a 100-pixel square the corners are (0,0), (90,55), (45,60), (25,100).
    val fill = AgentTints.HEWY_GREEN
    Canvas(modifier.size(22.dp).testTag("agent-cursor")) {
        val arrow = Path().apply {
            moveTo(0f, 0f)
            lineTo(size.width * 0.9f, size.height * 0.55f)
            lineTo(size.width * 0.45f, size.height * 0.6f)
            lineTo(size.width * 0.25f, size.height)
            close()
        }
        drawPath(arrow, fill)
    }
}

/** The asks of the agent's other pages that wait for the user; a tap goes to one. */
@Composable
fun WaitingForYouTray(model: AppModel, agentId: String, pageId: String, modifier: Modifier, onRespond: (String) -> Unit) {
    val agent = model.browserAgent
    val asks by agent._asks.collectAsState()
    val approvals by agent._approvals.collectAsState()
    val pages = agent.openings.state.collectAsState().value.pages
    val order = pages.keys.toList()
    // Asks and approvals become one list; the empty tab and zero position are filled in after
    // filtering.
    val waiting = (asks.values.map { WaitingRequest(it.pageId, "", 0, it.site ?: "", it.why, null, it.asked, ask = it) } +
        approvals.values.map { WaitingRequest(it.pageId, "", 0, it.site ?: "", it.words, it.why, it.asked, approval = it) })
        .filter { it.pageId != pageId && pages[it.pageId]?.let(agent.openings::chatOfPage) == agentId }
        .map { it.copy(tab = pages[it.pageId]!!.title, position = order.indexOf(it.pageId)) }
        .sortedWith(BrowserWaitingComparator(0))
    // Nothing is drawn when no other page of this chat waits.
    if (waiting.isEmpty()) return
    Surface(modifier.padding(12.dp).testTag("waiting-tray"), shape = RoundedCornerShape(12.dp), tonalElevation = 3.dp) {
        Column(Modifier.padding(vertical = 4.dp)) {
            for (request in waiting) {
                // A tap only reports the page id; answering happens on that page's own card.
                Column(Modifier.clickable { onRespond(request.pageId) }.padding(horizontal = 12.dp, vertical = 6.dp)) {
                    Text("${request.tab} is waiting for you", style = MaterialTheme.typography.labelLarge)
                    Text(request.words, style = MaterialTheme.typography.bodySmall, maxLines = 2, overflow = TextOverflow.Ellipsis)
                }
            }
        }
    }
}

/** The capsule's menu: the access the chat's agent has, whether it asks before new sites, and
 *  closing. Driving asks first over [chosen]: its confirm clears it and grants; Not Now closes the menu. */
class AgentMenuContentLambda(
    private val person: String,
    private val site: String,
    private val access: BrowserAgent.Access,
    private val agent: BrowserAgent,
    private val url: String,
    private val startUrl: String,
    private val menuOpen: MutableState<Boolean>,
    private val failed: MutableState<Boolean>,
    private val policy: BrowserAgent.AskPolicy,
    private val acted: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        // Holds a DRIVE-level access waiting for confirmation; null means no dialog.
        val chosen = remember { mutableStateOf<Any?>(null) }
        for (option in BrowserAgent.Access.entries) {
            DropdownMenuItem(
                text = composableContent(PageScreensExternalSyntheticLambda125(option, 0)),
                onClick = {
                    if (option < BrowserAgent.Access.DRIVE) {
                        // Options ordered before DRIVE apply at once and close the menu; DRIVE and
                        // later only set `chosen`, leaving the menu open under the dialog.
                        menuOpen.value = false
                        agent.setAccessByPerson(option, person, site)
                    } else chosen.value = option
                    acted.value = true
                },
                modifier = Modifier.testTag("agent-access-" + option.name.lowercase(Locale.ROOT)),
                leadingIcon = composableContent(PageScreensExternalSyntheticLambda125(option, 1)),
                trailingIcon = if (option == access) ({ Icon(Icons.Filled.Check, contentDescription = "Chosen") }) else null,
            )
        }
        HorizontalDivider()
        for (option in BrowserAgent.AskPolicy.entries) {
            // A policy choice closes the menu and applies to the current site straight away.
            DropdownMenuItem(
                text = { Text(option.title) },
                onClick = { menuOpen.value = false; agent.setPolicy(option, site) },
                trailingIcon = if (option == policy) ({ Icon(Icons.Filled.Check, contentDescription = "Chosen") }) else null,
            )
        }
        // Drawn before the early return below, so it appears whether or not a choice is pending.
        AgentButtonLambda(agent, person, site, menuOpen, 0).invoke()
        // With nothing chosen, composition of the menu ends here; otherwise only DRIVE_ANY takes
        // the "anywhere" variant of the dialog.
        val anywhere = (chosen.value ?: return) == BrowserAgent.Access.DRIVE_ANY
        // The agent's name comes from the first open page in this chat, then the session in that
        // page's server whose id matches ignoring case; any missing step falls back to "The
        // agent".
        val page = agent.openings.state.value.pages.values.firstOrNull { agent.openings.chatOfPage(it) == person }
        val chat = page?.let { agent.context.model.connection(it.serverId).sessions.value.firstOrNull { s -> s.id.equals(person, true) } }
        val name = chat?.agent?.let(Seams::agentName) ?: "The agent"
        // Dismissing only clears `chosen`, keeping the menu open; confirming runs the grant with
        // `chosen` and then closes the menu.
        AlertDialog(
            onDismissRequest = { chosen.value = null },
            confirmButton = {
                TextButton({ PageScreensExternalSyntheticLambda105(agent, person, site, chosen, if (anywhere) 0 else 1).invoke(); menuOpen.value = false }) {
                    OldKeysLambda((if (anywhere) 12 else 10).toByte()).invoke(this)
                }
            },
            dismissButton = { AgentButtonLambda(agent, person, site, menuOpen, 1).invoke() },
            title = qrBlockText(name, if (anywhere) 10 else 8),
            text = qrBlockText(if (anywhere) name else site, if (anywhere) 7 else 9),
        )
    }
}

/** The icon of an agent's act in its log, by the act's op. */
fun agentOpIcon(op: String): ImageVector = when (op) {
    "click" -> Icons.Filled.TouchApp
    "type", "select" -> Icons.Filled.Keyboard
    "navigate" -> Icons.Filled.Public
    "scroll" -> Icons.Filled.SwapVert
    "back" -> Icons.AutoMirrored.Filled.ArrowBack
    "stop" -> Icons.Filled.Stop
    else -> Icons.Filled.Language
}
