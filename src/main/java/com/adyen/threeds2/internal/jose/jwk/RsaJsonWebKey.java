/*
 * Holds an RSA key pair as a JSON Web Key that can be freshly generated, parsed from JSON,
 * exported as public-only JSON, and used to set up JWE encryption. Both constructors fill the two
 * key fields; the typed getters and the interface getters read them, and destroy clears them. JSON
 * member names and the constructor's second super argument are not literals; they are rebuilt at
 * runtime by decodeString from encoded seed, data and key strings combined with the static masks.
 * generateCryptoContext pairs this key with RSA-OAEP-256 key management and A128CBC-HS256 content
 * encryption.
 */
package com.adyen.threeds2.internal.jose.jwk;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import cipher.state.CipherState;

import com.adyen.threeds2.internal.api.Headers;
import com.adyen.threeds2.internal.deviceinfo.parameter.build.Hardware;
import com.adyen.threeds2.internal.deviceinfo.parameter.displaymetrics.Density;
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure.InstallNonMarketApps;
import com.adyen.threeds2.internal.error.SdkRuntimeError;
import com.adyen.threeds2.internal.jose.jwa.contentencryption.ContentEncryptionAlgorithms;
import com.adyen.threeds2.internal.jose.jwa.keymanagement.KeyManagementAlgorithms;
import com.adyen.threeds2.internal.jose.jwe.CryptoContext;
import com.adyen.threeds2.internal.jose.jwe.JWEHeader;
import com.adyen.threeds2.internal.jose.util.BigEndianBigInt;
import com.adyen.threeds2.internal.jose.util.RsaUtil;
import com.adyen.threeds2.internal.util.Base64;
import com.adyen.threeds2.internal.util.JSONExtensionsKt;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

import org.json.JSONException;
import org.json.JSONObject;

public final class RsaJsonWebKey extends JsonWebKeyPair {
    // Counters that drive the opaque branches of the string decoder
    private static int decodeCounter = 0;
    private static int decodeCounterAlt = 1;
    // Counters that drive the opaque branches of the other members
    private static int flowCounter = 0;
    private static int flowCounterAlt = 1;
    /**
     * Masks assigned only by initStatics and folded into every character decodeString produces, so
     * they must be set before any decoding runs.
     */
    private static long keyMaskLong;
    private static int keyMaskInt;
    private static char keyMaskChar;
    /**
     * Null when the key was parsed from JSON without a private exponent, or after a successful
     * destroy.
     */
    private RSAPrivateKey privateKey;
    private RSAPublicKey publicKey;

    static {
        // Runs first in class initialisation so the masks exist before any constructor calls
        // decodeString.
        initStatics();
        Color.blue(0);
        View.MeasureSpec.makeMeasureSpec(0, 0);
        int i = flowCounterAlt + 105;
        flowCounter = i % 128;
        if (i % 2 != 0) {
            int i2 = 60 / 0;
        }
    }

    /**
     * Returns the same reference as getPrivateKeyValue, typed as the interface, so it can be null
     * for public-only keys.
     */
    @Override
    public final PrivateKey getPrivateKey() {
        int i = 2 % 2;
        int i2 = flowCounter + 21;
        flowCounterAlt = i2 % 128;
        RSAPrivateKey privateKeyValue;
        if (i2 % 2 == 0) {
            privateKeyValue = getPrivateKeyValue();
            int i3 = 73 / 0;
        } else {
            privateKeyValue = getPrivateKeyValue();
        }
        int i4 = flowCounterAlt + 33;
        flowCounter = i4 % 128;
        int i5 = i4 % 2;
        return privateKeyValue;
    }

    /**
     * Returns the same reference as getPublicKeyValue, typed as the interface.
     */
    @Override
    public final PublicKey getPublicKey() {
        int i = 2 % 2;
        int i2 = flowCounter + 81;
        flowCounterAlt = i2 % 128;
        if (i2 % 2 == 0) {
            getPublicKeyValue();
            ((Object) null).hashCode();
            throw null;
        }
        RSAPublicKey publicKeyValue = getPublicKeyValue();
        int i3 = flowCounter + 47;
        flowCounterAlt = i3 % 128;
        if (i3 % 2 == 0) {
            int i4 = 15 / 0;
        }
        return publicKeyValue;
    }

    /**
     * Builds a new key with a fresh pair from RsaUtil.initKeyPair; the string becomes the first
     * super argument and a decoded constant the second. The casts fail with ClassCastException if
     * the generated pair is not RSA.
     */
    public RsaJsonWebKey(String str) {
        super(str, decodeConstructorValue());
        KeyPair keyPair = RsaUtil.initKeyPair();
        this.publicKey = (RSAPublicKey) keyPair.getPublic();
        this.privateKey = (RSAPrivateKey) keyPair.getPrivate();
    }

    // Decodes the second argument passed to the super constructor
    private static String decodeConstructorValue() {
        int i = Color.red(0) + 677907391;
        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
        // Shifts the mask by the sign of the CPU time: with a positive elapsed time the mask is
        // 28724 + 1 = 28725.
        char c = (char) ((elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 28724);
        Object[] result = new Object[1];
        // Uses the same seed, data and key strings as the value written under the first member in
        // toPublicJson.
        decodeString("\ubff2\u680b\u3528\u5c70", i, "\u0bb0\ufb71\u54e7", "\u74d3\uf2b8\u2095\ua959", c, result);
        return ((String) result[0]).intern();
    }

    /**
     * Rebuilds a key from JSON whose modulus and public exponent are required, so getString throws
     * JSONException if either is missing; the private exponent is optional.
     */
    RsaJsonWebKey(JSONObject json) throws JSONException {
        super(json);
        BigInteger privateExponent;
        Base64 base64 = Base64.get();
        int i = 1380484997 - TextUtils.getTrimmedLength("");
        char c = (char) ((ViewConfiguration.getTouchSlop() >> 8) + 38534);
        Object[] result = new Object[1];
        decodeString("\u8523\u4887\u8652\u8696", i, "\u2f12", "\u74d3\uf2b8\u2095\ua959", c, result);
        // Member values are base64 text decoded to bytes and turned into a BigInteger by
        // BigEndianBigInt.fromMagnitude; the same seed and data strings are used in toPublicJson
        // when writing the modulus.
        BigInteger modulus = BigEndianBigInt.fromMagnitude(base64.decode(json.getString(((String) result[0]).intern())));
        int i2 = 1738227746 - (android.os.Process.myTid() >> 22);
        char c2 = (char) (50389 - (ViewConfiguration.getLongPressTimeout() >> 16));
        Object[] result2 = new Object[1];
        decodeString("\u2284\u9b40\ud567\ud5c4", i2, "\u2357", "\u74d3\uf2b8\u2095\ua959", c2, result2);
        BigInteger publicExponent = BigEndianBigInt.fromMagnitude(base64.decode(json.getString(((String) result2[0]).intern())));
        float length = PointF.length(0.0F, 0.0F);
        // PointF.length(0, 0) is 0, so the offset is 0 - 15993874 = -15993874.
        int i3 = (length > 0.0F ? 1 : length == 0.0F ? 0 : -1) - 15993874;
        char c3 = (char) (56347 - (ViewConfiguration.getJumpTapTimeout() >> 16));
        Object[] result3 = new Object[1];
        decodeString("\uee47\u0bf3\u1bff\uc0dc", i3, "\u2318", "\u74d3\uf2b8\u2095\ua959", c3, result3);
        // The member name is decoded once for the has check and again for the read, with identical
        // seed and data strings both times.
        if (json.has(((String) result3[0]).intern())) {
            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
            // With a positive zoom controls timeout this gives 1 - 15993875 = -15993874, the same
            // offset as the has check above.
            int i4 = (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) - 15993875;
            char c4 = (char) (MotionEvent.axisFromString("") + 56348);
            Object[] result4 = new Object[1];
            decodeString("\uee47\u0bf3\u1bff\uc0dc", i4, "\u2318", "\u74d3\uf2b8\u2095\ua959", c4, result4);
            privateExponent = BigEndianBigInt.fromMagnitude(base64.decode(json.getString(((String) result4[0]).intern())));
        } else {
            // A missing private exponent leaves the key public-only.
            privateExponent = null;
        }
        this.publicKey = RsaUtil.createPublicKey(modulus, publicExponent);
        // Both keys share the modulus; the private key is built only when an exponent was read.
        this.privateKey = privateExponent != null ? RsaUtil.createPrivateKey(modulus, privateExponent) : null;
    }

    /**
     * Plain field read; returns null after destroy.
     */
    public final RSAPublicKey getPublicKeyValue() {
        int i = 2 % 2;
        int i2 = flowCounter + 101;
        flowCounterAlt = i2 % 128;
        int i3 = i2 % 2;
        RSAPublicKey key = this.publicKey;
        if (i3 == 0) {
            int i4 = 46 / 0;
        }
        return key;
    }

    /**
     * Plain field read; returns null for public-only keys or after destroy.
     */
    public final RSAPrivateKey getPrivateKeyValue() {
        int i = 2 % 2;
        int counter = flowCounter;
        int i2 = counter + 21;
        flowCounterAlt = i2 % 128;
        int i3 = i2 % 2;
        RSAPrivateKey key = this.privateKey;
        int i4 = counter + 93;
        flowCounterAlt = i4 % 128;
        if (i4 % 2 == 0) {
            int i5 = 39 / 0;
        }
        return key;
    }

    /**
     * Exports only the public part: a fixed type value, the modulus and the public exponent, each
     * base64 encoded from the magnitude bytes. Must not be called after destroy, because publicKey
     * is dereferenced first.
     */
    @Override
    public final JSONObject toPublicJson() {
        int i = 2 % 2;
        Base64 base64 = Base64.get();
        // Encoding happens before the try block, so only JSON insertion failures reach the catch
        // below.
        String encodedModulus = base64.encodeToString(BigEndianBigInt.getMagnitude(this.publicKey.getModulus()));
        String encodedExponent = base64.encodeToString(BigEndianBigInt.getMagnitude(this.publicKey.getPublicExponent()));
        JSONObject json = new JSONObject();
        try {
            int i2 = Drawable.resolveOpacity(0, 0) + 22719253;
            double decDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
            char c = (char) ((decDegrees > 0.0 ? 1 : decDegrees == 0.0 ? 0 : -1) + 12171);
            Object[] result = new Object[1];
            decodeString("\u15ef\u5aab\u8b01\uf02f", i2, "\uf5f1\u1b60\uc8f0", "\u74d3\uf2b8\u2095\ua959", c, result);
            String name = ((String) result[0]).intern();
            int i3 = android.os.Process.getGidForName("") + 677907392;
            char c2 = (char) ((ViewConfiguration.getScrollBarFadeDuration() >> 16) + 28725);
            Object[] result2 = new Object[1];
            decodeString("\ubff2\u680b\u3528\u5c70", i3, "\u0bb0\ufb71\u54e7", "\u74d3\uf2b8\u2095\ua959", c2, result2);
            // The value here matches the constructor's second super argument, decoded from the
            // same seed, data and key strings.
            json.put(name, ((String) result2[0]).intern());
            long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
            int i4 = 1380484996 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1);
            char c3 = (char) (TextUtils.lastIndexOf("", '0') + 38535);
            Object[] result3 = new Object[1];
            decodeString("\u8523\u4887\u8652\u8696", i4, "\u2f12", "\u74d3\uf2b8\u2095\ua959", c3, result3);
            json.put(((String) result3[0]).intern(), encodedModulus);
            int i5 = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 1738227746;
            char c4 = (char) (50388 - TextUtils.lastIndexOf("", '0', 0));
            Object[] result4 = new Object[1];
            decodeString("\u2284\u9b40\ud567\ud5c4", i5, "\u2357", "\u74d3\uf2b8\u2095\ua959", c4, result4);
            json.put(((String) result4[0]).intern(), encodedExponent);
        } catch (JSONException e) {
            // JSONException is rethrown as the SDK's crypto-failure runtime exception, so callers
            // need not handle a checked exception.
            throw SdkRuntimeError.CRYPTO_FAILURE.toSdkRuntimeException(e);
        }
        int i2 = flowCounter + 33;
        int i3 = i2 % 128;
        flowCounterAlt = i3;
        if (i2 % 2 == 0) {
            int i4 = 2 / 3;
        }
        i3 += 107;
        flowCounter = i3 % 128;
        int i5 = i3 % 2;
        return json;
    }

    // Decodes an obfuscated string constant and stores it in result[0]
    private static void decodeString(String seed, int offset, String data, String key, char mask, Object[] result) {
        // Result is returned through result[0]; the output has exactly as many characters as data.
        // A null seed, data or key throws NullPointerException at the length reads, and seed and
        // key need at least four and three characters because of the index % 4 and [2] accesses.
        int i = 2 % 2;
        int i2 = decodeCounter + 89;
        decodeCounterAlt = i2 % 128;
        Object keyValue;
        if (i2 % 2 == 0) {
            int i3 = 10 / 0;
            if (key == null) {
                keyValue = key;
            } else {
                keyValue = key.toCharArray();
            }
        } else if (key == null) {
            keyValue = key;
        } else {
            keyValue = key.toCharArray();
        }
        char[] keyChars = (char[]) keyValue;
        char[] dataChars = (char[]) (data != null ? data.toCharArray() : data);
        char[] seedChars = (char[]) (seed != null ? seed.toCharArray() : seed);
        CipherState state = new CipherState();
        int seedLength = seedChars.length;
        char[] seedCopy = new char[seedLength];
        int keyLength = keyChars.length;
        char[] keyCopy = new char[keyLength];
        // Works on copies so the caller's string constants are never altered while the state
        // evolves.
        System.arraycopy(seedChars, 0, seedCopy, 0, seedLength);
        System.arraycopy(keyChars, 0, keyCopy, 0, keyLength);
        // The mask perturbs only the first seed character and the offset only the third key
        // character, truncated to char.
        seedCopy[0] ^= mask;
        keyCopy[2] += (char) offset;
        int dataLength = dataChars.length;
        char[] decoded = new char[dataLength];
        state.index = 0;
        // Each step derives two indices from the shared state, mixes seed and key into it, then
        // writes the new state output back into the seed copy, so every character depends on all
        // earlier steps.
        while (state.index < dataLength) {
            int mixIndex = Headers.ContentTypeWithCharset.mixIndex(state);
            int feedbackIndex = InstallNonMarketApps.Companion.feedbackIndex(state);
            Hardware.Companion.mixState(state, seedCopy[state.index % 4] * 32718, keyCopy[mixIndex]);
            keyCopy[feedbackIndex] = Density.Companion.mixValue(seedCopy[feedbackIndex] * 32718, keyCopy[mixIndex]);
            seedCopy[feedbackIndex] = state.output;
            int position = state.index;
            char dataChar = dataChars[state.index];
            // Each decoded character XORs the freshly updated seed value with the data character
            // and the three static masks, each first XORed with the same 64-bit constant.
            decoded[position] = (char) (int) (seedCopy[feedbackIndex] ^ dataChar ^ (keyMaskLong ^ 0xdd32f8b4d99836c7L)
                    ^ (int) (keyMaskInt ^ 0xdd32f8b4d99836c7L)
                    ^ (char) (int) (keyMaskChar ^ 0xdd32f8b4d99836c7L));
            state.index++;
            int i4 = decodeCounterAlt + 67;
            decodeCounter = i4 % 128;
            int i5 = i4 % 2;
        }
        result[0] = new String(decoded);
    }

    /**
     * Creates the encryption setup for this key: a header with fixed algorithms, an optional key
     * id member, and a content encryption key made by the key management algorithm from this key.
     */
    @Override
    public final CryptoContext generateCryptoContext() throws JSONException {
        int i = 2 % 2;
        JSONObject json = new JSONObject();
        String id = getId();
        // The id member is added only when an id exists and is non-empty; otherwise the header
        // parameters stay empty.
        if (id != null && !id.isEmpty()) {
            int i2 = flowCounterAlt + 5;
            flowCounter = i2 % 128;
            int i3 = i2 % 2;
            int i4 = 1221286963 - View.MeasureSpec.getSize(0);
            float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
            char c = (char) (42792 - (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1));
            Object[] result = new Object[1];
            decodeString("\u334c\ucb5c\u2848\ueba7", i4, "\ubfed\u578f\uf496", "\u74d3\uf2b8\u2095\ua959", c, result);
            json.put(((String) result[0]).intern(), id);
        }
        JWEHeader header = new JWEHeader(KeyManagementAlgorithms.RSA_OAEP_256, ContentEncryptionAlgorithms.A128CBC_HS256, json);
        // Applied to the temporary parameter object only after JWEHeader has been constructed from
        // it.
        JSONExtensionsKt.destroy(json);
        CryptoContext cryptoContext = new CryptoContext(header, header.getKeyManagementAlgorithm().createContentEncryptionKey(header, this), this);
        int i5 = flowCounter + 17;
        flowCounterAlt = i5 % 128;
        if (i5 % 2 == 0) {
            throw null;
        }
        return cryptoContext;
    }

    /**
     * Clears the parent state and the public key, then tries to destroy the private key.
     */
    @Override
    public final void destroy() {
        int i = 2 % 2;
        int i2 = flowCounter + 75;
        flowCounterAlt = i2 % 128;
        int i3 = i2 % 2;
        super.destroy();
        this.publicKey = null;
        try {
            RSAPrivateKey key = this.privateKey;
            // If the private key's destroy throws, the catch returns with privateKey still set, so
            // isDestroyed will then report false.
            if (key != null) {
                key.destroy();
                this.privateKey = null;
            }
        } catch (Throwable ignored) {
            return;
        }
        int i4 = flowCounter + 33;
        flowCounterAlt = i4 % 128;
        if (i4 % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    /**
     * Returns true only when both key references are null.
     */
    @Override
    public final boolean isDestroyed() {
        int i = 2 % 2;
        boolean publicKeyCleared;
        if (this.publicKey == null) {
            int i2 = flowCounter + 25;
            flowCounterAlt = i2 % 128;
            publicKeyCleared = i2 % 2 != 0;
        } else {
            int i2 = flowCounter + 81;
            flowCounterAlt = i2 % 128;
            if (i2 % 2 == 0) {
                int i3 = 3 / 4;
            }
            publicKeyCleared = false;
        }
        boolean privateKeyCleared = this.privateKey == null;
        if (publicKeyCleared) {
            int i2 = flowCounter + 95;
            int i3 = i2 % 128;
            flowCounterAlt = i3;
            if (i2 % 2 == 0) {
                ((Object) null).hashCode();
                throw null;
            }
            if (privateKeyCleared) {
                i3 += 93;
                flowCounter = i3 % 128;
                int i4 = i3 % 2;
                return true;
            }
        }
        int i5 = flowCounter + 115;
        flowCounterAlt = i5 % 128;
        int i6 = i5 % 2;
        return false;
    }

    /**
     * Called from the static initializer; these values are the masks used by every decodeString
     * call.
     */
    static void initStatics() {
        keyMaskInt = -644335929;
        keyMaskChar = '\u36c7';
        keyMaskLong = 8389036367876735508L;
    }
}
