/*
 * Decodes the fields that every ACS reply shares and dispatches on messageType to the challenge
 * response or error message subclass. The type is read once in parse to pick the class and again
 * in the constructor. The version is a required string. The subclass reads the three transaction
 * identifiers through the abstract reader, which runs during this constructor. ChallengeHandler
 * parses replies through here and then compares the identifiers with the ones it sent; clear drops
 * all three fields.
 */
package com.adyen.threeds2.internal.api.challenge.model;

import com.adyen.threeds2.internal.api.JsonObjectExtensionsKt;
import com.adyen.threeds2.internal.api.challenge.model.type.ErrorType;
import com.adyen.threeds2.internal.api.challenge.model.type.MessageType;
import com.adyen.threeds2.internal.exception.ThreeDS2ChallengeException;
import com.adyen.threeds2.internal.result.MessageField;
import com.adyen.threeds2.internal.result.ResultCode;
import com.adyen.threeds2.internal.result.models.TransactionIdentifiers;

import kotlinx.serialization.json.JsonObject;

/**
 * A message received from the ACS, with the fields common to every message type.
 */
public abstract class MessageResponse {

    private MessageType messageType;

    private String messageVersion;

    private TransactionIdentifiers transactionIdentifiers;

    MessageResponse(final JsonObject jsonObject) throws ThreeDS2ChallengeException {
        messageType = readMessageType(jsonObject);
        messageVersion = (String) JsonObjectExtensionsKt.getString(jsonObject, MessageField.MESSAGE_VERSION).getOrThrow();
        // The reader is a subclass method called from the base constructor, so it runs before the
        // subclass's own fields are assigned. Its results go in server, ACS, SDK order.
        transactionIdentifiers = new TransactionIdentifiers(
                isCompatVectorFromResourcesEnabled(jsonObject, MessageField.THREE_DS_SERVER_TRANS_ID),
                isCompatVectorFromResourcesEnabled(jsonObject, MessageField.ACS_TRANS_ID),
                isCompatVectorFromResourcesEnabled(jsonObject, MessageField.SDK_TRANS_ID));
    }

    /**
     * Builds the response of the type the messageType field names: a challenge response or an
     * error message. Any other type fails as an invalid message.
     */
    public static MessageResponse parse(final JsonObject jsonObject) throws ThreeDS2ChallengeException {
        // A missing messageType fails as a missing data element. An unknown or unsupported value
        // fails as invalid message type.
        switch (readMessageType(jsonObject)) {
            case CHALLENGE_RESPONSE:
                return new ChallengeMessageResponse(jsonObject);
            case ERROR:
                return new ErrorMessageResponse(jsonObject);
            // A known type that is neither a challenge response nor an error, such as a challenge
            // request sent back, ends here.
            default:
                throw invalidMessageType();
        }
    }

    private static MessageType readMessageType(final JsonObject jsonObject) throws ThreeDS2ChallengeException {
        MessageType type = MessageType.of(
                (String) JsonObjectExtensionsKt.getString(jsonObject, MessageField.MESSAGE_TYPE).getOrThrow());
        // of returns null for a string that names no MessageType, and that case is reported the
        // same way as an unsupported type.
        if (type == null) {
            throw invalidMessageType();
        }
        return type;
    }

    private static ThreeDS2ChallengeException invalidMessageType() {
        return new ThreeDS2ChallengeException(MessageField.MESSAGE_TYPE.getIdentifier(),
                ErrorType.MESSAGE_RECEIVED_INVALID, ResultCode.INVALID_MESSAGE_TYPE, MessageField.MESSAGE_TYPE);
    }

    /**
     * Whether the message arrived encrypted.
     */
    public abstract boolean requiresEncryption();

    /**
     * Reads one of the transaction identifier fields, which hold UUIDs.
     */
    abstract String isCompatVectorFromResourcesEnabled(JsonObject jsonObject, MessageField messageField)
            throws ThreeDS2ChallengeException;

    public void clear() {
        messageType = null;
        messageVersion = null;
        transactionIdentifiers = null;
    }

    public MessageType getMessageType() {
        return messageType;
    }

    public String getMessageVersion() {
        return messageVersion;
    }

    public TransactionIdentifiers getTransactionIdentifiers() {
        return transactionIdentifiers;
    }
}
