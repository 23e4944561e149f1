/*
 * Wraps the content encryption key with RSA-OAEP for a JWE recipient. createContentEncryptionKey
 * makes a random key sized by the header's content algorithm, and encryptKey wraps it with the
 * recipient's public key. decryptKey unwraps a received key with the private key and binds it to
 * the header's content algorithm. Each method first insists on an RSA JSON Web Key, and every
 * cipher is set up with the shared OAEP parameters so both directions agree.
 */
package com.adyen.threeds2.internal.jose.jwa.keymanagement;

import com.adyen.threeds2.internal.error.SdkRuntimeError;
import com.adyen.threeds2.internal.jose.jwa.contentencryption.ContentEncryptionKey;
import com.adyen.threeds2.internal.jose.jwe.JWEHeader;
import com.adyen.threeds2.internal.jose.jwk.JsonWebKey;
import com.adyen.threeds2.internal.jose.jwk.JsonWebKeyPair;
import com.adyen.threeds2.internal.jose.jwk.RsaJsonWebKey;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.security.spec.MGF1ParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

/**
 * JWE key management algorithms ("alg"): how the content encryption key reaches the recipient.
 */
public enum KeyManagementAlgorithms {
    /**
     * The content encryption key is encrypted with the recipient's RSA public key, RSAES-OAEP with
     * SHA-256 and MGF1 with SHA-256.
     */
    RSA_OAEP_256("RSA-OAEP-256", "RSA/ECB/OAEPWithSHA-256AndMGF1Padding");

    private final String identifier;
    private final String transformation;

    KeyManagementAlgorithms(String identifier, String transformation) {
        this.identifier = identifier;
        this.transformation = transformation;
    }

    public final String getIdentifier() {
        return identifier;
    }

    /**
     * A fresh random key of the length the header's content encryption algorithm needs.
     */
    public final ContentEncryptionKey createContentEncryptionKey(JWEHeader header, JsonWebKey jsonWebKey) {
        JsonWebKey.assertKeyType(jsonWebKey, RsaJsonWebKey.class);
        // With A128CBC_HS256 this is 32 random bytes.
        byte[] bytes = new byte[header.getContentEncryptionAlgorithm().getKeyLength()];
        new SecureRandom().nextBytes(bytes);
        return new ContentEncryptionKey(bytes, header.getContentEncryptionAlgorithm());
    }

    public final byte[] encryptKey(ContentEncryptionKey key, JsonWebKey jsonWebKey) {
        JsonWebKey.assertKeyType(jsonWebKey, RsaJsonWebKey.class);
        try {
            // A new Cipher on each call, so calls on this enum constant share no cipher state.
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.ENCRYPT_MODE, ((JsonWebKeyPair) jsonWebKey).getPublicKey(), parameters());
            return cipher.doFinal(key.getEncoded());
        } catch (GeneralSecurityException e) {
            throw SdkRuntimeError.CRYPTO_FAILURE.toSdkRuntimeException(e);
        }
    }

    /**
     * Needs the private key of the pair; a key without one fails as a crypto failure.
     */
    public final ContentEncryptionKey decryptKey(JWEHeader header, byte[] encryptedKey, JsonWebKey jsonWebKey) {
        JsonWebKey.assertKeyType(jsonWebKey, RsaJsonWebKey.class);
        // A pair built from a public key alone has no private key; it is refused before any cipher
        // is set up.
        if (((JsonWebKeyPair) jsonWebKey).getPrivateKey() == null) {
            throw SdkRuntimeError.CRYPTO_FAILURE.toSdkRuntimeException();
        }
        try {
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.DECRYPT_MODE, ((JsonWebKeyPair) jsonWebKey).getPrivateKey(), parameters());
            // The unwrapped key is tied to the header's content algorithm, which
            // CryptoContext.decrypt has already checked against the received header.
            return new ContentEncryptionKey(cipher.doFinal(encryptedKey), header.getContentEncryptionAlgorithm());
        } catch (GeneralSecurityException e) {
            throw SdkRuntimeError.CRYPTO_FAILURE.toSdkRuntimeException(e);
        }
    }

    /**
     * Spelling the parameters out makes MGF1 use SHA-256 as well as the main digest; a provider's
     * default for this transformation name can pick SHA-1 for MGF1, and then the two sides would
     * disagree. The label is the empty default.
     */
    private static OAEPParameterSpec parameters() {
        return new OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA256, PSource.PSpecified.DEFAULT);
    }
}
