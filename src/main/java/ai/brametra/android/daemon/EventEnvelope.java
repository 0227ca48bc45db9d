/*
 * Holds one event as delivered for a session: the session id, a sequence number, a timestamp
 * string and the raw JSON event object. Its accessors read typed values out of that object on
 * demand, returning null when a key is absent rather than throwing. Equality and hashing cover all
 * four fields.
 */
package ai.brametra.android.daemon;

import kotlin.text.StringsKt;

import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonElementKt;
import kotlinx.serialization.json.JsonNull;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;

public final class EventEnvelope {
    public final String at;
    public final JsonObject event;
    public final String sessionId;
    public final long seq;

    public EventEnvelope(String sessionId, long seq, String at, JsonObject event) {
        this.sessionId = sessionId;
        this.seq = seq;
        this.at = at;
        this.event = event;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EventEnvelope)) {
            return false;
        }
        EventEnvelope eventEnvelope = (EventEnvelope) obj;
        return this.sessionId.equals(eventEnvelope.sessionId) && this.seq == eventEnvelope.seq && this.at.equals(eventEnvelope.at) && this.event.equals(eventEnvelope.event);
    }

    /**
     * Falls back to "" when getText yields null, so callers can compare the type without a null
     * check.
     */
    public final String getType() {
        String text = DaemonTypesKt.getText((JsonElement) this.event.get("type"));
        return text == null ? "" : text;
    }

    public final int hashCode() {
        // Combines the fields with the multiplier 31 in constructor order, staying consistent with
        // equals.
        return this.event.hashCode() + (this.at.hashCode() + (Long.hashCode(this.seq) + this.sessionId.hashCode() * 31) * 31) * 31;
    }

    /**
     * Returns null when the key is absent, holds JSON null, or has content that is not a whole
     * number; "42" and 42 both give 42, while 4.2 gives null.
     */
    public final Long long_(String key) {
        JsonElement jsonElement = (JsonElement) this.event.get(key);
        if (jsonElement == null) {
            return null;
        }
        // getJsonPrimitive throws IllegalArgumentException when the element is an object or array.
        JsonPrimitive jsonPrimitive = JsonElementKt.getJsonPrimitive(jsonElement);
        String content = jsonPrimitive instanceof JsonNull ? null : jsonPrimitive.getContent();
        if (content == null) {
            return null;
        }
        return StringsKt.toLongOrNull(content);
    }

    /**
     * Unlike getType, this passes null through for a missing key.
     */
    public final String string(String key) {
        return DaemonTypesKt.getText((JsonElement) this.event.get(key));
    }

    public final String toString() {
        return "EventEnvelope(sessionId=" + this.sessionId + ", seq=" + this.seq + ", at=" + this.at + ", event=" + this.event + ")";
    }
}
