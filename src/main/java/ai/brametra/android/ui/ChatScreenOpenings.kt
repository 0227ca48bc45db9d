// Lines of ChatScreen (ChatScreenKt.kt) from another version: chat openings (PageWindow, terminals, reply files),
// plan sign-in, API-key dialogs, repeat and view settings, written nowhere here. Kept out of the build (README).
package ai.brametra.android.ui

    // Empty until the effect below resolves terminals for the current agent list and agent id.
    var resolvedTerminalList by androidx.compose.runtime.remember { mutableStateOf<List<Patch>>(emptyList()) }
    LaunchedEffect(agents, ui.info.agent) {
        resolvedTerminalList = resolveTerminals(agents, ui, connection)
    }
    var showRepeat by androidx.compose.runtime.remember { mutableStateOf(false) }
    var showViewSettings by androidx.compose.runtime.remember { mutableStateOf(false) }
    var showChatKeys by androidx.compose.runtime.remember { mutableStateOf(false) }
    var addApiKeyAgent by androidx.compose.runtime.remember { mutableStateOf<String?>(null) }

    // Opening windows and terminals from the chat needs both seams.
    val requests = if (onOpenWindow != null && onRun != null) {
        rememberChatOpener(
            model, connection, sessionId, ui.info.cwd,
            onOpenWindow, onRun, onCopy ?: remember { { _: String -> } },
        )
    } else null

    val replyFiles = rememberReplyFiles(
        connection, ui.info.cwd, requests?.showFound, requests?.openInHewy,
    )

    // Live terminals, files and pages that belong to this chat, in tab order.
    val openTerminals by connection.terminals.collectAsStateWithLifecycle()
    val openingsVersion by openings.version.collectAsStateWithLifecycle()
    // The openings store is mutable, so its version number is a key. A version bump rebuilds the
    // list even when the terminals have not changed.
    val openedItems = remember(openTerminals, openingsVersion, sessionId) {
        // Terminal id to its "from_chat" value, used to work out which chat owns each terminal.
        val fromChat = openTerminals.associateBy({ it["id"].text }, { it["from_chat"].text })
        // Chat ownership is compared against the lower-cased session id.
        val chat = sessionId.lowercase(Locale.ROOT)
        // Ended terminals are dropped, as are any that terminalItem cannot build.
        val terminalItems = openTerminals
            .filter { it["status"].text != "ended" }
            .mapNotNull { terminalItem(serverId, it) }
            .filter { openings.chatOfTerminal(serverId, it.id, fromChat[it.id]) == chat }
        val fileItems = openings.filesOn(serverId)
            .filter { openings.chatOfFiles(it) == chat }
            .map { it.opened() }
        val pageItems = openings.pagesOn(serverId)
            .filter { openings.chatOfPage(it) == chat }
            .map { it.opened(null) }
        val tabs = openings.chat(serverId, sessionId).tabs
        (terminalItems + fileItems + pageItems).sortedWith(
            compareBy({ tabs.indexOf(it.id) }, { it.id }),
        )
    }


//----
    val connectCard = { model.connectAgent(connection, agents, ui.info.agent) }
    val agentUpdateCard: @Composable () -> Unit = {
        AgentOps.UpdateCard(connection, evicted, agents)
    }
    val browserWaiting = rememberBrowserWaiting(model, sessionId)
    CompositionLocalProvider(
        LocalReplyFiles provides replyFiles,
        LocalConnectCard provides connectCard,
        LocalChatOpener provides requests,
        LocalAgentUpdateCard provides agentUpdateCard,
        LocalChatWaiting provides when (browserWaiting.size) {
            0 -> null
            1 -> "Waiting for you: 1 browser request"
            else -> "Waiting for you: ${browserWaiting.size} browser requests"
        },
    ) {
        ChatScreenContent(
            connection = connection, evicted = evicted,
            nativeDaemonVersion = daemonVersion,
            appModel = model, agentName = agentName,
            onBack = onBack, onSwitchSession = onSwitchSession,
            opened = openedItems,
            onOpenWindow = onOpenWindow, onRun = onRun, onCopy = onCopy,
            opener = requests,
            ui = ui, resolvedTerminals = resolvedTerminalList, agents = agents,
            onRepeat = { showRepeat = true },
            onViewSettings = { showViewSettings = true },
            onChatKeys = { showChatKeys = true },
            onAddApiKey = { addApiKeyAgent = it },
            sessionId = sessionId,
        )
    }


//----
    var showPlanSignIn by androidx.compose.runtime.remember { mutableStateOf<AgentInfo?>(null) }
    var switchApiKeyAgent by androidx.compose.runtime.remember { mutableStateOf<String?>(null) }
    // The switch dialog stays up for as long as the model line is a pending Switch.
    val pendingSwitch = ui.modelLine as? ModelLine.Switch
    if (pendingSwitch != null) {
        SwitchAgentDialog(
            pendingSwitch,
            evicted,
            { showPlanSignIn = pendingSwitch.agent },
            { switchApiKeyAgent = it },
        )
    }
    // Copied to a local so it can be smart-cast. Delegated vars cannot be.
    val planSignInAgent = showPlanSignIn
    if (planSignInAgent != null) {
        QrCodes.PlanSignIn(
            connection,
            planSignInAgent,
            onDone = { showPlanSignIn = null },
        )
    }
    val switchKeyAgent = switchApiKeyAgent
    if (switchKeyAgent != null) {
        // A key added while switching agents is saved for the connection through the app model.
        // The in-chat key dialog below goes through the chat's model instead.
        AgentOps.AddApiKeyDialog(
            model,
            switchKeyAgent,
            { agentId, key -> model.saveApiKey(connection, agentId, key) },
            { switchApiKeyAgent = null },
        )
    }
    val keyAgent = addApiKeyAgent
    if (keyAgent != null) {
        AgentOps.AddApiKeyDialog(
            model,
            keyAgent,
            { agentId, key -> evicted.addApiKey(agentId, key) },
            { addApiKeyAgent = null },
        )
    }

    if (showRepeat) {
        QrCodes.RepeatChatDialog(connection, sessionId, onDone = { showRepeat = false })
    }
    if (showViewSettings) {
        Dialog(
            onDismissRequest = { showViewSettings = false },
            properties = DialogProperties(usePlatformDefaultWidth = false, decorFitsSystemWindows = false),
        ) {
            ViewSettingsContent(model, serverId, sessionId, onDone = { showViewSettings = false })
        }
    }

//----
/** Provided by [ChatScreen] for the chat's connect card. */
val LocalConnectCard = staticCompositionLocalOf<(() -> Unit)?> { null }

//----
    var showChatKeys by androidx.compose.runtime.remember { mutableStateOf(false) }
    var addApiKeyAgent by androidx.compose.runtime.remember { mutableStateOf<String?>(null) }

    if (showChatKeys) {
        val currentInfo = ui.info
        val agent = agents.find { it.id == currentInfo.agent }
        // A chat without keys gets an empty map.
        val keys = currentInfo.keys ?: emptyMap()
        ChatKeysDialog(model, agent, keys, evicted, { showChatKeys = false })
    }

