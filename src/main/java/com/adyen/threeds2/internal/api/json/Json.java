/*
 * Supplies ready-made HTTP header maps for JSON and JOSE requests, plus a shallow merge of two
 * JSON objects. Each header map holds two entries whose names are decoded at call time by
 * decodeString from a seed and a static key. Their values come from the Headers content-type
 * constants. The static counters are shared by every method and are rewritten on each call.
 */
package com.adyen.threeds2.internal.api.json;

import android.graphics.ImageFormat;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;

import atd.cipher.KeyedCharDecoder;

import com.adyen.threeds2.internal.Charsets;
import com.adyen.threeds2.internal.api.Headers;
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.DtmfToneWhenDialing;
import com.adyen.threeds2.internal.deviceinfo.parameter.wifi.NetworkId;
import com.adyen.threeds2.internal.exception.NoConstructorException;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class Json {
    private static int decodeCounter;
    private static int decodeState = 1;
    private static int headerState;
    /**
     * This key is combined with a fixed constant before every expansion, and it is also passed to
     * each per-character decode step.
     */
    private static long decodeKey = 1409996287495262026L;
    private static int headerCounter = 1;

    private Json() {
        throw new NoConstructorException();
    }

    public static Map<String, List<String>> getJsonHeaders() {
        int zero = 2 % 2;
        // LinkedHashMap keeps the two headers in the order they are inserted.
        Map<String, List<String>> linkedHashMap = new LinkedHashMap<>();
        List<String> firstValues = Arrays.asList(new String[]{Headers.ContentType.APPLICATION_JSON
                .withCharset(Charsets.UTF_8).getValue()});
        // The seed comes from a platform call and selects which embedded name expand produces.
        int firstSeed = -(byte) KeyEvent.getModifierMetaStateMask();
        Object[] firstName = new Object[1];
        decodeString("", firstSeed, firstName);
        // The decoded name is interned before it is used as a map key.
        linkedHashMap.put(((String) firstName[0]).intern(), firstValues);
        List<String> secondValues = Arrays.asList(new String[]{Headers.ContentType.APPLICATION_JSON.getValue()});
        // '0' has no mirror character, so getMirror returns '0' and this seed is 48 - 47 = 1.
        int secondSeed = AndroidCharacter.getMirror('0') - 47;
        Object[] secondName = new Object[1];
        decodeString("", secondSeed, secondName);
        linkedHashMap.put(((String) secondName[0]).intern(), secondValues);
        int step = headerCounter + 87;
        headerState = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
        return linkedHashMap;
    }

    public static Map<String, List<String>> getJoseHeaders() {
        int zero = 2 % 2;
        Map<String, List<String>> linkedHashMap = new LinkedHashMap<>();
        List<String> firstValues = Arrays.asList(new String[]{Headers.ContentType.APPLICATION_JOSE
                .withCharset(Charsets.UTF_8).getValue()});
        int firstSeed = TextUtils.getCapsMode("", 0, 0) + 1;
        Object[] firstName = new Object[1];
        decodeString("", firstSeed, firstName);
        linkedHashMap.put(((String) firstName[0]).intern(), firstValues);
        // Unlike the first header, this one lists two acceptable types, JOSE first and then plain
        // JSON.
        List<String> secondValues = Arrays.asList(new String[]{Headers.ContentType.APPLICATION_JOSE.getValue(),
                Headers.ContentType.APPLICATION_JSON.getValue()});
        int secondSeed = -ImageFormat.getBitsPerPixel(0);
        Object[] secondName = new Object[1];
        decodeString("", secondSeed, secondName);
        linkedHashMap.put(((String) secondName[0]).intern(), secondValues);
        int step = headerCounter + 39;
        headerState = step % 128;
        if (step % 2 != 0) {
            int trap = 95 / 0;
        }
        return linkedHashMap;
    }

    /**
     * Decodes an embedded string and stores it in {@code out[0]}.
     */
    private static void decodeString(String encoded, int seed, Object[] out) {
        Object source = encoded;
        int zero = 2 % 2;
        int sum = decodeCounter + 39;
        int state = sum % 128;
        decodeState = state;
        int parity = sum % 2;
        // A null input leaves source as null, and that null is what reaches expand.
        if (encoded != null) {
            state += 119;
            decodeCounter = state % 128;
            int nextParity = state % 2;
            source = encoded.toCharArray();
        }
        char[] chars = (char[]) source;
        KeyedCharDecoder decoder = new KeyedCharDecoder();
        // The expanded array starts with four key characters, followed by the payload.
        char[] decoded = KeyedCharDecoder.expand(decodeKey ^ 0xd2475cee066f1363L, chars, seed);
        decoder.index = 4;
        // Decoding starts at index 4, and each character is XORed with one of the first four
        // characters, cycling by index % 4.
        while (decoder.index < decoded.length) {
            int step = decodeCounter + 51;
            decodeState = step % 128;
            int stepParity = step % 2;
            decoder.offset = decoder.index - 4;
            // offset counts payload positions from zero, which is why it is index - 4.
            decoded[decoder.index] = NetworkId.Companion.decodeChar(decoded[decoder.index]
                    ^ decoded[decoder.index % 4], decoder.offset, decodeKey);
            DtmfToneWhenDialing.Companion.advance(decoder, decoder);
        }
        // The four key characters are dropped, so an expanded array shorter than four makes this
        // constructor throw IndexOutOfBoundsException.
        out[0] = new String(decoded, 4, decoded.length - 4);
    }

    public static JSONObject merge(JSONObject base, JSONObject overrides) throws JSONException {
        int zero = 2 % 2;
        // The result is a new object, so neither input is changed by the merge.
        JSONObject merged = new JSONObject();
        Iterator<String> keys = base.keys();
        while (keys.hasNext()) {
            int step = headerState + 99;
            headerCounter = step % 128;
            if (step % 2 == 0) {
                String next = keys.next();
                merged.put(next, base.get(next));
                throw null;
            }
            // All of base's keys are copied first.
            String next = keys.next();
            merged.put(next, base.get(next));
        }
        // Overrides are written second, so when a key appears in both objects, the value from
        // overrides replaces the one from base. An empty overrides object yields a copy of base.
        Iterator<String> keys2 = overrides.keys();
        while (keys2.hasNext()) {
            String next2 = keys2.next();
            merged.put(next2, overrides.get(next2));
        }
        int step = headerState + 57;
        headerCounter = step % 128;
        int parity = step % 2;
        return merged;
    }
}
