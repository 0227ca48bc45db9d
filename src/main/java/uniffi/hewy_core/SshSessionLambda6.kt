/*
 * Uses the same dispatch shape as SshSessionLambda2: a Byte classId fixed when the object is built
 * selects one of thirty targets. invoke passes the Long handle and UniffiRustCallStatus straight
 * through and returns the target's result as Any?. The targets are grouped by id: 0 to 14 on
 * SshSession, 15 to 18 on SshTerminal, and 19 upward on SyncAccount.
 */
package uniffi.hewy_core

// Shared (handle, call status) callback; classId selects which target to forward to.
class SshSessionLambda6(val classId: Byte): Function2<Long, UniffiRustCallStatus, Any?> {
    override fun invoke(handle: Long, status: UniffiRustCallStatus): Any? {
        // The signed Byte becomes an Int for matching. Thus classId 18 reaches the last
        // SshTerminal target and 19 the first SyncAccount one.
        return when(classId.toInt()) {
            0 -> SshSession.`lambda_som6ydYRo_PmRYd_pJ3miWRcqEc`(handle, status)
            1 -> SshSession.`lambda_bqYGBtinjxYUi_FuqhoJvGF08Y0`(handle, status)
            2 -> SshSession.`lambda_mvFkvDlqVFd4zh20cNVqX_P5iNk`(handle, status)
            3 -> SshSession.`lambda_c1Sdi_QJcHwUKCHL3cCPniR8_Wg`(handle, status)
            4 -> SshSession.`lambda_vUB3nDu2GQBR_QbKw9ihiOXrcpI`(handle, status)
            5 -> SshSession.`lambda_P0kcF31pbmleSK7bDXgFD1Brl1s`(handle, status)
            6 -> SshSession.`lambda_qJW6uNJ36Q_nZ2_y7HBMK1rhVeo`(handle, status)
            7 -> SshSession.`lambda_a_Yyf6Wqwx9WUWoZDHlZy9iJFyE`(handle, status)
            8 -> SshSession.`lambda__R__HvuTq_pFnC_nFN6UVxNN5Ac`(handle, status)
            9 -> SshSession.`lambda_Iky_3N3AINpYFp1d1ImG6flSzr4`(handle, status)
            10 -> SshSession.`lambda_L3oyqqkGuVXo_eUKPbyaY44oOe4`(handle, status)
            11 -> SshSession.`lambda_Z_T46kKSrIt94_yL7dtiUstH8Bk`(handle, status)
            12 -> SshSession.`lambda_eJmqmtfGGdCVQGktTPBdVr7kImI`(handle, status)
            13 -> SshSession.`lambda_IqodPwNxzqW_Tyll_IMX_8oGDBQ`(handle, status)
            14 -> SshSession.`lambda__uDE9uhvc03c2uMtGgVcGNObCeY`(handle, status)
            // The switch from SshSession to SshTerminal targets happens at id 15. An off-by-one
            // classId here crosses class boundaries without any error.
            15 -> SshTerminal.`lambda__VQHc_SPejSt4OMy3wiAuDsmX_U`(handle, status)
            16 -> SshTerminal.`lambda_gSvu8vuhZh5uZTTUXyaoU3LqY1k`(handle, status)
            17 -> SshTerminal.`lambda_hEtNUTvnrI9dCReM2lOtAhddV8Q`(handle, status)
            18 -> SshTerminal.`lambda_pLVtP_2go__SousqtWf6cOttIIc`(handle, status)
            // From id 19 on, every branch, the else included, calls a SyncAccount target.
            19 -> SyncAccount.`lambda_nJ5S3kFW7IhzmIo1qbRhoMpvs2Q`(handle, status)
            20 -> SyncAccount.`lambda_lHSPVrNnV3Zl7HsZkxZB9KugVBY`(handle, status)
            21 -> SyncAccount.`lambda_9L4IS3P6tWDUOmGxzXf83MFvlSc`(handle, status)
            22 -> SyncAccount.`lambda_u5C5M7yEYhNxaSnFgUYlX00GvJA`(handle, status)
            23 -> SyncAccount.`lambda_kdmjyEH3GLNKKqCKAEXM0Wym_hE`(handle, status)
            24 -> SyncAccount.`lambda_Teov6Tv_rWkN26_xWaEqq8ivPTA`(handle, status)
            25 -> SyncAccount.`lambda_XAZdd89ztKYwPajJHpvp0_Ca5ig`(handle, status)
            26 -> SyncAccount.`lambda_2hcWOAIbuL3uBZH1fC4icK3Tu2M`(handle, status)
            27 -> SyncAccount.`lambda_3hxk7T2I4_2d5NteyhpC8cWF_CQ`(handle, status)
            // Anything above 28 or below 0 falls to the else branch, so it too lands on a
            // SyncAccount target rather than failing.
            28 -> SyncAccount.`lambda_m2UzMgxtpl9ZfV7Ue46bYJa8ahA`(handle, status)
            else -> SyncAccount.`lambda_MNsZgBlypjwfYQES1vhbeYnnBkc`(handle, status)
        }
    }
}
