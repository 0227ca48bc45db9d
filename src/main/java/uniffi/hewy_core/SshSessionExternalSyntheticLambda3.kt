/*
 * Routes a single untyped value to one of 30 static targets on SshSession, PairingOffer and
 * PortForward, chosen by the Byte classId given at construction. It returns the target's result as
 * Any?. Unlike the two-argument and three-argument dispatchers, the expected argument type changes
 * per branch: Long, RustBuffer.ByValue or Unit.
 */
package uniffi.hewy_core

// Dispatches to one of several one-argument lambdas, chosen by classId.
class SshSessionExternalSyntheticLambda3 /* synthetic */ public constructor(
     val classId: Byte
) : Function1<Any?, Any?> {
    /**
     * The caller must pass exactly the type the chosen branch casts to. For example, classId 1
     * needs a RustBuffer.ByValue, and handing it a Long throws ClassCastException once that branch
     * runs.
     */
    override fun invoke(
        value: Any?
    ): Any? {
         // Any classId outside 0 to 28, including negative bytes after sign-extending toInt, lands
         // on the else target. That target casts value to Unit, so only Kotlin's Unit object is
         // accepted there.
         return when (classId.toInt()) {
            0 -> SshSession.lambda_73yXsiORyyZhzreA41xG6COLPzE(value as Long)
            1 -> PairingOffer.lambda_F238JLKz1Fq18VV4GdQnM_152vs(value as RustBuffer.ByValue)
            2 -> PortForward.lambda_MFY_Mn_18SwX0CipBbDFjI5_b9U(value as Long)
            // Branch 3 is the one numbered branch that, like else, expects the Unit object rather
            // than a Long or a RustBuffer.ByValue.
            3 -> PortForward.lambda_7_tRwkYvnslmMPg8rClCsgoRQ_c(value as Unit)
            4 -> PortForward.lambda_NAO8SahpOA4idLbocnJWPavhkbw(value as Long)
            5 -> PortForward.lambda_FAv5VjC8zPyp_cPekGnsKDxwsGQ(value as RustBuffer.ByValue)
            6 -> SshSession.lambda_q2MHWr6FDpd_UZABU_E2DT22Lns(value as Long)
            7 -> SshSession.lambda_zhkpVle1UJUIOjhOL_eTvz0HVB4(value as Long)
            8 -> SshSession.lambda_PWBmyimtHZrQziFpjW14rAwFFWM(value as RustBuffer.ByValue)
            9 -> SshSession.lambda_vtV4DOT1D4yP1gQmPw1ceUvTkrk(value as Long)
            10 -> SshSession.lambda_cQqBNt83uG0NMHeHTcmpoIv3x90(value as RustBuffer.ByValue)
            11 -> SshSession.lambda_YO7CPMF0jJ3CpEt7l4pTxLPPTuA(value as Long)
            12 -> SshSession.lambda_8qG6U0_NQ5O_V6UK9KgkEzH3JL8(value as RustBuffer.ByValue)
            13 -> SshSession.lambda_qa4ulfG5HGlPC_0HR5RiIdtX6fM(value as Long)
            14 -> SshSession.lambda_QGLJrPv7_i_VyJVAyIb8IW_RuZ4(value as RustBuffer.ByValue)
            15 -> SshSession.lambda___tLuc_xjAkkr00556_mm_ymfCM(value as Long)
            16 -> SshSession.lambda_278DCjPHbebzNrkgq_81Aj8X3mk(value as RustBuffer.ByValue)
            17 -> SshSession.lambda_kSxqZRpA2zVmsEE4Y40jD_WSnoo(value as Long)
            18 -> SshSession.lambda_8TybV4_bliYYwT4R6cixadncm_M(value as RustBuffer.ByValue)
            19 -> SshSession.lambda_aeG6Cb3IYNWAZBSAq8cZn3UpF1k(value as Long)
            20 -> SshSession.lambda_ixGLpFg56J2YtyPPoDyMq7xqcIU(value as RustBuffer.ByValue)
            21 -> SshSession.lambda_lhhwVg_7bs0t2mI9MsAqZA6AzMc(value as Long)
            22 -> SshSession.lambda_VMYgR2fb1_7L6soNqLRRGtPvySs(value as Long)
            23 -> SshSession.lambda_lqvwiiJ9_vknwjJ2QH_472OsYrk(value as Long)
            24 -> SshSession.lambda_1Pz_3vzc38Bha_xV69yNf_7Y79M(value as Long)
            25 -> SshSession.lambda_CdSX_wrBbIfCH9i6Re9NTxb0SMQ(value as Long)
            26 -> SshSession.lambda_Ty_Kr84l0Ct_STLHuS1oK6sqqho(value as RustBuffer.ByValue)
            27 -> SshSession.lambda_oXnjG7kuEbeUm7bhAq9R28DP3iI(value as Long)
            28 -> SshSession.lambda_GfX_QbaQ26HgtbX6ZA01prc1SIs(value as RustBuffer.ByValue)
            else -> SshSession.lambda_kWiHxOvXW_qNHdjsdU4zmDP33E0(value as Unit)
        }
    }
}
