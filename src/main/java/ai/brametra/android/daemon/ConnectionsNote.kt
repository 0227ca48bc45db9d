package ai.brametra.android.daemon

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * Wire shapes and text helpers for the daemon's connections note: the
 * shared-agent links of a session and the sentences that describe them.
 */
abstract class ConnectionsNote {

    /** One sentence of the note: what kind of link it describes and for which peers. */
    data class Sentence(val kind: Kind, val names: ArrayList<Name>)

    /** One link's id plus its reader-facing label. */
    data class Name(val linkId: String, val name: String, val server: String)

    /**
     * send and receive default to false, so a link whose JSON lacks them decodes as neither
     * sending nor receiving.
     */
    @Serializable
    data class Link(@SerialName("link_id") val linkId: String,
                    val peer: Peer,
                    val send: Boolean = false,
                    val receive: Boolean = false) {

        @Serializable
        data class Peer(val name: String, val server: String)
    }

    enum class Kind { SENDS, RECEIVES, LOST }

    companion object {

        /**
         * Keys this code does not declare are skipped instead of failing the decode.
         */
        val json = Json { ignoreUnknownKeys = true }

        /**
         * Render `a`, `a and b`, or `a, b and c` from the list of
         * reader-facing peer names.
         */
        fun list(names: List<String>): String = when (names.size) {
            // No names yields an empty string.
            0 -> ""
            1 -> names.first()
            else -> names.dropLast(1).joinToString(", ") + " and " + names.last()
        }
    }
}
