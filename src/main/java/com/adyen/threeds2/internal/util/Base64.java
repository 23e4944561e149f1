/*
 * Wraps android.util.Base64 with a fixed charset and flag mask, so callers can move between text,
 * Base64 bytes and JSON in one step. The get factories OR their int arguments into one mask, which
 * each instance keeps for encoding, and fall back to UTF-8 when no charset is given. Encoding
 * passes that mask to the platform encoder, while decoding ignores it and tries the URL-safe
 * alphabet before the default one. The charset converts strings to bytes before encoding or
 * decoding and converts result bytes back to strings. Every method also advances the shared static
 * counters flowState and flowCounter.
 */
package com.adyen.threeds2.internal.util;

import android.text.TextUtils;
import android.view.View;

import atd.cursor.DecodeState;

import com.adyen.threeds2.internal.Charsets;
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.HapticFeedbackEnabled;
import com.adyen.threeds2.internal.deviceinfo.parameter.webview.WebViewUserAgent;

import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

public final class Base64 {

    /**
     * Set only by initDecodeKey from the static initializer; decodeString mixes it with fixed
     * constants to turn each scrambled char back into a value.
     */
    private static long decodeKey;
    public static final int DEFAULT = 0;
    public static final int NO_PADDING = 1;
    public static final int NO_WRAP = 2;
    public static final int URL_SAFE = 8;
    private static final Charset DEFAULT_CHARSET;
    private static int decodeCounter = 0;
    private static int decodeState = 1;
    /**
     * flowState and flowCounter are shared by all instances; every update stores a non-negative
     * sum modulo 128, so both stay within 0..127.
     */
    private static int flowState = 0;
    private static int flowCounter = 1;
    /**
     * Passed unchanged to android.util.Base64.encode; decode never reads it.
     */
    private final int flags;
    private final Charset charset;

    static {
        initDecodeKey();
        TextUtils.indexOf("", "", 0);
        // The charset that get() and get(int...) use when the caller supplies none.
        DEFAULT_CHARSET = Charsets.UTF_8;
        int temp = flowCounter + 55;
        flowState = temp % 128;
        int i = temp % 2;
    }

    /**
     * Private, so instances come only from the get factories; both fields are final and never
     * change after construction.
     */
    private Base64(Charset charset, int flags) {
        this.charset = charset;
        this.flags = flags;
    }

    public static Base64 get() {
        int temp = 2 % 2;
        int temp2 = flowCounter + 87;
        flowState = temp2 % 128;
        int i = temp2 % 2;
        // URL_SAFE | NO_WRAP | NO_PADDING
        Base64 s = get(DEFAULT_CHARSET, new int[]{11});
        int temp3 = flowState + 59;
        flowCounter = temp3 % 128;
        if (temp3 % 2 == 0) {
            int i2 = 71 / 0;
        }
        return s;
    }

    /**
     * Same flag mask as get(), but the caller's charset decides both how input strings become
     * bytes and how Base64 output becomes a String.
     */
    public static Base64 get(Charset charset) {
        int temp = 2 % 2;
        int temp2 = flowCounter + 67;
        flowState = temp2 % 128;
        int i = temp2 % 2;
        // URL_SAFE | NO_WRAP | NO_PADDING
        Base64 s = get(charset, new int[]{11});
        int temp3 = flowCounter + 117;
        flowState = temp3 % 128;
        int i2 = temp3 % 2;
        return s;
    }

    static void initDecodeKey() {
        decodeKey = 973869439463403727L;
    }

    // Decodes an obfuscated string literal into objArr[0]
    private static void decodeString(String str, int seed, Object[] objArr) {
        Object source = str;
        int temp = 2 % 2;
        int counter = decodeCounter;
        int temp2 = counter + 29;
        decodeState = temp2 % 128;
        int i = temp2 % 2;
        if (str != null) {
            counter += 71;
            decodeState = counter % 128;
            int i2 = counter % 2;
            source = str.toCharArray();
        }
        char[] charArray = (char[]) source;
        DecodeState cursor = new DecodeState();
        cursor.seed = seed;
        int length = charArray.length;
        long[] values = new long[length];
        cursor.index = 0;
        while (cursor.index < charArray.length) {
            int temp3 = decodeState + 85;
            decodeCounter = temp3 % 128;
            if (temp3 % 2 != 0) {
                // Which of the two formulas turns a scrambled char into a value depends on the
                // parity of the shared counter at that step.
                values[cursor.index] = HapticFeedbackEnabled.Companion.scrambleChar(charArray[cursor.index], cursor, cursor)
                        / (decodeKey + -3134979179712583048L);
            } else {
                int index = cursor.index;
                long scrambled = HapticFeedbackEnabled.Companion.scrambleChar(charArray[cursor.index], cursor, cursor);
                values[index] = 0xd47e510bbefc6a78L ^ decodeKey ^ scrambled;
            }
            WebViewUserAgent.Companion.advanceIndex(cursor, cursor);
        }
        // Second pass: casting each long to char keeps only its low 16 bits.
        char[] chars = new char[length];
        cursor.index = 0;
        while (cursor.index < charArray.length) {
            chars[cursor.index] = (char) values[cursor.index];
            WebViewUserAgent.Companion.advanceIndex(cursor, cursor);
        }
        objArr[0] = new String(chars);
    }

    /**
     * Uses the UTF-8 default charset with the caller's flags, combined as in get(Charset, int...).
     */
    public static Base64 get(int... iArr) {
        int temp = 2 % 2;
        int temp2 = flowState + 87;
        flowCounter = temp2 % 128;
        int i = temp2 % 2;
        Base64 s = get(DEFAULT_CHARSET, iArr);
        int temp3 = flowCounter + 121;
        flowState = temp3 % 128;
        int i2 = temp3 % 2;
        return s;
    }

    /**
     * OR-combines every flag, so {8, 2, 1} gives 11 and duplicates change nothing; a null or empty
     * array leaves the mask at 0, the platform DEFAULT.
     */
    public static Base64 get(Charset charset, int... iArr) {
        int s = 2 % 2;
        int r = 0;
        if (iArr != null) {
            int temp = flowState + 119;
            flowCounter = temp % 128;
            int i = temp % 2;
            int length = iArr.length;
            int combined = 0;
            while (r < length) {
                int temp2 = flowCounter + 91;
                flowState = temp2 % 128;
                if (temp2 % 2 != 0) {
                    combined |= iArr[r];
                    r += 16;
                    continue;
                }
                combined |= iArr[r];
                r++;
            }
            r = combined;
        }
        return new Base64(charset, r);
    }

    public final Charset getCharset() {
        int temp = 2 % 2;
        int state = flowState;
        int temp2 = state + 107;
        flowCounter = temp2 % 128;
        Charset charset;
        if (temp2 % 2 == 0) {
            charset = this.charset;
            int i = 58 / 0;
        } else {
            charset = this.charset;
        }
        state += 79;
        flowCounter = state % 128;
        int i2 = state % 2;
        return charset;
    }

    /**
     * Output is ASCII; with mask 11 it has no line breaks, uses '-' and '_' in place of '+' and
     * '/', and omits '=' padding, so one input byte encodes to two characters instead of four.
     */
    public final byte[] encode(byte[] bArr) {
        byte[] bArr2 = bArr;
        int temp = 2 % 2;
        int temp2 = flowState + 9;
        flowCounter = temp2 % 128;
        int i = temp2 % 2;
        byte[] encode = android.util.Base64.encode(bArr2, this.flags);
        int temp3 = flowCounter + 71;
        flowState = temp3 % 128;
        if (temp3 % 2 != 0) {
            int i2 = 58 / 0;
        }
        return encode;
    }

    /**
     * The encoded bytes are plain ASCII, so converting them with an ASCII-compatible charset such
     * as UTF-8 leaves them unchanged.
     */
    public final String encodeToString(byte[] bArr) {
        byte[] bArr2 = bArr;
        int temp = 2 % 2;
        int temp2 = flowCounter + 93;
        flowState = temp2 % 128;
        int i = temp2 % 2;
        byte[] encoded = encode(bArr2);
        if (i != 0) {
            bytesToString(encoded);
            Object[] objArr = null;
            objArr.hashCode();
            throw null;
        }
        return bytesToString(encoded);
    }

    public final String encodeToString(String s) {
        int temp = 2 % 2;
        int temp2 = flowCounter + 43;
        flowState = temp2 % 128;
        int i = temp2 % 2;
        // A null string fails here with NullPointerException before any encoding happens.
        String encodeToString = encodeToString(s.getBytes(this.charset));
        int temp3 = flowState + 119;
        flowCounter = temp3 % 128;
        int i2 = temp3 % 2;
        return encodeToString;
    }

    /**
     * The input string becomes bytes through the instance charset, and the decoding alphabet is
     * chosen by decodeWithFallback, not by the flags field.
     */
    public final byte[] decode(String str) {
        int temp = 2 % 2;
        int temp2 = flowState + 123;
        flowCounter = temp2 % 128;
        int i = temp2 % 2;
        byte[] sa = stringToBytes(str);
        if (i == 0) {
            decodeWithFallback(sa);
            Object[] objArr = null;
            objArr.hashCode();
            throw null;
        }
        return decodeWithFallback(sa);
    }

    public final String decodeToString(String str) {
        int temp = 2 % 2;
        int temp2 = flowCounter + 77;
        flowState = temp2 % 128;
        int i = temp2 % 2;
        String decoded = bytesToStringChecked(decode(str));
        int temp3 = flowState + 85;
        flowCounter = temp3 % 128;
        int i2 = temp3 % 2;
        return decoded;
    }

    public final JSONObject decodeToJson(String str) throws JSONException {
        int temp = 2 % 2;
        // Throws JSONException when the decoded text is not a JSON object.
        JSONObject jSONObject = new JSONObject(decodeToString(str));
        int temp2 = flowCounter + 73;
        flowState = temp2 % 128;
        if (temp2 % 2 != 0) {
            throw null;
        }
        return jSONObject;
    }

    // Tries URL-safe decoding first and falls back to the default alphabet
    private static byte[] decodeWithFallback(byte[] bArr) {
        int temp = 2 % 2;
        int temp2 = flowCounter + 9;
        flowState = temp2 % 128;
        int i = temp2 % 2;
        byte[] decode;
        try {
            // Flag 8 selects the URL-safe alphabet; an IllegalArgumentException from the platform
            // decoder triggers one retry with flag 0, and a failure of that retry reaches the
            // caller.
            decode = android.util.Base64.decode(bArr, 8);
        } catch (IllegalArgumentException e) {
            return android.util.Base64.decode(bArr, 0);
        }
        int temp3 = flowCounter + 103;
        flowState = temp3 % 128;
        int i2 = temp3 % 2;
        return decode;
    }

    private byte[] stringToBytes(String str) {
        int temp = 2 % 2;
        int temp2 = flowState + 105;
        flowCounter = temp2 % 128;
        int i = temp2 % 2;
        // C() returns the same charset field, so this is the reverse of the conversion in
        // encodeToString(String).
        byte[] bytes = str.getBytes(this.C());
        int temp3 = flowCounter + 33;
        flowState = temp3 % 128;
        if (temp3 % 2 != 0) {
            throw null;
        }
        return bytes;
    }

    private Charset C() {
        return this.charset;
    }

    private String bytesToString(byte[] bArr) {
        byte[] bArr2 = bArr;
        int s = 2 % 2;
        String str = new String(bArr2, this.charset);
        int temp = flowState + 125;
        flowCounter = temp % 128;
        int i = temp % 2;
        return str;
    }

    /**
     * Performs the same conversion as bytesToString without any validation; new String(byte[],
     * Charset) replaces malformed sequences with the replacement character instead of throwing.
     */
    private String bytesToStringChecked(byte[] bArr) {
        int i = 2 % 2;
        String str = new String(bArr, this.charset);
        int temp = flowCounter + 35;
        flowState = temp % 128;
        int i2 = temp % 2;
        return str;
    }

    /**
     * A null argument returns true; otherwise the result is whether the whole string matches the
     * regular expression produced by decodeString.
     */
    public static boolean isURLEncodedString(String str) {
        int i = 2 % 2;
        int temp = flowCounter + 17;
        flowState = temp % 128;
        if (temp % 2 != 0) {
            Object[] objArr = null;
            objArr.hashCode();
            throw null;
        }
        if (str != null) {
            // makeMeasureSpec(0, 0) yields 0, so the seed is just the constant.
            int seed = View.MeasureSpec.makeMeasureSpec(0, 0) + 37657;
            Object[] objArr = new Object[1];
            decodeString("", seed, objArr);
            // String.matches needs the whole input to match and compiles the pattern again on
            // every call.
            if (!str.matches(((String) objArr[0]).intern())) {
                int temp2 = flowState + 35;
                flowCounter = temp2 % 128;
                if (temp2 % 2 == 0) {
                    throw null;
                }
                return false;
            }
        }
        return true;
    }
}
