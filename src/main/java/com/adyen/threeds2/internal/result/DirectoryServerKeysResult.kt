package com.adyen.threeds2.internal.result

import com.adyen.threeds2.internal.jose.jwk.JsonWebKey
import java.security.cert.X509Certificate

/**
 * Equality compares the key and each root certificate in order.
 */
internal data class DirectoryServerKeysResult(
    /** The Directory Server public key. */
    val publicKey: JsonWebKey,

    /** The Directory Server root certificates. */
    val rootCertificates: List<X509Certificate>
)
