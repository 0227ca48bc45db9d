package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import ai.brametra.android.model.KeyProviders
import ai.brametra.android.model.Server
import ai.brametra.android.model.ServerConnection
import ai.brametra.android.model.Snippet
import android.webkit.WebView
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.GraphicsLayerScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import uniffi.hewy_core.AuthorizedKey

// What PageScreensLambda's branches construct and no other file holds, each with the kinds they pass.

/**
 * The actions under a page that couldn't open (PageScreensLambda kind 0): "Try Again" clears the
 * notice and opens the page's address ([address], else [startUrl]) again in its [webView] as Turn On
 * does ([go]: a dev port through its forward); the page's [errorState] is the client's to keep.
 */
@Suppress("UNCHECKED_CAST")
class `ChatPartsKt$$ExternalSyntheticLambda42`(
    val webView: MutableState<*>,
    val startUrl: String,
    val loading: MutableState<*>,
    val overlay: MutableState<*>,
    val address: MutableState<*>,
    val errorState: MutableState<*>,
    val kind: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) = callComposable(composer, changed) {
        TextButton({
            (overlay as MutableState<String?>).value = null
            (loading as MutableState<Boolean>).value = true
            val url = (address.value as String).takeIf { it.isNotEmpty() && it != "about:blank" } ?: startUrl
            val events = ((webView.value as WebView?)?.webViewClient as? HewyWebClient)?.events ?: return@TextButton
            go(address as MutableState<String>, overlay as MutableState<String?>, events.forwards, events.serverID, mutableStateOf(null), webView as MutableState<WebView?>, url)
        }) { Text("Try Again") }
    }
}

/** The click of a dialog's button in PageScreensLambda kinds 1, 2, 4 and 6 (the constructor says which). */
@Suppress("UNCHECKED_CAST")
class `ChatOpenerKt$$ExternalSyntheticLambda7` private constructor(
    val kind: Int,
    val values: Array<Any?>,
) : Function0<Unit> {
    /** Kind 1: removes [key] from [server]; [asked] closes, then the access list reloads into [keys]. */
    constructor(
        server: Server, connection: ServerConnection, asked: MutableState<*>, problem: MutableState<*>,
        keys: MutableState<*>, lockout: MutableState<*>, scope: CoroutineScope, key: AuthorizedKey,
    ) : this(1, arrayOf(server, connection, asked, problem, keys, lockout, scope, key))

    /** Kind 2: hands [text] and the typed name on to [onResult], then [onDone]. */
    constructor(
        model: AppModel, name: MutableState<*>, first: MutableState<*>, second: MutableState<*>,
        third: MutableState<*>, text: String, onDone: Function0<*>, onResult: Function2<*, *, *>,
    ) : this(2, arrayOf(model, name, first, second, third, text, onDone, onResult))

    /** Kind 4: closes [shown] and runs [function]. */
    constructor(
        model: AppModel, server: Server, function: Function0<*>, shown: MutableState<*>,
        first: MutableState<*>, second: MutableState<*>, third: MutableState<*>, fourth: MutableState<*>,
    ) : this(4, arrayOf(model, server, function, shown, first, second, third, fourth))

    /** Kind 6: closes [shown], runs [function], then [onDone]. */
    constructor(
        model: AppModel, connection: ServerConnection, shown: MutableState<*>, second: MutableState<*>,
        text: String, function: Function0<*>, onDone: Function0<*>, scope: CoroutineScope,
    ) : this(6, arrayOf(model, connection, shown, second, text, function, onDone, scope))

    override fun invoke() {
        when (kind) {
            1 -> {
                (values[2] as MutableState<Any?>).value = null
                (values[6] as CoroutineScope).launch {
                    removeAccessKey(
                        values[1] as ServerConnection, values[7] as AuthorizedKey, values[0] as Server,
                        values[3] as MutableState<String?>, values[4] as MutableState<List<AuthorizedKey>?>,
                        values[5] as MutableState<Pair<AuthorizedKey, String>?>,
                    )
                }
            }
            2 -> {
                (values[7] as (Any?, Any?) -> Any?)(values[5], (values[1].value as String).trim())
                (values[6] as () -> Any?)()
            }
            4 -> {
                (values[3] as MutableState<Any?>).value = false
                (values[2] as () -> Any?)()
            }
            else -> {
                (values[2] as MutableState<Any?>).value = false
                (values[5] as () -> Any?)()
                (values[6] as () -> Any?)()
            }
        }
    }

    private val Any?.value get() = (this as MutableState<*>).value
}

/** Opens (kind 16) or closes (any other kind) the menu in [state]. */
@Suppress("UNCHECKED_CAST")
class `ChatPartsKt$$ExternalSyntheticLambda1`(val state: MutableState<*>, val kind: Int) : Function0<Unit> {
    override fun invoke() {
        (state as MutableState<Boolean>).value = kind == 16
    }
}

/** Closes the menu in [state] (kind 2, the snippets menu's dismissal). */
@Suppress("UNCHECKED_CAST")
class `VpnMenuKt$$ExternalSyntheticLambda2`(val state: MutableState<*>, val kind: Int) : Function0<Unit> {
    override fun invoke() {
        (state as MutableState<Boolean>).value = false
    }
}

/** Opens the snippets menu in [open] with nothing chosen in [selection] yet (kind 21). */
@Suppress("UNCHECKED_CAST")
class `PaywallKt$$ExternalSyntheticLambda4`(val open: MutableState<*>, val selection: MutableState<*>, val kind: Int) : Function0<Unit> {
    override fun invoke() {
        (selection as MutableState<Any?>).value = null
        (open as MutableState<Boolean>).value = true
    }
}

/** The snippet bar's layer (kind 26): drawn offscreen, so the fades at its edges show. */
class `PaywallKt$$ExternalSyntheticLambda24`(val kind: Int) : Function1<GraphicsLayerScope, Unit> {
    override fun invoke(scope: GraphicsLayerScope) {
        scope.compositingStrategy = CompositingStrategy.Offscreen
    }
}

/**
 * A snippet chip's click (kind 23, QrBlockLambda14's): a snippet without placeholders goes to
 * [onSnippet] as typed at once; one with placeholders waits in [shared] for their values.
 */
@Suppress("UNCHECKED_CAST")
class `QrBlockKt$$ExternalSyntheticLambda14`(
    val kind: Int,
    val shared: MutableState<*>,
    val snippet: Snippet,
    val onSnippet: Function1<*, *>,
) : Function0<Unit> {
    override fun invoke() {
        if (snippet.placeholders.isEmpty()) (onSnippet as (String) -> Any?)(WebFiles.typed(snippet.command, snippet.run))
        else (shared as MutableState<Any?>).value = snippet
    }
}

/** The API-key form's provider button (kind 4): the provider's [name] and a drop-down mark. */
class `CommonKt$$ExternalSyntheticLambda1`(val name: String, val kind: Int) : Function3<RowScope, Composer, Int, Unit> {
    override fun invoke(scope: RowScope, composer: Composer, changed: Int) = callComposable(composer, changed) {
        Text(name)
        Icon(Icons.Filled.ArrowDropDown, contentDescription = null)
    }
}

/** The API-key form's provider menu (kind 2): each provider sets [provider] to its variable and closes [open]. */
@Suppress("UNCHECKED_CAST")
class `OldKeysKt$$ExternalSyntheticLambda10`(val provider: MutableState<*>, val open: MutableState<*>, val kind: Int) :
    Function3<ColumnScope, Composer, Int, Unit> {
    override fun invoke(scope: ColumnScope, composer: Composer, changed: Int) = callComposable(composer, changed) {
        for (choice in KeyProviders.PROVIDERS) {
            DropdownMenuItem({ Text(choice.name) }, {
                (provider as MutableState<String>).value = choice.env
                (open as MutableState<Boolean>).value = false
            })
        }
    }
}

/**
 * The snippets menu (kind 6): each of [items] (snippets), its name and command with the mark of
 * what it does, closes the menu in [open], is kept in [selection] and goes on as its chip does.
 */
@Suppress("UNCHECKED_CAST")
class `MarkdownKt$$ExternalSyntheticLambda23`(
    val items: ArrayList<*>,
    val selection: MutableState<*>,
    val onSnippet: Function1<*, *>,
    val open: MutableState<*>,
    val shared: MutableState<*>,
    val menuState: MutableState<*>,
    val kind: Int,
) : Function3<ColumnScope, Composer, Int, Unit> {
    override fun invoke(scope: ColumnScope, composer: Composer, changed: Int) = callComposable(composer, changed) {
        if (items.isEmpty()) DropdownMenuItem({ Text("No snippets") }, { (open as MutableState<Boolean>).value = false }, enabled = false)
        for (item in items) {
            val snippet = item as Snippet
            DropdownMenuItem(composableContent(SnippetViewsLambda6(snippet, 2)), {
                (open as MutableState<Boolean>).value = false
                (selection as MutableState<Any?>).value = snippet
                `QrBlockKt$$ExternalSyntheticLambda14`(23, shared, snippet, onSnippet)()
            }, trailingIcon = composableContent(SnippetViewsLambda6(snippet, 3)))
        }
    }
}
