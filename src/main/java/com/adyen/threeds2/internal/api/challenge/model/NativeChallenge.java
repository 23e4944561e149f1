/*
 * Holds the text, flag and image fields of a native challenge screen, which the JSON constructor
 * fills from a challenge message and which travel between Android components as a Parcelable. The
 * JSON constructor lets the superclass parse first, then reads required and optional strings,
 * makes the info label required or optional by the UI type the superclass found, and rejects a
 * whitelisting text over 64 characters. The Parcel constructor reads fields in exactly the order
 * writeToParcel writes them, each after the superclass handles its own part. Error messages come
 * from decodeString, which uses static settings that initDecoder sets when the class loads.
 */
package com.adyen.threeds2.internal.api.challenge.model;

import android.os.Parcel;
import android.os.Parcelable;

import atd.decoder.DecoderState;

import com.adyen.threeds2.internal.api.JsonObjectExtensionsKt;
import com.adyen.threeds2.internal.api.challenge.model.type.BooleanType;
import com.adyen.threeds2.internal.api.challenge.model.type.ChallengeType;
import com.adyen.threeds2.internal.api.challenge.model.type.ErrorType;
import com.adyen.threeds2.internal.deviceinfo.parameter.common.Locale;
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure.SysPropSettingVersion;
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.BluetoothDiscoverabilityTimeout;
import com.adyen.threeds2.internal.exception.ThreeDS2ChallengeException;
import com.adyen.threeds2.internal.result.MessageField;
import com.adyen.threeds2.internal.result.ResultCode;
import java.util.Objects;

import kotlinx.serialization.json.JsonObject;

public class NativeChallenge extends Challenge {
    /**
     * Static settings for decodeString, set only by initDecoder and shared by every instance; each
     * call reads them and does not change them.
     */
    private static boolean decodeFromChars;
    private static boolean decodeFromBytes;
    private static char[] decodeTable;
    private static int decodeKey;

    static {
        // Runs once at class load, so the settings exist before any constructor can reach
        // decodeString.
        initDecoder();
    }

    /**
     * Android finds this field by name when unparceling; createFromParcel hands the whole parcel
     * to the Parcel constructor below.
     */
    public static final Parcelable.Creator<NativeChallenge> CREATOR = new Parcelable.Creator<NativeChallenge>() {
        @Override
        public NativeChallenge createFromParcel(Parcel parcel) {
            return new NativeChallenge(parcel);
        }

        @Override
        public NativeChallenge[] newArray(int size) {
            return new NativeChallenge[size];
        }
    };

    /**
     * Fields read as optional may be null; the image fields hold whatever Image.parse returns.
     */
    private String challengeInfoHeader;
    private String challengeInfoText;
    private String challengeInfoLabel;
    private BooleanType showChallengeInfoTextIndicator;
    private String resendInfoLabel;
    private String whyInfoLabel;
    private String whyInfoText;
    private String expandInfoLabel;
    private String expandInfoText;
    private Image issuerImage;
    private Image psImage;
    private String whitelistingInfoText;

    NativeChallenge(final JsonObject jsonObject) throws ThreeDS2ChallengeException {
        // The superclass must parse first because the label rule below depends on getAcsUiType,
        // which reads its state.
        super(jsonObject);
        // Each lookup result is unwrapped with getOrThrow, so a failed lookup leaves the
        // constructor as an exception and no partial object is returned.
        this.challengeInfoHeader = (String) JsonObjectExtensionsKt.getString(jsonObject, MessageField.CHALLENGE_INFO_HEADER).getOrThrow();
        this.challengeInfoText = (String) JsonObjectExtensionsKt.getString(jsonObject, MessageField.CHALLENGE_INFO_TEXT).getOrThrow();

        // Only out-of-band challenges may omit the label: for OUT_OF_BAND a missing label yields
        // null, while any other UI type goes through getString.
        if (getAcsUiType() == ChallengeType.OUT_OF_BAND) {
            this.challengeInfoLabel = (String) JsonObjectExtensionsKt.getOptString(jsonObject, MessageField.CHALLENGE_INFO_LABEL).getOrThrow();
        } else {
            this.challengeInfoLabel = (String) JsonObjectExtensionsKt.getString(jsonObject, MessageField.CHALLENGE_INFO_LABEL).getOrThrow();
        }
        // The field name is passed along with the optional value so BooleanType.of can tie its
        // result to this field.
        this.showChallengeInfoTextIndicator = BooleanType.of((String) JsonObjectExtensionsKt.getOptString(jsonObject, MessageField.CHALLENGE_INFO_TEXT_INDICATOR).getOrThrow(), MessageField.CHALLENGE_INFO_TEXT_INDICATOR);
        this.resendInfoLabel = (String) JsonObjectExtensionsKt.getOptString(jsonObject, MessageField.RESEND_INFO_LABEL).getOrThrow();
        this.whyInfoLabel = (String) JsonObjectExtensionsKt.getOptString(jsonObject, MessageField.WHY_INFO_LABEL).getOrThrow();
        this.whyInfoText = (String) JsonObjectExtensionsKt.getOptString(jsonObject, MessageField.WHY_INFO_TEXT).getOrThrow();
        this.expandInfoLabel = (String) JsonObjectExtensionsKt.getOptString(jsonObject, MessageField.EXPAND_INFO_LABEL).getOrThrow();
        this.expandInfoText = (String) JsonObjectExtensionsKt.getOptString(jsonObject, MessageField.EXPAND_INFO_TEXT).getOrThrow();
        this.issuerImage = Image.parse(jsonObject, MessageField.ISSUER_IMAGE);
        this.psImage = Image.parse(jsonObject, MessageField.PS_IMAGE);
        this.whitelistingInfoText = (String) JsonObjectExtensionsKt.getOptString(jsonObject, MessageField.WHITELISTING_INFO_TEXT).getOrThrow();
        // Null passes, and so does a 64-character text; a 65-character text fails with
        // MESSAGE_FIELD_TOO_LONG against WHITELISTING_INFO_TEXT.
        if (this.whitelistingInfoText != null && this.whitelistingInfoText.length() > 64) {
            Object[] out = new Object[1];
            decodeString(127, null, null, "", out);
            // The decoded message is interned before it is used as the exception text.
            String message = ((String) out[0]).intern();
            throw new ThreeDS2ChallengeException(message, ErrorType.DATA_ELEMENT_INVALID_FORMAT, ResultCode.MESSAGE_FIELD_TOO_LONG, MessageField.WHITELISTING_INFO_TEXT);
        }
    }

    // Decodes an obfuscated string from bytes, chars or code points through the lookup table
    private static void decodeString(int offset, String chars, int[] codes, String bytes, Object[] out) {
        try {
            byte[] byteInput = bytes != null ? bytes.getBytes("") : null;
            char[] charInput = chars != null ? chars.toCharArray() : null;
            DecoderState state = new DecoderState();
            // Each call maps the static table into a fresh array, so decodeTable itself stays
            // unchanged between calls.
            char[] table = decodeTable;
            if (table != null) {
                int length = table.length;
                char[] mapped = new char[length];
                for (int i = 0; i < length; i++) {
                    mapped[i] = BluetoothDiscoverabilityTimeout.Companion.mapChar(table[i]);
                }
                table = mapped;
            }
            // The key is derived again on every call and subtracted from each looked-up table
            // entry.
            int key = Locale.Companion.deriveKey(decodeKey);
            // The byte branch is checked first and the char branch second, so the int array is
            // used only when both flags are false.
            if (decodeFromBytes) {
                state.length = byteInput.length;
                char[] result = new char[state.length];
                state.index = 0;
                while (state.index < state.length) {
                    // Output runs in reverse: for a three-element input, result[0] comes from
                    // element 2 and result[2] from element 0; bytes add the offset to the table
                    // index, while chars and codes subtract it.
                    result[state.index] = (char) (table[byteInput[state.length - 1 - state.index] + offset] - key);
                    // The loop ends only if advance moves state.index forward, since nothing else
                    // in this loop changes it.
                    SysPropSettingVersion.Companion.advance(state, state);
                }
                out[0] = new String(result);
                return;
            }
            if (decodeFromChars) {
                state.length = charInput.length;
                char[] result = new char[state.length];
                state.index = 0;
                while (state.index < state.length) {
                    result[state.index] = (char) (table[charInput[state.length - 1 - state.index] - offset] - key);
                    SysPropSettingVersion.Companion.advance(state, state);
                }
                out[0] = new String(result);
                return;
            }
            state.length = codes.length;
            char[] result = new char[state.length];
            state.index = 0;
            while (state.index < state.length) {
                result[state.index] = (char) (table[codes[state.length - 1 - state.index] - offset] - key);
                state.index++;
            }
            out[0] = new String(result);
        } catch (Throwable thrown) {
            // Any failure, checked or not, leaves as the original throwable, which sneakyThrow
            // passes on unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    protected NativeChallenge(Parcel in) {
        // The superclass reads its part first, matching the order of super.writeToParcel.
        super(in);
        this.challengeInfoHeader = in.readString();
        this.challengeInfoText = in.readString();
        this.challengeInfoLabel = in.readString();
        // This reads the enum name that writeToParcel writes; a parcel that yields no indicator is
        // rejected at once.
        this.showChallengeInfoTextIndicator = BooleanType.of(in.readString());
        if (this.showChallengeInfoTextIndicator == null) {
            Object[] out = new Object[1];
            decodeString(127, null, null, "", out);
            throw new RuntimeException(((String) out[0]).intern());
        }
        this.resendInfoLabel = in.readString();
        this.whyInfoLabel = in.readString();
        this.whyInfoText = in.readString();
        this.expandInfoLabel = in.readString();
        this.expandInfoText = in.readString();
        // Image's class loader is passed so the parcel can build the Image instances.
        this.issuerImage = in.readParcelable(Image.class.getClassLoader());
        this.psImage = in.readParcelable(Image.class.getClassLoader());
        this.whitelistingInfoText = in.readString();
    }

    /**
     * Equality covers the superclass state plus header, text, label, indicator and resend label,
     * so objects that differ only in the why, expand, image or whitelisting fields compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        NativeChallenge that = (NativeChallenge) o;
        if (!Objects.equals(this.challengeInfoHeader, that.challengeInfoHeader)) {
            return false;
        }
        if (!Objects.equals(this.challengeInfoText, that.challengeInfoText)) {
            return false;
        }
        if (!Objects.equals(this.challengeInfoLabel, that.challengeInfoLabel)) {
            return false;
        }
        // The indicator is compared by reference.
        if (this.showChallengeInfoTextIndicator != that.showChallengeInfoTextIndicator) {
            return false;
        }
        return Objects.equals(this.resendInfoLabel, that.resendInfoLabel);
    }

    @Override
    public int hashCode() {
        // It combines the same five fields as equals with multiplier 31, counting null as 0, so
        // equal objects get equal hashes.
        int result = (31 * super.hashCode()) + (this.challengeInfoHeader != null ? this.challengeInfoHeader.hashCode() : 0);
        result = (31 * result) + (this.challengeInfoText != null ? this.challengeInfoText.hashCode() : 0);
        result = (31 * result) + (this.challengeInfoLabel != null ? this.challengeInfoLabel.hashCode() : 0);
        result = (31 * result) + (this.showChallengeInfoTextIndicator != null ? this.showChallengeInfoTextIndicator.hashCode() : 0);
        return (31 * result) + (this.resendInfoLabel != null ? this.resendInfoLabel.hashCode() : 0);
    }

    @Override
    public int describeContents() {
        // Zero tells Android the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.challengeInfoHeader);
        dest.writeString(this.challengeInfoText);
        dest.writeString(this.challengeInfoLabel);
        // name() needs a non-null indicator, so writing a cleared instance fails here.
        dest.writeString(this.showChallengeInfoTextIndicator.name());
        dest.writeString(this.resendInfoLabel);
        dest.writeString(this.whyInfoLabel);
        dest.writeString(this.whyInfoText);
        dest.writeString(this.expandInfoLabel);
        dest.writeString(this.expandInfoText);
        dest.writeParcelable(this.issuerImage, flags);
        dest.writeParcelable(this.psImage, flags);
        dest.writeString(this.whitelistingInfoText);
    }

    @Override
    public void clear() {
        // Superclass fields are reset first, then every field here is set to null.
        super.clear();
        this.challengeInfoHeader = null;
        this.challengeInfoText = null;
        this.challengeInfoLabel = null;
        this.showChallengeInfoTextIndicator = null;
        this.resendInfoLabel = null;
        this.whyInfoLabel = null;
        this.whyInfoText = null;
        this.expandInfoLabel = null;
        this.expandInfoText = null;
        // Each image is cleared before its reference is dropped, so its own contents are reset
        // too.
        Image image = this.issuerImage;
        if (image != null) {
            image.clear();
            this.issuerImage = null;
        }
        if (this.psImage != null) {
            this.psImage.clear();
            this.psImage = null;
        }
        this.whitelistingInfoText = null;
    }

    public String getChallengeInfoHeader() {
        return this.challengeInfoHeader;
    }

    public String getChallengeInfoText() {
        return this.challengeInfoText;
    }

    public String getChallengeInfoLabel() {
        return this.challengeInfoLabel;
    }

    public String getResendInformationLabel() {
        return this.resendInfoLabel;
    }

    public String getWhyInfoLabel() {
        return this.whyInfoLabel;
    }

    public String getWhyInfoText() {
        return this.whyInfoText;
    }

    public String getExpandInfoLabel() {
        return this.expandInfoLabel;
    }

    public String getExpandInfoText() {
        return this.expandInfoText;
    }

    public Image getIssuerImage() {
        return this.issuerImage;
    }

    public Image getPsImage() {
        return this.psImage;
    }

    public String getWhitelistingInfoText() {
        return this.whitelistingInfoText;
    }

    /**
     * The indicator is dereferenced directly, so this must not be called after clear.
     */
    public boolean shouldShowChallengeInfoTextIndicator() {
        return this.showChallengeInfoTextIndicator.isTrue();
    }

    /**
     * With decodeFromBytes set, decodeString always takes the byte branch, so the char flag and
     * the int array are not used.
     */
    static void initDecoder() {
        decodeKey = 1523419773;
        decodeFromChars = true;
        decodeFromBytes = true;
        decodeTable = new char[]{};
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
