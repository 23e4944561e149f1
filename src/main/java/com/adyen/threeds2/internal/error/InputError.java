/*
 * Maps each rejectable input to a fixed message and builds an InvalidInputException from it.
 */
package com.adyen.threeds2.internal.error;

import com.adyen.threeds2.exception.InvalidInputException;

/**
 * Inputs of the SDK's public calls that can be rejected, each with the message of its
 * InvalidInputException.
 */
public enum InputError {
    LOCALE("Invalid locale."),
    DEVICE_DATA("Invalid device data."),
    MESSAGE_VERSION("Invalid message version."),
    SDK_APP_ID("Invalid SDK app ID."),
    SDK_EPHEMERAL_PUBLIC_KEY("Invalid SDK ephemeral public key."),
    SDK_REFERENCE_NUMBER("Invalid SDK reference number."),
    SDK_TRANSACTION_ID("Invalid SDK transaction ID.");

    private final String message;

    InputError(String message) {
        this.message = message;
    }

    public InvalidInputException toInvalidInputException() {
        // For example, SDK_APP_ID.toInvalidInputException() produces an exception with the message
        // "Invalid SDK app ID." and a null cause.
        return toInvalidInputException(null);
    }

    public InvalidInputException toInvalidInputException(Throwable cause) {
        return new InvalidInputException(message, cause);
    }
}
