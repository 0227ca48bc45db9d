/*
 * Plain JUnit checks, with no Robolectric, of the pure rules under sync. The Ledger's seen, puts
 * and deletes sets move as items are delivered and reconciled. ServerMerge.Plan sorts local and
 * remote servers into uploads, remote deletes, local removals and same-host merges from the
 * ledger's sets. The remaining tests cover how synced items read back from JSON, turning a DER
 * ECDSA signature into raw r‖s, and sorting a failed saved sign-in into Rejected or Indeterminate.
 */
package ai.brametra.android.sync

import ai.brametra.android.model.Server
import ai.brametra.android.rawSignature
import java.security.KeyPairGenerator
import java.security.Signature
import java.security.spec.ECGenParameterSpec
import kotlinx.coroutines.runBlocking
import uniffi.hewy_core.CoreException
import uniffi.hewy_core.UnreachableKind
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The rules a sync pass rests on: the ledger, the server plan, and the items' wire forms. */
class SyncRulesTest {
    /**
     * A host key and fingerprint are filled in so every server here is a complete one.
     */
    private fun server(id: String, host: String, user: String = "root") =
        Server(id = id, name = host, host = host, user = user, hostKey = "ssh-ed25519 AAAA", hostKeyFingerprint = "SHA256:x")

    @Test
    fun aDeliveredChangeLeavesThePendingSetsAndAReconcileReplacesSeen() {
        // "a" is waiting both as a put and as a delete, and "b" only as a delete.
        val pending = Ledger(puts = mapOf("snippet" to setOf("a")), deletes = mapOf("snippet" to setOf("a", "b")))
        val put = pending.delivered("snippet", "a", tombstone = false)
        assertEquals(setOf("a"), put.seen["snippet"])
        assertEquals(emptySet<String>(), put.puts["snippet"])
        // A delivered put leaves a pending delete of the same id alone.
        assertEquals(setOf("a", "b"), put.deletes["snippet"])
        // A tombstone delivery clears only its own id from deletes. "a" is still pending there.
        val deleted = put.delivered("snippet", "b", tombstone = true)
        assertEquals(setOf("a"), deleted.deletes["snippet"])

        val reconciled = Ledger(seen = mapOf("snippet" to setOf("old")), puts = mapOf("snippet" to setOf("x", "y")))
            .reconciled("snippet", setOf("x", "z"), setOf("x"), emptySet())
        // seen is replaced by the remote ids rather than merged with them, so "old" is dropped. x
        // leaves the pending puts and y, still undelivered, stays.
        assertEquals(setOf("x", "z"), reconciled.seen["snippet"])
        assertEquals(setOf("y"), reconciled.puts["snippet"])
        // The ledger survives its own JSON form.
        assertEquals(reconciled, SyncJson.decodeFromString(Ledger.serializer(), SyncJson.encodeToString(Ledger.serializer(), reconciled)))
    }

    @Test
    fun aServerPlanUploadsNewServersDropsServersRemovedElsewhereAndMergesTheSameHost() {
        val kept = server("A1", "kept.example")
        val gone = server("B2", "gone.example")
        val fresh = server("C3", "fresh.example")
        val twin = server("D4", "Twin.example")
        val remoteTwin = server("E5", "twin.example")
        val remote = mapOf("A1" to kept, "E5" to remoteTwin, "F6" to server("F6", "deleted.example"))
        // The cases are traced one by one. A1 is seen and on both sides, so it is kept. B2 was
        // seen but is missing remotely, so it is removed here. C3 was never seen and isn't remote,
        // so it is uploaded. D4's host matches E5's ignoring case, so the two merge. F6 is remote
        // with a pending delete, so its delete is sent.
        val plan = ServerMerge.Plan(
            listOf(kept, gone, fresh, twin), remote,
            seen = setOf("A1", "B2", "F6"), puts = emptySet(), deletes = setOf("F6"),
        )
        assertEquals(listOf("F6"), plan.remoteDeletes)
        assertEquals(listOf(fresh), plan.uploads)
        assertEquals(listOf(gone), plan.localRemovals)
        assertEquals(listOf(ServerMerge(twin, remoteTwin)), plan.merges)
        // merged is keyed by the account's ids. D4 folds into E5, while B2 and F6 drop out.
        assertEquals(setOf("A1", "E5", "C3"), plan.merged.keys)
    }

    @Test
    fun aPendingLocalEditWinsOverTheAccountsCopy() {
        val local = server("A1", "new.example")
        // A1 is in puts, a local edit not yet delivered, so the local host replaces the account's.
        val plan = ServerMerge.Plan(listOf(local), mapOf("A1" to server("A1", "old.example")), setOf("A1"), setOf("A1"), emptySet())
        assertEquals(listOf(local), plan.uploads)
        assertEquals(local, plan.merged["A1"])
        // Without the pending put the account's copy stands.
        val theirs = ServerMerge.Plan(listOf(local), mapOf("A1" to server("A1", "old.example")), setOf("A1"), emptySet(), emptySet())
        assertTrue(theirs.uploads.isEmpty())
        assertEquals("old.example", theirs.merged["A1"]?.host)
    }

    @Test
    fun itemsReadBackFromTheirWireForms() {
        // The ids are written in lower case, and the read-back shows them upper-cased.
        val sent = server("a1", "host.example").copy(storedTags = emptyList(), viaID = "b2")
        val back = SyncReaders.server("a1", SyncJson.encodeToString(SyncedServer.serializer(), SyncedServer(sent)))!!
        assertEquals("A1", back.id)
        assertEquals("B2", back.viaID)
        // An empty tag list comes back as null, the same as no tags.
        assertNull(back.storedTags)
        // A server without a host can't be read and gives null.
        assertNull(SyncReaders.server("a1", """{"name":"no host"}"""))
        // A passwords setting without "enabled" means on.
        assertTrue(SyncJson.decodeFromString(PasswordsSetting.Companion.serializer(), "{}").enabled)
        // false is always written out, since a missing field reads as true.
        assertEquals("""{"enabled":false}""", SyncJson.encodeToString(PasswordsSetting.Companion.serializer(), PasswordsSetting(false)))
        // The result lists every stored id equal to "Ab" ignoring case. When none match, it is the
        // given id alone.
        assertEquals(listOf("ab", "AB"), AccountIds.written("Ab", listOf("ab", "cd", "AB")))
        assertEquals(listOf("Ab"), AccountIds.written("Ab", listOf("cd")))
    }

    @Test
    fun aProviderSignatureBecomesRawRAndSThatStillVerify() {
        // The key is a P-256 pair, so r and s are each 32 bytes once raw.
        val pair = KeyPairGenerator.getInstance("EC").apply { initialize(ECGenParameterSpec("secp256r1")) }.generateKeyPair()
        // Enough signatures that some r or s have a top bit set or a leading zero byte.
        repeat(64) { n ->
            val data = byteArrayOf(n.toByte())
            val der = Signature.getInstance("SHA256withECDSA").apply { initSign(pair.private); update(data) }.sign()
            // The JCA gives DER, a variable-length ASN.1 sequence. rawSignature must pad or strip
            // each integer to 32 bytes to get the fixed 64.
            val raw = der.rawSignature()
            assertEquals(64, raw.size)
            // The P1363 algorithm verifies the bare r‖s concatenation, proving the conversion kept
            // the values.
            val verifier = Signature.getInstance("SHA256withECDSAinP1363Format").apply { initVerify(pair.public); update(data) }
            assertTrue(verifier.verify(raw))
        }
    }

    @Test
    fun aRefusedSavedSignInIsRejectedAndAnUnreachableServiceLeavesItForARetry() = runBlocking {
        // SignedOut's message comes back inside the Rejected detail as "detail=gone".
        assertEquals(
            AccountOpenResult.Rejected("detail=gone"),
            openAccountWithFallbackResult(FfiCoreAuthOpener { throw CoreException.SignedOut("gone") }),
        )
        assertTrue(openAccountWithFallbackResult(FfiCoreAuthOpener { throw CoreException.AuthFailed() }) is AccountOpenResult.Rejected)
        // A timeout is Indeterminate, not Rejected, so the saved sign-in isn't treated as refused.
        val offline = openAccountWithFallbackResult(FfiCoreAuthOpener { throw CoreException.Unreachable(UnreachableKind.TIMED_OUT, "no route") })
        assertTrue(offline is AccountOpenResult.Indeterminate)
    }
}
