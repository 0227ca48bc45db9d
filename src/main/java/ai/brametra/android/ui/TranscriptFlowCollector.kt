package ai.brametra.android.ui

import ai.brametra.android.daemon.ChatActions
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

// Asks for the page above once the watched index drops to 3 or below, while older rows
// exist, the reader is reading back and no position restore is running.
internal class TranscriptFlowCollector(
    private val actions: ChatActions,
    private val moreBefore: MutableState<Boolean>,
    private val readingBack: MutableState<Boolean>,
    private val stillRestoring: MutableState<Boolean>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Fetches are held off during a restore so that only the restorer's counted pages load
        // then. Each qualifying emission calls loadEarlier again.
        if ((value as Number).toInt() <= 3 &&
                        moreBefore.value &&
                        readingBack.value &&
                        !stillRestoring.value) actions.loadEarlier()
    }
}
