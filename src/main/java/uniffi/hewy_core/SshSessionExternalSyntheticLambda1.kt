/*
 * Routes a call with three untyped arguments to one of 30 fixed static targets, chosen by the Byte
 * classId fixed at construction. The targets sit on SshSession, FileBrowser, HardwareSignerImpl,
 * PacketTunnel, PairingOffer and PortForward, or are named without a qualifier. One instance can
 * serve as a Function3 wherever such a value is expected, and the one class covers every target by
 * varying only classId. invoke narrows its arguments to a Long, a
 * UniffiRustFutureContinuationCallback and a Long, which is the argument list UniFFI's future
 * polling takes. It returns whatever the target returns, as Any?.
 */
package uniffi.hewy_core

// Dispatches to one of several three-argument lambdas, chosen by classId.
class SshSessionExternalSyntheticLambda1 /* synthetic */ public constructor(
     val classId: Byte
) : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Each cast happens inside its own branch, so a null or wrongly typed argument fails only when
     * invoke runs, never at construction. Callers must pass the Long handle, the callback and the
     * Long data value in this order.
     */
    override fun invoke(
        handle: Any?,
        callback: Any?,
        data: Any?
    ): Any? {
         // toInt keeps the sign of the Byte, so an id such as -1 stays -1. Like any id above 28,
         // it matches no numbered branch and falls to the final SshSession target.
         return when (classId.toInt()) {
            // The branch number is the only link between a classId and its target. An instance
            // built with 0 always calls this SshSession target, so renumbering or reordering
            // branches silently redirects every existing instance.
            0 -> SshSession.lambda__XLYPg8ovfOzA_xp1D8wkkYEdjY(handle as Long, callback as UniffiRustFutureContinuationCallback, data as Long)
            1 -> FileBrowser.lambda_QJbLmBuAKKl8Y4pSej6iLXfrhcs(handle as Long, callback as UniffiRustFutureContinuationCallback, data as Long)
            2 -> FileBrowser.lambda_YJADtm_5obJbn9OfZCun4Hyu3N8(handle as Long, callback as UniffiRustFutureContinuationCallback, data as Long)
            3 -> FileBrowser.lambda_gvqH5Har_thKnAYj5FlHkfh3y_M(handle as Long, callback as UniffiRustFutureContinuationCallback, data as Long)
            4 -> FileBrowser.lambda_TQHvQffDWtEnuTBm2MNV7T9tYsg(handle as Long, callback as UniffiRustFutureContinuationCallback, data as Long)
            // With classId 5, toInt gives 5, so branches 0 to 4 are skipped and this FileBrowser
            // target runs. The three cast arguments pass straight through and the target's result
            // comes back unchanged.
            5 -> FileBrowser.lambda_w1guKSnjlpNJ2x49uVGmUp7ITSY(handle as Long, callback as UniffiRustFutureContinuationCallback, data as Long)
            6 -> FileBrowser.lambda_wDoXHoQzP1kznxNgR0VEq2Mh0fQ(handle as Long, callback as UniffiRustFutureContinuationCallback, data as Long)
            7 -> FileBrowser.lambda_V32NNtZIgLEy9hse2wyMEpLXkS4(handle as Long, callback as UniffiRustFutureContinuationCallback, data as Long)
            8 -> FileBrowser.lambda_UHRntopzHfJKq3gg3IRvQl_Zp3s(handle as Long, callback as UniffiRustFutureContinuationCallback, data as Long)
            9 -> FileBrowser.lambda_2C1w1wfs08pTzrx386F5tkbf5qQ(handle as Long, callback as UniffiRustFutureContinuationCallback, data as Long)
            10 -> FileBrowser.lambda_zqr7ptpkwhiZT0tJIsbUGv_Ufb0(handle as Long, callback as UniffiRustFutureContinuationCallback, data as Long)
            11 -> FileBrowser.lambda_4UM3lttlLSeLrI9jIiUNaLSEZwY(handle as Long, callback as UniffiRustFutureContinuationCallback, data as Long)
            12 -> HardwareSignerImpl.lambda_zUsgzDTyjGpborBMf1nu7msHBE0(handle as Long, callback as UniffiRustFutureContinuationCallback, data as Long)
            // Ids 13 to 20 call functions written without a class qualifier, so they resolve as
            // functions visible in package uniffi.hewy_core.
            13 -> lambda_Ee5e6LNf77Dnkci8cyl0tlABED0(handle as Long, callback as UniffiRustFutureContinuationCallback, data as Long)
            14 -> lambda_wa70lIEf_cGyrFT_LA_U37SgVnA(handle as Long, callback as UniffiRustFutureContinuationCallback, data as Long)
            15 -> lambda_nrFziH7LeMp761oVGlWy1GAOLYQ(handle as Long, callback as UniffiRustFutureContinuationCallback, data as Long)
            16 -> lambda_cScnYQyKHji9P2yWSDWvhDwsBUQ(handle as Long, callback as UniffiRustFutureContinuationCallback, data as Long)
            17 -> lambda_NEDyeTHyzXF11iUEPwn92HzLZxI(handle as Long, callback as UniffiRustFutureContinuationCallback, data as Long)
            18 -> lambda_hiqo9kzNvRtHIES1A4DH__tncLM(handle as Long, callback as UniffiRustFutureContinuationCallback, data as Long)
            19 -> lambda_6YIMQda96pOywAOnlm8wZwvVpQo(handle as Long, callback as UniffiRustFutureContinuationCallback, data as Long)
            20 -> lambda_1zyfFYq1OZJZl5_S7GYWJox5SfQ(handle as Long, callback as UniffiRustFutureContinuationCallback, data as Long)
            21 -> PacketTunnel.lambda_LVRitXY1h8tA5gIJMlJao6l0M6I(handle as Long, callback as UniffiRustFutureContinuationCallback, data as Long)
            22 -> PairingOffer.lambda_BFzWMzcTWPmHlVZjs5YBesJig9c(handle as Long, callback as UniffiRustFutureContinuationCallback, data as Long)
            23 -> PortForward.lambda_lETGuEh2bw72oss9oA3jDhzD3tA(handle as Long, callback as UniffiRustFutureContinuationCallback, data as Long)
            24 -> PortForward.lambda_hIZaH4c_MQYFsl07_jI6Db0zjTM(handle as Long, callback as UniffiRustFutureContinuationCallback, data as Long)
            25 -> SshSession.lambda_OWXapSHSfI362IRzWHjjI_m0qLM(handle as Long, callback as UniffiRustFutureContinuationCallback, data as Long)
            26 -> SshSession.lambda_6Uhlt25Mhft8F70MIfbTrhKHEEk(handle as Long, callback as UniffiRustFutureContinuationCallback, data as Long)
            27 -> SshSession.lambda_Rvc48p_1nHMH7_UwVBAlVFhFo0I(handle as Long, callback as UniffiRustFutureContinuationCallback, data as Long)
            // 28 is the highest numbered branch; the else below takes every other classId, so
            // invoke always calls some target.
            28 -> SshSession.lambda_2ps1kS4I0_olUDd3kGHZ9tRxzls(handle as Long, callback as UniffiRustFutureContinuationCallback, data as Long)
            else -> SshSession.lambda_4DqW1A27ss_vAJFBoi4hr80PEOA(handle as Long, callback as UniffiRustFutureContinuationCallback, data as Long)
        }
    }
}
