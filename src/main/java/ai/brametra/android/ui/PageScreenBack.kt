/*
 * Adapts a plain back callback into a suspend function that ignores its coroutine scope.
 */
package ai.brametra.android.ui

import kotlinx.coroutines.CoroutineScope

private class PageScreenBack(
    val onBack: () -> Unit,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        onBack()
    }
}
