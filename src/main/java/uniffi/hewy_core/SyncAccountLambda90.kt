/*
 * Dispatches a Long and a UniffiRustCallStatus to one SyncAccount function chosen by classId.
 * Values 0 to 2 reach SyncAccount itself, and 3 to 5 plus every other byte reach its Companion.
 */
package uniffi.hewy_core

class SyncAccountLambda90(val classId: Byte) : Function2<Any?, Any?, Any?> {
    /**
     * Both arguments are cast before the call, so a null status object fails here instead of
     * inside the target.
     */
    override fun invoke(p1: Any?, p2: Any?) = when (classId.toInt()) {
        0 -> SyncAccount.lambda7F3jdjkjMKAywEu_nPjKUJhRnQ0((p1 as Long), (p2 as UniffiRustCallStatus))
        1 -> SyncAccount.lambdaMdBvyULJyhpHcsnmSUsXkXXp5Ww((p1 as Long), (p2 as UniffiRustCallStatus))
        2 -> SyncAccount.lambdaHFoE1ZXM5tRGOc5byKTtKo6Dm6o((p1 as Long), (p2 as UniffiRustCallStatus))
        3 -> SyncAccount.Companion.lambda7fK5CnSYkDAbRGEs4n9a_op1TeU((p1 as Long), (p2 as UniffiRustCallStatus))
        4 -> SyncAccount.Companion.lambdaiwtNLIvWKl2HIrUdRFbiqgLbbNs((p1 as Long), (p2 as UniffiRustCallStatus))
        5 -> SyncAccount.Companion.lambdaq1wAOsnPyXrfziphGm_B_qu9luM((p1 as Long), (p2 as UniffiRustCallStatus))
        else -> SyncAccount.Companion.lambdayD6paePwdE8InpOlK4RlTBW_JJk((p1 as Long), (p2 as UniffiRustCallStatus))
    }
}
