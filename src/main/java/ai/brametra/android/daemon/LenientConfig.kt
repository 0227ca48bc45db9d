/*
 * Decodes a JSON list of config options one element at a time, so an element that fails to decode
 * is logged through daemonWarning and dropped instead of failing the whole list. Encoding and
 * non-JSON formats go through the plain list serializer.
 */
package ai.brametra.android.daemon

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonDecoder

object LenientConfig : KSerializer<List<ConfigOption>> {
    /**
     * The plain list serializer gives the descriptor, does all encoding, and decodes for formats
     * other than JSON.
     */
    val list: KSerializer<List<ConfigOption>> = ListSerializer(ConfigOption.serializer())

    override val descriptor: SerialDescriptor = list.descriptor

    /** Reads the options one by one, skipping those that cannot be decoded. */
    override fun deserialize(decoder: Decoder): List<ConfigOption> {
        if (decoder !is JsonDecoder) {
            return list.deserialize(decoder)
        }
        // A value that is not an array, such as an object, a string or null, gives an empty list
        // rather than an error.
        val jsonArray = decoder.decodeJsonElement() as? JsonArray ?: return emptyList()
        val result = ArrayList<ConfigOption>()
        for (next in jsonArray) {
            val configOption = try {
                decoder.json.decodeFromJsonElement(ConfigOption.serializer(), next)
            } catch (e: Exception) {
                // The element's JSON text is logged and the loop goes on, so [good, bad, good]
                // gives two options.
                daemonWarning("skipped an unreadable option: $next", e)
                null
            }
            if (configOption != null) {
                result.add(configOption)
            }
        }
        return result
    }

    override fun serialize(encoder: Encoder, value: List<ConfigOption>) {
        list.serialize(encoder, value)
    }
}
