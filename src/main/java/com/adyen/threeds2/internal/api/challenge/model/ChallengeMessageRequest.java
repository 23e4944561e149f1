/*
 * Builds the JSON body of a challenge request. It adds three things to the common fields of
 * MessageRequest: the send counter, the fields of the cardholder's input and an optional
 * whitelisting entry. It always asks for encryption, so ChallengeHandler sends it as JOSE. clear
 * wipes the base strings, the input and the whitelisting entry.
 */
package com.adyen.threeds2.internal.api.challenge.model;

import com.adyen.threeds2.internal.api.challenge.input.ChallengeInput;
import com.adyen.threeds2.internal.api.challenge.model.type.MessageType;
import com.adyen.threeds2.internal.result.MessageField;
import com.adyen.threeds2.internal.result.models.TransactionIdentifiers;
import com.adyen.threeds2.internal.util.DestroyableString;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Locale;

/**
 * A challenge request (CReq): the first one carries no input, each later one the cardholder's
 * input and whitelisting answer.
 */
public final class ChallengeMessageRequest extends MessageRequest {

    private ChallengeInput challengeInput;

    private DestroyableString whitelistingDataEntry;

    public ChallengeMessageRequest(TransactionIdentifiers transactionIdentifiers, String threeDSRequestorAppURL,
            String messageVersion, ChallengeInput challengeInput, DestroyableString whitelistingDataEntry) {
        // A null app URL stays null, so serialize leaves the field out; the message version is
        // always wrapped.
        super(MessageType.CHALLENGE_REQUEST, transactionIdentifiers, new DestroyableString(messageVersion),
                threeDSRequestorAppURL != null ? new DestroyableString(threeDSRequestorAppURL) : null);
        this.challengeInput = challengeInput;
        this.whitelistingDataEntry = whitelistingDataEntry;
    }

    @Override
    public boolean requiresEncryption() {
        return true;
    }

    @Override
    public JSONObject serialize() throws JSONException {
        JSONObject jsonObject = super.serialize();
        // The counter is a string of three digits, e.g. "000" for the first request.
        jsonObject.put(MessageField.SDK_COUNTER_S_TO_A.getIdentifier(),
                String.format(Locale.ROOT, "%03d", getSdkCounterStoA()));
        // The input's fields are copied to the top level of the message. A key that equals a
        // common field replaces that field, because put overwrites.
        if (challengeInput != null) {
            JSONObject input = challengeInput.serialize();
            Iterator<String> keys = input.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                jsonObject.put(key, input.get(key));
            }
        }
        // Written after the input fields, so this value wins over an input key with the same name.
        if (whitelistingDataEntry != null) {
            jsonObject.put(MessageField.WHITELISTING_DATA_ENTRY.getIdentifier(), whitelistingDataEntry.getValue());
        }
        return jsonObject;
    }

    @Override
    public void clear() {
        super.clear();
        // Each part is cleared and then dropped, so a second clear does nothing more to them.
        if (challengeInput != null) {
            challengeInput.clear();
            challengeInput = null;
        }
        if (whitelistingDataEntry != null) {
            whitelistingDataEntry.destroy();
            whitelistingDataEntry = null;
        }
    }

    public ChallengeInput getChallengeInput() {
        return challengeInput;
    }
}
