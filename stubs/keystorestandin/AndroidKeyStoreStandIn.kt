/*
 * Stand-in for the device's Android Keystore (the "AndroidKeyStore" security provider), which the JVM
 * and Robolectric lack: a key store that holds secret keys in memory for the process, and an AES key
 * generator that makes a random key of the KeyGenParameterSpec's size under its alias. The keys are
 * used by the platform's own ciphers. The start installs it (MainApplication.onCreate); where the
 * device's own provider is present, that one stays.
 */
package keystorestandin

import android.security.keystore.KeyGenParameterSpec
import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

class AndroidKeyStoreStandIn : Provider(NAME, "1.0", "Android Keystore stand-in") {
  init {
    putService(Entry(this, "KeyStore", NAME) { Store() })
    putService(Entry(this, "KeyGenerator", "AES") { AesGenerator() })
  }

  private class Entry(provider: Provider, type: String, algorithm: String, private val make: () -> Any) :
    Provider.Service(provider, type, algorithm, AndroidKeyStoreStandIn::class.java.name, null, null) {
    override fun newInstance(constructorParameter: Any?): Any = make()
  }

  class Store : KeyStoreSpi() {
    override fun engineLoad(stream: InputStream?, password: CharArray?) {}
    override fun engineContainsAlias(alias: String) = keys.containsKey(alias)
    override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]
    override fun engineIsKeyEntry(alias: String) = keys.containsKey(alias)
    override fun engineDeleteEntry(alias: String) { keys.remove(alias) }
    override fun engineAliases(): Enumeration<String> = Collections.enumeration(keys.keys.toList())
    override fun engineSize() = keys.size
    override fun engineGetCreationDate(alias: String): Date? = null
    override fun engineGetCertificate(alias: String): Certificate? = null
    override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
    override fun engineGetCertificateAlias(cert: Certificate): String? = null
    override fun engineIsCertificateEntry(alias: String) = false
    override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<Certificate>?) =
      throw UnsupportedOperationException("keys are made by the key generator")
    override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<Certificate>?) =
      throw UnsupportedOperationException("keys are made by the key generator")
    override fun engineSetCertificateEntry(alias: String, cert: Certificate) =
      throw UnsupportedOperationException("no certificates")
    override fun engineStore(stream: OutputStream, password: CharArray?) =
      throw UnsupportedOperationException("the keys stay in the store")
  }

  class AesGenerator : KeyGeneratorSpi() {
    private var spec: KeyGenParameterSpec? = null
    private var random = SecureRandom()

    override fun engineInit(params: AlgorithmParameterSpec, random: SecureRandom?) {
      spec = params as KeyGenParameterSpec
      random?.let { this.random = it }
    }

    override fun engineInit(random: SecureRandom?) = throw IllegalStateException("needs a KeyGenParameterSpec")
    override fun engineInit(keysize: Int, random: SecureRandom?) = throw IllegalStateException("needs a KeyGenParameterSpec")

    override fun engineGenerateKey(): SecretKey {
      val spec = checkNotNull(spec) { "not initialized" }
      val bytes = ByteArray((if (spec.keySize > 0) spec.keySize else 128) / 8).also { random.nextBytes(it) }
      return SecretKeySpec(bytes, "AES").also { keys[spec.keystoreAlias] = it }
    }
  }

  companion object {
    const val NAME = "AndroidKeyStore"
    private val keys = ConcurrentHashMap<String, Key>()

    /** Installs the stand-in unless the device's own provider is there; replaces a copy from another class loader. */
    @JvmStatic
    fun install() {
      val present = Security.getProvider(NAME)
      if (present != null && (present is AndroidKeyStoreStandIn || present.javaClass.name != AndroidKeyStoreStandIn::class.java.name)) return
      Security.removeProvider(NAME)
      Security.addProvider(AndroidKeyStoreStandIn())
    }
  }
}
