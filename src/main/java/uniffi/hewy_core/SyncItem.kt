/*
 * Mutable entry; equality compares the JSON text verbatim, so whitespace matters.
 */
package uniffi.hewy_core

/**
 * A single synced entry.
 *
 * `dataJson` is the entry's data as JSON text.
 */
data class SyncItem(
    var `id`: kotlin.String,
    var `dataJson`: kotlin.String
) {
    companion object
}
