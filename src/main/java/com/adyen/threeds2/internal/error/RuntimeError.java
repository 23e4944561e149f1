package com.adyen.threeds2.internal.error;

import com.adyen.threeds2.RuntimeErrorEvent;
import com.adyen.threeds2.internal.event.RuntimeErrorEventImpl;

/**
 * Runtime errors of the challenge exchange, reported to the status listener with the constant's
 * name as error code.
 */
public enum RuntimeError {
    UNKNOWN("Unknown error."),
    MESSAGE_VERSIONS_MISMATCH("The message version of the response differs from the request's."),
    MESSAGE_INDICES_MISMATCH("The ACS counter of the response differs from the SDK counter of the request.");

    private final String message;

    RuntimeError(String message) {
        this.message = message;
    }

    public RuntimeErrorEvent toRuntimeErrorEvent() {
        return new RuntimeErrorEventImpl(name(), message, null);
    }

    /**
     * The event with the given text in place of the constant's message.
     */
    public RuntimeErrorEvent toUnknownRuntimeErrorEvent(String errorMessage) {
        return new RuntimeErrorEventImpl(name(), errorMessage, null);
    }
}
