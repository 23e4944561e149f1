package com.adyen.threeds2.internal.jose.jwa.contentencryption;

import java.security.Key;
import java.util.Arrays;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;
import javax.security.auth.DestroyFailedException;

public final class ContentEncryptionKey extends SecretKeySpec {

    static {
        System.loadLibrary("cfb344");
    }

    private final SecretKey aesKey;
    private final SecretKey hmacKey;

    public ContentEncryptionKey(byte[] bytes, ContentEncryptionAlgorithm algorithm) {
        super(bytes, algorithm.getKeyAlgorithm());
        // The second half of the key material is the AES key, the first half the MAC key.
        int halfIndex = bytes.length / 2;
        // With 32 bytes, halfIndex is 16: bytes 16 to 31 form the AES key and 0 to 15 the MAC key.
        // With an odd length the AES key gets the extra byte.
        this.aesKey = new SecretKeySpec(Arrays.copyOfRange(bytes, halfIndex, bytes.length), algorithm.getKeyAlgorithm());
        this.hmacKey = new SecretKeySpec(Arrays.copyOfRange(bytes, 0, halfIndex), algorithm.getMacAlgorithm());
    }

    /**
     * The key must return raw bytes from getEncoded. They are split the same way as in the
     * byte-array constructor.
     */
    public ContentEncryptionKey(SecretKey key, ContentEncryptionAlgorithm algorithm) {
        this(key.getEncoded(), algorithm);
    }

    @Override
    public final void destroy() throws DestroyFailedException {
        super.destroy();
        if (aesKey != null) {
            aesKey.destroy();
        }
        if (hmacKey != null) {
            hmacKey.destroy();
        }
    }

    @Override
    public final boolean isDestroyed() {
        // A null sub-key counts as destroyed. The whole key is destroyed only when all three parts
        // are.
        return (aesKey == null || aesKey.isDestroyed()) && (hmacKey == null || hmacKey.isDestroyed()) && super.isDestroyed();
    }

    public static native void m(Object first, Object second);

    public final SecretKey getAesKey() {
        return aesKey;
    }

    public final Key getHmacKey() {
        return hmacKey;
    }
}
