/*
 * Dispatches one argument to a SyncAccount function chosen by classId. Values 0 to 4 reach
 * SyncAccount itself, and 5 to 11 plus any other byte reach its Companion.
 */
package uniffi.hewy_core

class SyncAccountLambda91(val classId: Byte) : Function1<Any?, Any?> {
    /**
     * Only branches 1 and 3 take a RustBuffer.ByValue. Every other branch, including the fallback,
     * requires a Long.
     */
    override fun invoke(p1: Any?) = when (classId.toInt()) {
        0 -> SyncAccount.lambdaPMcY07I_x_Vq4tBfwIPz3gKueNQ((p1 as Long))
        1 -> SyncAccount.lambdaO4cGF_npHGXLrsY3_f_NJxo_CPs((p1 as RustBuffer.ByValue))
        2 -> SyncAccount.lambdaR2MLwNtGSfgHxL0FL5CZ9lDYUrI((p1 as Long))
        3 -> SyncAccount.lambdaAdOj3axyWTViar_cOWiZrbToLsw((p1 as RustBuffer.ByValue))
        4 -> SyncAccount.lambdaDdb9KMrqMy6z_x2g1Rzt1qtSkGE((p1 as Long))
        5 -> SyncAccount.Companion.lambdamcdMsrOEvDDPq6cpj_wIR1WCIWs((p1 as Long))
        6 -> SyncAccount.Companion.lambda5uucwYxbGzghBfxML_6d69juEpQ((p1 as Long))
        7 -> SyncAccount.Companion.lambdavnzq_bM9GeOetD3AcN0Mtn0Yc6g((p1 as Long))
        8 -> SyncAccount.Companion.lambdaroQnYh8eA9m_pSqMxVLfdLAOcVw((p1 as Long))
        9 -> SyncAccount.Companion.lambda__Rx_Pl_2zzG0LNd79u2YAU2wr0((p1 as Long))
        10 -> SyncAccount.Companion.lambdaHOGCpGWJzLQkbkUytQtk1vYGHXc((p1 as Long))
        11 -> SyncAccount.Companion.lambdahduSfMXNIfosIEDun8qitXmLNq0((p1 as Long))
        else -> SyncAccount.Companion.lambdaS7NiG0to8KPA97WOCtMqtMlmSI8((p1 as Long))
    }
}
