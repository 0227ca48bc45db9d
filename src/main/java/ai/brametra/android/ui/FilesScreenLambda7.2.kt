// The cases of FilesScreenLambda7 whose ComposableSingletonsCommonKt titles and labels are written
// nowhere (no file says what these bars and buttons say).
        // This bar takes case 25 as its navigation icon, not case 1; case 1 is reached only when
        // called with it directly.
        0 -> TopAppBar(title = ComposableSingletonsCommonKt.`_lambda$_1838522050`,
        navigationIcon = { FilesScreenLambda7(onClick, 25) })
        1 -> IconButton(onClick = onClick, content = ComposableSingletonsCommonKt.`_lambda$_1671122328`)
        2 -> TextButton(onClick = onClick, content = ComposableSingletonsCommonKt.`lambda$1288978321`)

        /**
         * Case 4 has no branch of its own, so this bar's navigation icon is the else TextButton,
         * and the bar uses onClick only through that icon.
         */
        3 -> TopAppBar(title = ComposableSingletonsCommonKt.`lambda$1888597360`,
        navigationIcon = { FilesScreenLambda7(onClick, 4) })
        /**
         * Case 6 also falls through to the else TextButton, and so do 10, 15, 22 and 28, the icons
         * of the bars at 9, 14, 21 and 27, so every bar here ends up with a text button as its
         * navigation icon.
         */
        5 -> TopAppBar(title = ComposableSingletonsCommonKt.`_lambda$_43096665`,
        navigationIcon = { FilesScreenLambda7(onClick, 6) })
        /**
         * The plain buttons take onClick unchanged, so a tap runs the caller's handler with
         * nothing added before or after it.
         */
        7 -> TextButton(onClick = onClick, content = ComposableSingletonsCommonKt.`_lambda$_449622392`)
        8 -> TextButton(onClick = onClick, content = ComposableSingletonsCommonKt.`_lambda$_1034394042`)
        9 -> TopAppBar(title = ComposableSingletonsCommonKt.`_lambda$_2034439698`,
        navigationIcon = { FilesScreenLambda7(onClick, 10) })
        11 -> TextButton(onClick = onClick, content = ComposableSingletonsCommonKt.`_lambda$_1468142367`)
        12 -> TextButton(onClick = onClick, content = ComposableSingletonsCommonKt.`_lambda$_1423985778`)
        13 -> TextButton(onClick = onClick, content = ComposableSingletonsCommonKt.`lambda$48448303`)
        14 -> TopAppBar(title = ComposableSingletonsCommonKt.`lambda$1669719252`,
        navigationIcon = { FilesScreenLambda7(onClick, 15) })
        /**
         * Case 16 is one of the numbers with no branch (with 4, 6, 10, 15, 22, 25 and 28), and it
         * is the only one that no bar here asks for, so it is reached only by a direct call that
         * lands on the else TextButton.
         */
        17 -> IconButton(onClick = onClick, content = ComposableSingletonsCommonKt.`lambda$586424762`)

        18 -> TextButton(onClick = onClick, content = ComposableSingletonsCommonKt.`lambda$1422009260`)
        19 -> IconButton(onClick = onClick, content = ComposableSingletonsCommonKt.`lambda$1831349822`)
        20 -> TextButton(onClick = onClick, content = ComposableSingletonsCommonKt.`_lambda$_967213724`)
        21 -> TopAppBar(title = ComposableSingletonsCommonKt.`_lambda$_2076333380`,
         navigationIcon = { FilesScreenLambda7(onClick, 22) })
        23 -> IconButton(onClick = onClick, content = ComposableSingletonsCommonKt.`_lambda$_1057683271`)
        24 -> TextButton(onClick = onClick, content = ComposableSingletonsCommonKt.`lambda$71677108`)
        26 -> TextButton(onClick = onClick, content = ComposableSingletonsCommonKt.`_lambda$_1705426436`)
        27 -> TopAppBar(title = ComposableSingletonsCommonKt.`lambda$1712900059`,
        navigationIcon = { FilesScreenLambda7(onClick, 28) })
        else -> TextButton(onClick = onClick, content = ComposableSingletonsCommonKt.`lambda$46726154`)

