/*
 * Forwards a single untyped argument to one of thirty SyncAccount members chosen by classId,
 * casting it to whatever that member takes: a Long, Unit, a RustBuffer.ByValue or, in case 10, a
 * Byte. Unlike the neighbouring dispatchers, every target here is on SyncAccount itself and none
 * is on its Companion. The target's result is returned as Any?.
 */
package uniffi.hewy_core

public class SyncAccountExternalSyntheticLambda3(private val classId: Byte) : Function1<kotlin.Any?, kotlin.Any?> {
  /**
   * The required argument type changes from case to case, so a caller must match the value to the
   * classId. For example, classId 3 needs a RustBuffer.ByValue, and handing it a Long throws at
   * the cast.
   */
  override fun invoke(p1: kotlin.Any?): kotlin.Any? = when (classId) {
          0 -> SyncAccount.r8lambda_1ulf4AK2Cl3zr_I_oKe44yAlYk(p1 as Long,)
          // Cases that expect kotlin.Unit still cast, so only the Unit object itself gets through
          // and null would fail.
          1 -> SyncAccount.r8lambdawvJPWoGU_LmSnvAVhcgX0QmFRjs(p1 as kotlin.Unit,)
          2 -> SyncAccount.r8lambdazDg35IbGpoRGF5nYX6qcSnILZHQ(p1 as Long,)
          3 -> SyncAccount.r8lambda5HT8BPwiuW0GryfBMRAUP1_x1RI(p1 as RustBuffer.ByValue,)
          4 -> SyncAccount.r8lambdaabWXz7ahzN39F1zekifsN761k9Q(p1 as Long,)
          5 -> SyncAccount.r8lambdaI_cfCFRRaP3BuaJdG_JZtfZkiXA(p1 as RustBuffer.ByValue,)
          6 -> SyncAccount.r8lambdaM1J5SARqt1_icQWj5aWTHl2kVBo(p1 as Long,)
          7 -> SyncAccount.r8lambdazh71a2l9dF6ObLwEv6VW6TVc_ks(p1 as Long,)
          8 -> SyncAccount.r8lambdatcKpC5ShXKuWJ1ZAI_VUCqv6Ick(p1 as Long,)
          9 -> SyncAccount.r8lambdamTa1v_o9y3h6FAgXA0a36XLA_8k(p1 as kotlin.Unit,)
          // Case 10 is the only one here that takes a Byte.
          10 -> SyncAccount.r8lambda_xjNKNJU04j0y4Zoql_gFoEZ_HY(p1 as Byte,)
          11 -> SyncAccount.r8lambdasxXX1ns88lobpEXyHJ9UpS_5pw0(p1 as Long,)
          12 -> SyncAccount.r8lambdaDIFECSw2Nos9GSa3FbkKJd827so(p1 as kotlin.Unit,)
          13 -> SyncAccount.r8lambdaClUGvsoTKnd6jVFrJNFtq4pIN2U(p1 as Long,)
          14 -> SyncAccount.r8lambdakg56sykxqD9byC2rx56bdbynrKc(p1 as RustBuffer.ByValue,)
          15 -> SyncAccount.r8lambda5p_tgzuFpdJeI37eyr0Dr9dW8LM(p1 as Long,)
          16 -> SyncAccount.r8lambdajzqNozaHICROh0KtG1FhVHaXt94(p1 as RustBuffer.ByValue,)
          17 -> SyncAccount.r8lambda5uMYXKXLNAtBrmkfiS7U_h93uLg(p1 as Long,)
          18 -> SyncAccount.r8lambdajq2duYAHbRySkj0G9jaKfRbyu6g(p1 as kotlin.Unit,)
          19 -> SyncAccount.r8lambdapP7x3_NHVCaBp4gb4EGOFfijMms(p1 as Long,)
          20 -> SyncAccount.r8lambdaTbfdjpT3_qZ_0WdFJned6d4abas(p1 as kotlin.Unit,)
          21 -> SyncAccount.r8lambdaVZ8FhhAe2aGOBQYjSLzwQ0Y1tUc(p1 as Long,)
          22 -> SyncAccount.r8lambdaeFz16IvSVy6UdBEPXR_XnsIj2Pk(p1 as kotlin.Unit,)
          23 -> SyncAccount.r8lambdalCYR6_WPXG0XvqLPsFEIOy87zmo(p1 as Long,)
          24 -> SyncAccount.r8lambdafsp3nB02X8cRPLiKukvRTvscSno(p1 as kotlin.Unit,)
          25 -> SyncAccount.r8lambdaqqblgjbfvuESVu_mw0q7yn89nhM(p1 as Long,)
          26 -> SyncAccount.r8lambdawDSi7Umb_LANbxrWZQeocj0i_NA(p1 as Long,)
          27 -> SyncAccount.r8lambdax5DHksyTNETfip5AchYCjf5hTZw(p1 as RustBuffer.ByValue,)
          28 -> SyncAccount.r8lambdaRa_Tfxv9JjzhpXcHKj0k7IG2n_Q(p1 as Long,)
          else -> SyncAccount.r8lambda_GY3JjyYzAyWb9twgauJo_C7ItQ(p1 as RustBuffer.ByValue,)
        }
}
