/*
 * Gives a close routine for a page or an executor, plus overloads that prefix a string with an
 * object's runtime simple class name.
 */
package uniffi.hewy_core

import android.graphics.pdf.PdfRenderer
import java.util.concurrent.ExecutorService
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit

object SshSessionUtils {
    // Closes the page; an executor is shut down and awaited instead, restoring the interrupt flag afterwards.
    @JvmStatic
    @Throws(Exception::class)
    fun closeResource(page: PdfRenderer.Page) {
        // Anything AutoCloseable needs only close(), after which the method returns.
        if (page is AutoCloseable) {
            page.close()
            return
        }
        val resource: Any = page
        if (resource is ExecutorService) {
            val executorService: ExecutorService = resource
            // The common pool is left running, and only other executors are shut down.
            if (executorService !== ForkJoinPool.commonPool()) {
                var terminated = executorService.isTerminated
                if (!terminated) {
                    executorService.shutdown()
                    var interrupted = false
                    while (!terminated) {
                        try {
                            // Waits in one-day slices until termination is confirmed, so the loop
                            // exits only once the executor reports itself terminated.
                            terminated = executorService.awaitTermination(1L, TimeUnit.DAYS)
                        } catch (e: InterruptedException) {
                            // Only the first interrupt triggers shutdownNow. Later interrupts are
                            // absorbed while the wait goes on.
                            if (!interrupted) {
                                executorService.shutdownNow()
                                interrupted = true
                            }
                        }
                    }
                    // The swallowed interrupt is re-raised on the thread so that code above it
                    // still sees it.
                    if (interrupted) {
                        Thread.currentThread().interrupt()
                    }
                }
            }
            return
        }
        // Any other input type is rejected.
        throw IllegalArgumentException()
    }

    @JvmStatic
    fun simpleNamePrefixed(sshSession: SshSession, str: String): String {
        // Uses the runtime class, so a SshSession instance with str "#1" yields "SshSession#1",
        // while a subclass yields its own simple name.
        return sshSession.javaClass.simpleName + str
    }

    @JvmStatic
    fun simpleNamePrefixed(syncAccount: SyncAccount, str: String): String {
        return syncAccount.javaClass.simpleName + str
    }

    @JvmStatic
    fun simpleNamePrefixed(fileBrowser: FileBrowser, str: String): String {
        return fileBrowser.javaClass.simpleName + str
    }
}
