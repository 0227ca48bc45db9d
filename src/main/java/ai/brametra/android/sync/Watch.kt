package ai.brametra.android.sync

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/// Keeps [_accounts] in step with the live account list until cancelled.
suspend fun SyncService.watch() = withContext(Dispatchers.IO) {
    accounts.watchAccounts().collect { updated ->
        _accounts.value = updated
    }
}

/// Launches the check for the account having been removed elsewhere, and the account watch.
fun SyncService.handle(scope: CoroutineScope) {
    // Separate launches let both run at once, so the ongoing collect in watch() never delays this
    // check.
    scope.launch { removedElsewhere() }
    scope.launch { watch() }
}
