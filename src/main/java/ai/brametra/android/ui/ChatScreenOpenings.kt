// Lines of ChatScreen (ChatScreenKt.kt) from another version: chat openings (PageWindow, terminals, reply files),
// plan sign-in, API-key dialogs, repeat and view settings, written nowhere here; ChatKeysDialog and
// SwitchAgentDialog (their buttons, AppModel.Provider, ModelLine.Switch.authToFile, Malformed, AgentDisc). Kept out of the build (README).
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


//----
/// API-key prompt. Lists the keys the agent reports, falling back to the
/// provider map's keys when the agent reports none.
@Composable
fun ChatKeysDialog(
    model: AppModel,
    info: AgentInfo?,
    providers: Map<String, AppModel.Provider>,
    actions: ChatActions,
    onDismiss: () -> Unit
) {
    val storedKeys = model.apiKeys._keys.collectAsStateWithLifecycle();
    // A null info counts as no reported keys, so it also takes the provider fallback.
    var keys = info?.keys ?: emptyList()
    if (keys.isEmpty()) {
        keys = providers.keys.toList()
    }
    // Seeded from providers only on first composition, so later changes to providers don't reset
    // the inputs while this dialog stays in the composition.
    val keyInputs = remember { mutableStateOf(providers) }
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            ChatKeysConfirmButton(actions, keys, onDismiss, keyInputs)
        },
        dismissButton = {
            ChatKeysDismissButton(onDismiss)
        },
        title = {
            ChatKeysDialogTitle()
        },
        text = {
            ChatKeysDialogText(keys, info, storedKeys, keyInputs)
        }
    )
}

@Composable
fun SwitchAgentDialog(
    line: ModelLine.Switch,
    model: SessionModel,
    onBuyCredits: () -> Unit,
    onOpenCommand: (String) -> Unit,
) {
    val offers = line.offers
    AlertDialog(
        onDismissRequest = model::dismissModelLine,
        confirmButton = {
            Row {
                // Buying credits is offered only in the auth-to-file case.
                if (line.authToFile) TextButton(onBuyCredits) { Text(Malformed.SWITCH_BUY_CREDITS) }
                if (offers.isEmpty()) {
                    // With no offers to compare, staying keeps the target agent, so the dialog
                    // closes on a choice rather than a jump to the agent command.
                    OutlinedButton({ model.stayWithOffer(line.to) }) { Text(Malformed.SWITCH_STAY) }
                } else {
                    // When offers are listed, the user picks among them through the "/agent"
                    // command instead.
                    OutlinedButton({ onOpenCommand("/agent") }) { Text(Malformed.SWITCH_AGENT) }
                }
            }
        },
        dismissButton = {
            TextButton({ model.dismissModelLine() }) { Text("Dismiss") }
        },
        title = {
            Column {
                Text(if (line.authToFile) Malformed.SWITCH_TITLE_AUTH else Malformed.SWITCH_TITLE)
                if (offers.isNotEmpty()) {
                    Spacer(Modifier.height(14.dp))
                    Text(
                        Malformed.SWITCH_PLANS_DIFFER,
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                    Spacer(Modifier.height(6.dp))
                    offers.forEachIndexed { index, offer ->
                        if (index > 0) {
                            Spacer(Modifier.height(6.dp))
                            HorizontalDivider()
                            Spacer(Modifier.height(6.dp))
                        }
                        // Merging descendants lets a screen reader announce the disc, label and
                        // summary of each offer as a single item.
                        Row(
                            verticalAlignment = Alignment.Top,
                            modifier = Modifier.semantics(mergeDescendants = true) {},
                        ) {
                            AgentDisc(offer.agent, size = 32)
                            Spacer(Modifier.width(10.dp))
                            Column(Modifier.weight(1f)) {
                                Text(offer.agent.label, style = MaterialTheme.typography.labelLarge)
                                Text(
                                    offer.summary,
                                    style = MaterialTheme.typography.bodySmall,
                                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                                )
                            }
                        }
                    }
                }
            }
        },
        // The body text is only shown when there are no offers to list.
        text = if (offers.isEmpty()) {
            {
                Text(
                    if (line.authToFile)
                        Malformed.switchBodyAuth(line.to.label)
                    else Malformed.switchBody(line.from.label, line.to.label),
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        } else null,
    )
}


//---- ChatContent's settings dialog: ChatSettings.kt is of another version (PromptInfo, HistoryActions, WithCloseButton)
        "settings" -> ChatSettings(
            info,
            server?.displayName ?: "",
            text,
            actions,
            canCompact && (vpn != null || ui.commands.any { it.name.removePrefix("/") == "compact" }),
            remember {
                {
                    // The settings dialog is closed before stopping, so it does not stay on screen
                    // over the stopped chat.
                    dialog = null
                    onStop()
                }
            },
            remember(vpn) {
                {
                    dialog = "folder"
                }
            },
            remember { { dialog = null } },
            vpn != null,
        )
