package ai.brametra.android

import android.net.Uri

// Routes into the navigation graph for what a chat opens beside it.

/** The files of a chat's server, opened at [item]; [select] names an entry to pick there. */
fun chatFiles(server: String, item: String, select: String?): String =
    "server/$server/files?item=${Uri.encode(item)}" + if (select != null) "&select=${Uri.encode(select)}" else ""

/** A page (web page or document) opened from a chat on [server]. */
fun chatPage(server: String, page: String?): String = "page/$server/$page"

/** A terminal opened from a chat, so that back returns to the chat. */
fun chatTerminal(server: String, terminal: String): String = "terminal/$server/$terminal?chat=true"
