/*
 * Reads an issuer image object out of a challenge message's JSON and keeps its medium, high and
 * extra-high density entries as nullable strings, and it can be passed between Android components
 * as a Parcelable. parse looks up the nested object for a given message field and returns null
 * when it is absent. Otherwise it runs the private constructor, which rejects an object with no
 * density at all. Error messages come from decrypt, which reads the static key and char table set
 * by the static initializer. writeToParcel and the Parcel constructor must keep the same medium,
 * high, extra-high order.
 */
package com.adyen.threeds2.internal.api.challenge.model;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ExpandableListView;

import atd.util.Counter;

import com.adyen.threeds2.internal.api.JsonObjectExtensionsKt;
import com.adyen.threeds2.internal.api.challenge.model.type.ErrorType;
import com.adyen.threeds2.internal.deviceinfo.parameter.build.Radio;
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.MuteStreamsAffected;
import com.adyen.threeds2.internal.exception.ThreeDS2ChallengeException;
import com.adyen.threeds2.internal.jose.jwa.contentencryption.ContentEncryptionKey;
import com.adyen.threeds2.internal.result.MessageField;
import com.adyen.threeds2.internal.result.ResultCode;

import java.util.Objects;

import kotlinx.serialization.json.JsonObject;

/**
 * Issuer image in medium, high and extra-high density, parsed from a challenge message.
 */
public final class Image implements Parcelable {
    private static long key;
    private static char[] encryptedChars;

    static {
        // Runs at class load, so key and encryptedChars are set before parse or the constructor
        // can reach decrypt.
        initDecryption();
    }

    /**
     * Returns null when the field is absent. A ThreeDS2ChallengeException thrown inside the try,
     * including the no-density case, is replaced by one with result code
     * MESSAGE_FIELD_INVALID_FORMAT whose message ends with the field's identifier, so the caller
     * learns which field failed. Failures from the first lookup are outside the try and pass
     * through unchanged.
     */
    public static Image parse(final JsonObject jsonObject, final MessageField parameter) throws ThreeDS2ChallengeException {
        JsonObject optJsonObject = (JsonObject) JsonObjectExtensionsKt.getOptJsonObject(jsonObject, parameter).getOrThrow();
        if (optJsonObject == null) {
            return null;
        }
        try {
            return new Image(optJsonObject);
        } catch (ThreeDS2ChallengeException ex) {
            StringBuilder builder = new StringBuilder();
            Object[] result = new Object[1];
            decrypt((char) TextUtils.indexOf("", ""), Color.blue(0) + 25,
                    ExpandableListView.getPackedPositionType(0L), result);
            String message = builder.append(((String) result[0]).intern()).append(parameter.getIdentifier()).toString();
            throw new ThreeDS2ChallengeException(message, ErrorType.DATA_ELEMENT_INVALID_FORMAT,
                    ResultCode.MESSAGE_FIELD_INVALID_FORMAT, parameter);
        }
    }

    private Image(final JsonObject jsonObject) throws ThreeDS2ChallengeException {
        this.medium = (String) JsonObjectExtensionsKt.getOptString(jsonObject, MessageField.ISSUER_IMAGE_MEDIUM).getOrThrow();
        this.high = (String) JsonObjectExtensionsKt.getOptString(jsonObject, MessageField.ISSUER_IMAGE_HIGH).getOrThrow();
        String highDefinition = (String) JsonObjectExtensionsKt.getOptString(jsonObject, MessageField.ISSUER_IMAGE_EXTRA_HIGH).getOrThrow();
        this.extraHigh = highDefinition;
        // All three lookups yielded null, so the object carries no density, and it fails with
        // MESSAGE_ISSUER_IMAGE_NO_DENSITY_PRESENT; parse then rewraps this.
        if (this.medium == null && this.high == null && highDefinition == null) {
            char seed = (char) (Long.signum(ExpandableListView.getPackedPositionForGroup(0)) + 32757);
            int length = KeyEvent.normalizeMetaState(0) + 24;
            int offset = Long.signum(ExpandableListView.getPackedPositionForChild(0, 0)) + 26;
            Object[] result = new Object[1];
            decrypt(seed, length, offset, result);
            throw new ThreeDS2ChallengeException(((String) result[0]).intern(), ErrorType.DATA_ELEMENT_INVALID_FORMAT,
                    ResultCode.MESSAGE_ISSUER_IMAGE_NO_DENSITY_PRESENT);
        }
    }

    private String medium;
    private String high;
    private String extraHigh;

    /**
     * Decodes {@code length} characters of the encrypted table starting at {@code offset}
     * and stores the resulting string in {@code out[0]}.
     */
    private static void decrypt(char seed, int length, int offset, Object[] out) {
        // Each output character is computed from the table entry at offset plus its index, passed
        // through mixChar, and then through decodeChar with that index, the static key and seed.
        // offset plus length must stay within encryptedChars, or the array read throws.
        Counter counter = new Counter();
        long[] decoded = new long[length];
        counter.value = 0;
        while (counter.value < length) {
            decoded[counter.value] = Radio.Companion.decodeChar(MuteStreamsAffected.Companion
                    .mixChar(encryptedChars[offset + counter.value]), counter.value, key, seed);
            // Called once per pass as the loop's step; both loops depend on it to move
            // counter.value toward length.
            ContentEncryptionKey.increment(counter, counter);
        }
        char[] chars = new char[length];
        counter.value = 0;
        while (counter.value < length) {
            // The narrowing cast keeps only the low 16 bits of each decoded long.
            chars[counter.value] = (char) (int) decoded[counter.value];
            ContentEncryptionKey.increment(counter, counter);
        }
        out[0] = new String(chars);
    }

    /**
     * This constructor skips the at-least-one-density check, so parcel data with all three entries
     * empty yields an Image whose fields are all null.
     */
    protected Image(final Parcel parcel) {
        this.medium = readNullableString(parcel);
        this.high = readNullableString(parcel);
        this.extraHigh = readNullableString(parcel);
    }

    /**
     * Sets all properties to null.
     */
    public final void clear() {
        // This leaves the instance in a state the JSON constructor would reject. equals and
        // hashCode then treat it like any other all-null Image.
        this.medium = null;
        this.high = null;
        this.extraHigh = null;
    }

    /**
     * @return the medium density image, or null if absent.
     */
    public final String getMedium() {
        return this.medium;
    }

    /**
     * @return the high density image, or null if absent.
     */
    public final String getHigh() {
        return this.high;
    }

    /**
     * @return the extra-high density image, or null if absent.
     */
    public final String getExtraHigh() {
        return this.extraHigh;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final Image that = (Image) o;
        // Objects.equals treats two nulls as equal, so absent densities match each other.
        if (!Objects.equals(this.medium, that.medium)) {
            return false;
        }
        if (!Objects.equals(this.high, that.high)) {
            return false;
        }
        return Objects.equals(this.extraHigh, that.extraHigh);
    }

    @Override
    public final int hashCode() {
        // Nulls count as 0. With hashes h1, h2 and h3 the result is (h1*31+h2)*31+h3, wrapping on
        // int overflow, and an all-null Image hashes to 0.
        final int accumulator = (this.medium != null ? this.medium.hashCode() : 0) * 31 + (this.high != null ? this.high.hashCode() : 0);
        return accumulator * 31 + (this.extraHigh != null ? this.extraHigh.hashCode() : 0);
    }

    @Override
    public final int describeContents() {
        // Zero means the written data holds no file descriptors.
        return 0;
    }

    @Override
    public final void writeToParcel(final Parcel dest, final int flags) {
        // Reads in the Parcel constructor must follow this same field order, or densities come
        // back swapped.
        writeNullableString(dest, this.medium);
        writeNullableString(dest, this.high);
        writeNullableString(dest, this.extraHigh);
    }

    /**
     * Android finds this field by the name CREATOR when it rebuilds an Image from a Parcel.
     */
    public static final Parcelable.Creator<Image> CREATOR = new Parcelable.Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel source) {
            return new Image(source);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };

    private static String readNullableString(final Parcel parcel) {
        String string = parcel.readString();
        // Both null and the empty string come back as null, so an Image holding "" for a density
        // reads back from a Parcel with null there.
        if (TextUtils.isEmpty(string)) {
            string = null;
        }
        return string;
    }

    private static void writeNullableString(final Parcel parcel, final String value) {
        if (value != null) {
            parcel.writeString(value);
            return;
        }
        // Parcel.writeString accepts null, and readString returns null for it. Both branches
        // therefore make the same call.
        parcel.writeString(null);
    }

    static void initDecryption() {
        key = -1693258601177319250L;
        encryptedChars = new char[]{};
    }
}
