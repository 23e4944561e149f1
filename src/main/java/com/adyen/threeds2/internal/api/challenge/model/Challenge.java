/*
 * Maps the acsUiType of a challenge response to a ChallengeType and picks the matching Challenge
 * subclass, which is then built from the same JSON object. The type is read twice: once in parse
 * to choose the class, and again in the constructor that each subclass reaches through super. Both
 * reads fail in the same way. The base class also writes the type to a parcel and reads it back by
 * enum name, and it provides equality and hashing for the subclasses.
 */
package com.adyen.threeds2.internal.api.challenge.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.adyen.threeds2.internal.api.JsonObjectExtensionsKt;
import com.adyen.threeds2.internal.api.challenge.model.type.ChallengeType;
import com.adyen.threeds2.internal.api.challenge.model.type.ErrorType;
import com.adyen.threeds2.internal.exception.ThreeDS2ChallengeException;
import com.adyen.threeds2.internal.result.MessageField;
import com.adyen.threeds2.internal.result.ResultCode;

import kotlinx.serialization.json.JsonObject;

/**
 * The challenge a challenge response asks the cardholder to complete; its user interface type
 * decides the subclass.
 */
public abstract class Challenge implements Parcelable {

    private ChallengeType acsUiType;

    Challenge(final JsonObject jsonObject) throws ThreeDS2ChallengeException {
        this.acsUiType = readAcsUiType(jsonObject);
    }

    protected Challenge(Parcel parcel) {
        // writeToParcel writes the constant name, which valueOf reads back here. A parcel
        // therefore holds e.g. SINGLE_SELECT and not the field value "02".
        this.acsUiType = ChallengeType.valueOf(parcel.readString());
    }

    /**
     * Builds the challenge of the type the acsUiType field names.
     */
    static Challenge parse(final JsonObject jsonObject) throws ThreeDS2ChallengeException {
        // A missing acsUiType fails inside readAcsUiType as a missing data element, and an unknown
        // value such as "06" fails as invalid format. A value of "03" selects MULTI_SELECT and so
        // a SelectChallenge.
        switch (readAcsUiType(jsonObject)) {
            case SINGLE_TEXT_INPUT:
                return new TextChallenge(jsonObject);
            case SINGLE_SELECT:
            case MULTI_SELECT:
                return new SelectChallenge(jsonObject);
            case OUT_OF_BAND:
                return new OutOfBandChallenge(jsonObject);
            // Unknown values were already rejected, so only HTML_UI reaches this branch.
            default:
                return new HtmlChallenge(jsonObject);
        }
    }

    private static ChallengeType readAcsUiType(final JsonObject jsonObject) throws ThreeDS2ChallengeException {
        ChallengeType type = ChallengeType.of(
                (String) JsonObjectExtensionsKt.getString(jsonObject, MessageField.ACS_UI_TYPE).getOrThrow());
        if (type == null) {
            throw new ThreeDS2ChallengeException(MessageField.ACS_UI_TYPE.getIdentifier(),
                    ErrorType.DATA_ELEMENT_INVALID_FORMAT, ResultCode.MESSAGE_FIELD_INVALID_FORMAT,
                    MessageField.ACS_UI_TYPE);
        }
        return type;
    }

    public ChallengeType getAcsUiType() {
        return this.acsUiType;
    }

    public void clear() {
        this.acsUiType = null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.acsUiType.name());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Instances of different subclasses never compare equal. Two SelectChallenges still differ
        // when one is SINGLE_SELECT and the other MULTI_SELECT.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        return this.acsUiType == ((Challenge) o).acsUiType;
    }

    @Override
    public int hashCode() {
        return this.acsUiType != null ? this.acsUiType.hashCode() : 0;
    }
}
