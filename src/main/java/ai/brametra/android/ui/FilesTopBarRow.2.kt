// The history menu of FilesTopBarRow.invoke, after the overflow menu: HistoryMenuContent is written
// nowhere, and no file says what history the files screen keeps.
        // The history menu needs a non-null path, so it is left out when there is none.
        if (path != null) {
            // Remembered inside the branch: if path turns null, this state leaves the composition
            // and the menu starts closed when it comes back.
            val historyOpen = remember { mutableStateOf(false) }
            // The button and its menu share one Box, with the menu after the button.
            Box(contentAlignment = Alignment.TopStart) {
                IconButton(onClick = remember { KeyStateAction(historyOpen, 10) }) {
                    Text(text = "🕑")
                }
                HewyMenu(expanded = historyOpen.value, onDismiss = remember { KeyStateAction(historyOpen, 11) }) {
                    HistoryMenuContent(
                        scope = scope,
                        pathState = pathState,
                        isRoot = isRoot,
                        model = model,
                        path = path,
                        historyOpen = historyOpen,
                        selected = selected,
                        loading = loading,
                        entries = entries,
                    )
                }
            }
        }
