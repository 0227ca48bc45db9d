/*
 * Forwards a Long handle plus a UniffiRustCallStatus to one of thirty targets picked by the Byte
 * classId given at construction. It returns the target's result as Any?. The chosen target is
 * fixed per instance because classId is a read-only val. The instance keeps no other state, so it
 * can be reused for many calls.
 */
package uniffi.hewy_core

// Shared (handle, call status) callback; classId selects which target to forward to.
class SshSessionLambda2(val classId: Byte): Function2<Long, UniffiRustCallStatus, Any?> {
    /**
     * The status object is passed to the target unchanged. This method neither reads it nor resets
     * it.
     */
    override fun invoke(handle: Long, status: UniffiRustCallStatus): Any? {
        // The Byte is widened with its sign before matching. For example, classId 19 picks
        // PacketTunnel, while 29 or any negative value falls through to else.
        return when(classId.toInt()) {
            0 -> SshSession.`lambda_7p1A4zFKCo4x3oDcRLh_4RJ1shM`(handle, status)
            1 -> DaemonSession.`lambda_wh3wHbj0BJxzzl5XWnhuNV0uv_c`(handle, status)
            2 -> DaemonSession.`lambda_WYQXM_UykIhM0VggKEBN1m15ETk`(handle, status)
            3 -> FileBrowser.`lambda_36IsUHHq_Rfhdn_SLWqewVtNQ04`(handle, status)
            4 -> FileBrowser.`lambda_SUSawKp2v_Rn0gKp9FRpmxDCSnM`(handle, status)
            5 -> FileBrowser.`lambda_Q1FD15095BHRwBw3FgFzO7EgItg`(handle, status)
            6 -> FileBrowser.`lambda_BViLfYVtLaMGVkkRtYVUkwQJZzw`(handle, status)
            7 -> FileBrowser.`lambda_LCxaG91TNUjT2mZYVOlzbndRh8Q`(handle, status)
            8 -> FileBrowser.`lambda_sJveQ7UhSVhSAEqT3J95IgBc_XY`(handle, status)
            9 -> FileBrowser.`lambda_8S0t9EhY4nyrEWg_D_6d21Q8v6c`(handle, status)
            10 -> FileBrowser.`lambda_CCuwo8WCKOSa54h18fhxo3R1qFs`(handle, status)
            11 -> HardwareSignerImpl.`lambda_PZajevLCnNlzHnTBLcNe_O3ZkxM`(handle, status)
            // Ids 12 through 18 call functions named without a class qualifier, unlike the other
            // branches, which call members of a named class.
            12 -> `lambda_Y_Fsi23oTLcKC8XWx53QZo96AJ4`(handle, status)
            13 -> `lambda_7B_6IEZW_IcDrGbivlXpF01QwLc`(handle, status)
            14 -> `lambda_yQgMGDsU4Fx0ose8SGS1Vijs_dQ`(handle, status)
            15 -> `lambda_YTBHJuzrQ6xvvmlv45OaUiGNS40`(handle, status)
            16 -> `lambda_1AYNte2P2FbEW_Dod47rARq0gjM`(handle, status)
            17 -> `lambda_IMPbJ4DIZPftG4KbZV5cCp_ZPe8`(handle, status)
            18 -> `lambda_tC8_we6EzjFR_hkzc0j2Va7d9GM`(handle, status)
            19 -> PacketTunnel.`lambda_k7kq9gp3glsfy7CTE7UFtQPaaQM`(handle, status)
            20 -> PairingOffer.`lambda_s_2DjRM22kFKj5YqpjsRHTusLiE`(handle, status)
            21 -> PortForward.`lambda_MRteGOp0ko2S8UFegMj7bm0jJeo`(handle, status)
            22 -> PortForward.`lambda__t8OU4NySYzu90n0Yngs9_E2ndQ`(handle, status)
            23 -> SshSession.`lambda_3vLqPt2Tgm_U6UhGzN7HtOkFWYA`(handle, status)
            24 -> SshSession.`lambda_AhVxksoIhyMz0Q5PVfYUAaOR2Dg`(handle, status)
            25 -> SshSession.`lambda_LIY7CisUVAtr4H7ktrHQhWTGlJU`(handle, status)
            26 -> SshSession.`lambda_NRnCw28lpdj0FGnTcJF9Yvrnc_g`(handle, status)
            27 -> SshSession.`lambda_JkYgjQXSKxGkSpDxmlQDzAxIxvY`(handle, status)
            // Every id outside 0 to 28 reaches the final SshSession target through else instead of
            // raising an error.
            28 -> SshSession.`lambda_gmRQ2l39xF1hN8_83I3I0H0WTew`(handle, status)
            else -> SshSession.`lambda_RTVdOb5POrDPm4I8ThUBocaR_mg`(handle, status)
        }
    }
}
