/*
 * Dispatches one argument to one of many SyncAccount functions chosen by the classId byte. Unlike
 * the other dispatchers, the expected argument type varies per branch among Long,
 * RustBuffer.ByValue, Unit, Byte and, in the fallback, Int. Every target here is called on
 * SyncAccount directly.
 */
package uniffi.hewy_core

class SyncAccountLambda3(val classId: Byte) : Function1<Any?, Any?> {
    /**
     * The cast must match the boxed type exactly. For classId 7, a Byte 1 passes, but an Int 1
     * throws a ClassCastException because Byte and Int are distinct boxes.
     */
    override fun invoke(p1: Any?) = when (classId.toInt()) {
        0 -> SyncAccount.lambda_1ulf4AK2Cl3zr_I_oKe44yAlYk((p1 as Long))
        1 -> SyncAccount.lambdaabWXz7ahzN39F1zekifsN761k9Q((p1 as Long))
        2 -> SyncAccount.lambdaI_cfCFRRaP3BuaJdG_JZtfZkiXA((p1 as RustBuffer.ByValue))
        3 -> SyncAccount.lambdaM1J5SARqt1_icQWj5aWTHl2kVBo((p1 as Long))
        4 -> SyncAccount.lambdazh71a2l9dF6ObLwEv6VW6TVc_ks((p1 as Long))
        5 -> SyncAccount.lambdatcKpC5ShXKuWJ1ZAI_VUCqv6Ick((p1 as Long))
        // Unit branches (6, 9, 15, 17, 19, 21) accept only the Unit object, so passing null fails
        // the cast.
        6 -> SyncAccount.lambdamTa1v_o9y3h6FAgXA0a36XLA_8k((p1 as Unit))
        7 -> SyncAccount.lambda_xjNKNJU04j0y4Zoql_gFoEZ_HY((p1 as Byte))
        8 -> SyncAccount.lambdasxXX1ns88lobpEXyHJ9UpS_5pw0((p1 as Long))
        9 -> SyncAccount.lambdaDIFECSw2Nos9GSa3FbkKJd827so((p1 as Unit))
        10 -> SyncAccount.lambdaClUGvsoTKnd6jVFrJNFtq4pIN2U((p1 as Long))
        11 -> SyncAccount.lambdakg56sykxqD9byC2rx56bdbynrKc((p1 as RustBuffer.ByValue))
        12 -> SyncAccount.lambda5p_tgzuFpdJeI37eyr0Dr9dW8LM((p1 as Long))
        13 -> SyncAccount.lambdajzqNozaHICROh0KtG1FhVHaXt94((p1 as RustBuffer.ByValue))
        14 -> SyncAccount.lambda5uMYXKXLNAtBrmkfiS7U_h93uLg((p1 as Long))
        15 -> SyncAccount.lambdajq2duYAHbRySkj0G9jaKfRbyu6g((p1 as Unit))
        16 -> SyncAccount.lambdapP7x3_NHVCaBp4gb4EGOFfijMms((p1 as Long))
        17 -> SyncAccount.lambdaTbfdjpT3_qZ_0WdFJned6d4abas((p1 as Unit))
        18 -> SyncAccount.lambdaVZ8FhhAe2aGOBQYjSLzwQ0Y1tUc((p1 as Long))
        19 -> SyncAccount.lambdaeFz16IvSVy6UdBEPXR_XnsIj2Pk((p1 as Unit))
        20 -> SyncAccount.lambdalCYR6_WPXG0XvqLPsFEIOy87zmo((p1 as Long))
        21 -> SyncAccount.lambdafsp3nB02X8cRPLiKukvRTvscSno((p1 as Unit))
        22 -> SyncAccount.lambdaqqblgjbfvuESVu_mw0q7yn89nhM((p1 as Long))
        23 -> SyncAccount.lambdawDSi7Umb_LANbxrWZQeocj0i_NA((p1 as Long))
        24 -> SyncAccount.lambdax5DHksyTNETfip5AchYCjf5hTZw((p1 as RustBuffer.ByValue))
        25 -> SyncAccount.lambdaRa_Tfxv9JjzhpXcHKj0k7IG2n_Q((p1 as Long))
        26 -> SyncAccount.lambda_GY3JjyYzAyWb9twgauJo_C7ItQ((p1 as RustBuffer.ByValue))
        27 -> SyncAccount.lambdaK2LyTdXke2DDWP9pwr6BeluxnP4((p1 as Long))
        // The only Byte branches besides classId 7 are this one and that one. Any classId outside
        // 0 to 28 falls to the else branch, which demands an Int argument.
        28 -> SyncAccount.lambdahGYtqzuGyP9Tagoz_iRKhe_redU((p1 as Byte))
        else -> SyncAccount.lambdaJ3QZotwAsnr6h_f2XMl2t2YjwG8((p1 as Int))
    }
}
