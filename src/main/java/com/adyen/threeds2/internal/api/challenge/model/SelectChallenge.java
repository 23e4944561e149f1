/*
 * Adds to a native input challenge the list of options read by SelectInfo.parse, and serves both
 * the single-select and multi-select types. In a parcel the list comes after the parent's fields.
 * clear empties it entry by entry, and the list takes part in equality and hashing.
 */
package com.adyen.threeds2.internal.api.challenge.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.adyen.threeds2.internal.exception.ThreeDS2ChallengeException;

import java.util.List;
import java.util.Objects;

import kotlinx.serialization.json.JsonObject;

/**
 * A single- or multi-select challenge: the options the cardholder chooses from.
 */
public final class SelectChallenge extends NativeChallengeWithInput {

    /**
     * Lets Android rebuild the challenge from a parcel through the parcel constructor.
     */
    public static final Parcelable.Creator<SelectChallenge> CREATOR = new Parcelable.Creator<SelectChallenge>() {
        @Override
        public SelectChallenge createFromParcel(Parcel parcel) {
            return new SelectChallenge(parcel);
        }

        @Override
        public SelectChallenge[] newArray(int size) {
            return new SelectChallenge[size];
        }
    };

    private List<SelectInfo> challengeSelectInfo;

    SelectChallenge(JsonObject jsonObject) throws ThreeDS2ChallengeException {
        super(jsonObject);
        this.challengeSelectInfo = SelectInfo.parse(jsonObject);
    }

    @SuppressWarnings("unchecked")
    protected SelectChallenge(Parcel parcel) {
        super(parcel);
        // Read in the order writeToParcel writes: the parent's fields first.
        this.challengeSelectInfo = parcel.createTypedArrayList((Parcelable.Creator<SelectInfo>) SelectInfo.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        // writeTypedList records a null list as null, and createTypedArrayList reads that back as
        // null.
        parcel.writeTypedList(this.challengeSelectInfo);
    }

    @Override
    public void clear() {
        super.clear();
        if (this.challengeSelectInfo != null) {
            // Each option is cleared before the list is dropped, so getChallengeSelectInfo returns
            // null afterwards.
            for (SelectInfo selectInfo : this.challengeSelectInfo) {
                selectInfo.clear();
            }
            this.challengeSelectInfo = null;
        }
    }

    public List<SelectInfo> getChallengeSelectInfo() {
        return this.challengeSelectInfo;
    }

    @Override
    public boolean equals(Object obj) {
        if (!super.equals(obj)) {
            return false;
        }
        // Lists compare element by element in order, so the same options in a different order are
        // not equal.
        return Objects.equals(this.challengeSelectInfo, ((SelectChallenge) obj).challengeSelectInfo);
    }

    @Override
    public int hashCode() {
        // Combines the parent hash with the list's hash using the factor 31; a null list adds 0.
        return super.hashCode() * 31 + (this.challengeSelectInfo != null ? this.challengeSelectInfo.hashCode() : 0);
    }
}
