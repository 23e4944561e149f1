package com.adyen.threeds2.internal.jose.jwa.contentencryption;

/**
 * A JWE content encryption algorithm ("enc").
 */
public interface ContentEncryptionAlgorithm {
    String getIdentifier();

    String getKeyAlgorithm();

    String getMacAlgorithm();

    /**
     * Length of the content encryption key in bytes.
     */
    int getKeyLength();

    ContentEncryptionResult encrypt(ContentEncryptionKey key, byte[] plaintext, byte[] additionalData);

    byte[] decrypt(ContentEncryptionKey key, byte[] initializationVector, byte[] encryptedPayload,
            byte[] authenticationTag, byte[] additionalData);
}
