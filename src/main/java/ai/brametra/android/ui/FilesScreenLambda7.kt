package ai.brametra.android.ui

import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable

/**
 * Draws one of several shared app bars and buttons, picked by [classId], all wired to [onClick].
 * App bar cases use the case that follows them as their navigation icon.
 */
@Composable
fun FilesScreenLambda7(onClick: () -> Unit, classId: Byte) {
    // The Byte is widened to Int, so any value outside 0 to 28, negative ones included, falls
    // through to the final text button rather than failing.
    when(classId.toInt()){
        // This bar takes case 25 as its navigation icon, not case 1; case 1 is reached only when
        // called with it directly.
        0 -> TopAppBar(title = ComposableSingletonsCommonKt.`_lambda$_1838522050`,
        navigationIcon = { FilesScreenLambda7(onClick, 25) })
        1 -> IconButton(onClick = onClick, content = ComposableSingletonsCommonKt.`_lambda$_1671122328`)
        2 -> TextButton(onClick = onClick, content = ComposableSingletonsCommonKt.`lambda$1288978321`)

        3 -> TopAppBar(title = ComposableSingletonsCommonKt.`lambda$1888597360`,
        navigationIcon = { FilesScreenLambda7(onClick, 4) })
        4 -> IconButton(onClick = onClick, content = ComposableSingletonsCommonKt.`_lambda$_1675917808`)
        5 -> TopAppBar(title = ComposableSingletonsCommonKt.`_lambda$_43096665`,
        navigationIcon = { FilesScreenLambda7(onClick, 6) })
        6 -> IconButton(onClick = onClick, content = ComposableSingletonsCommonKt.`lambda$985159239`)
        7 -> TextButton(onClick = onClick, content = ComposableSingletonsCommonKt.`_lambda$_449622392`)
        8 -> TextButton(onClick = onClick, content = ComposableSingletonsCommonKt.`_lambda$_1034394042`)
        9 -> TopAppBar(title = ComposableSingletonsCommonKt.`_lambda$_2034439698`,
        navigationIcon = { FilesScreenLambda7(onClick, 10) })
        10 -> IconButton(onClick = onClick, content = ComposableSingletonsCommonKt.`_lambda$_1303987570`)
        11 -> TextButton(onClick = onClick, content = ComposableSingletonsCommonKt.`_lambda$_1468142367`)
        12 -> TextButton(onClick = onClick, content = ComposableSingletonsCommonKt.`_lambda$_1423985778`)
        13 -> TextButton(onClick = onClick, content = ComposableSingletonsCommonKt.`lambda$48448303`)
        14 -> TopAppBar(title = ComposableSingletonsCommonKt.`lambda$1669719252`,
        navigationIcon = { FilesScreenLambda7(onClick, 15) })
        15 -> IconButton(onClick = onClick, content = ComposableSingletonsCommonKt.`_lambda$_1839267788`)
        // Two siblings are emitted here, button then note, so the caller's layout decides how they
        // sit together.
        16 -> {
            OutlinedButton(onClick = onClick, content = ComposableSingletonsCommonKt.`lambda$1168134605`)
            Note("Changing a key restarts the agent between turns; the conversation carries on.")
        }
        17 -> IconButton(onClick = onClick, content = ComposableSingletonsCommonKt.`lambda$586424762`)

        18 -> TextButton(onClick = onClick, content = ComposableSingletonsCommonKt.`lambda$1422009260`)
        19 -> IconButton(onClick = onClick, content = ComposableSingletonsCommonKt.`lambda$1831349822`)
        20 -> TextButton(onClick = onClick, content = ComposableSingletonsCommonKt.`_lambda$_967213724`)
        21 -> TopAppBar(title = ComposableSingletonsCommonKt.`_lambda$_2076333380`,
         navigationIcon = { FilesScreenLambda7(onClick, 22) })
        22 -> IconButton(onClick = onClick, content = ComposableSingletonsCommonKt.`lambda$1539103580`)
        23 -> IconButton(onClick = onClick, content = ComposableSingletonsCommonKt.`_lambda$_1057683271`)
        24 -> TextButton(onClick = onClick, content = ComposableSingletonsCommonKt.`lambda$71677108`)
        25 -> IconButton(onClick = onClick, content = ComposableSingletonsCommonKt.`_lambda$_1947167586`)
        26 -> TextButton(onClick = onClick, content = ComposableSingletonsCommonKt.`_lambda$_1705426436`)
        27 -> TopAppBar(title = ComposableSingletonsCommonKt.`lambda$1712900059`,
        navigationIcon = { FilesScreenLambda7(onClick, 28) })
        28 -> IconButton(onClick = onClick, content = ComposableSingletonsCommonKt.`lambda$2122296123`)
        else -> TextButton(onClick = onClick, content = ComposableSingletonsCommonKt.`lambda$46726154`)
    }
}
