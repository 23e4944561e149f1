package com.adyen.threeds2.internal.api.challenge.model;

import com.adyen.threeds2.internal.api.JsonObjectExtensionsKt;
import com.adyen.threeds2.internal.exception.ThreeDS2ChallengeException;
import com.adyen.threeds2.internal.result.MessageField;

import kotlinx.serialization.json.JsonObject;

/**
 * Data class which describes an error message response
 */
public class ErrorMessageResponse extends MessageResponse {

    private String errorCode;
    private String errorComponent;
    private String errorDescription;
    private String errorDetail;
    private String errorMessageType;

    ErrorMessageResponse(final JsonObject jsonObject) throws ThreeDS2ChallengeException {
        super(jsonObject);

        // Every error field is read with the strict getter, so a missing one makes construction
        // throw rather than leave a null.
        errorCode = (String) JsonObjectExtensionsKt.getString(jsonObject, MessageField.ERROR_CODE).getOrThrow();
        errorComponent = (String) JsonObjectExtensionsKt.getString(jsonObject, MessageField.ERROR_COMPONENT).getOrThrow();
        errorDescription = (String) JsonObjectExtensionsKt.getString(jsonObject, MessageField.ERROR_DESCRIPTION).getOrThrow();
        errorDetail = (String) JsonObjectExtensionsKt.getString(jsonObject, MessageField.ERROR_DETAIL).getOrThrow();
        errorMessageType = (String) JsonObjectExtensionsKt.getString(jsonObject, MessageField.ERROR_MESSAGE_TYPE).getOrThrow();
    }

    @Override
    public void clear() {
        // The parent's state is released first, then every error field is nulled; getters return
        // null afterwards.
        super.clear();
        errorCode = null;
        errorComponent = null;
        errorDescription = null;
        errorDetail = null;
        errorMessageType = null;
    }

    /**
     * Get the errorCode value indicating the type of problem identified.
     *
     * @return the errorCode value
     */
    public String getErrorCode() {
        String str = this.errorCode;
        return str;
    }

    /**
     * Get the errorComponent value indicating the component which returned the error message.
     *
     * @return the errorComponent value
     */
    public String getErrorComponent() {
        String str = this.errorComponent;

        return str;
    }

    /**
     * Get the errorDescription value containing detailed text information about the error message.
     *
     * @return the errorDescription value
     */
    public String getErrorDescription() {
        String str = this.errorDescription;
        return str;
    }

    /**
     * Get the errorDetail value containing detailed text information about the error message.
     *
     * @return the errorDetail value
     */
    public String getErrorDetail() {
        String str = this.errorDetail;
        return str;
    }


    /**
     * Get the errorMessageType value identifying the type of message that the error message relates to.
     *
     * @return the errorMessageType value
     */
    public String getErrorMessageType() {
        String str = this.errorMessageType;
        return str;
    }


    @Override
    public boolean requiresEncryption() {
        // Error responses are never treated as encrypted.
        return false;
    }

    @Override
    final String isCompatVectorFromResourcesEnabled(JsonObject jsonObject, MessageField messageField) throws ThreeDS2ChallengeException {
        // The UUID field is optional here, because an error may be sent before the identifier is
        // known.
        String opt = (String) JsonObjectExtensionsKt.getOptUuid(jsonObject, messageField).getOrThrow();
        return opt;
    }
}
