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

    /** Index step of a string decoder's loop: moves the next state's index one place on. */
    public static void advance(atd.decoding.IndexCursor current, atd.decoding.IndexCursor next) {
        next.index = current.index + 1;
    }

    /** Index step of a string decoder's loop: moves the next state's index one place on. */
    public static void advanceCipherIndex(atd.decoding.LongCipherState current, atd.decoding.LongCipherState next) {
        next.index = current.index + 1;
    }

    /** Index step of a string decoder's loop: moves the next state's index one place on. */
    public static void advanceCursor(decoding.state.DecodeCursor current, decoding.state.DecodeCursor next) {
        next.index = current.index + 1;
    }

    /** Index step of a string decoder's loop: moves the next state's index one place on. */
    public static void advanceIndex(atd.decoder.IndexState current, atd.decoder.IndexState next) {
        next.index = current.index + 1;
    }

    /** Index step of a string decoder's loop: moves the next state's index one place on. */
    public static void advanceIndex(atd.decoding.IndexCursor current, atd.decoding.IndexCursor next) {
        next.index = current.index + 1;
    }

    /** Index step of a string decoder's loop: moves the next state's index one place on. */
    public static void advanceIndex(atd.decoding.LoopIndex current, atd.decoding.LoopIndex next) {
        next.index = current.index + 1;
    }

    /** Index step of a string decoder's loop: moves the next state's index one place on. */
    public static void advanceIndex(atd.decoding.SimpleCursor current, atd.decoding.SimpleCursor next) {
        next.index = current.index + 1;
    }

    /** Index step of a string decoder's loop: moves the next state's index one place on. */
    public static void advanceKeystreamIndex(atd.cipher.KeystreamState current, atd.cipher.KeystreamState next) {
        next.index = current.index + 1;
    }

    /** Index step of a string decoder's loop: moves the next state's index one place on. */
    public static void advanceLongCipher(cipher.state.LongCipherState current, cipher.state.LongCipherState next) {
        next.index = current.index + 1;
    }

    /** Index step of a string decoder's loop: moves the next state's index one place on. */
    public static void increment(atd.cipher.LongDecodeState current, atd.cipher.LongDecodeState next) {
        next.index = current.index + 1;
    }

    /** Index step of a string decoder's loop: moves the next state's index one place on. */
    public static void increment(atd.util.Counter current, atd.util.Counter next) {
        next.value = current.value + 1;
    }

    /** Index step of a string decoder's loop: moves the next state's index one place on. */
    public static void increment(support.text.IndexCounter current, support.text.IndexCounter next) {
        next.index = current.index + 1;
    }

    /** Index step of a string decoder's loop: moves the next state's index one place on. */
    public static void incrementIndex(atd.codec.ErrorDecodeState current, atd.codec.ErrorDecodeState next) {
        next.index = current.index + 1;
    }
}
