package ai.brametra.android.ui

import ai.brametra.android.model.Server

/** Maps a server to its display name. */
internal val ServerDisplayName: (Server) -> String = { it.displayName }
