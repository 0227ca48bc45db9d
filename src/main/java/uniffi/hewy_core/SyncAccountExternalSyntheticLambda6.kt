/*
 * Passes a Long and a UniffiRustCallStatus to one of twenty SyncAccount targets picked by classId
 * and hands back the target's result as Any?. Ids 0 through 15 reach members of SyncAccount, while
 * 16, 17, 18 and any other byte reach members of SyncAccount.Companion.
 */
package uniffi.hewy_core

/**
 * Apart from the immutable classId, an instance carries nothing, so each call with the same id
 * takes the same path.
 */
public class SyncAccountExternalSyntheticLambda6(private val classId: Byte) : Function2<kotlin.Any?, kotlin.Any?, kotlin.Any?> {
  /**
   * Both arguments are cast before the call, so a null or wrongly typed value throws here rather
   * than reaching a target.
   */
  override fun invoke(p1: kotlin.Any?, p2: kotlin.Any?): kotlin.Any? = when (classId) {
          0 -> SyncAccount.r8lambdab6qbl3AUH_y2LBb7selH4GzWr5E(p1 as Long,
        p2 as UniffiRustCallStatus,)
          1 -> SyncAccount.r8lambdacHwNXRCbuq4pI12BdDRMgi0Zs9I(p1 as Long, p2 as UniffiRustCallStatus,)
          2 -> SyncAccount.r8lambdaCa7O9A6Re_BZP2HmL5OMObnN6TQ(p1 as Long, p2 as UniffiRustCallStatus,)
          3 -> SyncAccount.r8lambdaEwV8Nis4RpSXROI4GXpyzXGQO1c(p1 as Long, p2 as UniffiRustCallStatus,)
          4 -> SyncAccount.r8lambda_Ka46PdFnJ6VZRlc2qvYxp78qng(p1 as Long, p2 as UniffiRustCallStatus,)
          5 -> SyncAccount.r8lambdaWaJGdYTLJMPDhx62nFF5pqUTkeo(p1 as Long, p2 as UniffiRustCallStatus,)
          6 -> SyncAccount.r8lambdaqHamfyKAqNVNJ8yOL_4SCFC87UU(p1 as Long, p2 as UniffiRustCallStatus,)
          7 -> SyncAccount.r8lambdaxe5EjMlNvXIjw_UTbZd5JabRuaQ(p1 as Long, p2 as UniffiRustCallStatus,)
          8 -> SyncAccount.r8lambdae3Lu6lzkvRjzjiPENCBFNaSpT3U(p1 as Long, p2 as UniffiRustCallStatus,)
          9 -> SyncAccount.r8lambdaHLLLxvokW3KN10pgt82Lwm3UTas(p1 as Long, p2 as UniffiRustCallStatus,)
          10 -> SyncAccount.r8lambda4rmaCE_Iti6P0ESGc7EmlijV5zY(p1 as Long, p2 as UniffiRustCallStatus,)
          11 -> SyncAccount.r8lambdaUh1VYBYpBog_wFKRBBG7kmla9u4(p1 as Long, p2 as UniffiRustCallStatus,)
          12 -> SyncAccount.r8lambdamJvSIsMRG4M4wlne_jN8shDbnJY(p1 as Long, p2 as UniffiRustCallStatus,)
          13 -> SyncAccount.r8lambda7F3jdjkjMKAywEu_nPjKUJhRnQ0(p1 as Long, p2 as UniffiRustCallStatus,)
          14 -> SyncAccount.r8lambdaMdBvyULJyhpHcsnmSUsXkXXp5Ww(p1 as Long, p2 as UniffiRustCallStatus,)
          15 -> SyncAccount.r8lambdaHFoE1ZXM5tRGOc5byKTtKo6Dm6o(p1 as Long, p2 as UniffiRustCallStatus,)
          // classId 16 is the first id routed to the Companion, and an id such as 19 or -5 matches
          // no case and also ends at the Companion fallback.
          16 -> SyncAccount.Companion.r8lambda7fK5CnSYkDAbRGEs4n9a_op1TeU(p1 as Long,
        p2 as UniffiRustCallStatus,)
          17 -> SyncAccount.Companion.r8lambdaiwtNLIvWKl2HIrUdRFbiqgLbbNs(p1 as Long, p2 as UniffiRustCallStatus,)
          18 -> SyncAccount.Companion.r8lambdaq1wAOsnPyXrfziphGm_B_qu9luM(p1 as Long, p2 as UniffiRustCallStatus,)
          else -> SyncAccount.Companion.r8lambdayD6paePwdE8InpOlK4RlTBW_JJk(p1 as Long, p2 as UniffiRustCallStatus,)
        }
}
