/*
 * Creates RSA keys for the JOSE code: a fresh 2048-bit key pair, or public and private keys
 * rebuilt from their big-integer parts. Each checked security exception is rethrown as a
 * CRYPTO_FAILURE runtime error, so callers handle no checked exceptions.
 */
package com.adyen.threeds2.internal.jose.util;

import com.adyen.threeds2.internal.error.SdkRuntimeError;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;

public final class RsaUtil {
    private static final String ALGORITHM = "RSA";
    private static final int KEY_SIZE = 2048;

    private RsaUtil() {
    }

    public static KeyPair initKeyPair() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance(ALGORITHM);
            // The generator uses its provider's default public exponent and default randomness.
            generator.initialize(KEY_SIZE);
            return generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw SdkRuntimeError.CRYPTO_FAILURE.toSdkRuntimeException(e);
        }
    }

    public static RSAPublicKey createPublicKey(BigInteger modulus, BigInteger publicExponent) {
        try {
            return (RSAPublicKey) KeyFactory.getInstance(ALGORITHM)
                    .generatePublic(new RSAPublicKeySpec(modulus, publicExponent));
        } catch (GeneralSecurityException e) {
            throw SdkRuntimeError.CRYPTO_FAILURE.toSdkRuntimeException(e);
        }
    }

    public static RSAPrivateKey createPrivateKey(BigInteger modulus, BigInteger privateExponent) {
        try {
            // Built from the modulus and private exponent only, so the key has no CRT factors; it
            // still decrypts, but without the CRT speed-up.
            return (RSAPrivateKey) KeyFactory.getInstance(ALGORITHM)
                    .generatePrivate(new RSAPrivateKeySpec(modulus, privateExponent));
        } catch (GeneralSecurityException e) {
            throw SdkRuntimeError.CRYPTO_FAILURE.toSdkRuntimeException(e);
        }
    }
}
