/*
 * Extends a native challenge with a submit-authentication label, read either from the challenge
 * JSON or from a Parcel. The JSON constructor lets the base class parse its fields first and then
 * requires the label. Parcel writing and reading put the label after the base fields, in the same
 * order both ways. clear resets the label along with the base state, and equals and hashCode add
 * the label to the base comparison.
 */
package com.adyen.threeds2.internal.api.challenge.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.adyen.threeds2.internal.api.JsonObjectExtensionsKt;
import com.adyen.threeds2.internal.exception.ThreeDS2ChallengeException;
import com.adyen.threeds2.internal.result.MessageField;

import java.util.Objects;

import kotlinx.serialization.json.JsonObject;

public class NativeChallengeWithInput extends NativeChallenge {

    public static final Parcelable.Creator<NativeChallengeWithInput> CREATOR = new Parcelable.Creator<NativeChallengeWithInput>() {
        @Override
        public final NativeChallengeWithInput createFromParcel(Parcel parcel) {
            return new NativeChallengeWithInput(parcel);
        }

        @Override
        public final NativeChallengeWithInput[] newArray(int i) {
            return new NativeChallengeWithInput[i];
        }
    };
    private String submitAuthenticationLabel;

    NativeChallengeWithInput(JsonObject jsonObject) throws ThreeDS2ChallengeException {
        super(jsonObject);
        // getOrThrow either gives the label or throws the lookup's failure, so construction fails
        // rather than leaving the label unset.
        this.submitAuthenticationLabel = (String) JsonObjectExtensionsKt.getString(jsonObject, MessageField.SUBMIT_AUTHENTICATION_LABEL).getOrThrow();
    }

    protected NativeChallengeWithInput(Parcel parcel) {
        super(parcel);
        // The label must be read after the base fields because writeToParcel writes it after them;
        // changing either order misaligns every later read.
        this.submitAuthenticationLabel = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeString(this.submitAuthenticationLabel);
    }

    @Override
    public void clear() {
        super.clear();
        this.submitAuthenticationLabel = null;
    }

    public String getSubmitAuthenticationLabel() {
        return this.submitAuthenticationLabel;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Exact class matching means a plain NativeChallenge never equals this subclass, even with
        // identical base fields.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        if (!super.equals(obj)) {
            return false;
        }
        NativeChallengeWithInput nativeChallengeWithInput = (NativeChallengeWithInput) obj;
        return Objects.equals(this.submitAuthenticationLabel, nativeChallengeWithInput.submitAuthenticationLabel);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode() * 31;
        // A null label adds 0, so two null-label instances hash alike, consistent with
        // Objects.equals; e.g. base hash 2 gives 62.
        int labelHash = this.submitAuthenticationLabel != null ? this.submitAuthenticationLabel.hashCode() : 0;
        return result + labelHash;
    }
}
