/*
 * Carries the suspended state of model.deliver between resumptions; each resume stores the result
 * and calls deliver again with this object.
 */
package ai.brametra.android.daemon

import kotlin.coroutines.jvm.internal.ContinuationImpl

class SessionModelDeliver1(
    @JvmField val model: SessionModel,
    impl: ContinuationImpl,
) : ContinuationImpl(impl) {
    @JvmField var message: PendingMessage? = null
    @JvmField var label: Int = 0
    @JvmField var result: Any? = null

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Sets only the top bit, leaving the lower label bits unchanged.
        label = label or Int.MIN_VALUE
        return model.deliver(null, this)
    }
}
