// Stand-in for the native core hewy_core (not the real library): the local key work, done for real
// with java.security: SSH key generation, OpenSSH private-key (plain, or sealed with a passphrase as
// `ssh-keygen -N` seals it: aes256-ctr under a bcrypt_pbkdf key, which Apache MINA sshd-common's BCrypt
// derives) and public-key text, fingerprints, P-256 public keys from a scalar, and Ed25519 signature checks.
package stubs.hewy_core

import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.math.BigInteger
import java.nio.ByteBuffer
import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.MessageDigest
import java.security.SecureRandom
import java.security.Signature
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import org.apache.sshd.common.config.keys.loader.openssh.kdf.BCrypt

/** An SSH key as the core reports it (the record SshKey). */
data class SshKeyText(val privateOpenssh: String, val publicLine: String, val fingerprint: String, val algorithm: String, val comment: String) {
    fun serialized() = serialized { string(privateOpenssh); string(publicLine); string(fingerprint); string(algorithm); string(comment) }
}

object Keys {
    val random = SecureRandom()
    private const val ED25519 = "ssh-ed25519"
    private const val P256 = "ecdsa-sha2-nistp256"
    private val ED25519_SPKI = hex("302a300506032b6570032100")
    private val ED25519_PKCS8 = hex("302e020100300506032b657004220420")
    private val X25519_SPKI = hex("302a300506032b656e032100")
    private val X25519_PKCS8 = hex("302e020100300506032b656e04220420")
    /** The cipher and bcrypt rounds `ssh-keygen -N` seals a private key with. */
    private const val SEALED = "aes256-ctr"
    private const val ROUNDS = 16

    fun hex(s: String) = ByteArray(s.length / 2) { s.substring(2 * it, 2 * it + 2).toInt(16).toByte() }
    fun sha256(b: ByteArray): ByteArray = MessageDigest.getInstance("SHA-256").digest(b)
    fun b64(b: ByteArray): String = Base64.getEncoder().encodeToString(b)

    private fun sshString(out: DataOutputStream, b: ByteArray) { out.writeInt(b.size); out.write(b) }
    private fun blob(vararg parts: ByteArray): ByteArray {
        val bytes = ByteArrayOutputStream()
        val out = DataOutputStream(bytes)
        parts.forEach { sshString(out, it) }
        return bytes.toByteArray()
    }
    private fun readStrings(b: ByteBuffer): ByteArray = ByteArray(b.int).also { b.get(it) }

    /** "SHA256:" and the unpadded base64 of the public key blob's SHA-256, as ssh-keygen -l prints. */
    fun fingerprintOfBlob(blob: ByteArray) = "SHA256:" + Base64.getEncoder().withoutPadding().encodeToString(sha256(blob))

    fun publicBlob(algorithm: String, pub: ByteArray) =
        if (algorithm == ED25519) blob(ED25519.toByteArray(), pub) else blob(P256.toByteArray(), "nistp256".toByteArray(), pub)

    fun publicLine(algorithm: String, pub: ByteArray, comment: String) =
        "$algorithm ${b64(publicBlob(algorithm, pub))}" + if (comment.isEmpty()) "" else " $comment"

    fun isKeyType(s: String) = s.lowercase() in setOf("ed25519", "ssh-ed25519", "ecdsa", "p256", "ecdsa-sha2-nistp256", "nistp256")

    /** A new key: "ed25519" (the default) or "ecdsa"/"p256". */
    fun generate(name: String, keyType: String): SshKeyText = when (keyType.lowercase()) {
        "", "ed25519", "ssh-ed25519" -> {
            val pair = KeyPairGenerator.getInstance("Ed25519").generateKeyPair()
            val pub = pair.public.encoded.takeLast(32).toByteArray()
            val seed = pair.private.encoded.takeLast(32).toByteArray()
            text(ED25519, pub, seed + pub, name)
        }
        "ecdsa", "p256", "ecdsa-sha2-nistp256", "nistp256" -> {
            val d = BigInteger(1, ByteArray(32).also { random.nextBytes(it) }).mod(P256Curve.n)
            text(P256, P256Curve.publicPoint(d), unsigned32(d), name)
        }
        else -> throw CoreFailure.other("unsupported key type: $keyType")
    }

    private fun unsigned32(d: BigInteger): ByteArray {
        val raw = d.toByteArray()
        return ByteArray(32).also { System.arraycopy(raw, maxOf(0, raw.size - 32), it, maxOf(0, 32 - raw.size), minOf(32, raw.size)) }
    }

    private fun text(algorithm: String, pub: ByteArray, secret: ByteArray, comment: String, sealWith: String? = null): SshKeyText {
        val blob = publicBlob(algorithm, pub)
        return SshKeyText(privateOpenssh(algorithm, pub, secret, comment, sealWith), publicLine(algorithm, pub, comment), fingerprintOfBlob(blob), algorithm, comment)
    }

    /** aes256-ctr under the key and IV that bcrypt_pbkdf derives from [passphrase], as OpenSSH seals a private key. */
    private fun sealer(mode: Int, passphrase: String, salt: ByteArray, rounds: Int): Cipher {
        val derived = ByteArray(48).also { BCrypt().pbkdf(passphrase.toByteArray(), salt, rounds, it) }
        return Cipher.getInstance("AES/CTR/NoPadding").apply { init(mode, SecretKeySpec(derived, 0, 32, "AES"), IvParameterSpec(derived, 32, 16)) }
    }

    /** The "openssh-key-v1" form ssh-keygen writes: plain, or sealed under [passphrase]. */
    private fun privateOpenssh(algorithm: String, pub: ByteArray, secret: ByteArray, comment: String, passphrase: String? = null): String {
        val check = random.nextInt()
        val section = ByteArrayOutputStream()
        val out = DataOutputStream(section)
        out.writeInt(check); out.writeInt(check)
        sshString(out, algorithm.toByteArray())
        if (algorithm == ED25519) {
            sshString(out, pub); sshString(out, secret)
        } else {
            sshString(out, "nistp256".toByteArray()); sshString(out, pub)
            sshString(out, BigInteger(1, secret).toByteArray())
        }
        sshString(out, comment.toByteArray())
        var pad = 1
        while (section.size() % (if (passphrase == null) 8 else 16) != 0) out.writeByte(pad++)
        val whole = ByteArrayOutputStream()
        val w = DataOutputStream(whole)
        w.write("openssh-key-v1".toByteArray()); w.writeByte(0)
        val salt = ByteArray(16).also { random.nextBytes(it) }
        sshString(w, (if (passphrase == null) "none" else SEALED).toByteArray())
        sshString(w, (if (passphrase == null) "none" else "bcrypt").toByteArray())
        sshString(w, if (passphrase == null) ByteArray(0) else blob(salt) + ByteBuffer.allocate(4).putInt(ROUNDS).array())
        w.writeInt(1)
        sshString(w, publicBlob(algorithm, pub))
        sshString(w, if (passphrase == null) section.toByteArray() else sealer(Cipher.ENCRYPT_MODE, passphrase, salt, ROUNDS).doFinal(section.toByteArray()))
        val body = b64(whole.toByteArray()).chunked(70).joinToString("\n")
        return "-----BEGIN OPENSSH PRIVATE KEY-----\n$body\n-----END OPENSSH PRIVATE KEY-----\n"
    }

    /** The stored [privateKey] sealed under [passphrase], as `ssh-keygen -N` writes it. */
    fun export(privateKey: String, passphrase: String) = import(privateKey, null, passphrase).privateOpenssh

    /**
     * Reads an OpenSSH private key back, a sealed one with its [passphrase] (a wrong one is refused);
     * the key comes back plain, or sealed under [sealWith].
     */
    fun import(privateKey: String, passphrase: String?, sealWith: String? = null): SshKeyText {
        val body = privateKey.lines().filter { it.isNotBlank() && !it.startsWith("-----") }.joinToString("")
        val raw = try { Base64.getDecoder().decode(body) } catch (e: IllegalArgumentException) { throw CoreFailure.other("not an OpenSSH private key") }
        val magic = "openssh-key-v1".toByteArray()
        if (raw.size < magic.size + 1 || !raw.copyOf(magic.size).contentEquals(magic)) throw CoreFailure.other("not an OpenSSH private key")
        val b = ByteBuffer.wrap(raw, magic.size + 1, raw.size - magic.size - 1)
        val cipher = String(readStrings(b))
        val kdf = String(readStrings(b))
        val options = ByteBuffer.wrap(readStrings(b))
        if (cipher != "none" && passphrase.isNullOrEmpty()) throw CoreFailure.other("this key needs its passphrase")
        if (cipher != "none" && (cipher != SEALED || kdf != "bcrypt")) throw CoreFailure.other("unsupported key cipher: $cipher ($kdf)")
        b.int
        readStrings(b)
        val section = readStrings(b)
        val s = ByteBuffer.wrap(if (cipher == "none") section else sealer(Cipher.DECRYPT_MODE, passphrase!!, readStrings(options), options.int).doFinal(section))
        if (s.int != s.int) throw CoreFailure.other(if (cipher == "none") "damaged private key" else "wrong passphrase for this key")
        val algorithm = String(readStrings(s))
        return when (algorithm) {
            ED25519 -> {
                val pub = readStrings(s)
                val secret = readStrings(s)
                text(ED25519, pub, secret, String(readStrings(s)), sealWith)
            }
            P256 -> {
                readStrings(s)
                val pub = readStrings(s)
                val d = BigInteger(1, readStrings(s))
                text(P256, pub, unsigned32(d), String(readStrings(s)), sealWith)
            }
            else -> throw CoreFailure.other("unsupported key type: $algorithm")
        }
    }

    /**
     * The public line of a P-256 key: from its uncompressed SEC1 point (0x04 || X || Y, what the app
     * passes), or from a 32-byte private scalar.
     */
    fun publicForP256(key: ByteArray, comment: String): String {
        if (key.size == 65 && key[0].toInt() == 4) {
            if (!P256Curve.onCurve(key)) throw CoreFailure.other("not a point on P-256")
            return publicLine(P256, key, comment)
        }
        val d = BigInteger(1, key)
        if (key.size != 32 || d.signum() == 0 || d >= P256Curve.n) throw CoreFailure.other("not a P-256 public point or private scalar")
        return publicLine(P256, P256Curve.publicPoint(d), comment)
    }

    /** Replaces the comment of an OpenSSH public line. */
    fun withName(openssh: String, name: String): String {
        val parts = openssh.trim().split(Regex("\\s+"))
        if (parts.size < 2) throw CoreFailure.other("not an OpenSSH public key")
        return "${parts[0]} ${parts[1]}" + if (name.isEmpty()) "" else " $name"
    }

    /** The fingerprint of a public line ("type base64 [comment]"). */
    fun fingerprintOfLine(line: String): String {
        val parts = line.trim().split(Regex("\\s+"))
        return fingerprintOfBlob(Base64.getDecoder().decode(parts[1]))
    }

    /** An Ed25519 host key pair: its public line and a signer. */
    class HostKey(comment: String) {
        private val pair = KeyPairGenerator.getInstance("Ed25519").generateKeyPair()
        val publicKey: ByteArray = pair.public.encoded.takeLast(32).toByteArray()
        val line = publicLine(ED25519, publicKey, comment)
        val fingerprint = fingerprintOfBlob(publicBlob(ED25519, publicKey))
        fun sign(data: ByteArray): ByteArray = Signature.getInstance("Ed25519").run { initSign(pair.private); update(data); sign() }
    }

    /** Checks an Ed25519 signature against a raw 32-byte public key. */
    fun verifyEd25519(publicKey: ByteArray, data: ByteArray, signature: ByteArray): Boolean = try {
        val key = KeyFactory.getInstance("Ed25519").generatePublic(X509EncodedKeySpec(ED25519_SPKI + publicKey))
        Signature.getInstance("Ed25519").run { initVerify(key); update(data); verify(signature) }
    } catch (e: Exception) {
        false
    }

    /** The raw public key of an "ssh-ed25519 AAAA..." line, or null. */
    fun ed25519OfLine(line: String): ByteArray? = runCatching {
        val b = ByteBuffer.wrap(Base64.getDecoder().decode(line.trim().split(Regex("\\s+"))[1]))
        if (String(readStrings(b)) != ED25519) null else readStrings(b)
    }.getOrNull()

    /** A new X25519 pair as raw 32-byte keys: private, public. */
    fun x25519Pair(): Pair<ByteArray, ByteArray> {
        val pair = KeyPairGenerator.getInstance("X25519").generateKeyPair()
        return pair.private.encoded.takeLast(32).toByteArray() to pair.public.encoded.takeLast(32).toByteArray()
    }

    /** The X25519 shared secret of a raw private key and a raw public key. */
    fun x25519(privateKey: ByteArray, publicKey: ByteArray): ByteArray {
        val factory = KeyFactory.getInstance("X25519")
        return javax.crypto.KeyAgreement.getInstance("X25519").run {
            init(factory.generatePrivate(PKCS8EncodedKeySpec(X25519_PKCS8 + privateKey)))
            doPhase(factory.generatePublic(X509EncodedKeySpec(X25519_SPKI + publicKey)), true)
            generateSecret()
        }
    }

    fun signEd25519(seed: ByteArray, data: ByteArray): ByteArray {
        val key = KeyFactory.getInstance("Ed25519").generatePrivate(PKCS8EncodedKeySpec(ED25519_PKCS8 + seed))
        return Signature.getInstance("Ed25519").run { initSign(key); update(data); sign() }
    }
}

/** NIST P-256 point arithmetic in affine coordinates, enough to derive a public point. */
object P256Curve {
    private val p = BigInteger("ffffffff00000001000000000000000000000000ffffffffffffffffffffffff", 16)
    private val a = p - BigInteger.valueOf(3)
    val n = BigInteger("ffffffff00000000ffffffffffffffffbce6faada7179e84f3b9cac2fc632551", 16)
    private val gx = BigInteger("6b17d1f2e12c4247f8bce6e563a440f277037d812deb33a0f4a13945d898c296", 16)
    private val b = BigInteger("5ac635d8aa3a93e7b3ebbd55769886bc651d06b0cc53b0f63bce3c3e27d2604b", 16)
    private val gy = BigInteger("4fe342e2fe1a7f9b8ee7eb4a7c0f9e162bce33576b315ececbb6406837bf51f5", 16)

    private fun add(x1: BigInteger?, y1: BigInteger?, x2: BigInteger?, y2: BigInteger?): Pair<BigInteger?, BigInteger?> {
        if (x1 == null) return x2 to y2
        if (x2 == null) return x1 to y1
        val l = if (x1 == x2) {
            if ((y1!! + y2!!).mod(p).signum() == 0) return null to null
            (x1 * x1 * BigInteger.valueOf(3) + a) * (y1 * BigInteger.TWO).modInverse(p)
        } else {
            (y2!! - y1!!) * (x2 - x1).modInverse(p)
        }.mod(p)
        val x3 = (l * l - x1 - x2).mod(p)
        return x3 to (l * (x1 - x3) - y1!!).mod(p)
    }

    fun onCurve(sec1: ByteArray): Boolean {
        val x = BigInteger(1, sec1.copyOfRange(1, 33))
        val y = BigInteger(1, sec1.copyOfRange(33, 65))
        return x < p && y < p && (y * y - (x * x * x + a * x + b)).mod(p).signum() == 0
    }

    /** 0x04 || X || Y of d·G. */
    fun publicPoint(d: BigInteger): ByteArray {
        var rx: BigInteger? = null
        var ry: BigInteger? = null
        for (i in d.bitLength() - 1 downTo 0) {
            add(rx, ry, rx, ry).let { rx = it.first; ry = it.second }
            if (d.testBit(i)) add(rx, ry, gx, gy).let { rx = it.first; ry = it.second }
        }
        fun fixed(v: BigInteger) = v.toByteArray().let { raw -> ByteArray(32).also { System.arraycopy(raw, maxOf(0, raw.size - 32), it, maxOf(0, 32 - raw.size), minOf(32, raw.size)) } }
        return byteArrayOf(4) + fixed(rx!!) + fixed(ry!!)
    }
}
