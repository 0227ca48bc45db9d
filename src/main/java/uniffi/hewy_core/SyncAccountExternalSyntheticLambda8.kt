/*
 * Sends one untyped argument to one of sixteen SyncAccount targets by classId, casting it to the
 * type that target takes. Ids 0 to 7 reach SyncAccount members with an Int, Long, Byte or
 * RustBuffer.ByValue. Ids 8 and above, plus any unmatched byte, reach SyncAccount.Companion
 * members that all take a Long.
 */
package uniffi.hewy_core

public class SyncAccountExternalSyntheticLambda8(private val classId: Byte) : Function1<kotlin.Any?, kotlin.Any?> {
  override fun invoke(p1: kotlin.Any?): kotlin.Any? = when (classId) {
          // Only case 0 expects an Int, so a boxed Long passed here throws at the cast even when
          // its value would fit.
          0 -> SyncAccount.r8lambdaJ3QZotwAsnr6h_f2XMl2t2YjwG8(p1 as Int,)
          1 -> SyncAccount.r8lambdaK2LyTdXke2DDWP9pwr6BeluxnP4(p1 as Long,)
          2 -> SyncAccount.r8lambdahGYtqzuGyP9Tagoz_iRKhe_redU(p1 as Byte,)
          3 -> SyncAccount.r8lambdaPMcY07I_x_Vq4tBfwIPz3gKueNQ(p1 as Long,)
          4 -> SyncAccount.r8lambdaO4cGF_npHGXLrsY3_f_NJxo_CPs(p1 as RustBuffer.ByValue,)
          5 -> SyncAccount.r8lambdaR2MLwNtGSfgHxL0FL5CZ9lDYUrI(p1 as Long,)
          6 -> SyncAccount.r8lambdaAdOj3axyWTViar_cOWiZrbToLsw(p1 as RustBuffer.ByValue,)
          7 -> SyncAccount.r8lambdaDdb9KMrqMy6z_x2g1Rzt1qtSkGE(p1 as Long,)
          8 -> SyncAccount.Companion.r8lambdamcdMsrOEvDDPq6cpj_wIR1WCIWs(p1 as Long,)
          9 -> SyncAccount.Companion.r8lambda5uucwYxbGzghBfxML_6d69juEpQ(p1 as Long,)
          10 -> SyncAccount.Companion.r8lambdavnzq_bM9GeOetD3AcN0Mtn0Yc6g(p1 as Long,)
          11 -> SyncAccount.Companion.r8lambdaroQnYh8eA9m_pSqMxVLfdLAOcVw(p1 as Long,)
          12 -> SyncAccount.Companion.r8lambda__Rx_Pl_2zzG0LNd79u2YAU2wr0(p1 as Long,)
          13 -> SyncAccount.Companion.r8lambdaHOGCpGWJzLQkbkUytQtk1vYGHXc(p1 as Long,)
          14 -> SyncAccount.Companion.r8lambdahduSfMXNIfosIEDun8qitXmLNq0(p1 as Long,)
          else -> SyncAccount.Companion.r8lambdaS7NiG0to8KPA97WOCtMqtMlmSI8(p1 as Long,)
        }
}
