package ai.brametra.android.model

import androidx.compose.runtime.State
import java.net.URI
import uniffi.hewy_core.ForwardSpec

/**
 * What a typed address means — and how we show it back. A pure model over plain strings, no
 * Android types.
 */
object WebAddress {

    /**
     * Turn what the user typed into something the engine can open, or null when it isn't an address
     * at all (a phrase, a scheme we don't speak — the caller searches instead).
     *
     * A full http/https URL is taken as typed when it has a host. Without a scheme, local names
     * (`localhost`, `127.0.0.1`, `[::1]`, anything ending in `.hewy`) get http, and any other host
     * with a dot gets https. A name with no dot is taken as a phrase.
     */
    fun parse(raw: String): String? {
        val s = raw.trim()
        // Input is trimmed first, and empty input or any inner space makes it a phrase, never an
        // address.
        if (s.isEmpty() || ' ' in s) return null

        val lower = s.lowercase()
        if (lower.startsWith("http://") || lower.startsWith("https://")) {
            return s.takeIf { uri(it)?.host != null } // a full URL, taken exactly as asked
        }
        // The host stops at the first path, query or fragment mark, so "localhost:3000/a" gives
        // "localhost".
        val host = lower.substringBefore('/').substringBefore('?').substringBefore('#').let {
            // A bracketed IPv6 host keeps its brackets and drops any port after them; otherwise
            // the port is cut at the first colon.
            if (it.startsWith("[")) it.substringBefore(']') + "]" else it.substringBefore(':')
        }
        return when {
            host == "localhost"     -> "http://$s"
            host == "127.0.0.1"     -> "http://$s"
            host == "[::1]"         -> "http://$s"
            host.endsWith(".hewy")  -> "http://$s"
            '.' in host             -> "https://$s"
            else -> null // no dot at all: a phrase, not a host — search it
        }
    }

    /**
     * The dev port a typed address points at: web schemes only, and only loopback hosts or names
     * under `.localhost`. Without an explicit port it is the scheme's default. Null for anything else.
     */
    fun devPort(address: String): Int? {
        val u = uri(address) ?: return null
        if (u.scheme?.lowercase() !in setOf("http", "https")) return null
        val host = u.host?.lowercase()?.let {
            // IPv6 hosts come back bracketed
            if (it.length >= 2 && it.startsWith("[") && it.endsWith("]")) it.substring(1, it.length - 1) else it
        } ?: return null
        if (host !in LOCAL && !host.endsWith(".localhost")) return null
        return if (u.port > 0) u.port else if (u.scheme.equals("https", true)) 443 else 80
    }

    /** Schemes a phone should send outside the app rather than sit on an engine that cannot load them. */
    fun appFor(address: String): String? = when ((uri(address)?.scheme ?: address.substringBefore(':')).lowercase()) {
        "mailto" -> "Mail"
        "tel" -> "Phone"
        "sms", "smsto" -> "Messages"
        "geo" -> "Maps"
        "market" -> "Google Play"
        else -> null
    }

    /**
     * The host a page settles under, with `www.` falling away first. A port stays only when it
     * isn't the scheme's default.
     *
     * Null when the address has no host.
     */
    fun shortHost(address: String): String? {
        val u = uri(address) ?: return null
        val host = u.host ?: return null
        val name = host.removePrefix("www.")
        return if (u.port <= 0 || (u.scheme.equals("http", true) && u.port == 80)
            || (u.scheme.equals("https", true) && u.port == 443)) name else "$name:${u.port}"
    }

    /**
     * Everything except the scheme: the host (IPv6 in brackets), a port that isn't the scheme's
     * default, and the path unless it is just `/`.
     *
     * Blank addresses and about:blank show blank; anything without a host stays exactly as entered.
     */
    fun shown(address: String): String {
        if (address.isBlank() || address == "about:blank") return ""
        val u = uri(address) ?: return address
        val h = u.host ?: return address
        // Brackets are added only when missing, so an IPv6 host never gets them twice.
        val host = if (':' in h && !h.startsWith("[")) "[$h]" else h
        val port = if ((u.scheme.equals("http", true) && u.port == 80)
            || (u.scheme.equals("https", true) && u.port == 443)) "" else if (u.port > 0) ":${u.port}" else ""
        return "$host$port${u.rawPath?.takeIf { it.isNotEmpty() && it != "/" } ?: ""}"
    }

    /**
     * Malformed input gives null instead of throwing, so every caller can fall back.
     */
    fun uri(address: String): URI? = runCatching { URI(address) }.getOrNull()

    /**
     * [url] as a page of server [serverID] keeps it: an address on this phone's end of one of the
     * server's [forwards] is the server's own address behind it; any other stays as it is.
     */
    fun webPageKept(forwards: State<Map<ForwardSpec, String>>, serverID: String, url: String): String {
        val u = uri(url) ?: return url
        if (u.host != "127.0.0.1") return url
        val spec = forwards.value.entries.firstOrNull { it.value == serverID && it.key.listenPort.toInt() == u.port }?.key ?: return url
        return rehosted(u, spec.targetHost, spec.targetPort.toInt())
    }

    /** [u] at [host] and [port], its path, query and fragment kept as written (still encoded). */
    fun rehosted(u: URI, host: String, port: Int): String =
        URI(u.scheme, u.userInfo, host, port, null, null, null).toString() +
            (u.rawPath ?: "") + (u.rawQuery?.let { "?$it" } ?: "") + (u.rawFragment?.let { "#$it" } ?: "")

    val LOCAL = setOf("localhost", "127.0.0.1", "::1", "[::1]", "0.0.0.0")
}
