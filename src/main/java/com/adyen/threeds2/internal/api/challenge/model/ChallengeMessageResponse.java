package com.adyen.threeds2.internal.api.challenge.model;

import com.adyen.threeds2.internal.api.JsonObjectExtensionsKt;
import com.adyen.threeds2.internal.api.challenge.model.type.BooleanType;
import com.adyen.threeds2.internal.api.challenge.model.type.TransactionStatusType;
import com.adyen.threeds2.internal.exception.ThreeDS2ChallengeException;
import com.adyen.threeds2.internal.result.MessageField;

import kotlinx.serialization.json.JsonObject;

/**
 * Data class which describes a challenge message response
 */
public final class ChallengeMessageResponse extends MessageResponse {

    private BooleanType challengeCompletionIndicator;

    private TransactionStatusType transStatus;

    private int acsCounterAtoS;

    private Challenge challenge;

    /**
     * Construction fails with ThreeDS2ChallengeException if a required field is missing or
     * malformed, so a constructed instance always has a counter, an indicator and a status.
     */
    ChallengeMessageResponse(final JsonObject jsonObject) throws ThreeDS2ChallengeException {
        super(jsonObject);

        acsCounterAtoS = ((Integer) JsonObjectExtensionsKt.getInt(jsonObject, MessageField.ACS_COUNTER_A_TO_S).getOrThrow()).intValue();

        challengeCompletionIndicator = BooleanType.of((String) JsonObjectExtensionsKt.getString(jsonObject, MessageField.CHALLENGE_COMPLETION_INDICATOR).getOrThrow(), MessageField.CHALLENGE_COMPLETION_INDICATOR);
        // The two branches differ on purpose: an unfinished exchange may omit the transaction
        // status but must carry a challenge, while a finished one must carry a status and never
        // has a challenge.
        if (challengeCompletionIndicator.isFalse()) {
            transStatus = TransactionStatusType.of((String) JsonObjectExtensionsKt.getOptString(jsonObject, MessageField.TRANSACTION_STATUS).getOrThrow());
            challenge = Challenge.parse(jsonObject);
        } else {
            transStatus = TransactionStatusType.of((String) JsonObjectExtensionsKt.getString(jsonObject, MessageField.TRANSACTION_STATUS).getOrThrow());
            challenge = null;
        }
    }

    @Override
    public void clear() {
        super.clear();
        // getTransStatus and isChallengeCompleted dereference these fields, so they must not be
        // called after clear().
        acsCounterAtoS = 0;
        challengeCompletionIndicator = null;
        transStatus = null;
        // The challenge is null whenever the completion indicator was true, so the guard is
        // needed.
        if (challenge != null) {
            challenge.clear();
            challenge = null;
        }
    }

    /**
     * Get the acsCounterAtoS value.
     *
     * @return the acsCounterAtoS value.
     */
    public int getAcsCounterAtoS() {
        return this.acsCounterAtoS;
    }

    /**
     * Get the transStatus value which describes the status of the cardholder authentication.
     *
     * @return the transStatus value.
     */
    public String getTransStatus() {
        String str = this.transStatus.getValue();

        return str;
    }

    /**
     * Get the challenge value which contains the challenge for the end user on the device of the Consumer.
     *
     * @return the challenge value, or null if no challenge is present.
     */
    public Challenge getChallenge() {
        Challenge challenge = this.challenge;
        return challenge;
    }

    /**
     * Check whether the challenge message is completed.
     *
     * @return true if challengeCompletionIndicator is true, false otherwise.
     */
    public boolean isChallengeCompleted() {
        boolean zIsTrue = this.challengeCompletionIndicator.isTrue();

        return zIsTrue;
    }

    @Override
    public boolean requiresEncryption() {
        // Challenge responses always arrive encrypted, unlike error responses.
        return true;
    }

    @Override
    final String isCompatVectorFromResourcesEnabled(JsonObject jsonObject, MessageField messageField) throws ThreeDS2ChallengeException {
        // This subclass requires the UUID field; the error response accepts it as absent.
        String str = (String) JsonObjectExtensionsKt.getUuid(jsonObject, messageField).getOrThrow();
        return str;
    }
}
