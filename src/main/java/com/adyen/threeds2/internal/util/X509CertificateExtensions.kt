/*
 * Fills the byte and flag arrays returned by a certificate's getters with zeros or false, and does
 * nothing for a null receiver.
 */
package com.adyen.threeds2.internal.util

import java.security.cert.CertificateEncodingException
import java.security.cert.X509Certificate

// Overwrites the certificate's byte and flag arrays
fun X509Certificate?.destroy() {
    if (this == null) return

    // The encoded and tbsCertificate getters can throw CertificateEncodingException, and each is
    // caught on its own so one failure does not skip later fills.
    try {
        val encoded = this.encoded
        if (encoded != null) {
            encoded.fill(0)
        }
    } catch (e: CertificateEncodingException) {
        // ignored
    }

    try {
        val tbsCertificate = tbsCertificate
        if (tbsCertificate != null) {
            tbsCertificate.fill(0)
        }
    } catch (ex: CertificateEncodingException) {
        // ignored
    }

    // The remaining getters can return null, and safe calls skip fields the certificate lacks.
    val signature = this.signature
    signature?.fill(0)

    val sigAlgParams = sigAlgParams
    sigAlgParams?.fill(0)

    val keyUsage = keyUsage
    keyUsage?.fill(false)

    val issuerUniqueID = issuerUniqueID
    issuerUniqueID?.fill(false)

    val subjectUniqueID = subjectUniqueID
    subjectUniqueID?.fill(false)

}
