// From AgentOpsHelpers: helpers of libraries merged in by the compiler (R8's synthetic outlines,
// Firebase's private ProtobufImpl, the composer's private end, a canvas store under SecretStore's
// name); only files out of the build call them. Out of the build.
/** Closes the resource: AutoCloseable, ExecutorService (shut down and wait for termination), or TypedArray (recycle). */
fun closeResource(resource: AutoCloseable?) {
    // The common pool is shared across the process, so it is never shut down here.
    when (resource) {
        is AutoCloseable -> resource.close()
        is ExecutorService -> if (resource !== ForkJoinPool.commonPool()) {
            var terminated = resource.isTerminated
            if (!terminated) {
                // shutdown() lets queued tasks finish but takes no new ones; the loop below then
                // blocks until they have.
                resource.shutdown()
                var interrupted = false
                while (!terminated) {
                    try {
                        // A one-day wait that times out just repeats, so this blocks until the
                        // executor terminates.
                        terminated = resource.awaitTermination(1, TimeUnit.DAYS)
                    } catch (e: InterruptedException) {
                        // The first interrupt escalates to shutdownNow() once; later interrupts
                        // are ignored and the wait goes on.
                        if (!interrupted) {
                            resource.shutdownNow()
                            interrupted = true
                        }
                    }
                }
                if (interrupted) {
                    // Interrupts were swallowed while waiting, so the flag is set again for the
                    // caller to see.
                    Thread.currentThread().interrupt()
                }
            }
        }
        is TypedArray -> resource.recycle()
        else -> `TransportImpl$$ExternalSyntheticLambda0`.`m$1`()
    }
}

/** A new HashMap holding the single entry key to value. */
fun singletonMap(key: Class<*>, value: ProtobufImpl): HashMap<Class<*>, ProtobufImpl> {
    val map = HashMap<Class<*>, ProtobufImpl>()
    map[key] = value
    return map
}

/** Stores [key] as the remembered value, then applies [value] with [block]. */
fun rememberAndApply(
    key: Int,
    composer: GapComposer,
    value: Int,
    block: `Updater$$ExternalSyntheticLambda0`,
) {
    composer.updateRememberedValue(key)
    composer.apply(value, block)
}

/** Sets [value] through the updater on [composer], then reconciles [reconcileComposer]. */
fun setAndReconcile(
    value: Int,
    composer: GapComposer,
    block: `Updater$$ExternalSyntheticLambda0`,
    reconcileComposer: GapComposer,
) {
    Updater.set_impl(composer, value, block)
    Updater.reconcile_impl(reconcileComposer)
}

/** Invokes [content] with [changed] and ends the current group. */
fun invokeAndEnd(changed: Int, content: ComposableLambdaImpl, composer: GapComposer, isNode: Boolean) {
    // The caller must have opened the group that end() closes; content runs first so what it emits
    // lands inside that group.
    content.invoke(composer, changed)
    composer.end(isNode)
}

/** Invokes [function] with [changed] and ends the current group. */
fun invokeFunctionAndEnd(changed: Int, function: Function2<GapComposer, Int, Any?>, composer: GapComposer, isNode: Boolean) {
    // Same group pairing as invokeAndEnd: the group must already be open.
    function.invoke(composer, changed)
    composer.end(isNode)
}

/** Restores the canvas of [store] and sets its size. */
fun restoreAndResize(store: SecretStore, size: Size) {
    store.canvas.restore()
    store.size = size
}

/** Does nothing for null; otherwise hands off to the library's synthetic handler. */
fun onNonNull(value: Any?) {
    if (value == null) {
        return
    }
    `ViewCompositionStrategy$DisposeOnDetachedFromWindowOrReleasedFromPool$$ExternalSyntheticLambda0`.`m$1`()
}

