/*
 * Holds the six string values of an authentication request: transaction id, device data, ephemeral
 * public key, app id, reference number and message version. The constructor rejects any null
 * before it stores anything. The interface getters hand the stored values back, and clear() nulls
 * every field so that each getter returns null afterwards.
 */
package com.adyen.threeds2.internal.parameters;

import com.adyen.threeds2.AuthenticationRequestParameters;
import com.adyen.threeds2.exception.InvalidInputException;
import com.adyen.threeds2.internal.error.InputError;
import com.adyen.threeds2.internal.util.Preconditions;

/**
 * The fields are not final because clear() overwrites them; nothing else changes them after
 * construction.
 */
public final class AuthenticationRequestParametersImpl implements AuthenticationRequestParameters {
    private String sdkTransactionId;
    private String deviceData;
    private String sdkEphemeralPublicKey;
    private String sdkAppId;
    private String sdkReferenceNumber;
    private String messageVersion;

    public AuthenticationRequestParametersImpl(final String sdkTransactionId, final String deviceData,
                                               final String sdkEphemeralPublicKey, final String sdkAppId,
                                               final String sdkReferenceNumber, final String messageVersion)
            throws InvalidInputException {
        // All six checks run before any field is assigned, and each passes the InputError that
        // matches its own argument, so a failure names the argument that was null.
        Preconditions.requireNonNull(sdkTransactionId, InputError.SDK_TRANSACTION_ID);
        Preconditions.requireNonNull(deviceData, InputError.DEVICE_DATA);
        Preconditions.requireNonNull(sdkEphemeralPublicKey, InputError.SDK_EPHEMERAL_PUBLIC_KEY);
        Preconditions.requireNonNull(sdkAppId, InputError.SDK_APP_ID);
        Preconditions.requireNonNull(sdkReferenceNumber, InputError.SDK_REFERENCE_NUMBER);
        Preconditions.requireNonNull(messageVersion, InputError.MESSAGE_VERSION);
        this.sdkTransactionId = sdkTransactionId;
        this.deviceData = deviceData;
        this.sdkEphemeralPublicKey = sdkEphemeralPublicKey;
        this.sdkAppId = sdkAppId;
        this.sdkReferenceNumber = sdkReferenceNumber;
        this.messageVersion = messageVersion;
    }

    /**
     * Wipes every value, including the device data and the ephemeral public key, and nothing
     * restores them. Call it only once the request values have been read, because every getter
     * then returns null.
     */
    public final void clear() {
        this.sdkTransactionId = null;
        this.deviceData = null;
        this.sdkEphemeralPublicKey = null;
        this.sdkAppId = null;
        this.sdkReferenceNumber = null;
        this.messageVersion = null;
    }

    /**
     * Returns the stored reference as is; before clear() it is never null because the constructor
     * refused nulls.
     */
    @Override
    public final String getDeviceData() {
        return deviceData;
    }

    @Override
    public final String getSDKTransactionID() {
        return sdkTransactionId;
    }

    @Override
    public final String getSDKAppID() {
        return sdkAppId;
    }

    @Override
    public final String getSDKReferenceNumber() {
        return sdkReferenceNumber;
    }

    @Override
    public final String getSDKEphemeralPublicKey() {
        return sdkEphemeralPublicKey;
    }

    @Override
    public final String getMessageVersion() {
        return messageVersion;
    }
}
