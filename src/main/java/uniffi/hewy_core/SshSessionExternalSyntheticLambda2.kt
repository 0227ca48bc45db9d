/*
 * Routes a call with two untyped arguments, a Long handle and a UniffiRustCallStatus, to one of 30
 * static targets, selected by the Byte classId fixed at construction. The targets sit on
 * SshSession, PairingOffer, PortForward and SshSession.Companion. The handle-and-status pair
 * matches the shape UniFFI uses when a finished Rust future is completed. The target's return
 * value comes back unchanged as Any?.
 */
package uniffi.hewy_core

// Dispatches to one of several two-argument lambdas, chosen by classId.
class SshSessionExternalSyntheticLambda2 /* synthetic */ public constructor(
     val classId: Byte
) : Function2<Any?, Any?, Any?> {
    /**
     * Each branch casts handle to Long and status to UniffiRustCallStatus. A null handle or an
     * argument of another type throws when the chosen branch runs, so callers must keep this order
     * and these types.
     */
    override fun invoke(
        handle: Any?,
        status: Any?
    ): Any? {
         // toInt sign-extends the Byte, so negative ids and any id past 28 reach the else target
         // on SshSession.Companion. For example, classId 40 and classId -3 both end there.
         return when (classId.toInt()) {
            // Only classId 0 reaches this target, and the numbering is fixed, so changing it
            // redirects any instance already built with that id.
            0 -> SshSession.lambda_7p1A4zFKCo4x3oDcRLh_4RJ1shM(handle as Long, status as UniffiRustCallStatus)
            1 -> PairingOffer.lambda_s_2DjRM22kFKj5YqpjsRHTusLiE(handle as Long, status as UniffiRustCallStatus)
            2 -> PortForward.lambda_MRteGOp0ko2S8UFegMj7bm0jJeo(handle as Long, status as UniffiRustCallStatus)
            3 -> PortForward.lambda__t8OU4NySYzu90n0Yngs9_E2ndQ(handle as Long, status as UniffiRustCallStatus)
            // With classId 4, toInt gives 4 and branches 0 to 3 are skipped. This SshSession
            // target then receives the same handle and status objects invoke was given.
            4 -> SshSession.lambda_BFUpJoR3CnjrlqPmfjgsTybxQYQ(handle as Long, status as UniffiRustCallStatus)
            5 -> SshSession.lambda_som6ydYRo_PmRYd_pJ3miWRcqEc(handle as Long, status as UniffiRustCallStatus)
            6 -> SshSession.lambda_3vLqPt2Tgm_U6UhGzN7HtOkFWYA(handle as Long, status as UniffiRustCallStatus)
            7 -> SshSession.lambda_QwpWPaEf4rS6dbWc7Whpebm19RI(handle as Long, status as UniffiRustCallStatus)
            8 -> SshSession.lambda_AhVxksoIhyMz0Q5PVfYUAaOR2Dg(handle as Long, status as UniffiRustCallStatus)
            9 -> SshSession.lambda_LIY7CisUVAtr4H7ktrHQhWTGlJU(handle as Long, status as UniffiRustCallStatus)
            10 -> SshSession.lambda_NRnCw28lpdj0FGnTcJF9Yvrnc_g(handle as Long, status as UniffiRustCallStatus)
            11 -> SshSession.lambda_JkYgjQXSKxGkSpDxmlQDzAxIxvY(handle as Long, status as UniffiRustCallStatus)
            12 -> SshSession.lambda_gmRQ2l39xF1hN8_83I3I0H0WTew(handle as Long, status as UniffiRustCallStatus)
            13 -> SshSession.lambda_RTVdOb5POrDPm4I8ThUBocaR_mg(handle as Long, status as UniffiRustCallStatus)
            14 -> SshSession.lambda_bqYGBtinjxYUi_FuqhoJvGF08Y0(handle as Long, status as UniffiRustCallStatus)
            15 -> SshSession.lambda_mvFkvDlqVFd4zh20cNVqX_P5iNk(handle as Long, status as UniffiRustCallStatus)
            16 -> SshSession.lambda_c1Sdi_QJcHwUKCHL3cCPniR8_Wg(handle as Long, status as UniffiRustCallStatus)
            17 -> SshSession.lambda_vUB3nDu2GQBR_QbKw9ihiOXrcpI(handle as Long, status as UniffiRustCallStatus)
            18 -> SshSession.lambda_aFxcfOUnjdYM0Tv_0GnHfhRIYzg(handle as Long, status as UniffiRustCallStatus)
            19 -> SshSession.lambda_P0kcF31pbmleSK7bDXgFD1Brl1s(handle as Long, status as UniffiRustCallStatus)
            20 -> SshSession.lambda_IvlIsmzi784HZy1XM9XtywrkFuA(handle as Long, status as UniffiRustCallStatus)
            21 -> SshSession.lambda_qJW6uNJ36Q_nZ2_y7HBMK1rhVeo(handle as Long, status as UniffiRustCallStatus)
            22 -> SshSession.lambda_a_Yyf6Wqwx9WUWoZDHlZy9iJFyE(handle as Long, status as UniffiRustCallStatus)
            23 -> SshSession.lambda__R__HvuTq_pFnC_nFN6UVxNN5Ac(handle as Long, status as UniffiRustCallStatus)
            24 -> SshSession.lambda_Iky_3N3AINpYFp1d1ImG6flSzr4(handle as Long, status as UniffiRustCallStatus)
            25 -> SshSession.lambda_PtMWNbe97AywSXOrKarC05DJ7N8(handle as Long, status as UniffiRustCallStatus)
            26 -> SshSession.lambda_L3oyqqkGuVXo_eUKPbyaY44oOe4(handle as Long, status as UniffiRustCallStatus)
            27 -> SshSession.lambda_Z_T46kKSrIt94_yL7dtiUstH8Bk(handle as Long, status as UniffiRustCallStatus)
            28 -> SshSession.lambda_iQ8__IPfFxjk0lKc0BJpuDHC43Y(handle as Long, status as UniffiRustCallStatus)
            else -> SshSession.Companion.lambda_eJmqmtfGGdCVQGktTPBdVr7kImI(handle as Long, status as UniffiRustCallStatus)
        }
    }
}
