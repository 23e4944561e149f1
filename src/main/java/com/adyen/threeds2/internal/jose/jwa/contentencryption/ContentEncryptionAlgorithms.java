/*
 * Implements JWE content encryption as AES-CBC encryption followed by an HMAC over the additional
 * data, IV and ciphertext. encrypt draws a fresh IV, enciphers, then tags. decrypt recomputes the
 * tag through the same private tag method and deciphers only when the tag matches, so both
 * directions must feed tag the same arguments in the same order. Each GeneralSecurityException
 * becomes a CRYPTO_FAILURE runtime error.
 */
package com.adyen.threeds2.internal.jose.jwa.contentencryption;

import com.adyen.threeds2.internal.error.SdkRuntimeError;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;

public enum ContentEncryptionAlgorithms implements ContentEncryptionAlgorithm {
    /**
     * AES-128 in CBC mode with an HMAC-SHA-256 tag cut to 16 bytes (RFC 7518, 5.2.3).
     */
    A128CBC_HS256("A128CBC-HS256", "AES", "HmacSHA256", 32, "AES/CBC/PKCS5Padding", 16);

    private final String identifier;
    private final String keyAlgorithm;
    private final String macAlgorithm;
    /**
     * Whole key length in bytes, 32 here; the key object supplies the separate AES and HMAC keys
     * that encrypt, decrypt and tag use.
     */
    private final int keyLength;
    private final String transformation;
    /**
     * AES block size, 16, which is also the IV length.
     */
    private final int blockSize;

    ContentEncryptionAlgorithms(String identifier, String keyAlgorithm, String macAlgorithm, int keyLength,
            String transformation, int blockSize) {
        this.identifier = identifier;
        this.keyAlgorithm = keyAlgorithm;
        this.macAlgorithm = macAlgorithm;
        this.keyLength = keyLength;
        this.transformation = transformation;
        this.blockSize = blockSize;
    }

    @Override
    public final String getIdentifier() {
        return identifier;
    }

    @Override
    public final String getKeyAlgorithm() {
        return keyAlgorithm;
    }

    @Override
    public final String getMacAlgorithm() {
        return macAlgorithm;
    }

    @Override
    public final int getKeyLength() {
        return keyLength;
    }

    @Override
    public final ContentEncryptionResult encrypt(ContentEncryptionKey key, byte[] plaintext, byte[] additionalData) {
        try {
            // A new random IV on each call, so encrypting the same plaintext twice gives different
            // ciphertexts; CBC needs an unpredictable IV.
            byte[] initializationVector = new byte[blockSize];
            new SecureRandom().nextBytes(initializationVector);
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.ENCRYPT_MODE, key.getAesKey(), new IvParameterSpec(initializationVector));
            byte[] encryptedPayload = cipher.doFinal(plaintext);
            // The tag covers the ciphertext, not the plaintext, so decrypt can check it before
            // deciphering anything.
            byte[] authenticationTag = tag(key, additionalData, initializationVector, encryptedPayload);
            return new ContentEncryptionResult(initializationVector, encryptedPayload, authenticationTag);
        } catch (GeneralSecurityException e) {
            throw SdkRuntimeError.CRYPTO_FAILURE.toSdkRuntimeException(e);
        }
    }

    /**
     * The tag is checked before anything is decrypted; a wrong tag fails as a crypto failure.
     */
    @Override
    public final byte[] decrypt(ContentEncryptionKey key, byte[] initializationVector, byte[] encryptedPayload,
            byte[] authenticationTag, byte[] additionalData) {
        try {
            byte[] expectedTag = tag(key, additionalData, initializationVector, encryptedPayload);
            // MessageDigest.isEqual compares whole arrays, so a received tag of any other length
            // fails here as well.
            if (!MessageDigest.isEqual(expectedTag, authenticationTag)) {
                throw SdkRuntimeError.CRYPTO_FAILURE.toSdkRuntimeException();
            }
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.DECRYPT_MODE, key.getAesKey(), new IvParameterSpec(initializationVector));
            return cipher.doFinal(encryptedPayload);
        } catch (GeneralSecurityException e) {
            throw SdkRuntimeError.CRYPTO_FAILURE.toSdkRuntimeException(e);
        }
    }

    // MAC over the additional data, IV, ciphertext and the additional data's bit length, cut to
    // the first half.
    private byte[] tag(ContentEncryptionKey key, byte[] additionalData, byte[] initializationVector,
            byte[] encryptedPayload) throws GeneralSecurityException {
        Mac mac = Mac.getInstance(macAlgorithm);
        mac.init(key.getHmacKey());
        mac.update(additionalData);
        mac.update(initializationVector);
        mac.update(encryptedPayload);
        // The last MAC input is the bit length of the additional data as an 8-byte big-endian
        // long: a 100-byte encoded header gives 800. The long multiplier keeps large lengths from
        // overflowing int.
        mac.update(ByteBuffer.allocate(8).putLong(additionalData.length * 8L).array());
        byte[] fullTag = mac.doFinal();
        // HMAC-SHA-256 yields 32 bytes, so the tag kept is the first 16.
        return Arrays.copyOf(fullTag, fullTag.length / 2);
    }
}
