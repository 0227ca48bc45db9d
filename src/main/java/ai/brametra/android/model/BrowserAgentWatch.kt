package ai.brametra.android.model

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.delay
import kotlin.jvm.internal.Ref.BooleanRef

/** Every 250 ms, answers no once the page is gone, the held blank page is no longer waiting
 * to open, or the approval has expired. */
internal suspend fun watchCard(
    reply: CompletableDeferred<Boolean>,
    tab: BrowserAgent,
    item: PageItem,
    holdingBlank: Boolean,
    approval: BrowserAgent.Approval,
    ended: BooleanRef,
) {
    while (reply.isActive) {
        delay(250)
        val pageGone = tab.openings.page(item.id) == null
        val aborted = holdingBlank && item.id !in tab._waitingToOpen.value
        // Expiry matches expireAfter's 310 s, and polling every 250 ms means it can fire that much
        // late.
        if (pageGone || aborted || tab.clock() - approval.asked > 310_000) {
            // Set before completing, so whoever resumes on the reply already sees it.
            ended.element = true
            reply.complete(false)
        }
    }
}
