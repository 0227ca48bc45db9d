// Stand-in: Android's keystore ("AndroidKeyStore"), which Robolectric lacks. Keys live in memory
// for the life of the process; AES keys and EC key pairs are made by the JDK. Register with Security.addProvider.
package stubs.keystore

import android.security.keystore.KeyGenParameterSpec
import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyPairGeneratorSpi
import java.security.PrivateKey
import java.security.PublicKey
import java.security.KeyStore
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.security.spec.ECGenParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import javax.crypto.KeyGenerator
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey

/**
 * Registers keystore, AES and EC services under the name AndroidKeyStore; the generators file keys
 * under the spec's alias in the shared companion maps, which Store reads and deletes.
 */
class AndroidKeyStoreStandIn : Provider("AndroidKeyStore", "1.0", "Stand-in for Android's keystore") {
    init {
        put("KeyStore.AndroidKeyStore", Store::class.java.name)
        put("KeyGenerator.AES", AesGenerator::class.java.name)
        put("KeyPairGenerator.EC", EcGenerator::class.java.name)
    }

    companion object {
        /** The keys by alias, shared by every KeyStore instance as Android's are. */
        val keys: MutableMap<String, Key> = Collections.synchronizedMap(LinkedHashMap())
        /** The public halves of the key pairs, by alias, handed out as certificates. */
        val certificates: MutableMap<String, Certificate> = Collections.synchronizedMap(LinkedHashMap())
    }

    /** A certificate that only carries its public key, as the app reads Android's. */
    class PublicKeyCertificate(private val key: PublicKey) : Certificate("X.509") {
        /**
         * Gives the bare public key encoding, unlike Android's keystore, whose certificates encode
         * as X.509.
         */
        override fun getEncoded(): ByteArray = key.encoded
        /**
         * Accepts any key without checking a signature.
         */
        override fun verify(key: PublicKey) = Unit
        override fun verify(key: PublicKey, sigProvider: String?) = Unit
        override fun toString() = "stand-in certificate for ${key.algorithm}"
        override fun getPublicKey(): PublicKey = key
    }

    class Store : KeyStoreSpi() {
        override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = certificates[alias]?.let { arrayOf(it) }
        override fun engineGetCertificate(alias: String): Certificate? = certificates[alias]
        // Android's entries need no password.
        override fun engineGetEntry(alias: String, protParam: KeyStore.ProtectionParameter?): KeyStore.Entry? =
            when (val key = keys[alias]) {
                is PrivateKey -> KeyStore.PrivateKeyEntry(key, engineGetCertificateChain(alias))
                is SecretKey -> KeyStore.SecretKeyEntry(key)
                else -> null
            }
        /**
         * Gives the current time on each call, unlike Android, which returns when the entry was
         * made.
         */
        override fun engineGetCreationDate(alias: String): Date? = if (alias in keys) Date() else null
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) {
            keys[alias] = key
        }
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) =
            throw UnsupportedOperationException()
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) = throw UnsupportedOperationException()
        override fun engineDeleteEntry(alias: String) { keys.remove(alias); certificates.remove(alias) }
        override fun engineAliases(): Enumeration<String> = Collections.enumeration(keys.keys.toList())
        override fun engineContainsAlias(alias: String): Boolean = alias in keys
        override fun engineSize(): Int = keys.size
        override fun engineIsKeyEntry(alias: String): Boolean = alias in keys
        override fun engineIsCertificateEntry(alias: String): Boolean = false
        override fun engineGetCertificateAlias(cert: Certificate): String? = null
        override fun engineStore(stream: OutputStream?, password: CharArray?) = Unit
        override fun engineLoad(stream: InputStream?, password: CharArray?) = Unit
        override fun engineLoad(param: KeyStore.LoadStoreParameter?) = Unit
    }

    class AesGenerator : KeyGeneratorSpi() {
        private var alias: String? = null
        private var size = 256

        override fun engineInit(random: SecureRandom?) = Unit
        override fun engineInit(keysize: Int, random: SecureRandom?) { size = keysize }
        override fun engineInit(params: AlgorithmParameterSpec?, random: SecureRandom?) {
            val spec = params as KeyGenParameterSpec
            alias = spec.keystoreAlias
            if (spec.keySize > 0) size = spec.keySize
        }

        override fun engineGenerateKey(): SecretKey {
            // A SunJCE key exposes its bytes, unlike Android keystore keys, whose getEncoded gives
            // null.
            val key = KeyGenerator.getInstance("AES", "SunJCE").apply { init(size) }.generateKey()
            alias?.let { keys[it] = key }
            return key
        }
    }

    class EcGenerator : KeyPairGeneratorSpi() {
        private var alias: String? = null
        private var curve: AlgorithmParameterSpec = ECGenParameterSpec("secp256r1")

        override fun initialize(keysize: Int, random: SecureRandom?) = Unit
        override fun initialize(params: AlgorithmParameterSpec?, random: SecureRandom?) {
            val spec = params as KeyGenParameterSpec
            alias = spec.keystoreAlias
            spec.algorithmParameterSpec?.let { curve = it }
        }

        override fun generateKeyPair(): KeyPair {
            // The first other provider that makes EC pairs (SunEC can't be built inside Robolectric).
            val maker = Security.getProviders("KeyPairGenerator.EC").first { it.name != "AndroidKeyStore" }
            val pair = KeyPairGenerator.getInstance("EC", maker).apply { initialize(curve) }.generateKeyPair()
            alias?.let { keys[it] = pair.private; certificates[it] = PublicKeyCertificate(pair.public) }
            return pair
        }
    }
}
