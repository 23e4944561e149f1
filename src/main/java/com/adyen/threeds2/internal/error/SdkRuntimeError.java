package com.adyen.threeds2.internal.error;

import com.adyen.threeds2.exception.SDKRuntimeException;

/**
 * Failures of the SDK itself, thrown to the app as SDKRuntimeException with the constant's name as
 * error code.
 */
public enum SdkRuntimeError {
    CRYPTO_FAILURE("Cryptographic operation failed."),
    DEVICE_DATA_FAILURE("Device data could not be collected."),
    CHALLENGE_PRESENTATION_FAILURE("Challenge could not be presented.");

    private final String message;

    SdkRuntimeError(String message) {
        this.message = message;
    }

    public SDKRuntimeException toSdkRuntimeException() {
        return toSdkRuntimeException(null);
    }

    public SDKRuntimeException toSdkRuntimeException(Throwable cause) {
        return new SDKRuntimeException(message, name(), cause);
    }
}
