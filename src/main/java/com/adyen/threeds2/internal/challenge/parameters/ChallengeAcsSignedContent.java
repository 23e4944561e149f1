/*
 * Holds the three values taken from the ACS signed content: both ephemeral public keys and the ACS
 * URL. The constructor decodes each JSON key name with decodeString, then reads that entry from
 * the supplied object. The getters return the stored values, and destroy releases both keys and
 * clears all three fields, after which the getters return null. Static counters are shared by
 * every method and are rewritten on each call.
 */
package com.adyen.threeds2.internal.challenge.parameters;

import atd.cipher.CharCursor;

import com.adyen.threeds2.internal.deviceinfo.DeviceInformation;
import com.adyen.threeds2.internal.deviceinfo.parameter.common.Locale;
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.global.UsbMassStorageEnabled;
import com.adyen.threeds2.internal.jose.jwk.JsonWebKey;
import com.adyen.threeds2.internal.util.JSONExtensionsKt;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signed content of the ACS: its ephemeral public key, the SDK's ephemeral public key and the ACS URL.
 */
public final class ChallengeAcsSignedContent {
    /**
     * These counters are stepped by decodeString, and their parity picks among its branches.
     */
    private static int decodeCounter;
    private static int decodeState = 1;
    private static int accessState = 1;
    private static int accessCounter;
    /**
     * decodeString unmasks this table, then takes the slice of it described by each layout.
     */
    private static char[] encodedChars = {};

    private JsonWebKey acsEphemPubKey; // The ephemeral public key of the ACS.
    private JsonWebKey sdkEphemPubKey; // The ephemeral public key of the SDK.
    /**
     * The ACS URL read from the signed content; destroy sets it to null.
     */
    private String acsUrl;

    /**
     * getJSONObject and getString throw JSONException when a decoded key is absent or holds the
     * wrong type, so a partial object leaves construction unfinished.
     */
    public ChallengeAcsSignedContent(final JSONObject jsonObject) throws JSONException {
        int[] acsKeyLayout = {};
        Object[] acsKeyName = new Object[1];
        decodeString("", true, acsKeyLayout, acsKeyName);
        this.acsEphemPubKey = JsonWebKey.parse(jsonObject.getJSONObject(((String) acsKeyName[0]).intern()));
        int[] sdkKeyLayout = {};
        Object[] sdkKeyName = new Object[1];
        decodeString("", true, sdkKeyLayout, sdkKeyName);
        this.sdkEphemPubKey = JsonWebKey.parse(jsonObject.getJSONObject(((String) sdkKeyName[0]).intern()));
        int[] urlLayout = {};
        Object[] urlName = new Object[1];
        decodeString("", true, urlLayout, urlName);
        // The URL is read as a plain string, not parsed as a key.
        this.acsUrl = jsonObject.getString(((String) urlName[0]).intern());
    }

    /**
     * Decodes an embedded string described by {@code layout} and stores it in {@code out[0]}.
     */
    private static void decodeString(String encoded, boolean reverse, int[] layout, Object[] out) {
        try {
            Object source = encoded;
            int zero = 2 % 2;
            int step = decodeCounter + 99;
            decodeState = step % 128;
            if (step % 2 == 0) {
                throw null;
            }
            byte[] flags = (byte[]) (encoded != null ? encoded.getBytes("") : source);
            CharCursor cursor = new CharCursor();
            // The layout supplies four values in this order: start offset, length, character shift
            // and rotation amount.
            int start = layout[0];
            int length = layout[1];
            int shift = layout[2];
            int rotation = layout[3];
            char[] table = encodedChars;
            if (table != null) {
                int tableLength = table.length;
                char[] unmasked = new char[tableLength];
                for (int index = 0; index < tableLength; index++) {
                    // The whole table is unmasked before slicing, so start indexes into the
                    // unmasked characters.
                    unmasked[index] = Locale.Companion.unmaskChar(table[index]);
                }
                table = unmasked;
            }
            char[] chars = new char[length];
            // If start + length runs past the table, arraycopy throws IndexOutOfBoundsException.
            System.arraycopy(table, start, chars, 0, length);
            if (flags != null) {
                char[] decoded = new char[length];
                cursor.position = 0;
                char previous = '\0';
                // Each decoded character feeds into the next through previous, so the characters
                // have to be processed in order.
                while (cursor.position < length) {
                    if (flags[cursor.position] == 1) {
                        decoded[cursor.position] = JSONExtensionsKt.decodeFlaggedChar(chars[cursor.position],
                                previous);
                    } else {
                        decoded[cursor.position] = UsbMassStorageEnabled.Companion.decodeUnflaggedChar(
                                chars[cursor.position], previous);
                    }
                    previous = decoded[cursor.position];
                    DeviceInformation.Companion.advanceCursor(cursor, cursor);
                }
                chars = decoded;
            }
            if (rotation > 0) {
                int rotationStep = decodeCounter + 31;
                decodeState = rotationStep % 128;
                int parity = rotationStep % 2;
                char[] copy = new char[length];
                System.arraycopy(chars, 0, copy, 0, length);
                // The array is rotated left by rotation. For example, "abcde" with rotation 2
                // becomes "cdeab".
                int split = length - rotation;
                System.arraycopy(copy, 0, chars, split, rotation);
                System.arraycopy(copy, rotation, chars, 0, split);
            }
            if (reverse) {
                int reverseStep = decodeState + 27;
                decodeCounter = reverseStep % 128;
                int parity = reverseStep % 2;
                char[] reversed = new char[length];
                cursor.position = 0;
                while (cursor.position < length) {
                    int loopStep = decodeState + 21;
                    decodeCounter = loopStep % 128;
                    int nextPosition;
                    if (loopStep % 2 != 0) {
                        reversed[cursor.position] = chars[length << cursor.position];
                        nextPosition = cursor.position;
                    } else {
                        // Position 0 takes the last character, position 1 the one before it, and
                        // so on.
                        reversed[cursor.position] = chars[length - cursor.position - 1];
                        nextPosition = cursor.position + 1;
                    }
                    cursor.position = nextPosition;
                }
                chars = reversed;
            }
            if (shift > 0) {
                cursor.position = 0;
                while (cursor.position < length) {
                    // Every character is lowered by the shift value layout[2].
                    chars[cursor.position] = (char) (chars[cursor.position] - layout[2]);
                    cursor.position++;
                }
            }
            out[0] = new String(chars);
        } catch (Throwable thrown) {
            // Any failure, checked or not, is rethrown unchanged rather than wrapped.
            throw rethrow(thrown);
        }
    }

    /**
     * Throws th as the inferred type, which lets checked exceptions escape without being declared.
     * Its RuntimeException return type lets callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }

    public final JsonWebKey getSdkEphemPubKey() {
        int zero = 2 % 2;
        int step = accessCounter + 95;
        int state = accessState = step % 128;
        int parity = step % 2;
        // The stored key is returned as is, with no copy made.
        JsonWebKey sdkEphemPubKey = this.sdkEphemPubKey;
        int next = state + 111;
        accessCounter = next % 128;
        int nextParity = next % 2;
        return sdkEphemPubKey;
    }

    public final JsonWebKey getAcsEphemPubKey() {
        int zero = 2 % 2;
        int step = accessCounter + 71;
        accessState = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
        // Returns null after destroy.
        return this.acsEphemPubKey;
    }

    public final String getAcsURL() {
        int zero = 2 % 2;
        int state = ChallengeAcsSignedContent.accessState;
        int step = state + 61;
        accessCounter = step % 128;
        int parity = step % 2;
        // Returns null after destroy.
        String acsUrl = this.acsUrl;
        int next = state + 55;
        accessCounter = next % 128;
        if (next % 2 != 0) {
            int trap = 69 / 0;
        }
        return acsUrl;
    }

    /**
     * Each key's destroy runs before its reference is cleared, and the null checks make repeated
     * calls harmless.
     */
    public final void destroy() {
        int zero = 2 % 2;
        int step = accessCounter + 19;
        accessState = step % 128;
        if (step % 2 == 0) {
            JsonWebKey acsEphemPubKey = this.acsEphemPubKey;
            int trap = 22 / 0;
            if (acsEphemPubKey != null) {
                this.acsEphemPubKey.destroy();
                this.acsEphemPubKey = null;
            }
        } else if (this.acsEphemPubKey != null) {
            this.acsEphemPubKey.destroy();
            this.acsEphemPubKey = null;
        }
        // The SDK key is released separately from the ACS key, so either one may already be null.
        JsonWebKey sdkEphemPubKey = this.sdkEphemPubKey;
        if (sdkEphemPubKey != null) {
            sdkEphemPubKey.destroy();
            this.sdkEphemPubKey = null;
            int next = accessState + 117;
            accessCounter = next % 128;
            int parity = next % 2;
        }
        // The URL holds no resources, so it is simply cleared.
        this.acsUrl = null;
    }
}
