/*
 * Runs one of several small actions chosen by classId, casting the four captured values to
 * whatever that branch needs. The actions are applying a picked tunnel mode, registering every
 * navigation route of the app, producing updated ChatOpenings.Saved states, building a peer chat
 * card, writing pending text to a picked document, and opening a link from a page. The
 * ChatOpenings.Saved branches never mutate their input; each returns a new Saved built with copy
 * and map plus, so the caller stores whatever is returned. A classId paired with captures of the
 * wrong types fails with ClassCastException only when invoke runs, not at construction.
 */
package ai.brametra.android.ui

import ai.brametra.android.MainActivityKtExternalSyntheticLambda8
import ai.brametra.android.daemon.ChatUi
import ai.brametra.android.model.ApiKey
import ai.brametra.android.model.AppModel
import ai.brametra.android.model.ChatOpened
import ai.brametra.android.model.ChatOpenings
import ai.brametra.android.model.FilesItem
import ai.brametra.android.model.FolderPaths
import ai.brametra.android.model.KeyOption
import ai.brametra.android.model.Opening
import ai.brametra.android.model.PageItem
import ai.brametra.android.model.PlainError
import ai.brametra.android.model.Server
import ai.brametra.android.model.ServerConnection

import android.content.Context
import android.net.Uri

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument

import java.io.File

import kotlin.Pair
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function3

import uniffi.hewy_core.TunnelMode

// Several lambda bodies merged into one class; [classId] picks the body that runs.
class VpnMenuKtExternalSyntheticLambda7(
    val capture0: Any?,
    val capture1: Any?,
    val capture2: Any?,
    val capture3: Any?,
    val classId: Byte
) : (Any?) -> Any? {
    /**
     * Reorders its arguments so they line up with branch 7's casts: function becomes capture0, ui
     * capture1, wrens capture2 and server capture3.
     */
    constructor(server: Server?, function: Function3<*, *, *, *>, ui: ChatUi, wrens: ChatWrens?) : this(
        function,
        ui,
        wrens,
        server,
        7
    )

    /**
     * What p1 holds depends on the branch: a TunnelMode, a NavGraphBuilder, a ChatOpenings.Saved,
     * a session id, a document Uri or a link string.
     */
    override fun invoke(p1: Any?): Any? {
        when (classId.toInt()) {
            0 -> {
                val mode = p1 as TunnelMode
                (capture0 as Function0<*>).invoke()
                // Uses equals, so picking a mode equal to capture1 triggers no choose call.
                if (mode != capture1) {
                    (capture2 as VpnChooser).choose(capture3 as Server, mode)
                }
                return Unit
            }

            1 -> {
                val model = capture0 as AppModel
                val controller = capture1 as NavHostController
                val scope = capture2 as CoroutineScope
                val context = capture3 as Context
                val builder = p1 as NavGraphBuilder
                // Each route gets its own composable lambda; the trailing integer picks which body
                // the shared lambda class runs. Path placeholders such as {fingerprint} and {id}
                // have no declared navArgument, so Navigation reads them as strings.
                builder.composable("share", content = composableContent(composableLambdaInstance(-1567877633, true, MainActivityKtExternalSyntheticLambda8(model, controller, 0))))
                // This route alone passes the coroutine scope and the context as well, through a
                // different lambda class.
                builder.composable("servers", content = composableContent(composableLambdaInstance(-78364760, true, OldKeysLambda12(model, controller, scope, context, 1))))
                builder.composable("snippets", content = composableContent(composableLambdaInstance(1632286087, true, MainActivityKtExternalSyntheticLambda8(model, controller, 16))))
                builder.composable("usage", content = composableContent(composableLambdaInstance(-952030362, true, MainActivityKtExternalSyntheticLambda8(model, controller, 17))))
                builder.composable("keys", content = composableContent(composableLambdaInstance(758620485, true, MainActivityKtExternalSyntheticLambda8(model, controller, 18))))
                builder.composable("access", content = composableContent(composableLambdaInstance(-1825695964, true, MainActivityKtExternalSyntheticLambda8(model, controller, 19))))
                builder.composable("apikeys", content = composableContent(composableLambdaInstance(-115045117, true, MainActivityKtExternalSyntheticLambda8(model, controller, 20))))
                builder.composable("passwords", content = composableContent(composableLambdaInstance(1595605730, true, MainActivityKtExternalSyntheticLambda8(model, controller, 21))))
                builder.composable("key/{fingerprint}", content = composableContent(composableLambdaInstance(-988710719, true, MainActivityKtExternalSyntheticLambda8(model, controller, 22))))
                builder.composable("account", content = composableContent(composableLambdaInstance(721940128, true, MainActivityKtExternalSyntheticLambda8(model, controller, 23))))
                builder.composable("device", content = composableContent(composableLambdaInstance(647764276, true, MainActivityKtExternalSyntheticLambda8(model, controller, 24))))
                builder.composable("connections", content = composableContent(composableLambdaInstance(-1936552173, true, MainActivityKtExternalSyntheticLambda8(model, controller, 1))))
                builder.composable("add", content = composableContent(composableLambdaInstance(-225901326, true, MainActivityKtExternalSyntheticLambda8(model, controller, 2))))
                builder.composable("server/{id}", content = composableContent(composableLambdaInstance(1484749521, true, MainActivityKtExternalSyntheticLambda8(model, controller, 3))))
                builder.composable("server/{id}/forwards", content = composableContent(composableLambdaInstance(-1099566928, true, MainActivityKtExternalSyntheticLambda8(model, controller, 4))))
                builder.composable("server/{id}/setup", content = composableContent(composableLambdaInstance(611083919, true, MainActivityKtExternalSyntheticLambda8(model, controller, 5))))
                builder.composable("server/{id}/schedules", content = composableContent(composableLambdaInstance(-1973232530, true, MainActivityKtExternalSyntheticLambda8(model, controller, 6))))
                // Optional query arguments: string, nullable, defaulting to null.
                val filesArguments = listOf("path", "item", "select").map { name ->
                    navArgument(name) {
                        type = NavType.StringType
                        // Navigation rejects a null default on an argument that is not nullable,
                        // so this flag must stay set while defaultValue is null.
                        nullable = true
                        defaultValue = null
                    }
                }
                // The query arguments are optional: server/abc/files matches with path, item and
                // select all null, while server/abc/files?path=/docs sets only path.
                builder.composable("server/{id}/files?path={path}&item={item}&select={select}", filesArguments, content = composableContent(composableLambdaInstance(-262581683, true, MainActivityKtExternalSyntheticLambda8(model, controller, 7))))
                builder.composable("server/{id}/terminals", content = composableContent(composableLambdaInstance(1448069164, true, MainActivityKtExternalSyntheticLambda8(model, controller, 8))))
                builder.composable("page/{server}/{page}", content = composableContent(composableLambdaInstance(-1136247285, true, MainActivityKtExternalSyntheticLambda8(model, controller, 9))))
                val terminalArguments = listOf(
                    navArgument("chat") {
                        type = NavType.StringType
                        nullable = true
                        defaultValue = null
                    }
                )
                // chat is optional in the same way, so terminal/s1/t1 still matches with chat
                // null.
                builder.composable("terminal/{server}/{terminal}?chat={chat}", terminalArguments, content = composableContent(composableLambdaInstance(2138332981, true, MainActivityKtExternalSyntheticLambda8(model, controller, 10))))
                builder.composable("server/{id}/archived", content = composableContent(composableLambdaInstance(-445983468, true, MainActivityKtExternalSyntheticLambda8(model, controller, 11))))
                builder.composable("server/{id}/info", content = composableContent(composableLambdaInstance(1264667379, true, MainActivityKtExternalSyntheticLambda8(model, controller, 12))))
                builder.composable("server/{id}/connection", content = composableContent(composableLambdaInstance(-1319649070, true, MainActivityKtExternalSyntheticLambda8(model, controller, 13))))
                builder.composable("server/{id}/draft", content = composableContent(composableLambdaInstance(391001777, true, MainActivityKtExternalSyntheticLambda8(model, controller, 14))))
                builder.composable("chat/{server}/{session}", content = composableContent(composableLambdaInstance(2101652624, true, MainActivityKtExternalSyntheticLambda8(model, controller, 15))))
                return Unit
            }

            2 -> {
                val item = capture0 as PageItem
                val opening = capture1 as Opening
                val path = capture2 as String?
                val url = capture3 as String
                // Adding item.id to copy replaces any page already stored under that id rather
                // than adding a second entry.
                val saved = p1 as ChatOpenings.Saved
                val copy = item.copy(
                    path = path, url = url,
                    pageTitle = opening.title ?: item.pageTitle,
                )
                return saved.copy(pages = saved.pages + (item.id to copy))
            }

            3 -> {
                val openings = capture0 as ChatOpenings
                val server = capture1 as String
                val session = capture2 as String
                val item = capture3 as FilesItem
                val saved = p1 as ChatOpenings.Saved
                // The chat is looked up by the combined server and session key; when none is
                // stored yet, an empty ChatOpened() starts the entry.
                val key = ChatOpenings.key(server, session)
                val chat = saved.chats[key] ?: ChatOpened()
                // Files are keyed by item.id, while tabs below use item.itemId; the two ids are
                // kept separately.
                val files = saved.files + (item.id to item)
                // Moves the item's tab to the end of the chat's tab list.
                val reopened = chat.copy(tabs = chat.tabs - item.itemId + item.itemId)
                return saved.copy(
                    chats = saved.chats + (key to reopened),
                    files = files,
                )
            }

            4 -> {
                val pageId = capture0 as String
                val item = capture1 as PageItem
                val url = capture2 as String?
                val title = capture3 as String?
                val saved = p1 as ChatOpenings.Saved
                // The entry is stored under the captured pageId, not item.id. A null url keeps the
                // old url, but title is applied as given, so a null title clears pageTitle.
                val copy = item.copy(url = url ?: item.url, pageTitle = title)
                return saved.copy(pages = saved.pages + (pageId to copy))
            }

            7 -> {
                // Returns the card data for a session, or null when the server, the session id or
                // the looked-up peer is missing.
                val lookup = capture0 as Function3<Any?, Any?, Any?, Any?>
                val ui = capture1 as ChatUi
                val wrens = capture2 as ChatWrens?
                val server = capture3 as Server?
                val sessionId = p1 as String?
                return if (server == null || sessionId == null) {
                    null
                } else {
                    // The lookup gets its arguments in the order session id, server id, then
                    // ui.info.id, and its result is cast to PeerChat?.
                    val peer = lookup.invoke(sessionId, server.id, ui.info.id) as PeerChat?
                    if (peer == null) {
                        null
                    } else {
                        // The palette comes from the peer's own server, not from the captured
                        // server.
                        val palette = ServerLook.palette(peer.server)
                        // The wren part is built only when wrens is present; when the look
                        // function returns null, a default WrenLook() is used.
                        val wren = if (wrens == null) null else PeerCardWren(wrens.drawing, palette, (wrens.look.invoke(peer.server.id, peer.sessionId) as WrenLook?) ?: WrenLook())
                        PeerCardChat(palette, wren)
                    }
                }
            }

            10 -> {
                val onSaved = capture0 as Function0<*>
                val pending = capture1 as MutableState<String?>
                val context = capture2 as Context
                val error = capture3 as MutableState<String?>
                // The write happens only when both the uri and the pending text are non-null.
                val uri = p1 as Uri?
                val text = pending.value
                if (uri != null && text != null) {
                    // runCatching also catches the NullPointerException from !! when
                    // openOutputStream returns null, so that case becomes an error message too.
                    // use closes the stream even if the write throws, and the text is written as
                    // UTF-8.
                    val out = runCatching { context.contentResolver.openOutputStream(uri)!!.use { os -> os.write(text.toByteArray(Charsets.UTF_8)) } }
                    val failure = out.exceptionOrNull()
                    error.value = if (failure != null) PlainError.message(null, failure) else null
                }
                // Pending text is cleared on every path, including a null uri.
                pending.value = null
                // When the write is skipped, error keeps its earlier value, so an old error still
                // blocks onSaved; after a successful write it has just been set to null.
                if (error.value == null) {
                    onSaved.invoke()
                }
                return Unit
            }

            // The other lambdas merged under this name (animation frames, list scrolling, the text field
            // input session, the nav back stack) are the libraries' own and are left to them; 5, 6,
            // 8 and 9, other screens' lambdas that nothing builds, stand in
            // VpnMenuKtExternalSyntheticLambda7.2.kt, out of the build.
            else -> {
                val model = capture0 as AppModel
                val item = capture1 as PageItem
                val server = capture2 as String
                val navigate = capture3 as Function1<Any?, *>
                val link = p1 as String
                // Finds the chat the current page belongs to, so the newly opened page is attached
                // to that same chat.
                val chatRef = model.openings.chatOfPage(item)
                val opened = if (!link.startsWith("http://", true) && !link.startsWith("https://", true)) {
                    // Relative links resolve against the folder of the current page.
                    val target = if (link.startsWith("/")) link else FolderPaths.normalized(FolderPaths.join(FolderPaths.parent(item.path ?: ""), link))
                    model.openings.openPage(server, chatRef, "document", target)
                } else {
                    model.openings.openPage(server, chatRef, "web", url = link)
                }
                // Navigates to the id of the page that was just opened, whichever of the two kinds
                // it is.
                navigate.invoke(opened.id)
                return Unit
            }
        }
    }
}
