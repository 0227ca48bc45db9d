/*
 * Passes an incoming value of unknown static type to one of thirty SshSession targets, chosen by
 * the Byte classId fixed at construction. Each branch first casts the Any? argument to the exact
 * type its target takes: Long, RustBuffer.ByValue or Unit. The caller must therefore supply a
 * value whose runtime type matches the classId. The target's result is returned as Any? without
 * further conversion.
 */
package uniffi.hewy_core

// Shared result-lifting callback; classId selects which target to forward to.
class SshSessionLambda3(val classId: Byte): Function1<Any?, Any?> {
    /**
     * A null or wrongly typed returnValue makes the cast in the selected branch throw before the
     * target runs. For example, classId 4 given a Long fails, while classId 0 given the same Long
     * succeeds.
     */
    override fun invoke(returnValue: Any?): Any? {
        return when(classId.toInt()) {
            0 -> SshSession.`lambda_73yXsiORyyZhzreA41xG6COLPzE`(returnValue as Long)
            1 -> SshSession.`lambda_lqvwiiJ9_vknwjJ2QH_472OsYrk`(returnValue as Long)
            2 -> SshSession.`lambda_1Pz_3vzc38Bha_xV69yNf_7Y79M`(returnValue as Long)
            3 -> SshSession.`lambda_CdSX_wrBbIfCH9i6Re9NTxb0SMQ`(returnValue as Long)
            // RustBuffer.ByValue is expected for ids 4, 6, 8, 10, 13, 15, 19, 25 and 28, and for
            // every id outside 0 to 28.
            4 -> SshSession.`lambda_Ty_Kr84l0Ct_STLHuS1oK6sqqho`(returnValue as RustBuffer.ByValue)
            5 -> SshSession.`lambda_oXnjG7kuEbeUm7bhAq9R28DP3iI`(returnValue as Long)
            6 -> SshSession.`lambda_GfX_QbaQ26HgtbX6ZA01prc1SIs`(returnValue as RustBuffer.ByValue)
            7 -> SshSession.`lambda_IPvqgh2bGef25wPajwHNegjVgGQ`(returnValue as Long)
            8 -> SshSession.`lambda_TkSrC8nIygcT_QkeI3a3m8Phn_Y`(returnValue as RustBuffer.ByValue)
            9 -> SshSession.`lambda_m_Jh9z5MdOVDg71vr6OzW_in15o`(returnValue as Long)
            10 -> SshSession.`lambda_A9bbYeqnoI6T0NAsK7aoh0rvdvc`(returnValue as RustBuffer.ByValue)
            // Only ids 11 and 21 take Unit, and that cast succeeds only for the Unit object
            // itself.
            11 -> SshSession.`lambda_kWiHxOvXW_qNHdjsdU4zmDP33E0`(returnValue as Unit)
            12 -> SshSession.`lambda_K1OR0mWRU95FSfcl8_w3hse7meQ`(returnValue as Long)
            13 -> SshSession.`lambda_AOwrcEmc_ZVu75mANBFZWUnM2s0`(returnValue as RustBuffer.ByValue)
            14 -> SshSession.`lambda_akeSLIp6k_wSGIN1fNqnsrJZyV4`(returnValue as Long)
            15 -> SshSession.`lambda_8yF8do9XYov4sqQ2SKjQPgGgJZE`(returnValue as RustBuffer.ByValue)
            16 -> SshSession.`lambda_1mSi59Egw0sqHCAh4wXFUm58Fao`(returnValue as Long)
            17 -> SshSession.`lambda_xReCykpDcHr4_lrNmocDcEuWMdA`(returnValue as Long)
            18 -> SshSession.`lambda_aWRuEUErhbbKAj9_nWBGlKbQX_Q`(returnValue as Long)
            19 -> SshSession.`lambda_kYQxH0XQkgh8GEw6znctQ7XVSdo`(returnValue as RustBuffer.ByValue)
            20 -> SshSession.`lambda_a39I9izPDrng_W2pDMiJ7VzFD84`(returnValue as Long)
            21 -> SshSession.`lambda_E3LD_JBkRjd_ggEGrZy3nbisvts`(returnValue as Unit)
            22 -> SshSession.`lambda_ZP5UFK_6nk_Fmq_E8kKuSTQ54H4`(returnValue as Long)
            23 -> SshSession.`lambda_HpsYQ_GxlKKw3K6WsDiyRnJtvT0`(returnValue as Long)
            24 -> SshSession.`lambda_UPv4KxwtTPX2xlXnk8czT3OWcGw`(returnValue as Long)
            25 -> SshSession.`lambda_XZ1XpjLa_0Oe0lFoh5b9QBdLQB0`(returnValue as RustBuffer.ByValue)
            26 -> SshSession.`lambda_1lSO7jcuNH0s1258rQAal_HxAEQ`(returnValue as Long)
            27 -> SshSession.`lambda_vtV4DOT1D4yP1gQmPw1ceUvTkrk`(returnValue as Long)
            // Ids 0 through 28 each have their own branch. Any other Byte, including negatives
            // after the sign-keeping toInt, goes to else and must be given a RustBuffer.ByValue.
            28 -> SshSession.`lambda_lMVO2ZZNwSM4Gx06TGlrsv_VFqY`(returnValue as RustBuffer.ByValue)
            else -> SshSession.`lambda_cQqBNt83uG0NMHeHTcmpoIv3x90`(returnValue as RustBuffer.ByValue)
        }
    }
}
