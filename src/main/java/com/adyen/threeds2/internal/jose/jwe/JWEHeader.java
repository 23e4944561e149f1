/*
 * Holds the protected JWE header: the chosen key management and content encryption algorithms,
 * plus a JSON object that merges the caller's parameters with their "alg" and "enc" identifiers.
 * CryptoContext encodes that JSON as the first part of each message and uses the encoded text as
 * the additional data of the content encryption. Before decrypting, it checks each received header
 * against these algorithms.
 */
package com.adyen.threeds2.internal.jose.jwe;

import com.adyen.threeds2.internal.api.json.Json;
import com.adyen.threeds2.internal.error.SdkRuntimeError;
import com.adyen.threeds2.internal.jose.jwa.contentencryption.ContentEncryptionAlgorithms;
import com.adyen.threeds2.internal.jose.jwa.keymanagement.KeyManagementAlgorithms;
import com.adyen.threeds2.internal.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The protected header of a JWE: its algorithms ("alg", "enc") and further parameters.
 */
public final class JWEHeader {
    private static final String ALGORITHM = "alg";
    private static final String ENCRYPTION = "enc";

    private final KeyManagementAlgorithms keyManagementAlgorithm;
    private final ContentEncryptionAlgorithms contentEncryptionAlgorithm;
    private final JSONObject json;

    /**
     * The parameters are copied, so the caller may clear its object afterwards.
     */
    public JWEHeader(KeyManagementAlgorithms keyManagementAlgorithm,
            ContentEncryptionAlgorithms contentEncryptionAlgorithm, JSONObject parameters) throws JSONException {
        this.keyManagementAlgorithm = keyManagementAlgorithm;
        this.contentEncryptionAlgorithm = contentEncryptionAlgorithm;
        JSONObject algorithms = new JSONObject();
        algorithms.put(ALGORITHM, keyManagementAlgorithm.getIdentifier());
        algorithms.put(ENCRYPTION, contentEncryptionAlgorithm.getIdentifier());
        this.json = Json.merge(parameters, algorithms);
    }

    public final KeyManagementAlgorithms getKeyManagementAlgorithm() {
        return keyManagementAlgorithm;
    }

    public final ContentEncryptionAlgorithms getContentEncryptionAlgorithm() {
        return contentEncryptionAlgorithm;
    }

    /**
     * The header as the first part of a compact serialization.
     */
    public final String toBase64Url() {
        // The text is produced again on each call; CryptoContext.encrypt calls this once and uses
        // that one string both as the first part and as the additional data, so the tag matches
        // what is sent.
        return Base64.get().encodeToString(json.toString());
    }

    /**
     * Throws CRYPTO_FAILURE when an encoded header names other algorithms than this one.
     */
    final void assertSameAlgorithms(String encodedHeader) {
        try {
            JSONObject other = Base64.get().decodeToJson(encodedHeader);
            // optString gives an empty string for a missing member, and that equals no identifier,
            // so a header without "alg" or "enc" fails too.
            if (!keyManagementAlgorithm.getIdentifier().equals(other.optString(ALGORITHM))
                    || !contentEncryptionAlgorithm.getIdentifier().equals(other.optString(ENCRYPTION))) {
                throw SdkRuntimeError.CRYPTO_FAILURE.toSdkRuntimeException();
            }
        } catch (JSONException e) {
            // A JSONException while reading the header is reported as the same CRYPTO_FAILURE as
            // an algorithm mismatch.
            throw SdkRuntimeError.CRYPTO_FAILURE.toSdkRuntimeException(e);
        }
    }
}
