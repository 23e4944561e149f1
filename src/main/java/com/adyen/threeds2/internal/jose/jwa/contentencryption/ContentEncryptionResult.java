/*
 * Holds one encryption output (initialization vector, ciphertext and authentication tag), copying
 * each array both when it is stored and when it is read, so no caller shares the held arrays.
 * destroy zeroes those held copies in place.
 */
package com.adyen.threeds2.internal.jose.jwa.contentencryption;

import java.util.Arrays;

public final class ContentEncryptionResult {

    private final byte[] initializationVector;
    private final byte[] encryptedPayload;
    private final byte[] authenticationTag;

    /**
     * A null argument stays null rather than being copied.
     */
    ContentEncryptionResult(byte[] initializationVector, byte[] encryptedPayload, byte[] authenticationTag) {
        this.initializationVector = initializationVector != null ? Arrays.copyOf(initializationVector, initializationVector.length) : null;
        this.encryptedPayload = encryptedPayload != null ? Arrays.copyOf(encryptedPayload, encryptedPayload.length) : null;
        this.authenticationTag = authenticationTag != null ? Arrays.copyOf(authenticationTag, authenticationTag.length) : null;
    }

    /**
     * Copies already returned by the getters are not cleared; afterwards the getters return
     * all-zero arrays of the original lengths.
     */
    public final void destroy() {
        if (this.initializationVector != null) {
            Arrays.fill(this.initializationVector, (byte) 0);
        }
        if (this.encryptedPayload != null) {
            Arrays.fill(this.encryptedPayload, (byte) 0);
        }
        if (this.authenticationTag != null) {
            Arrays.fill(this.authenticationTag, (byte) 0);
        }
    }

    /**
     * If the vector was null at construction, reading its length throws NullPointerException.
     */
    public final byte[] getInitializationVector() {
        return Arrays.copyOf(this.initializationVector, this.initializationVector.length);
    }

    public final byte[] getEncryptedPayload() {
        return Arrays.copyOf(this.encryptedPayload, this.encryptedPayload.length);
    }

    public final byte[] getAuthenticationTag() {
        return Arrays.copyOf(this.authenticationTag, this.authenticationTag.length);
    }
}
