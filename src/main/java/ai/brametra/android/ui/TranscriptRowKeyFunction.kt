package ai.brametra.android.ui

import ai.brametra.android.daemon.TranscriptRow
import kotlin.jvm.functions.Function1

/** Per-row tag for the transcript LazyColumn: the item's class name, or "work". */
class TranscriptRowKeyFunction(
    private val items: List<TranscriptRow>,
) : Function1<Int, Any?> {
    /**
     * Tags repeat across rows, so they are not unique per row; every Work row shares "work".
     */
    override fun invoke(i: Int): Any? = when (val row = items[i]) {
        is TranscriptRow.Single -> row.item::class.simpleName
        else -> "work"
    }
}
