/*
 * Acts as one Function3 that forwards a Long, a UniffiRustFutureContinuationCallback and a second
 * Long to one of thirty SyncAccount targets, chosen by the classId byte fixed at construction.
 * Cases 0 through 26 call members on SyncAccount itself, while 27, 28 and the fallback call
 * members on SyncAccount.Companion. The class keeps no state besides classId, so the same instance
 * reaches the same target on every call. Whatever the target returns is passed back unchanged as
 * Any?.
 */
package uniffi.hewy_core

/**
 * Only invoke reads classId, and its value alone decides the target; a byte can also be negative,
 * which the when below sends to the fallback.
 */
public class SyncAccountExternalSyntheticLambda1(private val classId: Byte) : Function3<kotlin.Any?, kotlin.Any?, kotlin.Any?, kotlin.Any?> {
  /**
   * Arguments are cast in the order received, so callers must pass the Long, the callback and the
   * Long in that order; a swapped order or a null throws at the cast.
   */
  override fun invoke(p1: kotlin.Any?, p2: kotlin.Any?, p3: kotlin.Any?): kotlin.Any? = when (classId) {
          // An instance built with classId 0 lands here, while an id of 29, 100 or -1 matches no
          // case and falls through to the Companion target at the end.
          0 -> SyncAccount.r8lambdaPtw8g1YYEL46rYPpt86mZmr2YBk(p1 as Long,
        p2 as UniffiRustFutureContinuationCallback,
        p3 as Long,)
          1 -> SyncAccount.r8lambdaXC56wd8VNzv1UJ4zpfsAjisdRtM(p1 as Long, p2 as UniffiRustFutureContinuationCallback, p3 as Long,)
          2 -> SyncAccount.r8lambda1srB7XCQuSpWe4PSxYb6n2kN4r4(p1 as Long, p2 as UniffiRustFutureContinuationCallback, p3 as Long,)
          3 -> SyncAccount.r8lambdaigcw_mz1BlVc761PzW1jXAMj1S8(p1 as Long, p2 as UniffiRustFutureContinuationCallback, p3 as Long,)
          4 -> SyncAccount.r8lambdaL2bvgBjB2sLIF0zJ7mwHoR46bxQ(p1 as Long, p2 as UniffiRustFutureContinuationCallback, p3 as Long,)
          5 -> SyncAccount.r8lambdacbBjMkRoqADqE2f8UxC3dHgIuTY(p1 as Long, p2 as UniffiRustFutureContinuationCallback, p3 as Long,)
          6 -> SyncAccount.r8lambdaKF992Lwp5xHGrNDxSotsb2Dn3xE(p1 as Long, p2 as UniffiRustFutureContinuationCallback, p3 as Long,)
          7 -> SyncAccount.r8lambdapfSz3y7_Rofu0O8T3ZXsS_AG5zg(p1 as Long, p2 as UniffiRustFutureContinuationCallback, p3 as Long,)
          8 -> SyncAccount.r8lambdaPIF6i8aFRloV_plSmjC4U6XdLkY(p1 as Long, p2 as UniffiRustFutureContinuationCallback, p3 as Long,)
          9 -> SyncAccount.r8lambdagLOsHjR6ElSzbkKmxKgC1JZ6SlM(p1 as Long, p2 as UniffiRustFutureContinuationCallback, p3 as Long,)
          10 -> SyncAccount.r8lambdauKa2S0xcN59ELqmtNm2J9rLhICg(p1 as Long, p2 as UniffiRustFutureContinuationCallback, p3 as Long,)
          11 -> SyncAccount.r8lambdaKtBRMy4s8Vsui_bOz1p0F_WJwv0(p1 as Long, p2 as UniffiRustFutureContinuationCallback, p3 as Long,)
          // Every branch casts the same way, so adding a case only needs a new classId and a
          // target with the same three-parameter shape.
          12 -> SyncAccount.r8lambda6hDyqUH59WMUPBu2sXcDo_Zhz7Y(p1 as Long, p2 as UniffiRustFutureContinuationCallback, p3 as Long,)
          13 -> SyncAccount.r8lambda5QJ9gHDPXjP5IQKLJscbfE8eAjw(p1 as Long, p2 as UniffiRustFutureContinuationCallback, p3 as Long,)
          14 -> SyncAccount.r8lambdaZ6fofD_GWuTpy3sJuVJsEiaa1xk(p1 as Long, p2 as UniffiRustFutureContinuationCallback, p3 as Long,)
          15 -> SyncAccount.r8lambdaj6jy5QqNYPOpZiyxuPyLt3ncGBg(p1 as Long, p2 as UniffiRustFutureContinuationCallback, p3 as Long,)
          16 -> SyncAccount.r8lambdaExAjz4T43HsvHmcEAFcb4Yee2uw(p1 as Long, p2 as UniffiRustFutureContinuationCallback, p3 as Long,)
          17 -> SyncAccount.r8lambdaVpMv3axZAK_lPBOuayFJXAFdDWc(p1 as Long, p2 as UniffiRustFutureContinuationCallback, p3 as Long,)
          18 -> SyncAccount.r8lambdavc8NBhlBULLDidDfc1Hcw8D86kE(p1 as Long, p2 as UniffiRustFutureContinuationCallback, p3 as Long,)
          19 -> SyncAccount.r8lambdavq2TMjZcqwzLODeLsjtlCr6ikNQ(p1 as Long, p2 as UniffiRustFutureContinuationCallback, p3 as Long,)
          20 -> SyncAccount.r8lambdaV9RYdO_utgxWlLWbCOHKOGrTMng(p1 as Long, p2 as UniffiRustFutureContinuationCallback, p3 as Long,)
          21 -> SyncAccount.r8lambda_JvDjYzj4Jw1IgNPFNrhyk1MRHs(p1 as Long, p2 as UniffiRustFutureContinuationCallback, p3 as Long,)
          22 -> SyncAccount.r8lambda1VRSmTUE_6XpOYDXkZBHIVTQY1c(p1 as Long, p2 as UniffiRustFutureContinuationCallback, p3 as Long,)
          23 -> SyncAccount.r8lambdaCQ66Sz4C4Mtib0HgojS83LEivvw(p1 as Long, p2 as UniffiRustFutureContinuationCallback, p3 as Long,)
          24 -> SyncAccount.r8lambdaXLrBR29BXbiXMtUKv5lkVzM6Zmc(p1 as Long, p2 as UniffiRustFutureContinuationCallback, p3 as Long,)
          25 -> SyncAccount.r8lambdaVPdfCuVu3Xk_NR93GSkSq1_B2r8(p1 as Long, p2 as UniffiRustFutureContinuationCallback, p3 as Long,)
          26 -> SyncAccount.r8lambdaxKAsVqUpH1b7J3ua5_Sgaj_RT7A(p1 as Long, p2 as UniffiRustFutureContinuationCallback, p3 as Long,)
          // From here on the targets live on SyncAccount.Companion rather than SyncAccount, though
          // the argument shape stays the same.
          27 -> SyncAccount.Companion.r8lambda9Xwtpp76cUtkDdMfjIqNay54zc4(p1 as Long, p2 as UniffiRustFutureContinuationCallback, p3 as Long,)
          28 -> SyncAccount.Companion.r8lambdaa5CW__3nFseEvR52rozrewivSYs(p1 as Long, p2 as UniffiRustFutureContinuationCallback, p3 as Long,)
          else -> SyncAccount.Companion.r8lambdaC4795JumWjE54dFskWAK9d0rIZM(p1 as Long, p2 as UniffiRustFutureContinuationCallback, p3 as Long,)
        }
}
