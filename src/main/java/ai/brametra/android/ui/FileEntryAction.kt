package ai.brametra.android.ui

import android.content.Context

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import uniffi.hewy_core.FileEntry

// For the menu actions (classId 1 and 2, FileEntryAction.2.kt), pathDelegate carries the menu state and menuDelegate the context.
internal class FileEntryAction private constructor(
    private val entry: FileEntry,
    private val scope: CoroutineScope,
    private val pathDelegate: MutableState<Any?>,
    private val browserDelegate: MutableState<Any?>,
    private val entriesDelegate: MutableState<Any?>,
    private val problemDelegate: MutableState<Any?>,
    private val menuDelegate: Any,
    private val classId: Byte,
) : Function0<Unit> {
    /**
     * Entry tap handler: always classId 0, with menuDelegate kept as the menu state that branch 0
     * casts back.
     */
    constructor(
        entry: FileEntry,
        scope: CoroutineScope,
        pathDelegate: MutableState<Any?>,
        browserDelegate: MutableState<Any?>,
        entriesDelegate: MutableState<Any?>,
        problemDelegate: MutableState<Any?>,
        menuDelegate: MutableState<Any?>,
    ) : this(entry, scope, pathDelegate, browserDelegate, entriesDelegate, problemDelegate, menuDelegate, 0)

    // The menu item handler's constructor (classId 1 and 2) stands in FileEntryAction.2.kt.

    override fun invoke() =
        when (classId) {
            0.toByte() -> {
                if (entry.opensAsFolder) {
                    val path = entry.path
                    // The path is written before the launch, so the load gets the new folder
                    // through pathDelegate.
                    pathDelegate.value = path
                    scope.launch(
                        block = FilesLoadCoroutine(browserDelegate, pathDelegate, entriesDelegate, problemDelegate, 2)
                    )
                } else {
                    @Suppress("UNCHECKED_CAST")
                    setMenuOpen(menuDelegate as MutableState<Any?>, true)
                }
                Unit
            }
            // The menu branches (classId 1 and 2) stand in FileEntryAction.2.kt: they launch
            // AgentRowCoroutine and ServerLogInCoroutine, written nowhere.
            else -> Unit
        }
}
