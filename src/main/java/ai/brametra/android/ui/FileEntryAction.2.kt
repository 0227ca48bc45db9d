// The rest of FileEntryAction: the menu item handler's constructor and the menu branches of invoke.
// Their coroutines, AgentRowCoroutine and ServerLogInCoroutine, are classes of other areas merged
// under those names and written nowhere; no file says what they do with the entry.
    /**
     * Menu item handler: the menu state moves into the pathDelegate slot and the Context into
     * menuDelegate. Use only with classId 1 or 2, since branch 0 would cast the Context to
     * MutableState and throw.
     */
    constructor(
        scope: CoroutineScope,
        menuDelegate: MutableState<Any?>,
        context: Context,
        entry: FileEntry,
        browserDelegate: MutableState<Any?>,
        entriesDelegate: MutableState<Any?>,
        problemDelegate: MutableState<Any?>,
        classId: Byte,
    ) : this(entry, scope, menuDelegate, browserDelegate, entriesDelegate, problemDelegate, context, classId)

            1.toByte() -> {
                // The menu is closed first, so it is already gone while the launched work runs.
                setMenuOpen(pathDelegate, false)
                scope.launch(
                    block = AgentRowCoroutine(
                        menuDelegate as Context, entry, browserDelegate, entriesDelegate, problemDelegate
                    )
                )
                Unit
            }
            else -> {
                setMenuOpen(pathDelegate, false)
                scope.launch(
                    block = ServerLogInCoroutine(
                        menuDelegate as Context, entry, browserDelegate, entriesDelegate, problemDelegate
                    )
                )
                Unit
            }
