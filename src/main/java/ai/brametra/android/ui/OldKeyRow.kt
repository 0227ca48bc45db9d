package ai.brametra.android.ui

import ai.brametra.android.sync.ManagedKey

/**
 * One row of old keys: the [key] and its [servers].
 */
internal data class OldKeyRow(val key: ManagedKey, val servers: ArrayList<Pair<String, String?>>)
