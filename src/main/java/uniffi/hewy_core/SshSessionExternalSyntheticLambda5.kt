/*
 * Routes a three-argument call to one of 30 static targets on SshSession, SshSession.Companion,
 * SshTerminal and SyncAccount, picked by the Byte classId fixed at construction. One class can
 * thus stand in as a Function3 for all of them. Arguments are narrowed to a Long handle, a
 * UniffiRustFutureContinuationCallback and a Long data value, the argument list of UniFFI's future
 * polling. The target's result is returned as Any? without change. Its targets differ from those
 * in SshSessionExternalSyntheticLambda1 even for equal classIds, so an id only has meaning
 * together with the class that holds it.
 */
package uniffi.hewy_core

// Dispatches to one of several three-argument lambdas, chosen by classId.
class SshSessionExternalSyntheticLambda5 /* synthetic */ public constructor(
     val classId: Byte
) : Function3<Any?, Any?, Any?, Any?> {
    /**
     * The casts sit in each branch, so a wrong argument type, or a null handle or data value,
     * throws only once the selected branch runs. Nothing is checked when the instance is built.
     */
    override fun invoke(
        handle: Any?,
        callback: Any?,
        data: Any?
    ): Any? {
         // toInt keeps the sign of the Byte, so classId -1 gives -1 and matches no branch. Like 29
         // or any larger id, it falls to the SyncAccount target in else.
         return when (classId.toInt()) {
            0 -> SshSession.lambda_8AH_vob_gG1hie9k6b6iXiqjhOE(handle as Long, callback as UniffiRustFutureContinuationCallback, data as Long)
            1 -> SshSession.lambda_A8_Y8ZyCW9lGjnXIFE44h9hzXvk(handle as Long, callback as UniffiRustFutureContinuationCallback, data as Long)
            2 -> SshSession.lambda_dY_7_f29GamPK90pPvR07M_UKxY(handle as Long, callback as UniffiRustFutureContinuationCallback, data as Long)
            3 -> SshSession.lambda_vtrCFB3kcttQqiFKOcbkSbsSqIw(handle as Long, callback as UniffiRustFutureContinuationCallback, data as Long)
            4 -> SshSession.lambda_uFjz8c1t0gaBjWXIj8fMyGF6auA(handle as Long, callback as UniffiRustFutureContinuationCallback, data as Long)
            5 -> SshSession.lambda_6646_568yseQJwhFwB9hElcyMOs(handle as Long, callback as UniffiRustFutureContinuationCallback, data as Long)
            6 -> SshSession.lambda_0OYuWmTdJVPF_1ooUPzmGosKqdc(handle as Long, callback as UniffiRustFutureContinuationCallback, data as Long)
            7 -> SshSession.lambda_6mEu3iiwr_GFnNcD312I_b_GoKs(handle as Long, callback as UniffiRustFutureContinuationCallback, data as Long)
            8 -> SshSession.lambda__JNfa38rz5YahmHqX_Ra2uPElg0(handle as Long, callback as UniffiRustFutureContinuationCallback, data as Long)
            9 -> SshSession.lambda_kXoA0iPuVoJJtl31HjUv9LxsmFs(handle as Long, callback as UniffiRustFutureContinuationCallback, data as Long)
            10 -> SshSession.lambda_zZv7PGey6PK9QXGR_T73Fihj0fU(handle as Long, callback as UniffiRustFutureContinuationCallback, data as Long)
            11 -> SshSession.lambda_DQTC0kFUq8wiujdgrnLiUnox3BQ(handle as Long, callback as UniffiRustFutureContinuationCallback, data as Long)
            12 -> SshSession.lambda_NxY99l1C2R_NHzZscp_CyTs3Kd8(handle as Long, callback as UniffiRustFutureContinuationCallback, data as Long)
            13 -> SshSession.lambda_01VuaaBVce5aD_YwU7x7RBvHWEM(handle as Long, callback as UniffiRustFutureContinuationCallback, data as Long)
            14 -> SshSession.lambda_tMKpiW76tIELDxK5BEaIgOYGyos(handle as Long, callback as UniffiRustFutureContinuationCallback, data as Long)
            15 -> SshSession.lambda_7rUYF_8PsJsQX_DJq0owu_XTKP4(handle as Long, callback as UniffiRustFutureContinuationCallback, data as Long)
            16 -> SshSession.lambda_Qd1CKlEusvpTGUL7DjKBVySo1zM(handle as Long, callback as UniffiRustFutureContinuationCallback, data as Long)
            17 -> SshSession.lambda_k_kc6O_egTb90FwrcbcJGc_dwbY(handle as Long, callback as UniffiRustFutureContinuationCallback, data as Long)
            18 -> SshSession.lambda_WRBg2Wssu6XxzsySc5L_dGO5yFQ(handle as Long, callback as UniffiRustFutureContinuationCallback, data as Long)
            19 -> SshSession.lambda__JY6vA3XQPPE1DXrMmp__1mAEWQ(handle as Long, callback as UniffiRustFutureContinuationCallback, data as Long)
            // Ids 20 to 22 call through SshSession.Companion instead of SshSession itself, so they
            // reach functions on the companion object.
            20 -> SshSession.Companion.lambda_eotTDd5IlMGrv57wfeTffJBQyN8(handle as Long, callback as UniffiRustFutureContinuationCallback, data as Long)
            21 -> SshSession.Companion.lambda_GwpTBVWyYnJS_W2P6_T06gAXZTg(handle as Long, callback as UniffiRustFutureContinuationCallback, data as Long)
            22 -> SshSession.Companion.lambda_i5ZUFXGWOA2gKKpE19Thp8qE7eA(handle as Long, callback as UniffiRustFutureContinuationCallback, data as Long)
            // With classId 23, toInt gives 23 and this first SshTerminal branch runs. Ids 23 to 26
            // cover SshTerminal, while 27, 28 and the else branch cover SyncAccount.
            23 -> SshTerminal.lambda_OUYLNyc6GIzfqZJO8hnOvAw7OCc(handle as Long, callback as UniffiRustFutureContinuationCallback, data as Long)
            24 -> SshTerminal.lambda_j0jwfE9oKdxYksC2ye64KlmGUoE(handle as Long, callback as UniffiRustFutureContinuationCallback, data as Long)
            25 -> SshTerminal.lambda_c362VWWyHObCaoSiEzc4pQvCxjU(handle as Long, callback as UniffiRustFutureContinuationCallback, data as Long)
            26 -> SshTerminal.lambda_lkSbTSDBWVfadLvISsipPEUINRs(handle as Long, callback as UniffiRustFutureContinuationCallback, data as Long)
            27 -> SyncAccount.lambda_XC56wd8VNzv1UJ4zpfsAjisdRtM(handle as Long, callback as UniffiRustFutureContinuationCallback, data as Long)
            28 -> SyncAccount.lambda_1srB7XCQuSpWe4PSxYb6n2kN4r4(handle as Long, callback as UniffiRustFutureContinuationCallback, data as Long)
            else -> SyncAccount.lambda_igcw_mz1BlVc761PzW1jXAMj1S8(handle as Long, callback as UniffiRustFutureContinuationCallback, data as Long)
        }
    }
}
