/*
 * Routes one three-argument call to one of thirty target functions. The arguments are a Long
 * handle, a continuation callback and a Long of callback data. The target is chosen by the Byte
 * classId fixed at construction. Because classId is a read-only val and the instance holds no
 * other state, one object keeps forwarding to the same target on every call. Whatever that target
 * returns is handed back untouched as Any?. Code that builds an instance must pick the classId
 * that matches the intended target, since nothing here checks the pairing.
 */
package uniffi.hewy_core

// Shared future-poll callback; classId selects which target to forward to.
class SshSessionLambda1(val classId: Byte): Function3<Long, UniffiRustFutureContinuationCallback, Long, Any?> {
    /**
     * Arguments go to the selected target in the same order. The when expression is the whole
     * body, so the caller sees the target's return value, or any exception it throws, directly.
     */
    override fun invoke(handle: Long, callback: UniffiRustFutureContinuationCallback, callbackData: Long): Any? {
        // toInt widens the Byte and keeps its sign. A stored id of -1 stays -1, so like 29 through
        // 127 it matches no numbered branch and falls to the else target.
        return when(classId.toInt()) {
            0 -> SshSession.`lambda__XLYPg8ovfOzA_xp1D8wkkYEdjY`(handle, callback, callbackData)
            // Ids 1 to 3 are the only ones here that reach PairingOffer or PortForward. Every
            // other numbered id up to 25 goes to SshSession.
            1 -> PairingOffer.`lambda_BFzWMzcTWPmHlVZjs5YBesJig9c`(handle, callback, callbackData)
            2 -> PortForward.`lambda_lETGuEh2bw72oss9oA3jDhzD3tA`(handle, callback, callbackData)
            3 -> PortForward.`lambda_hIZaH4c_MQYFsl07_jI6Db0zjTM`(handle, callback, callbackData)
            4 -> SshSession.`lambda_2ps1kS4I0_olUDd3kGHZ9tRxzls`(handle, callback, callbackData)
            5 -> SshSession.`lambda_4DqW1A27ss_vAJFBoi4hr80PEOA`(handle, callback, callbackData)
            6 -> SshSession.`lambda_A8_Y8ZyCW9lGjnXIFE44h9hzXvk`(handle, callback, callbackData)
            7 -> SshSession.`lambda_dY_7_f29GamPK90pPvR07M_UKxY`(handle, callback, callbackData)
            8 -> SshSession.`lambda_vtrCFB3kcttQqiFKOcbkSbsSqIw`(handle, callback, callbackData)
            9 -> SshSession.`lambda_uFjz8c1t0gaBjWXIj8fMyGF6auA`(handle, callback, callbackData)
            10 -> SshSession.`lambda_6646_568yseQJwhFwB9hElcyMOs`(handle, callback, callbackData)
            11 -> SshSession.`lambda_0OYuWmTdJVPF_1ooUPzmGosKqdc`(handle, callback, callbackData)
            12 -> SshSession.`lambda_6mEu3iiwr_GFnNcD312I_b_GoKs`(handle, callback, callbackData)
            13 -> SshSession.`lambda__JNfa38rz5YahmHqX_Ra2uPElg0`(handle, callback, callbackData)
            14 -> SshSession.`lambda_zZv7PGey6PK9QXGR_T73Fihj0fU`(handle, callback, callbackData)
            15 -> SshSession.`lambda_DQTC0kFUq8wiujdgrnLiUnox3BQ`(handle, callback, callbackData)
            16 -> SshSession.`lambda__JY6vA3XQPPE1DXrMmp__1mAEWQ`(handle, callback, callbackData)
            17 -> SshSession.`lambda_NxY99l1C2R_NHzZscp_CyTs3Kd8`(handle, callback, callbackData)
            18 -> SshSession.`lambda_01VuaaBVce5aD_YwU7x7RBvHWEM`(handle, callback, callbackData)
            19 -> SshSession.`lambda_tMKpiW76tIELDxK5BEaIgOYGyos`(handle, callback, callbackData)
            20 -> SshSession.`lambda_Qd1CKlEusvpTGUL7DjKBVySo1zM`(handle, callback, callbackData)
            21 -> SshSession.`lambda_k_kc6O_egTb90FwrcbcJGc_dwbY`(handle, callback, callbackData)
            22 -> SshSession.`lambda_6Uhlt25Mhft8F70MIfbTrhKHEEk`(handle, callback, callbackData)
            23 -> SshSession.`lambda_eotTDd5IlMGrv57wfeTffJBQyN8`(handle, callback, callbackData)
            24 -> SshSession.`lambda_GwpTBVWyYnJS_W2P6_T06gAXZTg`(handle, callback, callbackData)
            25 -> SshSession.`lambda_i5ZUFXGWOA2gKKpE19Thp8qE7eA`(handle, callback, callbackData)
            // Ids 26 to 28 switch to SshTerminal targets. Using a neighbouring id by mistake
            // crosses from SshSession to SshTerminal with no error.
            26 -> SshTerminal.`lambda_OUYLNyc6GIzfqZJO8hnOvAw7OCc`(handle, callback, callbackData)
            27 -> SshTerminal.`lambda_j0jwfE9oKdxYksC2ye64KlmGUoE`(handle, callback, callbackData)
            // The else branch catches every id other than 0 to 28. An out-of-range classId
            // therefore does not fail but reaches the last SshTerminal target.
            28 -> SshTerminal.`lambda_c362VWWyHObCaoSiEzc4pQvCxjU`(handle, callback, callbackData)
            else -> SshTerminal.`lambda_lkSbTSDBWVfadLvISsipPEUINRs`(handle, callback, callbackData)
        }
    }
}
