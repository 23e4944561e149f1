package com.adyen.threeds2.internal.util;

import android.graphics.ImageFormat;
import android.util.TypedValue;
import android.view.ViewConfiguration;

import atd.codec.CharDecodeState;

import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.HapticFeedbackEnabled;
import com.adyen.threeds2.internal.deviceinfo.parameter.webview.WebViewUserAgent;
import com.adyen.threeds2.internal.exception.NoConstructorException;

import java.nio.charset.Charset;
import java.util.Random;

public final class StringObfuscator {
    private static int decodeCounter;
    private static int decodeParity = 1;
    private static long charKey;
    private static int flowCounter = 1;
    private static int flowParity;

    static {
        // charKey must be set here, before any decode call runs, because every decoded character
        // is combined with it.
        initKey();
        ViewConfiguration.getMaximumFlingVelocity();
        int step = flowCounter + 7;
        flowParity = step % 128;
        int parity = step % 2;
    }

    public static String obfuscate(String input) {
        int unused = 2 % 2;
        Base64 base64 = Base64.get();
        byte[] toBeObfuscatedBytes = input.getBytes(base64.getCharset());
        byte[] keyBytes = randomBytes(toBeObfuscatedBytes.length);
        byte[] obfuscatedBytes = xorBytes(toBeObfuscatedBytes, keyBytes);
        String base64EncodedKey = base64.encodeToString(keyBytes);
        String base64EncodedObfuscatedValue = base64.encodeToString(obfuscatedBytes);
        StringBuilder builder = new StringBuilder().append(base64EncodedKey);
        int key = ImageFormat.getBitsPerPixel(0) + 31628;
        Object[] result = new Object[1];
        decode("\u413e", key, result);
        String obfuscatedValue = base64.encodeToString(
                builder.append(((String) result[0]).intern()).append(base64EncodedObfuscatedValue).toString());
        int step = flowCounter + 53;
        flowParity = step % 128;
        if (step % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return obfuscatedValue;
    }

    public static String deobfuscate(String input) {
        int unused = 2 % 2;
        Base64 base64 = Base64.get();
        Charset charset = base64.getCharset();
        String toBeDeobfuscated = base64.decodeToString(input);
        float complexToFloat = TypedValue.complexToFloat(0);
        int key = (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 31627;
        Object[] result = new Object[1];
        decode("\u413e", key, result);
        // String.split treats the decoded separator as a regular expression, so any regex
        // metacharacters in it keep their special meaning.
        String[] split = toBeDeobfuscated.split(((String) result[0]).intern());
        String xorKey = base64.decodeToString(split[0]);
        String obfuscatedValue = base64.decodeToString(split[1]);
        // XOR is its own inverse: byte 0x41 masked with key byte 0x13 gives 0x52, and 0x52 with
        // 0x13 gives 0x41 again. The key passes through a String first, so its bytes survive only
        // if the charset round-trips them.
        byte[] deobfuscatedBytes = xorBytes(xorKey.getBytes(charset), obfuscatedValue.getBytes(charset));
        String deobfuscatedValue = new String(deobfuscatedBytes, charset);
        int step = flowParity + 5;
        flowCounter = step % 128;
        int parity = step % 2;
        return deobfuscatedValue;
    }

    /**
     * The output length follows byteArray and the key repeats by index modulo its length; an empty
     * key with a non-empty byteArray makes the modulo throw ArithmeticException.
     */
    private static byte[] xorBytes(byte[] byteArray, byte[] byteKey) {
        int unused = 2 % 2;
        int step = flowCounter + 73;
        flowParity = step % 128;
        int parity = step % 2;
        byte[] xored = new byte[byteArray.length];
        for (int index = 0; index < byteArray.length; index++) {
            int loopStep = flowParity + 69;
            flowCounter = loopStep % 128;
            int loopParity = loopStep % 2;
            xored[index] = (byte) (byteArray[index] ^ byteKey[index % byteKey.length]);
        }
        int tailStep = flowCounter + 61;
        flowParity = tailStep % 128;
        if (tailStep % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return xored;
    }

    /**
     * Decodes an encoded string with the given key and stores it in {@code result[0]}.
     */
    private static void decode(String encoded, int key, Object[] result) {
        Object source = encoded;
        int unused = 2 % 2;
        int counter = decodeParity;
        int step = counter + 77;
        decodeCounter = step % 128;
        if (step % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        if (encoded != null) {
            counter += 51;
            decodeCounter = counter % 128;
            if (counter % 2 != 0) {
                encoded.toCharArray();
                ((Object) null).hashCode();
                throw null;
            }
            source = encoded.toCharArray();
        }
        // A null encoded leaves source null, so reading chars.length below throws
        // NullPointerException.
        char[] chars = (char[]) source;
        CharDecodeState state = new CharDecodeState();
        state.key = key;
        int length = chars.length;
        // The first pass turns each character into a long through decodeChar and charKey, and the
        // second narrows each value; both loops rely on WebViewUserAgent.Companion.advance moving
        // state.index forward to end.
        long[] values = new long[length];
        state.index = 0;
        while (state.index < chars.length) {
            int loopStep = decodeCounter + 77;
            decodeParity = loopStep % 128;
            if (loopStep % 2 == 0) {
                values[state.index] = HapticFeedbackEnabled.Companion.decodeChar(chars[state.index],
                        state, state) * (0xd47e510bbefc6a78L ^ charKey);
            } else {
                int index = state.index;
                long value = HapticFeedbackEnabled.Companion.decodeChar(chars[state.index], state, state);
                values[index] = 0xd47e510bbefc6a78L ^ charKey ^ value;
            }
            WebViewUserAgent.Companion.advance(state, state);
        }
        char[] decoded = new char[length];
        state.index = 0;
        while (state.index < chars.length) {
            // Casting through int to char keeps only the low 16 bits of each computed long.
            decoded[state.index] = (char) (int) values[state.index];
            WebViewUserAgent.Companion.advance(state, state);
        }
        result[0] = new String(decoded);
    }

    /**
     * Returns length bytes, each in 0..126: Math.abs works on the byte widened to int, so -5
     * becomes 5 and -128 becomes 128, then 128 % 127 = 1.
     */
    private static byte[] randomBytes(int length) {
        int unused = 2 % 2;
        byte[] bytes = new byte[length];
        new Random(System.currentTimeMillis()).nextBytes(bytes);
        for (int index = 0; index < length; index++) {
            int step = flowParity + 103;
            flowCounter = step % 128;
            int parity = step % 2;
            bytes[index] = (byte) (Math.abs(bytes[index]) % 127);
        }
        int tailStep = flowCounter + 7;
        flowParity = tailStep % 128;
        int tailParity = tailStep % 2;
        return bytes;
    }

    /**
     * Always throws NoConstructorException, so the class is reachable only through its static
     * methods.
     */
    private StringObfuscator() {
        throw new NoConstructorException();
    }

    static void initKey() {
        charKey = -8902679725989287162L;
    }
}
