/*
 * Models an out-of-band challenge as four strings read from a directory-server JSON response,
 * which can be carried across Android Parcels, compared, hashed and cleared. The JSON constructor
 * lets the superclass parse first and then reads the additional info, app label, app URL and
 * continue label. It then hands the response to parseMessageExtension, which keeps the extensions
 * isSupportedExtension accepts and lets parseChallengeData overwrite the app label and URL from
 * their nested data. isSupportedExtension compares against strings built by decode, whose output
 * depends on masks that stateOffset sets; the static initializer calls stateOffset before its own
 * decode call. writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.adyen.threeds2.internal.api.challenge.model;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import stringdecoder.state.DecoderState;

import com.adyen.threeds2.internal.api.Headers;
import com.adyen.threeds2.internal.api.JsonObjectExtensionsKt;
import com.adyen.threeds2.internal.deviceinfo.parameter.build.Hardware;
import com.adyen.threeds2.internal.deviceinfo.parameter.displaymetrics.Density;
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure.InstallNonMarketApps;
import com.adyen.threeds2.internal.exception.ThreeDS2ChallengeException;
import com.adyen.threeds2.internal.result.MessageField;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import kotlinx.serialization.json.JsonArray;
import kotlinx.serialization.json.JsonObject;

/**
 * Adds four out-of-band strings to NativeChallenge; each override here also defers to the
 * superclass for its share of parceling, equality, hashing and clearing.
 */
public final class OutOfBandChallenge extends NativeChallenge {

    /**
     * Creator for OutOfBandChallenge.
     */
    public static final Parcelable.Creator<OutOfBandChallenge> CREATOR =
            new Parcelable.Creator<OutOfBandChallenge>() {
                @Override
                public OutOfBandChallenge createFromParcel(final Parcel in) {
                    // Delegates to the Parcel constructor, so fields are read back in the order
                    // writeToParcel writes them.
                    return new OutOfBandChallenge(in);
                }

                @Override
                public OutOfBandChallenge[] newArray(final int size) {
                    // Elements start null; the Parcelable machinery fills them.
                    return new OutOfBandChallenge[size];
                }
            };
    /**
     * Single-entry immutable list built once in the static block; isSupportedExtension tests an
     * extension's getVersion() against it.
     */
    private static final List<String> allowedNames;
    /**
     * Static counters that methods step by fixed amounts modulo 128 and branch on by parity; they
     * hold no challenge data and are shared by all instances.
     */
    private static int cursor;
    private static int lastStateIndex;
    private static int stateIndex;
    private static int decoderState;
    private static char decodeMaskChar;
    private static long decodeMaskLong;
    private static int decodeMaskInt;
    static {
        stateIndex = 1;
        // Must run before the first decode call below, since decode folds decodeMaskLong,
        // decodeMaskInt and decodeMaskChar into every output character.
        stateOffset();
        lastStateIndex = 1;
        // The mask and offset come from platform calls and are passed to decode as its first-key
        // mask and second-key offset.
        char c = (char) (Drawable.resolveOpacity(0, 0) + 48678);
        int offset = -456581964 - (ViewConfiguration.getEdgeSlop() >> 16);
        Object[] result = new Object[1];
        decode("", "", "", c, offset, result);
        // intern() returns the canonical String instance; contains() still compares with equals,
        // so interning does not change which versions match.
        allowedNames = Collections.singletonList(((String) result[0]).intern());
        int i = cursor + 101;
        stateIndex = i % 128;
        int i2 = i % 2;
    }

    /**
     * Set from the directory-server JSON or from a Parcel; parseChallengeData may later overwrite
     * oobAppLabel and oobAppUrl.
     */
    private String challengeAddInfo;
    private String oobAppLabel;
    private String oobAppUrl;
    private String oobContinueLabel;

    /**
     * The superclass parses the shared fields first. Extensions are applied only after the four
     * top-level reads, so extension values replace the top-level app label and URL. A failed read
     * surfaces through getOrThrow, and the constructor declares ThreeDS2ChallengeException.
     */
    OutOfBandChallenge(JsonObject directoryServerResponse) throws ThreeDS2ChallengeException {
        super(directoryServerResponse);
        this.challengeAddInfo = JsonObjectExtensionsKt.getOptString(directoryServerResponse, MessageField.CHALLENGE_ADD_INFO).getOrThrow();
        this.oobAppLabel = JsonObjectExtensionsKt.getOptString(directoryServerResponse, MessageField.OOP_APP_LABEL).getOrThrow();
        this.oobAppUrl = JsonObjectExtensionsKt.getOptString(directoryServerResponse, MessageField.OOB_APP_URL).getOrThrow();
        // getString rather than getOptString: the continue label is the one field here read as
        // required.
        this.oobContinueLabel = JsonObjectExtensionsKt.getString(directoryServerResponse, MessageField.OOB_CONTINUE_LABEL).getOrThrow();
        parseMessageExtension(directoryServerResponse);
    }

    /**
     * Creates an OutOfBandChallenge object from data stored in a Parcel.
     *
     * @param in The Parcel to create the OutOfBandChallenge from.
     */
    protected OutOfBandChallenge(final Parcel in) {
        // Superclass state is read first because writeToParcel writes it first; the four strings
        // then follow in the same order.
        super(in);
        this.challengeAddInfo = in.readString();
        this.oobAppLabel = in.readString();
        this.oobAppUrl = in.readString();
        this.oobContinueLabel = in.readString();
    }

    // Decodes an obfuscated string with two keys and the static masks; the result is stored in out[0].
    private static void decode(String encoded, String secondKey, String firstKey, char firstKeyMask,
                               int secondKeyOffset, Object[] out) {
        int i = 2 % 2;
        int i2 = lastStateIndex + 5;
        decoderState = i2 % 128;
        if (i2 % 2 != 0) {
            throw null;
        }
        // A null key or input leaves its array null, and the .length reads below then throw
        // NullPointerException.
        char[] firstKeyChars = firstKey != null ? firstKey.toCharArray() : null;
        char[] secondKeyChars;
        if (secondKey != null) {
            int i3 = lastStateIndex + 101;
            decoderState = i3 % 128;
            int i4 = i3 % 2;
            secondKeyChars = secondKey.toCharArray();
        } else {
            secondKeyChars = null;
        }
        char[] encodedChars;
        if (encoded != null) {
            int i3 = lastStateIndex + 25;
            decoderState = i3 % 128;
            int i4 = i3 % 2;
            encodedChars = encoded.toCharArray();
        } else {
            encodedChars = null;
        }
        // DecoderState carries the loop index and the value that mixKey produces, and it is shared
        // with the helper calls in the loop.
        DecoderState state = new DecoderState();
        int firstLength = firstKeyChars.length;
        char[] firstKeyCopy = new char[firstLength];
        int secondLength = secondKeyChars.length;
        char[] secondKeyCopy = new char[secondLength];
        // Working copies leave the caller's key strings untouched while the loop rewrites key
        // cells.
        System.arraycopy(firstKeyChars, 0, firstKeyCopy, 0, firstLength);
        System.arraycopy(secondKeyChars, 0, secondKeyCopy, 0, secondLength);
        // The copies are indexed at 0 and 2, so the first key needs at least one char and the
        // second at least three, or ArrayIndexOutOfBoundsException follows.
        firstKeyCopy[0] ^= firstKeyMask;
        secondKeyCopy[2] += (char) secondKeyOffset;
        int encodedLength = encodedChars.length;
        char[] decoded = new char[encodedLength];
        state.index = 0;
        // Produces one output char per input char. At each index the helpers pick a source and a
        // target key cell from the state, mixKey updates state.value, the second key's target cell
        // is recombined, and the first key's target cell takes state.value.
        while (state.index < encodedLength) {
            int sourceIndex = Headers.ContentTypeWithCharset.sourceKeyIndex(state);
            int targetIndex = InstallNonMarketApps.Companion.targetKeyIndex(state);
            Hardware.Companion.mixKey(state, firstKeyCopy[state.index % 4] * 32718, secondKeyCopy[sourceIndex]);
            secondKeyCopy[targetIndex] = Density.Companion.combineKey(firstKeyCopy[targetIndex] * 32718, secondKeyCopy[sourceIndex]);
            firstKeyCopy[targetIndex] = state.value;
            int position = state.index;
            char encodedChar = encodedChars[state.index];
            // The output char is the freshly updated first-key cell XOR the input char XOR three
            // terms derived from the static masks; the cast keeps only the low 16 bits.
            decoded[position] = (char) (int) (firstKeyCopy[targetIndex] ^ encodedChar ^ (decodeMaskLong ^ 0xdd32f8b4d99836c7L)
                    ^ (int) (decodeMaskInt ^ 0xdd32f8b4d99836c7L) ^ (char) (int) (decodeMaskChar ^ 0xdd32f8b4d99836c7L));
            state.index++;
        }
        // The result goes out through out[0] rather than a return value, and callers cast it to
        // String.
        out[0] = new String(decoded);
    }

    @Override
    public final boolean equals(Object o) {
        int i = 2 % 2;
        // The identity check short-circuits before any field comparison.
        if (this == o) {
            int i2 = cursor + 53;
            stateIndex = i2 % 128;
            int i3 = i2 % 2;
            return true;
        }
        // Compares getClass() rather than using instanceof; because the class is final, this only
        // excludes other NativeChallenge types.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        // Superclass fields are compared before the local ones.
        if (!super.equals(o)) {
            int i2 = cursor + 3;
            stateIndex = i2 % 128;
            int i3 = i2 % 2;
            return false;
        }

        OutOfBandChallenge that = (OutOfBandChallenge) o;

        // Objects.equals treats two nulls as equal, so two cleared instances match here if the
        // superclass agrees.
        if (!Objects.equals(challengeAddInfo, that.challengeAddInfo)) {
            int i2 = stateIndex + 19;
            cursor = i2 % 128;
            int i3 = i2 % 2;
            return false;
        }
        if (!Objects.equals(oobAppLabel, that.oobAppLabel)) {
            int i2 = stateIndex + 5;
            cursor = i2 % 128;
            int i3 = i2 % 2;
            return false;
        }
        if (!Objects.equals(oobAppUrl, that.oobAppUrl)) {
            int current = stateIndex;
            int i2 = current + 71;
            cursor = i2 % 128;
            int i3 = i2 % 2;
            int i4 = current + 31;
            cursor = i4 % 128;
            int i5 = i4 % 2;
            return false;
        }
        // The last field decides once the other three match; equals and hashCode cover the same
        // four fields plus the superclass.
        return Objects.equals(oobContinueLabel, that.oobContinueLabel);
    }

    @Override
    public final int hashCode() {
        int j = 2 % 2;
        // Starts from the superclass hash and folds each field as 31 * h + fieldHash, using 0 for
        // null. Example: a superclass hash of 1 with all four fields null gives 31^4 = 923521;
        // larger values wrap on int overflow.
        int i = super.hashCode();
        int addInfoHash;
        if (challengeAddInfo != null) {
            int i2 = stateIndex + 109;
            cursor = i2 % 128;
            if (i2 % 2 != 0) {
                challengeAddInfo.hashCode();
                throw null;
            }
            addInfoHash = challengeAddInfo.hashCode();
        } else {
            addInfoHash = 0;
        }
        i = 31 * i + addInfoHash;
        int appLabelHash;
        if (oobAppLabel != null) {
            appLabelHash = oobAppLabel.hashCode();
        } else {
            int i2 = stateIndex + 51;
            cursor = i2 % 128;
            if (i2 % 2 != 0) {
                int i3 = 2 % 5;
            }
            appLabelHash = 0;
        }
        i = 31 * i + appLabelHash;
        i = 31 * i + (oobAppUrl != null ? oobAppUrl.hashCode() : 0);
        int continueLabelHash = 0;
        if (oobContinueLabel != null) {
            continueLabelHash = oobContinueLabel.hashCode();
            int i2 = stateIndex + 121;
            cursor = i2 % 128;
            int i3 = i2 % 2;
        }
        i = 31 * i + continueLabelHash;
        return i;
    }

    @Override
    public final int describeContents() {
        int i = 2 % 2;
        int current = stateIndex;
        int i2 = current + 85;
        cursor = i2 % 128;
        int i3 = i2 % 2;
        int i4 = current + 29;
        cursor = i4 % 128;
        int i5 = i4 % 2;
        // 0 means the parceled contents include no file descriptors.
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int i = 2 % 2;
        int i2 = cursor + 125;
        stateIndex = i2 % 128;
        int i3 = i2 % 2;
        // The write order (superclass, challengeAddInfo, oobAppLabel, oobAppUrl, oobContinueLabel)
        // is the contract the Parcel constructor reads back; reordering either side scrambles
        // unparceled objects.
        super.writeToParcel(dest, flags);
        dest.writeString(this.challengeAddInfo);
        dest.writeString(this.oobAppLabel);
        dest.writeString(this.oobAppUrl);
        dest.writeString(this.oobContinueLabel);
        int i4 = stateIndex + 31;
        cursor = i4 % 128;
        int i5 = i4 % 2;
    }

    @Override
    public final void clear() {
        int i = 2 % 2;
        int i2 = cursor + 63;
        stateIndex = i2 % 128;
        if (i2 % 2 != 0) {
            // The superclass is cleared first, then all four strings are dropped so the instance
            // no longer holds challenge text.
            super.clear();
            this.challengeAddInfo = null;
            this.oobAppLabel = null;
            this.oobAppUrl = null;
            this.oobContinueLabel = null;
            return;
        }
        super.clear();
        this.challengeAddInfo = null;
        this.oobAppLabel = null;
        this.oobAppUrl = null;
        this.oobContinueLabel = null;
        throw null;
    }

    public final String getChallengeAddInfo() {
        int i = 2 % 2;
        int current = stateIndex;
        int i2 = current + 93;
        cursor = i2 % 128;
        String str;
        if (i2 % 2 != 0) {
            // Holds the top-level value only; message extensions never replace it.
            str = this.challengeAddInfo;
            int i3 = 7 / 0;
        } else {
            str = this.challengeAddInfo;
        }
        current += 53;
        cursor = current % 128;
        int i4 = current % 2;
        return str;
    }

    public final String getOobAppLabel() {
        int i = 2 % 2;
        int i2 = stateIndex + 99;
        cursor = i2 % 128;
        int i3 = i2 % 2;
        // May come from a supported message extension rather than the top-level response, and may
        // be null because both reads are optional.
        String str = this.oobAppLabel;
        if (i3 != 0) {
            int i4 = 4 / 0;
        }
        return str;
    }

    public final String getOobAppURL() {
        int i = 2 % 2;
        int i2 = cursor + 125;
        stateIndex = i2 % 128;
        int i3 = i2 % 2;
        // Follows the same replacement rule as the app label.
        String str = this.oobAppUrl;
        if (i3 == 0) {
            int i4 = 12 / 0;
        }
        return str;
    }

    public final String getOobContinueLabel() {
        int i = 2 % 2;
        int i2 = cursor + 31;
        int i3 = i2 % 128;
        stateIndex = i3;
        if (i2 % 2 == 0) {
            throw null;
        }
        // Always the required top-level field; no extension changes it.
        String str = this.oobContinueLabel;
        i3 += 75;
        cursor = i3 % 128;
        if (i3 % 2 != 0) {
            throw null;
        }
        return str;
    }

    private void parseMessageExtension(JsonObject directoryServerResponse) throws ThreeDS2ChallengeException {
        int i = 2 % 2;
        int i2 = cursor + 67;
        stateIndex = i2 % 128;
        int i3 = i2 % 2;

        // The array is optional: when it is absent the loop is skipped and the top-level label and
        // URL remain.
        JsonArray messageExtensions = JsonObjectExtensionsKt.
                getOptJsonArray(directoryServerResponse, MessageField.MESSAGE_EXTENSION).getOrThrow();
        if (messageExtensions != null) {
            // dispatch turns the JSON array into a list whose elements are cast to
            // MessageExtension.
            Iterator it = ((List) MessageExtension.dispatch(new Object[]{messageExtensions},
                    -1772770419, 1772770419, (int) System.currentTimeMillis())).iterator();
            while (it.hasNext()) {
                int i4 = cursor + 75;
                stateIndex = i4 % 128;
                int i5 = i4 % 2;
                MessageExtension messageExtension = (MessageExtension) it.next();
                // Extensions are visited in list order and each supported one rewrites the label
                // and URL, so with several matches the last one wins.
                if (isSupportedExtension(messageExtension)) {
                    parseChallengeData(messageExtension);
                }
                int i6 = cursor + 67;
                stateIndex = i6 % 128;
                int i7 = i6 % 2;
            }
        }
    }

    // The extension is used only when its name and id match the expected values
    // and its version is either absent or one of the allowed ones.
    private static boolean isSupportedExtension(MessageExtension messageExtension) {
        int i = 2 % 2;
        int i2 = cursor + 55;
        stateIndex = i2 % 128;
        int i3 = i2 % 2;
        // The name and the id are each compared against a value that decode builds from a
        // platform-derived mask and offset.
        char nameMask = (char) TextUtils.indexOf("", "", 0, 0);
        int nameOffset = ExpandableListView.getPackedPositionGroup(0L);
        Object[] nameResult = new Object[1];
        decode("", "", "", nameMask, nameOffset, nameResult);
        // equals is called on the decoded string, so a null name on the extension yields false
        // rather than an exception.
        boolean nameMatches = ((String) nameResult[0]).intern().equals(messageExtension.getName());
        char idMask = (char) (23334 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24));
        int idOffset = TextUtils.indexOf("", "");
        Object[] idResult = new Object[1];
        decode("", "", "", idMask, idOffset, idResult);
        boolean idMatches = ((String) idResult[0]).intern().equals(messageExtension.getId());
        boolean versionAllowed;
        // A null version counts as allowed; a present version must appear in allowedNames.
        if (messageExtension.getVersion() != null && !allowedNames.contains(messageExtension.getVersion())) {
            versionAllowed = false;
        } else {
            int i4 = stateIndex + 13;
            cursor = i4 % 128;
            if (i4 % 2 != 0) {
                int i5 = 5 / 5;
            }
            versionAllowed = true;
        }
        // Name, id and version must all pass; any failure returns false.
        if (nameMatches) {
            int i4 = stateIndex + 23;
            cursor = i4 % 128;
            int i5 = i4 % 2;
            if (idMatches && versionAllowed) {
                return true;
            }
        }
        return false;
    }

    private void parseChallengeData(MessageExtension messageExtension) throws ThreeDS2ChallengeException {
        int i = 2 % 2;
        int i2 = stateIndex + 15;
        cursor = i2 % 128;
        int i3 = i2 % 2;

        // The challenge data object is required: getJsonObject, not the optional variant, so a
        // supported extension without it fails the whole construction through getOrThrow.
        JsonObject actualData = JsonObjectExtensionsKt.
                getJsonObject(messageExtension.getData(), MessageField.MESSAGE_EXTENSION_CHALLENGE_DATA).getOrThrow();
        // Both keys are optional; whatever getOptString yields for a missing key replaces the
        // earlier top-level value instead of keeping it.
        this.oobAppLabel = JsonObjectExtensionsKt.getOptString(actualData, MessageField.OOP_APP_LABEL).getOrThrow();
        this.oobAppUrl = JsonObjectExtensionsKt.getOptString(actualData, MessageField.OOB_APP_URL).getOrThrow();
        int i4 = cursor + 43;
        stateIndex = i4 % 128;
        int i5 = i4 % 2;
    }

    static void stateOffset() {
        // Sets the three masks that decode combines into every output character; the static block
        // calls this before any decode.
        decodeMaskInt = -644335929;
        decodeMaskChar = '\u36c7';
        decodeMaskLong = -7829713311890456761L;
    }
}
