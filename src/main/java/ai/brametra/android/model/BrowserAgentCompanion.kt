package ai.brametra.android.model

import java.net.URI
import java.util.Locale
import java.util.regex.Pattern
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import uniffi.hewy_core.isConsequentialLabel
import uniffi.hewy_core.isPaymentAction
import uniffi.hewy_core.isPaymentField
import uniffi.hewy_core.isRefusedField
import uniffi.hewy_core.isSensitiveSite

/**
 * Pure string and JSON helpers for the browser agent.
 */
object BrowserAgentCompanion {
    fun importance(op: String, target: JsonObject?, submits: Boolean, origin: String, destination: String?): String? {
        if (op == "navigate" && destination != null && origin(destination) != origin) return "a new site"
        if (submits) return "submitting a form"
        target?.let {
            if (bool(it["submits"]) == true) return "submitting a form"
            if (bool(it["download"]) == true) return "a download"
            str(it["href"])?.let { href -> if (origin(href) != origin) return "a new site" }
            val label = ((str(it["name"]) ?: "") + " " + (str(it["role"]) ?: "")).lowercase()
            for (word in BrowserAgent.IMPORTANT_WORDS) {
                if (Pattern.compile("\\b${Pattern.quote(word)}\\b").matcher(label).find()) return "a button that acts"
            }
        }
        return null
    }

    fun words(op: String, target: JsonObject, detail: JsonObject?, tab: String): String {
        val where = detail?.get("name")?.let { n -> str(n)?.takeIf { it.isNotEmpty() }?.let { "“$it”" } }
            ?: str(target["ref"]) ?: ""
        return when (op) {
            "click" -> "$tab wants to click $where"
            "type" -> {
                val submit = bool(target["submit"]) == true
                if (submit) "$tab wants to type into $where and send it" else "$tab wants to type into $where"
            }
            "scroll" -> "$tab wants to scroll"
            "back" -> "$tab wants to go back"
            "navigate" -> "$tab wants to go to ${str(target["url"]) ?: "another page"}"
            "select" -> "$tab wants to choose ${str(target["value"]) ?: ""} in $where"
            else -> "$tab wants to $op"
        }
    }

    /** True for an http or https address that has a host. */
    fun allowed(value: String): Boolean {
        val uri = runCatching { URI(value) }.getOrNull() ?: return false
        val scheme = uri.scheme?.lowercase()
        return scheme in setOf("http", "https") && uri.host != null
    }

    /** The reply to a request: its id with either the result or the error's kind and message. */
    fun answer(requestId: JsonElement, result: Result<JsonObject>): JsonObject {
        val map = LinkedHashMap<String, JsonElement>()
        map["request_id"] = requestId
        val error = result.exceptionOrNull()
        if (error == null) {
            map["result"] = result.getOrThrow()
        } else {
            val refusal = error as? BrowserAgentRefusal
                ?: BrowserAgentRefusal("failed", error.message ?: "That didn't work in the browser.")
            val body = LinkedHashMap<String, JsonElement>()
            body["kind"] = JsonPrimitive(refusal.kind)
            body["message"] = JsonPrimitive(refusal.message)
            map["error"] = JsonObject(body)
        }
        return JsonObject(map)
    }

    fun domain(host: String): String {
        val parts = host.split('.')
        if (parts.size <= 2) return host
        val second = parts[parts.size - 2]
        val take = if (parts.last().length == 2 && second in setOf("co", "com", "net", "org", "ac", "gov", "edu")) 3 else 2
        return parts.takeLast(take).joinToString(".")
    }

    fun safeRef(value: String): String =
        value.filter { it.isLetterOrDigit() || it == '-' || it == '_' }

    fun bool(value: JsonElement?): Boolean? = (value as? JsonPrimitive)?.booleanOrNull

    fun num(value: JsonElement?): Double? = (value as? JsonPrimitive)?.content?.toDoubleOrNull()

    fun str(value: JsonElement?): String? {
        val primitive = value as? JsonPrimitive ?: return null
        return if (primitive is JsonNull) null else primitive.content
    }

    fun origin(value: String?): String? {
        val uri = value?.let { runCatching { URI(it) }.getOrNull() } ?: return null
        val scheme = uri.scheme?.lowercase() ?: return null
        val host = uri.host?.lowercase() ?: return null
        return if (uri.port > 0) "$scheme://$host:${uri.port}" else "$scheme://$host"
    }

    /** The act as a short imperative label. */
    fun action(op: String, target: JsonObject, detail: JsonObject?): String {
        val where = quoted(target, detail)
        return when (op) {
            "click" -> "Click $where"
            "type" -> if (bool(target["submit"]) == true) "Type into $where and send it" else "Type into $where"
            "select" -> "Choose ${str(target["value"]) ?: ""} in $where"
            "navigate" -> "Go to ${str(target["url"]) ?: "another page"}"
            "scroll" -> "Scroll"
            "back" -> "Go back"
            "wait" -> "Wait for the page"
            else -> op.replaceFirstChar { it.uppercase(Locale.ROOT) }
        }
    }

    /** The act in the present continuous, shown while it runs. */
    fun doing(op: String, target: JsonObject, detail: JsonObject?): String {
        val where = quoted(target, detail)
        return when (op) {
            "click" -> "Clicking $where"
            "type" -> "Typing into $where"
            "select" -> "Choosing ${str(target["value"]) ?: ""} in $where"
            "navigate" -> {
                val raw = str(target["url"]) ?: return "Going to another page"
                val url = runCatching { URI(raw.trim()) }.getOrNull()
                val host = url?.host
                if (url == null || host == null) return "Going to $raw"
                var label = host.lowercase().removePrefix("www.")
                if (url.port > 0 && url.port != 80 && url.port != 443) label += ":${url.port}"
                label += url.rawPath?.takeIf { it.isNotEmpty() && it != "/" } ?: ""
                label += url.rawQuery?.let { "?$it" } ?: ""
                "Going to $label"
            }
            "scroll" -> "Scrolling"
            "back" -> "Going back"
            "wait" -> "Waiting for the page"
            else -> "Working"
        }
    }

    /** A note when typing didn't take: the field is still empty, or unchanged from before. */
    fun typedNote(typed: String, before: String?, after: String?): String? {
        val after = after ?: return null
        if (typed.isNotBlank() && after.isBlank()) return "Typed, but the field is still empty."
        if (before != null && after == before && after != typed) return "Typed, but the field didn't change."
        return null
    }

    /** The place an act is reported as acting on — the control's name, in quotes, else its ref. */
    fun quoted(target: JsonObject, detail: JsonObject?): String {
        val named = detail?.get("name")?.let { str(it)?.ifEmpty { null } }
        return named?.let { "“$it”" } ?: (str(target["ref"]) ?: "")
    }

    /** The site an address belongs to: its registrable domain, or the bare host for an IP address. */
    fun siteKey(value: String): String? {
        val host = runCatching { URI(value.trim()).host }.getOrNull()
            ?.lowercase()?.takeIf { it.isNotEmpty() } ?: return null
        return if (host.all { it.isDigit() || it == '.' || it == ':' || it == '[' || it == ']' }) host else domain(host)
    }

    /**
     * True when the field is one we never fill: marked secret, a password
     * field, or refused by the core for its type and autocomplete.
     */
    fun refusedField(ref: JsonObject): Boolean {
        val secret = ref["secret"]
        if (secret != null && bool(secret) == true) return true
        if (str(ref["role"]) == "password field") return true
        return isRefusedField(str(ref["type"]) ?: "", str(ref["autocomplete"]) ?: "")
    }

    /**
     * The reasons an act is held for the operator: a consequential label, a
     * payment field, a payment form action, or a sensitive site. Empty means
     * it may go.
     */
    fun safetyReasons(op: String, ref: JsonObject?, submits: Boolean, origin: String?, destination: String?): LinkedHashSet<String> {
        val out = linkedSetOf<String>()
        if (ref == null) return out
        if ((op == "click" || op == "select") && isConsequentialLabel(listOfNotNull(str(ref["name"]), destination).joinToString(" "))) out.add("label")
        // Only a submitting click or a typed entry that sends goes on to the form checks.
        if (!(op == "click" && bool(ref["submits"]) == true) && !(op == "type" && submits)) return out
        val form = ref["form"] as? JsonObject
        val fields: List<JsonElement> = form?.get("fields") as? JsonArray ?: emptyList()
        val payment = fields.filterIsInstance<JsonObject>().any {
            isPaymentField(str(it["autocomplete"]) ?: "", str(it["name"]) ?: "", str(it["id"]) ?: "")
        }
        if (payment) out.add("payment_field")
        val action = str(form?.get("action"))
        if (action != null && isPaymentAction(action)) out.add("payment_action")
        if (origin != null && isSensitiveSite(origin)) out.add("sensitive_site")
        return out
    }

    /** The operator-facing reason for the strongest of the safety reasons. */
    fun safetyWhy(reasons: LinkedHashSet<String>): String = when {
        "payment_field" in reasons -> "a payment"
        "payment_action" in reasons -> "an order or payment"
        "sensitive_site" in reasons -> "a form on a sensitive site"
        else -> "a button that acts"
    }
}
