/*
 * Models a JSON Web Key with an id and a type, and picks the concrete key class for a JSON object.
 * parse reads the type member and compares it in turn with three names decoded at run time. It
 * then hands the whole object to RsaJsonWebKey, ECJsonWebKey or SharedJsonWebKey, and rejects any
 * other type. Every member name and type name is held as int pairs and turned into text by
 * decodeString, using the key table set up at class load. The static counters are rewritten by
 * parse, assertKeyType, destroy, the getters and decodeString, and are shared by all instances and
 * threads without locking.
 */
package com.adyen.threeds2.internal.jose.jwk;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import atd.cipher.BlockCipherState;

import com.adyen.threeds2.internal.deviceinfo.parameter.bluetooth.BluetoothDeviceParameter;
import com.adyen.threeds2.internal.deviceinfo.parameter.build.Serial;
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.global.TransitionAnimationScale;
import com.adyen.threeds2.internal.error.SdkRuntimeError;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonWebKey {
    /**
     * Counters updated only inside decodeString; after each update they hold a value from 0 to
     * 127.
     */
    private static int decodeCounterA;
    private static int decodeCounterB = 1;
    /**
     * Each update adds a constant and keeps the result modulo 128, so from the initial
     * flowCounterA of 0, a call to parse sets flowCounterB to 93.
     */
    private static int flowCounterA;
    private static int flowCounterB;
    /**
     * Held in masked form; decodeString unmasks each word before use.
     */
    private static int[] decodeKey;
    private String id;
    private String type;

    static {
        // Runs first in class initialisation, so a library that fails to load fails the whole
        // class before the key table is set.
        System.loadLibrary("cfb344");
        flowCounterA = 0;
        flowCounterB = 1;
        // Eighteen words: the 16 rounds in decodeString read indices 0 to 15 and the two final XOR
        // steps read 16 and 17.
        decodeKey = new int[]{882438635, -1900622108, 1943964235, -76749834, -540258946, -293096483, 1682569330, 1636696771, 1835211324, 1561065995, 564281950, -304060340, 722163915, -54381060, -223087737, -896979304, 644134104, 1000386668};
    }

    public static JsonWebKey parse(final JSONObject json) throws JSONException {
        int unused = 2 % 2;
        int step = flowCounterA + 93;
        flowCounterB = step % 128;
        int parity = step % 2;
        int[] encodedTypeKey = {-1964515491, -727682450};
        // getPackedPositionType(0L) is 0 for a group position, so the length is 3 and only the
        // first three of the four decoded characters are kept.
        int typeKeyLength = ExpandableListView.getPackedPositionType(0L) + 3;
        Object[] typeKey = new Object[1];
        decodeString(encodedTypeKey, typeKeyLength, typeKey);
        // getString throws JSONException when the type member is absent, before any type is
        // compared.
        String type = json.getString(((String) typeKey[0]).intern());
        int[] encodedRsaType = {-91439595, -1908639148};
        int rsaTypeLength = 3 - Color.blue(0);
        Object[] rsaType = new Object[1];
        decodeString(encodedRsaType, rsaTypeLength, rsaType);
        // The RSA name is tested first, then EC, then the shared-key name; the first match builds
        // the subclass from the same JSON object.
        if (((String) rsaType[0]).intern().equals(type)) {
            RsaJsonWebKey key = new RsaJsonWebKey(json);
            int rsaStep = flowCounterA + 121;
            flowCounterB = rsaStep % 128;
            int rsaParity = rsaStep % 2;
            return key;
        }
        int[] encodedEcType = {-1223550120, -299648807};
        // combineMeasuredStates(0, 0) is 0, so this name keeps two characters.
        int ecTypeLength = View.combineMeasuredStates(0, 0) + 2;
        Object[] ecType = new Object[1];
        decodeString(encodedEcType, ecTypeLength, ecType);
        if (((String) ecType[0]).intern().equals(type)) {
            return new ECJsonWebKey(json);
        }
        int[] encodedSharedType = {-239139021, -1029616800};
        long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
        // The position for group 0 packs to 0L, so the sign term is 0 and the length is 3.
        int sharedTypeLength = (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) + 3;
        Object[] sharedType = new Object[1];
        decodeString(encodedSharedType, sharedTypeLength, sharedType);
        // Any type matching none of the three names ends in a CRYPTO_FAILURE runtime exception,
        // not a JSONException.
        if (!((String) sharedType[0]).intern().equals(type)) {
            throw SdkRuntimeError.CRYPTO_FAILURE.toSdkRuntimeException();
        }
        SharedJsonWebKey key = new SharedJsonWebKey(json);
        int sharedStep = flowCounterB + 25;
        flowCounterA = sharedStep % 128;
        if (sharedStep % 2 != 0) {
            int crash = 38 / 0;
        }
        return key;
    }

    /**
     * Throws CRYPTO_FAILURE unless the key is an instance of cls; a null key also fails, since
     * isInstance(null) is false.
     */
    public static void assertKeyType(JsonWebKey jsonWebKey, Class<? extends JsonWebKey> cls) {
        int unused = 2 % 2;
        int step = flowCounterB + 47;
        flowCounterA = step % 128;
        int parity = step % 2;
        if (!cls.isInstance(jsonWebKey)) {
            int failStep = flowCounterB + 3;
            flowCounterA = failStep % 128;
            if (failStep % 2 != 0) {
                SdkRuntimeError.CRYPTO_FAILURE.toSdkRuntimeException();
                throw null;
            }
            throw SdkRuntimeError.CRYPTO_FAILURE.toSdkRuntimeException();
        }
        int okStep = flowCounterB + 105;
        flowCounterA = okStep % 128;
        if (okStep % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    /**
     * Called by subclasses; reads the id leniently and the type strictly from the same member name
     * that parse reads.
     */
    JsonWebKey(JSONObject json) throws JSONException {
        int[] encodedIdKey = {-72345114, -99289314};
        // A long-press timeout under 65536 ms shifts to 0, giving length 3.
        int idKeyLength = (ViewConfiguration.getLongPressTimeout() >> 16) + 3;
        Object[] idKey = new Object[1];
        decodeString(encodedIdKey, idKeyLength, idKey);
        // optString lets a missing id pass without an exception, unlike the type below.
        id = json.optString(((String) idKey[0]).intern());
        int[] encodedTypeKey = {-1964515491, -727682450};
        int typeKeyLength = TextUtils.indexOf("", "", 0) + 3;
        Object[] typeKey = new Object[1];
        decodeString(encodedTypeKey, typeKeyLength, typeKey);
        type = json.getString(((String) typeKey[0]).intern());
    }

    /**
     * Stores the values as given, with no check of the type name.
     */
    JsonWebKey(String id, String type) {
        this.id = id;
        this.type = type;
    }

    /**
     * After this call getId and getType return null for this instance.
     */
    public void destroy() {
        int unused = 2 % 2;
        int counter = JsonWebKey.flowCounterA;
        int step = counter + 115;
        flowCounterB = step % 128;
        int parity = step % 2;
        this.id = null;
        this.type = null;
        int endStep = counter + 97;
        flowCounterB = endStep % 128;
        if (endStep % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    public String getId() {
        int unused = 2 % 2;
        int counter = JsonWebKey.flowCounterA;
        int step = counter + 73;
        flowCounterB = step % 128;
        int parity = step % 2;
        String id = this.id;
        int endStep = counter + 123;
        flowCounterB = endStep % 128;
        if (endStep % 2 == 0) {
            throw null;
        }
        return id;
    }

    public String getType() {
        int unused = 2 % 2;
        int step = flowCounterB + 111;
        flowCounterA = step % 128;
        int parity = step % 2;
        String type = this.type;
        if (parity != 0) {
            int crash = 27 / 0;
        }
        return type;
    }

    /**
     * Decrypts an encoded string block by block with the static key schedule
     * and stores the first {@code length} characters in {@code out[0]}.
     */
    private static void decodeString(int[] encoded, int length, Object[] out) {
        int unused = 2 % 2;
        BlockCipherState state = new BlockCipherState();
        char[] block = new char[4];
        // Each int holds two 16-bit chars, so n ints give 2n chars; length must not exceed this or
        // the final String constructor throws.
        char[] decoded = new char[encoded.length * 2];
        int[] key = JsonWebKey.decodeKey;
        // This unmasked copy is used only for its length; the round keys come from the second
        // unmasking below.
        if (key != null) {
            int keyLength = key.length;
            int[] unmaskedKey = new int[keyLength];
            for (int index = 0; index < keyLength; index++) {
                unmaskedKey[index] = BluetoothDeviceParameter.unmaskKeyWord(key[index]);
            }
            key = unmaskedKey;
        }
        int keyLength = key.length;
        int[] roundKeys = new int[keyLength];
        int[] keyCopy = JsonWebKey.decodeKey;
        if (keyCopy != null) {
            int copyLength = keyCopy.length;
            int[] unmaskedCopy = new int[copyLength];
            int step = decodeCounterA + 39;
            decodeCounterB = step % 128;
            int parity = step % 2;
            for (int index = 0; index < copyLength; index++) {
                unmaskedCopy[index] = BluetoothDeviceParameter.unmaskKeyWord(keyCopy[index]);
            }
            keyCopy = unmaskedCopy;
        }
        // Copies the unmasked words into roundKeys, which the shuffles then change in place,
        // leaving decodeKey untouched.
        System.arraycopy(keyCopy, 0, roundKeys, 0, keyLength);
        state.blockIndex = 0;
        // blockIndex changes only in advanceBlock within this loop, so the loop's end depends on
        // that call; each pass reads two ints, so encoded needs an even length.
        while (state.blockIndex < encoded.length) {
            int step = decodeCounterB + 103;
            decodeCounterA = step % 128;
            int parity = step % 2;
            // Splits each int into its high and low 16 bits, for example 0x12345678 gives 0x1234
            // then 0x5678.
            block[0] = (char) (encoded[state.blockIndex] >> 16);
            block[1] = (char) encoded[state.blockIndex];
            block[2] = (char) (encoded[state.blockIndex + 1] >> 16);
            block[3] = (char) encoded[state.blockIndex + 1];
            // Rebuilds the two 32-bit halves from the four chars, which gives back the original
            // two ints.
            state.left = (block[0] << 16) + block[1];
            state.right = (block[2] << 16) + block[3];
            // roundKeys are shuffled before and after each block, so every block is decoded with a
            // different key order.
            BlockCipherState.shuffleKey(roundKeys);
            int round = 0;
            // Sixteen rounds: each XORs the left half with the next round key, computes the mixed
            // value from it and then moves the halves along.
            while (round < 16) {
                state.left ^= roundKeys[round];
                int mixed = TransitionAnimationScale.Companion.feistelRound(state, BlockCipherState.roundFunction(state.left), state, state);
                state.left = state.right;
                state.right = mixed;
                round++;
                int roundStep = decodeCounterB + 125;
                decodeCounterA = roundStep % 128;
                int roundParity = roundStep % 2;
            }
            // Undoes the last exchange of the halves before the two final key XORs.
            int swap = state.left;
            state.left = state.right;
            state.right = swap;
            state.right ^= roundKeys[16];
            state.left ^= roundKeys[17];
            int finalLeft = state.left;
            int finalRight = state.right;
            block[0] = (char) (state.left >>> 16);
            block[1] = (char) state.left;
            block[2] = (char) (state.right >>> 16);
            block[3] = (char) state.right;
            BlockCipherState.shuffleKey(roundKeys);
            // Writes four chars at twice the block index, so the two ints at indices 0 and 1 fill
            // chars 0 to 3.
            decoded[state.blockIndex * 2] = block[0];
            decoded[(state.blockIndex * 2) + 1] = block[1];
            decoded[(state.blockIndex * 2) + 2] = block[2];
            decoded[(state.blockIndex * 2) + 3] = block[3];
            Serial.Companion.advanceBlock(state, state);
        }
        // Keeps only the first length chars, dropping the rest of the last block.
        out[0] = new String(decoded, 0, length);
    }

    public static native Object k(Object p0, int p1, int p2, Object p3);

    /** First-char step of a string decoder: passes the builder it is given through unchanged. */
    public static Object initDecoder(atd.decoder.DecoderState state, int seed, int key, StringBuilder builder) {
        // The state, seed and key arguments are ignored; the same builder reference is returned.
        return builder;
    }

    /** First-char step of a string decoder: passes the builder it is given through unchanged. */
    public static Object initDecoder(atd.decoding.DecoderState state, int seed, int key, StringBuilder builder) {
        return builder;
    }

    /** First-char step of a string decoder: passes the builder it is given through unchanged. */
    public static Object prepareFirstChar(atd.codec.ByteDecodeState state, int seed, int key, StringBuilder builder) {
        return builder;
    }

    /** First-char step of a string decoder: passes the builder it is given through unchanged. */
    public static Object startOutput(atd.decoding.ByteDecodeState state, int seed, int key, StringBuilder builder) {
        return builder;
    }

    /** First-char step of a string decoder: passes the builder it is given through unchanged. */
    public static Object startDecode(atd.decoder.ByteDecodeState state, int seed, int key, StringBuilder builder) {
        return builder;
    }

    /** First-char step of a string decoder: passes the builder it is given through unchanged. */
    public static Object beginDecode(atd.strings.DeltaDecodeState state, int seed, int key, StringBuilder builder) {
        return builder;
    }
}
