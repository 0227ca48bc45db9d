package ai.brametra.android.ui

// The row the saved-passwords list shows.
data class SavedPasswordRow(
    val serverID: String,
    val name: String,
    val address: String,
)
