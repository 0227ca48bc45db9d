/*
 * Labels a row by its single item's class name, otherwise "work".
 */
package ai.brametra.android.ui

import ai.brametra.android.daemon.TranscriptRow

fun TranscriptRow.label() = when (this) {
    is TranscriptRow.Single -> item::class.simpleName
    else -> "work"
}
