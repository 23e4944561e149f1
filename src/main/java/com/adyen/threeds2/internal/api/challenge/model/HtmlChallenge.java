/*
 * Holds the HTML content of a challenge: a required acsHtml string and an acsHtmlRefresh string,
 * built either from a JSON message or from a Parcel. The JSON constructor checks both values with
 * Base64.isURLEncodedString and throws ThreeDS2ChallengeException naming the field that failed.
 * Parcel reading and writing handle the Challenge state first and then the two strings, in the
 * same order. CREATOR sends every call through one dispatch method whose selector is the sum of
 * its first two integer arguments. Static counters kept below 128 by % 128 are updated by nearly
 * every method and shared by all instances.
 */
package com.adyen.threeds2.internal.api.challenge.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.AndroidCharacter;
import android.view.MotionEvent;

import atd.cipher.CipherState;

import com.adyen.threeds2.internal.api.JsonObjectExtensionsKt;
import com.adyen.threeds2.internal.api.challenge.model.type.ErrorType;
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.DtmfToneWhenDialing;
import com.adyen.threeds2.internal.deviceinfo.parameter.wifi.NetworkId;
import com.adyen.threeds2.internal.exception.ThreeDS2ChallengeException;
import com.adyen.threeds2.internal.result.MessageField;
import com.adyen.threeds2.internal.result.ResultCode;
import com.adyen.threeds2.internal.util.Base64;

import java.util.Objects;

import kotlinx.serialization.json.JsonObject;

public final class HtmlChallenge extends Challenge {
    /**
     * Counters used only inside decodeString; each update takes the result % 128, so the stored
     * value stays between 0 and 127.
     */
    private static int decodeCounter;
    private static int decodeMarker = 1;
    /**
     * Shared with flowMarker by the static block, equals, hashCode, describeContents,
     * writeToParcel, clear and the getters; each update adds a constant and keeps the result %
     * 128.
     */
    private static int flowCounter;
    /**
     * Set only by initKey; decodeString XORs it with a fixed constant to derive the cipher input
     * and also passes it to every per-character scramble call.
     */
    private static long decodeKey;
    /**
     * Assigned in the static block after initKey, so any string decoding reached through the
     * creator already has its key.
     */
    public static final Parcelable.Creator<HtmlChallenge> CREATOR;
    private static int flowMarker;
    /**
     * The required ACS HTML value, assigned in the JSON constructor before its base64url check, so
     * it is set even when that constructor throws.
     */
    private String acsHtml;
    /**
     * Read with getOptString because the message may omit it; it is assigned before its own check,
     * just like acsHtml.
     */
    private String acsHtmlRefresh;

    static {
        flowMarker = 1;
        // Runs first because decodeString reads decodeKey, and the key must hold its value before
        // any code can call it.
        initKey();
        CREATOR = new Parcelable.Creator<HtmlChallenge>() {
            private static int creatorMarker = 1;
            private static int creatorCounter;

            // Routes to one of the creator operations by a selector derived from the arguments.
            public static Object dispatch(Object[] args, int first, int second, int salt) {
                // The selector is first + second, whatever salt is. Checking each bit combination
                // of first, second and salt gives 595a - 1187b - 1188t1 + 594t2 + 594t3 = a + b;
                // for example a=1, b=0, s=0 gives 595 - 1188 + 594 = 1.
                int i3 = ~(~first | second);
                int i4 = ~salt;
                int i5 = ~second;
                int i6 = ~(i4 | first);
                int route = first * 595 + second * -1187 + (~(i4 | second) | i3) * -1188
                        + (~(salt | i5) | i3 | i6) * 594
                        + (~(first | i5) | ~(i5 | i4) | i6) * 594;
                Object result;
                // Selector 1 builds an HtmlChallenge from a Parcel, 2 allocates an array, 3
                // unwraps a (creator, parcel) pair, and any other value goes to newArrayChecked.
                if (route != 1) {
                    if (route != 2) {
                        if (route != 3) {
                            result = newArrayChecked(args);
                        } else {
                            // Selector 3 is reached from createFromParcel, because 1721734969 +
                            // -1721734966 = 3. It drops the creator in args[0] and passes only the
                            // Parcel on.
                            Parcelable.Creator<?> creator = (Parcelable.Creator<?>) args[0];
                            Object[] parcelArgs = {(Parcel) args[1]};
                            int i8 = 2 % 2;
                            int marker = creatorMarker;
                            int i10 = (marker ^ 3 | marker & 3) << 1;
                            int i11 = -(~marker & 3 | marker & ~3);
                            int i12 = ((i10 | i11) << 1) - (i11 ^ i10);
                            creatorCounter = i12 % 128;
                            int i13 = i12 % 2;
                            // 1264936034 + -1264936033 = 1, so this call reaches createChallenge;
                            // the time-based salt has no effect on the route.
                            result = (HtmlChallenge) dispatch(parcelArgs, 1264936034, -1264936033,
                                    (int) System.currentTimeMillis());
                            int counter = creatorCounter;
                            int i14 = counter & 3;
                            int i15 = 3 ^ counter | i14;
                            int i16 = (i14 ^ i15) + ((i15 & i14) << 1);
                            creatorMarker = i16 % 128;
                            int i17 = i16 % 2;
                        }
                    } else {
                        result = createArray(args);
                    }
                } else {
                    result = createChallenge(args);
                }
                return result;
            }

            // Reached from newArray, because -1988447047 + 1988447047 = 0. args[0] holds the
            // creator and args[1] holds the requested length.
            private static Object newArrayChecked(Object[] args) {
                Parcelable.Creator<?> creator = (Parcelable.Creator<?>) args[0];
                int size = ((Number) args[1]).intValue();
                int i = 2 % 2;
                int i1 = ~size;
                int i2 = i1 & 0x9582c0c6 | ~i1 & 0x6a7d3f39;
                int i3 = i1 & 0x6a7d3f39;
                int i4 = ~(i2 & i3 | i2 ^ i3);
                int i5 = (i4 & 0x7fb7c98 | 0x7fb7c98 ^ i4) * 764;
                int i6 = (0x9b31bead ^ i5) + ((i5 & 0x9b31bead) << 1);
                int i7 = ~size;
                int i8 = i1 | size;
                int i9 = i7 & i8;
                int i10 = 0x7fb7c98 & i9 | i9 ^ 0x7fb7c98;
                int i11 = (i10 | ~i10) & ~i10;
                int i12 = (i11 & 0x68040321 | 0x68040321 ^ i11) * -1528;
                int i13 = i6 & i12;
                int i14 = i13 + (i12 ^ i6 | i13);
                int i15 = 0x9582c0c6 & i7 | ~i7 & 0x6a7d3f39;
                int i16 = i7 & 0x6a7d3f39;
                int i17 = i15 & i16 | i15 ^ i16;
                int i18 = (i17 | ~i17) & ~i17;
                int i19 = ~i18 & 0x6d8643a1 | 0x9279bc5e & i18;
                int i20 = i18 & 0x6d8643a1;
                int i21 = -(-((i20 & i19 | i19 ^ i20) * 764));
                int left = (i14 & i21) + (i21 | i14);
                int i23 = ~(~size & i8 | 0x47331a91);
                int i24 = (i23 & 0xf4598d88 | (~i23 & 0xf4598d88 | i23 & 0xba67277)) * -235;
                int i25 = 0xeda6e6a0 & i24;
                int i26 = i25 + (i24 ^ 0xeda6e6a0 | i25);
                int i27 = i1 & 0x47331a91 | 0xb8cce56e & size;
                int i28 = 0x47331a91 & size;
                int i29 = ~(i27 & i28 | i27 ^ i28);
                int i30 = ~i29 & 0xf4598d88 | i29 & 0xba67277;
                int i31 = i29 & 0xf4598d88;
                int i32 = -(-((i31 & i30 | i30 ^ i31) * -470));
                int i33 = (i26 ^ i32) + ((i32 & i26) << 1);
                int i34 = ~(0xf77b9f99 | size);
                int i35 = 0x44110880 & i34;
                int i36 = (i34 | 0x44110880) & ~i35;
                int i37 = (i36 & i35 | i36 ^ i35) * 235;
                if (left <= ((i33 | i37) << 1) - (i37 ^ i33)) {
                    HtmlChallenge[] challenges = (HtmlChallenge[]) dispatch(new Object[]{size}, -964008504, 964008506,
                            size);
                    ((Object) null).hashCode();
                    throw null;
                }
                // -964008504 + 964008506 = 2, so the array itself comes from createArray, with
                // size packed as the only argument.
                return (HtmlChallenge[]) dispatch(new Object[]{size}, -964008504, 964008506, size);
            }

            // Takes the Parcel as args[0] and delegates field reading to the Parcel constructor;
            // the counters decide nothing about the fields that are read.
            private static Object createChallenge(Object[] args) {
                Parcel parcel = (Parcel) args[0];
                int i = 2 % 2;
                HtmlChallenge challenge = new HtmlChallenge(parcel);
                int marker = creatorMarker;
                int step = ((marker | 0x63) << 1) - (marker ^ 0x63);
                creatorCounter = step % 128;
                if (step % 2 != 0) {
                    ((Object) null).hashCode();
                    throw null;
                }
                return challenge;
            }

            private static Object createArray(Object[] args) {
                int size = ((Number) args[0]).intValue();
                int i = 2 % 2;
                int marker = creatorMarker;
                int step = ((marker | 0x39) << 1) - (marker ^ 0x39);
                int counter = creatorCounter = step % 128;
                int parity = step % 2;
                // A negative size makes Java throw NegativeArraySizeException here; a size of zero
                // gives an empty array.
                HtmlChallenge[] challenges = new HtmlChallenge[size];
                int next = counter + 45;
                creatorMarker = next % 128;
                if (next % 2 == 0) {
                    ((Object) null).hashCode();
                    throw null;
                }
                return challenges;
            }

            @Override
            public final HtmlChallenge createFromParcel(Parcel parcel) {
                // Packs the creator and the parcel for selector 3; the identity hash is passed
                // only as salt, so it cannot change which operation runs.
                return (HtmlChallenge) dispatch(new Object[]{this, parcel}, 1721734969, -1721734966,
                        System.identityHashCode(this));
            }

            @Override
            public final HtmlChallenge[] newArray(int i) {
                // Packs the creator and length for selector 0; the length also acts as salt, which
                // does not affect routing.
                return (HtmlChallenge[]) dispatch(new Object[]{this, i}, -1988447047, 1988447047, i);
            }

            // Wraps route 2 directly: it skips newArrayChecked and passes only the size.
            private static HtmlChallenge[] newArrayOf(int size) {
                return (HtmlChallenge[]) dispatch(new Object[]{size}, -964008504, 964008506, size);
            }

            // Wraps route 1 directly, skipping the unwrapping step that selector 3 performs.
            private static HtmlChallenge fromParcel(Parcel parcel) {
                return (HtmlChallenge) dispatch(new Object[]{parcel}, 1264936034, -1264936033,
                        (int) System.currentTimeMillis());
            }
        };
        int i = flowCounter + 25;
        flowMarker = i % 128;
        if (i % 2 == 0) {
            int i1 = 98 / 0;
        }
    }

    // Decodes an obfuscated string literal and stores the result in out[0].
    private static void decodeString(String encoded, int index, Object[] out) {
        Object source = encoded;
        int i1 = 2 % 2;
        int counter = decodeMarker + 117;
        decodeCounter = counter % 128;
        if (counter % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        // A null argument is cast directly to char[] as null, so CipherState.derive receives null.
        char[] chars = (char[]) (encoded != null ? encoded.toCharArray() : source);
        CipherState state = new CipherState();
        // The key passed to derive is decodeKey XORed with a constant, and index is forwarded
        // unchanged.
        char[] decoded = CipherState.derive(decodeKey ^ 0xd2475cee066f1363L, chars, index);
        // The first four decoded characters act as a repeating mask, so the rewriting starts at
        // position 4.
        state.position = 4;
        while (state.position < decoded.length) {
            int step = decodeCounter + 119;
            decodeMarker = step % 128;
            int stepParity = step % 2;
            // offset counts from zero for the first output character; at position 4 it is 0, at
            // position 5 it is 1.
            state.offset = state.position - 4;
            // Each character is XORed with mask character position % 4 before scrambling; position
            // 6, for example, uses decoded[2].
            decoded[state.position] = NetworkId.Companion.scramble(decoded[state.position]
                    ^ decoded[state.position % 4], state.offset, decodeKey);
            DtmfToneWhenDialing.Companion.advance(state, state);
        }
        // Drops the four mask characters from the result. If decoded is shorter than four
        // characters, the negative count makes the String constructor throw an
        // IndexOutOfBoundsException.
        out[0] = new String(decoded, 4, decoded.length - 4);
    }

    /**
     * getOrThrow rethrows whatever the extension lookups report, such as a missing required
     * ACS_HTML field, before any format check happens.
     */
    HtmlChallenge(JsonObject object) throws ThreeDS2ChallengeException {
        super(object);
        // acsHtml is checked first, so when both values are malformed the exception names
        // ACS_HTML, not ACS_HTML_REFRESH.
        if (Base64.isURLEncodedString(acsHtml = (String) JsonObjectExtensionsKt.getString(object, MessageField.ACS_HTML)
                .getOrThrow())) {
            // The optional value is checked only after acsHtml has passed; how the check treats a
            // missing value depends on isURLEncodedString.
            if (Base64.isURLEncodedString(acsHtmlRefresh = (String) JsonObjectExtensionsKt.getOptString(object,
                    MessageField.ACS_HTML_REFRESH).getOrThrow())) {
                // Both checks passed, so the constructor returns normally with both fields set.
                return;
            }
            Object companion = ThreeDS2ChallengeException.Companion;
            int index = AndroidCharacter.getMirror('0') - 47;
            Object[] out = new Object[1];
            // The decoded text becomes the exception message, interned before use.
            decodeString("",
                    index, out);
            String message = ((String) out[0]).intern();
            ErrorType errorType = ErrorType.DATA_ELEMENT_INVALID_FORMAT;
            ResultCode resultCode = ResultCode.MESSAGE_FIELD_NOT_BASE64URL_ENCODED;
            MessageField messageField = MessageField.ACS_HTML_REFRESH;
            // Reports DATA_ELEMENT_INVALID_FORMAT with MESSAGE_FIELD_NOT_BASE64URL_ENCODED for the
            // refresh field.
            throw new ThreeDS2ChallengeException(message, errorType, resultCode, messageField);
        }
        Object companion = ThreeDS2ChallengeException.Companion;
        int index = -MotionEvent.axisFromString("");
        Object[] out = new Object[1];
        decodeString("",
                index, out);
        String message = ((String) out[0]).intern();
        ErrorType errorType = ErrorType.DATA_ELEMENT_INVALID_FORMAT;
        ResultCode resultCode = ResultCode.MESSAGE_FIELD_NOT_BASE64URL_ENCODED;
        // Same error type and result code as the refresh branch, but naming ACS_HTML as the field
        // at fault.
        MessageField messageField = MessageField.ACS_HTML;
        throw new ThreeDS2ChallengeException(message, errorType, resultCode, messageField);
    }

    /**
     * Reads in exactly the order writeToParcel writes: the Challenge state, then acsHtml, then
     * acsHtmlRefresh. Reordering either side would swap the values or misread the superclass data.
     */
    protected HtmlChallenge(Parcel parcel) {
        super(parcel);
        this.acsHtml = parcel.readString();
        this.acsHtmlRefresh = parcel.readString();
    }

    @Override
    public final boolean equals(Object obj) {
        int i = 2 % 2;
        int i2 = flowCounter + 103;
        int i3 = i2 % 128;
        flowMarker = i3;
        if (i2 % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        // Identity returns true before any field comparison, so an object always equals itself.
        if (this == obj) {
            i3 += 75;
            flowCounter = i3 % 128;
            int i4 = i3 % 2;
            return true;
        }
        // Rejects null and other types, because instanceof is false for null.
        if (!(obj instanceof HtmlChallenge)) {
            return false;
        }
        // The superclass state must match before the two HTML strings are compared.
        if (!super.equals(obj)) {
            int i4 = flowMarker + 57;
            flowCounter = i4 % 128;
            int i5 = i4 % 2;
            return false;
        }
        HtmlChallenge htmlChallenge = (HtmlChallenge) obj;
        // Objects.equals treats two null values as equal, so two challenges with null fields, such
        // as after clear, can compare equal.
        if (!Objects.equals(this.acsHtml, htmlChallenge.acsHtml)) {
            return false;
        }
        return Objects.equals(this.acsHtmlRefresh, htmlChallenge.acsHtmlRefresh);
    }

    @Override
    public final int hashCode() {
        int i2 = 2 % 2;
        int i3 = flowCounter + 43;
        flowMarker = i3 % 128;
        int parity = i3 % 2;
        // Stays 0 when acsHtmlRefresh is null, so a missing refresh value adds nothing to the
        // hash.
        int refreshHash = 0;
        int base;
        int htmlHash;
        htmlPart: {
            if (parity == 0) {
                base = super.hashCode() >>> 37;
                if (this.acsHtml == null) {
                    htmlHash = 0;
                    break htmlPart;
                }
            } else {
                // With super.hashCode() = 1, an acsHtml hash of 2 and a refresh hash of 3, this
                // path gives (31 + 2) * 31 + 3 = 1026.
                base = super.hashCode() * 31;
                if (this.acsHtml == null) {
                    htmlHash = 0;
                    break htmlPart;
                }
            }
            int next = flowMarker + 77;
            flowCounter = next % 128;
            if (next % 2 != 0) {
                this.acsHtml.hashCode();
                ((Object) null).hashCode();
                throw null;
            }
            htmlHash = this.acsHtml.hashCode();
        }
        // Combines in the same order as equals compares: the superclass state, then acsHtml, then
        // acsHtmlRefresh.
        int i4 = (base + htmlHash) * 31;
        String str2 = this.acsHtmlRefresh;
        if (str2 != null) {
            int next = flowMarker + 49;
            flowCounter = next % 128;
            if (next % 2 != 0) {
                str2.hashCode();
                throw null;
            }
            refreshHash = str2.hashCode();
        }
        return i4 + refreshHash;
    }

    @Override
    public final int describeContents() {
        int i = 2 % 2;
        int i2 = flowCounter + 39;
        int i3 = flowMarker = i2 % 128;
        int i4 = i2 % 2;
        int i5 = i3 + 119;
        flowCounter = i5 % 128;
        int i6 = i5 % 2;
        // Zero states that the parcelled data contains no file descriptors.
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int i1 = 2 % 2;
        int i2 = flowCounter + 91;
        flowMarker = i2 % 128;
        if (i2 % 2 == 0) {
            super.writeToParcel(parcel, i);
            parcel.writeString(this.acsHtml);
            parcel.writeString(this.acsHtmlRefresh);
            throw null;
        }
        // The superclass writes first, and the Parcel constructor depends on this order when
        // reading back.
        super.writeToParcel(parcel, i);
        parcel.writeString(this.acsHtml);
        parcel.writeString(this.acsHtmlRefresh);
    }

    @Override
    public final void clear() {
        int i0 = 2 % 2;
        int i = flowCounter + 125;
        flowMarker = i % 128;
        int i2 = i % 2;
        // Clears the Challenge state before dropping both HTML strings; afterwards both getters
        // return null.
        super.clear();
        this.acsHtml = null;
        this.acsHtmlRefresh = null;
        int i3 = flowMarker + 61;
        flowCounter = i3 % 128;
        int i4 = i3 % 2;
    }

    public final String getAcsHtml() {
        int i = 2 % 2;
        int i1 = flowMarker + 1;
        int i2 = flowCounter = i1 % 128;
        int i3 = i1 % 2;
        // Returns the stored value as it is, with no copying or decoding.
        String str = this.acsHtml;
        int i4 = i2 + 83;
        flowMarker = i4 % 128;
        int i5 = i4 % 2;
        return str;
    }

    public final String getAcsHtmlRefresh() {
        int i = 2 % 2;
        int counter = flowCounter;
        int i1 = counter + 113;
        flowMarker = i1 % 128;
        int i2 = i1 % 2;
        String str = this.acsHtmlRefresh;
        int i3 = counter + 97;
        flowMarker = i3 % 128;
        if (i3 % 2 == 0) {
            throw null;
        }
        return str;
    }

    /**
     * Called from the static block before CREATOR is built; it must run before any decodeString
     * call so the derived key is correct.
     */
    static void initKey() {
        decodeKey = 6743946397449686144L;
    }
}
