package ai.brametra.android.model

import kotlinx.coroutines.CompletableDeferred

/** Waits until the deferred is settled and returns its value. */
internal suspend fun <T> CompletableDeferred<T>.awaitSettled(): T {
    // Suspends until completed and rethrows if completed exceptionally or cancelled.
    return await()
}
