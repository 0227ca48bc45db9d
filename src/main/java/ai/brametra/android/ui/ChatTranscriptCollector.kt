package ai.brametra.android.ui

import kotlinx.coroutines.flow.FlowCollector

/** Hands each collected Boolean to the given function. */
class ChatTranscriptCollector(private val onValue: (Boolean) -> Unit) : FlowCollector<Boolean> {
    /**
     * onValue runs to completion before the next value can be emitted.
     */
    override suspend fun emit(value: Boolean) = onValue(value)
}
