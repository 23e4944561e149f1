package com.adyen.threeds2.internal.jose.jwe;

import com.adyen.threeds2.internal.Charsets;
import com.adyen.threeds2.internal.error.SdkRuntimeError;
import com.adyen.threeds2.internal.jose.jwa.contentencryption.ContentEncryptionKey;
import com.adyen.threeds2.internal.jose.jwa.contentencryption.ContentEncryptionResult;
import com.adyen.threeds2.internal.jose.jwk.JsonWebKey;
import com.adyen.threeds2.internal.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Encrypts messages to a key and decrypts messages from it as JWEs in compact serialization:
 * header, encrypted key, initialization vector, ciphertext and tag, each base64url, joined by
 * dots.
 */
public final class CryptoContext {
    private static final String SEPARATOR = ".";
    private static final int PARTS = 5;

    private final JWEHeader header;
    private final ContentEncryptionKey contentEncryptionKey;
    private final JsonWebKey jsonWebKey;

    public CryptoContext(JWEHeader header, ContentEncryptionKey contentEncryptionKey, JsonWebKey jsonWebKey) {
        this.header = header;
        this.contentEncryptionKey = contentEncryptionKey;
        this.jsonWebKey = jsonWebKey;
    }

    public final String encrypt(String payload) {
        Base64 base64 = Base64.get();
        String encodedHeader = header.toBase64Url();
        byte[] encryptedKey = header.getKeyManagementAlgorithm().encryptKey(contentEncryptionKey, jsonWebKey);
        ContentEncryptionResult result = header.getContentEncryptionAlgorithm().encrypt(contentEncryptionKey,
                payload.getBytes(Charsets.UTF_8), encodedHeader.getBytes(StandardCharsets.US_ASCII));
        String jwe = encodedHeader + SEPARATOR + base64.encodeToString(encryptedKey) + SEPARATOR
                + base64.encodeToString(result.getInitializationVector()) + SEPARATOR
                + base64.encodeToString(result.getEncryptedPayload()) + SEPARATOR
                + base64.encodeToString(result.getAuthenticationTag());
        result.destroy();
        return jwe;
    }

    /**
     * The message must use this context's algorithms. Its content key is this context's own key
     * when the encrypted key part is empty, else the one the part carries.
     */
    public final String decrypt(String jwe) {
        String[] parts = jwe.split("\\" + SEPARATOR, -1);
        if (parts.length != PARTS) {
            throw SdkRuntimeError.CRYPTO_FAILURE.toSdkRuntimeException();
        }
        header.assertSameAlgorithms(parts[0]);
        Base64 base64 = Base64.get();
        ContentEncryptionKey key = parts[1].isEmpty() ? contentEncryptionKey
                : header.getKeyManagementAlgorithm().decryptKey(header, base64.decode(parts[1]), jsonWebKey);
        byte[] payload = header.getContentEncryptionAlgorithm().decrypt(key, base64.decode(parts[2]),
                base64.decode(parts[3]), base64.decode(parts[4]), parts[0].getBytes(StandardCharsets.US_ASCII));
        return new String(payload, Charsets.UTF_8);
    }
}
