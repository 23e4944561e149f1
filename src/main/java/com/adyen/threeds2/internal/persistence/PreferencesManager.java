/*
 * Reads and writes string values in one Android SharedPreferences file, whose name is fixed when
 * the instance is built. getValue and setValue each open that file by name in private mode. When
 * no name is supplied, a default name is produced by decodeString, which relies on decodeKey
 * having been set by the static initializer.
 */
package com.adyen.threeds2.internal.persistence;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.ViewConfiguration;

import codec.cipher.CipherState;

import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.HapticFeedbackEnabled;
import com.adyen.threeds2.internal.deviceinfo.parameter.webview.WebViewUserAgent;

public final class PreferencesManager implements PersistenceManager {

    /**
     * Set only through initDecodeKey(); decodeString XORs it with a constant to form the mask
     * applied to every character.
     */
    private static long decodeKey;

    /**
     * Every read and write made by this instance goes to the preferences file of this name.
     */
    private final String preferencesName;

    static {
        // Must run before any decode, because both the no-argument factory and the null-name
        // constructor path call decodeString, which reads decodeKey.
        initDecodeKey();
        ViewConfiguration.getJumpTapTimeout();
    }

    /**
     * Decodes a default file name, interns it and passes it to the named factory.
     */
    public static PreferencesManager newInstance() {
        Object[] result = new Object[1];
        decodeString("", Drawable.resolveOpacity(0, 0) + 29327, result);
        return newInstance(((String) result[0]).intern());
    }

    public static PreferencesManager newInstance(final String preferencesName) {
        return new PreferencesManager(preferencesName);
    }

    /**
     * A null name is replaced by a decoded default, so preferencesName is never null after
     * construction.
     */
    private PreferencesManager(String preferencesName) {
        if (preferencesName == null) {
            float complexToFloat = TypedValue.complexToFloat(0);
            int seed = (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 29327;
            Object[] result = new Object[1];
            decodeString("", seed, result);
            preferencesName = ((String) result[0]).intern();
        }
        this.preferencesName = preferencesName;
    }

    @Override
    public final String getValue(final Context context, final String key) {
        // Returns null both when the key is absent and when no string is stored under it.
        return context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE).getString(key, null);
    }

    @Override
    public final void setValue(final Context context, final String key, final String value) {
        // apply() updates the in-memory copy at once and writes to disk in the background, so a
        // later getValue in the same process sees the value, but a failed disk write is not
        // reported.
        context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    // Decodes an encoded string character by character and stores the result in result[0].
    private static void decodeString(String encoded, int seed, Object[] result) {
        char[] chars = encoded == null ? null : encoded.toCharArray();
        CipherState state = new CipherState();
        state.seed = seed;
        int length = chars.length;
        // First pass: mixChar derives a value from each char using the seed and the running state,
        // then the mask built from decodeKey is XORed in.
        long[] decoded = new long[length];
        state.index = 0;
        while (state.index < chars.length) {
            decoded[state.index] = HapticFeedbackEnabled.Companion.mixChar(chars[state.index],
                    state, state) ^ (decodeKey ^ 0xd47e510bbefc6a78L);
            // advanceIndex updates state.index, which is the counter for both loops.
            WebViewUserAgent.Companion.advanceIndex(state, state);
        }
        char[] output = new char[length];
        // The index is reset because the first loop left it at the end; this pass keeps only the
        // low 16 bits of each long as a char.
        state.index = 0;
        while (state.index < chars.length) {
            output[state.index] = (char) (int) decoded[state.index];
            WebViewUserAgent.Companion.advanceIndex(state, state);
        }
        result[0] = new String(output);
    }

    /**
     * Package-visible and called from the static initializer, which makes the key available before
     * the first decode.
     */
    static void initDecodeKey() {
        decodeKey = 6681870878618695910L;
    }

}
