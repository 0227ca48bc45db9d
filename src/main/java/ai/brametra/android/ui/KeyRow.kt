package ai.brametra.android.ui

import ai.brametra.android.sync.ManagedKey

/** One key on the key-sync screen, and whether it is this device's own. */
data class KeyRow(val key: ManagedKey, val ownKey: Boolean)
