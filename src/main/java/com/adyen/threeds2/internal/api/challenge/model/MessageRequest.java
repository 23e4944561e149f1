/*
 * Serializes the fields that every SDK message shares: message type, version, the three
 * transaction identifiers and an optional app URL. Subclasses call super.serialize and add their
 * own fields to the returned object. Through requiresEncryption they also declare whether
 * ChallengeHandler encrypts the payload. Version and URL are held as DestroyableString so that
 * clear can wipe them; the identifiers and the counter are not wiped.
 */
package com.adyen.threeds2.internal.api.challenge.model;

import com.adyen.threeds2.internal.api.challenge.model.type.MessageType;
import com.adyen.threeds2.internal.api.json.JsonSerializable;
import com.adyen.threeds2.internal.result.MessageField;
import com.adyen.threeds2.internal.result.models.TransactionIdentifiers;
import com.adyen.threeds2.internal.util.DestroyableString;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A message the SDK sends to the ACS. It carries the fields common to every message type; the
 * subclasses add their own.
 */
public abstract class MessageRequest implements JsonSerializable {

    private final MessageType messageType;

    private final TransactionIdentifiers transactionIdentifiers;

    private final DestroyableString messageVersion;

    private final DestroyableString threeDSRequestorAppURL;

    /**
     * Stays 0 until setSdkCounterStoA is called; ChallengeMessageRequest writes it as three
     * digits.
     */
    private int sdkCounterStoA;

    protected MessageRequest(MessageType messageType, TransactionIdentifiers transactionIdentifiers,
            DestroyableString messageVersion, DestroyableString threeDSRequestorAppURL) {
        this.messageType = messageType;
        this.transactionIdentifiers = transactionIdentifiers;
        this.messageVersion = messageVersion;
        this.threeDSRequestorAppURL = threeDSRequestorAppURL;
    }

    /**
     * Whether the message goes to the ACS encrypted.
     */
    public abstract boolean requiresEncryption();

    @Override
    public JSONObject serialize() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(MessageField.MESSAGE_TYPE.getIdentifier(), messageType.getValue());
        jsonObject.put(MessageField.MESSAGE_VERSION.getIdentifier(), messageVersion.getValue());
        // putOpt leaves out a null identifier, so a message sent before an identifier is known
        // omits that field instead of writing null.
        jsonObject.putOpt(MessageField.THREE_DS_SERVER_TRANS_ID.getIdentifier(),
                transactionIdentifiers.getThreeDSServerTransactionId());
        jsonObject.putOpt(MessageField.ACS_TRANS_ID.getIdentifier(), transactionIdentifiers.getAcsTransactionId());
        jsonObject.putOpt(MessageField.SDK_TRANS_ID.getIdentifier(), transactionIdentifiers.getSdkTransactionId());
        // The app URL is written only when the request was built with one.
        if (threeDSRequestorAppURL != null) {
            jsonObject.put(MessageField.THREE_DS_REQUESTOR_APP_URL.getIdentifier(), threeDSRequestorAppURL.getValue());
        }
        return jsonObject;
    }

    /**
     * Wipes the message version and app URL; the request cannot be serialized afterwards.
     */
    public void clear() {
        // The version is always present, so it is destroyed without a null check; the URL may be
        // null.
        messageVersion.destroy();
        if (threeDSRequestorAppURL != null) {
            threeDSRequestorAppURL.destroy();
        }
    }

    public MessageType getMessageType() {
        return messageType;
    }

    public TransactionIdentifiers getTransactionIdentifiers() {
        return transactionIdentifiers;
    }

    public DestroyableString getMessageVersion() {
        return messageVersion;
    }

    public DestroyableString getThreeDSRequestorAppURL() {
        return threeDSRequestorAppURL;
    }

    public int getSdkCounterStoA() {
        return sdkCounterStoA;
    }

    public void setSdkCounterStoA(int sdkCounterStoA) {
        this.sdkCounterStoA = sdkCounterStoA;
    }
}
