/*
 * Bundles many one-argument SshSession functions behind a single Function1 class, where each
 * instance's classId byte picks the target and the cast that target's parameter needs. Arguments
 * arrive as Any? through the generic interface, are cast to Long, RustBuffer.ByValue or Unit, and
 * are passed straight on. Values 0 to 26 reach methods on SshSession itself. Values 27 and 28, and
 * any other byte, reach methods on its Companion.
 */
package uniffi.hewy_core

/**
 * classId is fixed at construction, so an instance always calls the same target. Byte spans -128
 * to 127, so negative values and values above 28 all land in the else branch rather than failing.
 */
class SshSessionLambda7(val classId: Byte) : Function1<Any?, Any?> {
    /**
     * Branch results differ in type, so invoke is typed Any? and callers cast the result
     * themselves. A null argument, or one of the wrong boxed type (a RustBuffer.ByValue for
     * classId 0, for example), fails the cast and throws before any SshSession code runs.
     */
    override fun invoke(p1: Any?) = when (classId.toInt()) {
        0 -> SshSession.lambdaOqvGXR_KVWHIihqHdL282RWK_t8((p1 as Long))
        1 -> SshSession.lambdaIPvqgh2bGef25wPajwHNegjVgGQ((p1 as Long))
        2 -> SshSession.lambdaTkSrC8nIygcT_QkeI3a3m8Phn_Y((p1 as RustBuffer.ByValue))
        3 -> SshSession.lambdam_Jh9z5MdOVDg71vr6OzW_in15o((p1 as Long))
        4 -> SshSession.lambdaA9bbYeqnoI6T0NAsK7aoh0rvdvc((p1 as RustBuffer.ByValue))
        5 -> SshSession.lambdaK1OR0mWRU95FSfcl8_w3hse7meQ((p1 as Long))
        6 -> SshSession.lambdaAOwrcEmc_ZVu75mANBFZWUnM2s0((p1 as RustBuffer.ByValue))
        7 -> SshSession.lambdaEdGpSSveZUJ_3kvG0IgYU8sRrtk((p1 as Long))
        8 -> SshSession.lambdamBN8DfZy_kOwzlZAFOtCLdraZI4((p1 as RustBuffer.ByValue))
        9 -> SshSession.lambdaakeSLIp6k_wSGIN1fNqnsrJZyV4((p1 as Long))
        10 -> SshSession.lambda8yF8do9XYov4sqQ2SKjQPgGgJZE((p1 as RustBuffer.ByValue))
        11 -> SshSession.lambda1mSi59Egw0sqHCAh4wXFUm58Fao((p1 as Long))
        12 -> SshSession.lambdaxReCykpDcHr4_lrNmocDcEuWMdA((p1 as Long))
        13 -> SshSession.lambdaaWRuEUErhbbKAj9_nWBGlKbQX_Q((p1 as Long))
        14 -> SshSession.lambdakYQxH0XQkgh8GEw6znctQ7XVSdo((p1 as RustBuffer.ByValue))
        15 -> SshSession.lambdaa39I9izPDrng_W2pDMiJ7VzFD84((p1 as Long))
        16 -> SshSession.lambdaE3LD_JBkRjd_ggEGrZy3nbisvts((p1 as Unit))
        17 -> SshSession.lambdaZP5UFK_6nk_Fmq_E8kKuSTQ54H4((p1 as Long))
        18 -> SshSession.lambdaHpsYQ_GxlKKw3K6WsDiyRnJtvT0((p1 as Long))
        19 -> SshSession.lambdaw1_zHQCLCptCksTar_Y1j4c_n1s((p1 as Long))
        20 -> SshSession.lambdaEEiCndP7QFuvsrPO5zxu5ncacLY((p1 as RustBuffer.ByValue))
        21 -> SshSession.lambdadO_CNJuKL3_Rolx0Q4pehHjEFC4((p1 as RustBuffer.ByValue))
        22 -> SshSession.lambdaUPv4KxwtTPX2xlXnk8czT3OWcGw((p1 as Long))
        23 -> SshSession.lambdaXZ1XpjLa_0Oe0lFoh5b9QBdLQB0((p1 as RustBuffer.ByValue))
        24 -> SshSession.lambda1lSO7jcuNH0s1258rQAal_HxAEQ((p1 as Long))
        25 -> SshSession.lambdalMVO2ZZNwSM4Gx06TGlrsv_VFqY((p1 as RustBuffer.ByValue))
        26 -> SshSession.lambdaY99I9qBL8dJLdAuP1jI3pg2I6xQ((p1 as Long))
        27 -> SshSession.Companion.lambdaEt2qBb1gWtWa7zP6CpNyYVbryd0((p1 as Long))
        28 -> SshSession.Companion.lambdavwQyyUDjlCV6JkVHrONOADydTpM((p1 as Long))
        else -> SshSession.Companion.lambdaBpfyDukLvP1aXmLFIY7gr39RGG8((p1 as Long))
    }
}
