// Blocks of MainActivityLambda78 (MainActivityLambda78.kt) that nothing builds: id 1, the account's
// subscription section; 3, an API key's actions (its menu is ApiKeysScreenLambda33, out); 4, a
// chat's fields (its title field's icon is MarkdownLambda2, written nowhere); every other id, a tile
// of the wren look sheet. AgentOps.SubscriptionSection and WebFiles.Tile are written nowhere. Kept
// out of the build (sources-out.txt).
            1 -> AgentOps.SubscriptionSection(
                first as SubscriptionUi,
                flag,
                second as String,
                third as (String?) -> Unit,
                fourth as () -> Unit,
                fifth as () -> Unit
            )
            else -> WebFiles.Tile(
                first as String,
                flag,
                second as WrenLook,
                third as WrenDrawing,
                fourth as ServerPalette,
                fifth as () -> Unit
            )
            /**
             * Id 3 is set by the ApiKey constructor below and id 4 by the chat constructor, and
             * each block casts first through fifth back in the order that constructor stored them.
             */
            3 -> KeyActions()
            4 -> SessionFields()

    /**
     * KeyActions reads first as the model, second as the key, third as the state that opens the
     * menu, and passes fourth and fifth on to the menu items.
     */
    constructor(
        key: ApiKey,
        model: AppModel,
        state: MutableState<*>,
        state1: MutableState<*>,
        state2: MutableState<*>,
        flag: Boolean,
    ) : this(3, flag, model, key, state, state1, state2)

    /**
     * SessionFields reads first as the server, second as the agent, third as the title state,
     * fourth as the session info and fifth as the chat actions.
     */
    constructor(
        flag: Boolean,
        server: String,
        agent: String,
        state: MutableState<*>,
        info: SessionInfo,
        actions: ChatActions,
    ) : this(4, flag, server, agent, state, info, actions)

    @Composable
    private fun KeyActions() {
        // The actions button sets this state to true, and dismissing the menu sets it back to
        // false.
        val menuOpen = third as MutableState<Boolean>
        val model = first as AppModel
        val apiKey = second as ApiKey
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The "Default" label is shown only when flag is true; the actions button is shown
            // either way.
            if (flag) {
                Text(
                    "Default",
                    fontWeight = FontWeight.SemiBold,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.labelMedium
                )
            }
            // The menu is drawn in the same Box as the button, so it is placed relative to the
            // button.
            Box(contentAlignment = Alignment.TopStart) {
                IconButton(onClick = { menuOpen.value = true }) {
                    Icon(Icons.Default.MoreVert, "Actions")
                }
                // The fixed key keeps the same menu lambda across recompositions. The lambda gets
                // the key, the model, the menu state, the two other states and the default flag.
                val menuItems = rememberComposableLambda(
                    -1001275282,
                    true,
                    ApiKeysScreenLambda33(
                        apiKey,
                        model,
                        menuOpen,
                        fourth as MutableState<*>,
                        fifth as MutableState<*>,
                        flag
                    )
                ) as @Composable ColumnScope.() -> Unit
                // The menu is shown while menuOpen is true. Its dismiss callback closes it by
                // clearing the same state that the button set.
                AgentOps.HewyMenu(menuOpen.value, { menuOpen.value = false }) { menuItems() }
            }
        }
    }

    @Composable
    private fun SessionFields() {
        val server = first as String
        val agent = second as String
        val title = third as MutableState<String>
        val info = fourth as SessionInfo
        val actions = fifth as ChatActions
        // The title field is shown only when flag is false. Each edit writes straight into the
        // title state, and the trailing icon gets the info, the actions and that same state.
        if (!flag) {
            OutlinedTextField(
                title.value,
                { title.value = it },
                Modifier.fillMaxWidth(),
                label = { Text("Title") },
                placeholder = { Text("Untitled") },
                trailingIcon = rememberComposableLambda(
                    1940363962,
                    true,
                    MarkdownLambda2(info, actions, title, 16)
                ) as @Composable () -> Unit,
                singleLine = true
            )
        }
        // The server and agent labels are shown whether or not the title field is.
        Labeled("Server", server)
        Labeled("Agent", agent)
    }

