/*
 * Bundles many three-argument SyncAccount functions behind one Function3 class, choosing the
 * target by the classId byte. Every branch takes the same shape: a Long, a
 * UniffiRustFutureContinuationCallback and a second Long, which invoke casts from Any? and
 * forwards in order. Values 0 to 23 reach methods on SyncAccount itself. Values 24 to 26, and
 * every other byte, reach its Companion.
 */
package uniffi.hewy_core

/**
 * One class serves many distinct function values, because the dispatch is driven by classId
 * instead of by a separate class per target. classId is a read-only val, so an instance keeps its
 * target for life.
 */
class SyncAccountLambda1(val classId: Byte): Function3<Any?, Any?, Any?, Any?> {
  /**
   * Because the interface is generic, p1 and p3 arrive as boxed Long objects and the casts unbox
   * them. A null in either Long slot, or a callback of another type, throws before the target is
   * called. Callers must keep the argument order handle-callback-Long, since the two Long slots
   * are not interchangeable even though either one would pass the cast.
   */
  override operator fun invoke(p1: Any?, p2: Any?, p3: Any?) = when (classId.toInt()) {
    // The signatures match across all branches, so a wrong classId still type-checks and silently
    // calls a different function.
    0 -> SyncAccount.lambdaPtw8g1YYEL46rYPpt86mZmr2YBk((p1 as Long), (p2 as UniffiRustFutureContinuationCallback), (p3 as Long))
    1 -> SyncAccount.lambdaL2bvgBjB2sLIF0zJ7mwHoR46bxQ((p1 as Long), (p2 as UniffiRustFutureContinuationCallback), (p3 as Long))
    2 -> SyncAccount.lambdacbBjMkRoqADqE2f8UxC3dHgIuTY((p1 as Long), (p2 as UniffiRustFutureContinuationCallback), (p3 as Long))
    3 -> SyncAccount.lambdaKF992Lwp5xHGrNDxSotsb2Dn3xE((p1 as Long), (p2 as UniffiRustFutureContinuationCallback), (p3 as Long))
    4 -> SyncAccount.lambdapfSz3y7_Rofu0O8T3ZXsS_AG5zg((p1 as Long), (p2 as UniffiRustFutureContinuationCallback), (p3 as Long))
    5 -> SyncAccount.lambdaPIF6i8aFRloV_plSmjC4U6XdLkY((p1 as Long), (p2 as UniffiRustFutureContinuationCallback), (p3 as Long))
    6 -> SyncAccount.lambdagLOsHjR6ElSzbkKmxKgC1JZ6SlM((p1 as Long), (p2 as UniffiRustFutureContinuationCallback), (p3 as Long))
    7 -> SyncAccount.lambdauKa2S0xcN59ELqmtNm2J9rLhICg((p1 as Long), (p2 as UniffiRustFutureContinuationCallback), (p3 as Long))
    8 -> SyncAccount.lambdaKtBRMy4s8Vsui_bOz1p0F_WJwv0((p1 as Long), (p2 as UniffiRustFutureContinuationCallback), (p3 as Long))
    9 -> SyncAccount.lambda6hDyqUH59WMUPBu2sXcDo_Zhz7Y((p1 as Long), (p2 as UniffiRustFutureContinuationCallback), (p3 as Long))
    10 -> SyncAccount.lambda5QJ9gHDPXjP5IQKLJscbfE8eAjw((p1 as Long), (p2 as UniffiRustFutureContinuationCallback), (p3 as Long))
    11 -> SyncAccount.lambdaZ6fofD_GWuTpy3sJuVJsEiaa1xk((p1 as Long), (p2 as UniffiRustFutureContinuationCallback), (p3 as Long))
    12 -> SyncAccount.lambdaj6jy5QqNYPOpZiyxuPyLt3ncGBg((p1 as Long), (p2 as UniffiRustFutureContinuationCallback), (p3 as Long))
    13 -> SyncAccount.lambdaExAjz4T43HsvHmcEAFcb4Yee2uw((p1 as Long), (p2 as UniffiRustFutureContinuationCallback), (p3 as Long))
    14 -> SyncAccount.lambdaVpMv3axZAK_lPBOuayFJXAFdDWc((p1 as Long), (p2 as UniffiRustFutureContinuationCallback), (p3 as Long))
    15 -> SyncAccount.lambdavc8NBhlBULLDidDfc1Hcw8D86kE((p1 as Long), (p2 as UniffiRustFutureContinuationCallback), (p3 as Long))
    16 -> SyncAccount.lambdavq2TMjZcqwzLODeLsjtlCr6ikNQ((p1 as Long), (p2 as UniffiRustFutureContinuationCallback), (p3 as Long))
    17 -> SyncAccount.lambdaV9RYdO_utgxWlLWbCOHKOGrTMng((p1 as Long), (p2 as UniffiRustFutureContinuationCallback), (p3 as Long))
    18 -> SyncAccount.lambda_JvDjYzj4Jw1IgNPFNrhyk1MRHs((p1 as Long), (p2 as UniffiRustFutureContinuationCallback), (p3 as Long))
    19 -> SyncAccount.lambda1VRSmTUE_6XpOYDXkZBHIVTQY1c((p1 as Long), (p2 as UniffiRustFutureContinuationCallback), (p3 as Long))
    20 -> SyncAccount.lambdaCQ66Sz4C4Mtib0HgojS83LEivvw((p1 as Long), (p2 as UniffiRustFutureContinuationCallback), (p3 as Long))
    21 -> SyncAccount.lambdaXLrBR29BXbiXMtUKv5lkVzM6Zmc((p1 as Long), (p2 as UniffiRustFutureContinuationCallback), (p3 as Long))
    22 -> SyncAccount.lambdaVPdfCuVu3Xk_NR93GSkSq1_B2r8((p1 as Long), (p2 as UniffiRustFutureContinuationCallback), (p3 as Long))
    23 -> SyncAccount.lambdaxKAsVqUpH1b7J3ua5_Sgaj_RT7A((p1 as Long), (p2 as UniffiRustFutureContinuationCallback), (p3 as Long))
    // From here the targets move to the Companion. The else branch also catches negative bytes and
    // anything above 26, so there is no out-of-range error.
    24 -> SyncAccount.Companion.lambda9Xwtpp76cUtkDdMfjIqNay54zc4((p1 as Long), (p2 as UniffiRustFutureContinuationCallback), (p3 as Long))
    25 -> SyncAccount.Companion.lambdaa5CW__3nFseEvR52rozrewivSYs((p1 as Long), (p2 as UniffiRustFutureContinuationCallback), (p3 as Long))
    26 -> SyncAccount.Companion.lambdaC4795JumWjE54dFskWAK9d0rIZM((p1 as Long), (p2 as UniffiRustFutureContinuationCallback), (p3 as Long))
    else -> SyncAccount.Companion.lambdagnLSD_v3a4M_o8XDo2o517So8g0((p1 as Long), (p2 as UniffiRustFutureContinuationCallback), (p3 as Long))
  }
}
