/*
 * Base for free-text data inputs: its name is decrypted from a word array by decryptWords, and its
 * value comes from the subclass. isValid treats the value as a String and accepts it when it is
 * neither null nor empty. decryptWords unmasks the key table, decrypts the words two at a time
 * through 16 Feistel rounds, and cuts the result to the requested length. The result is returned
 * through a one-slot array. The decode and flow counters are updated throughout but never become
 * part of the text or the validity result.
 */
package com.adyen.threeds2.internal.api.challenge.input;

import android.graphics.Color;
import android.text.TextUtils;

import atd.cipher.FeistelCipherState;

import com.adyen.threeds2.internal.deviceinfo.parameter.bluetooth.BluetoothDeviceParameter;
import com.adyen.threeds2.internal.deviceinfo.parameter.build.Serial;
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.global.TransitionAnimationScale;

public abstract class DataChallengeInput extends ChallengeInput {
    private static int decodeCounter;
    private static int decodeState = 1;
    private static int flowState = 1;
    private static int flowCounter;
    private static int[] encodedKeys = {};

    @Override
    final boolean isValid(Object data) {
        int unused = 2 % 2;
        int step = flowCounter + 13;
        flowState = step % 128;
        int parity = step % 2;
        // The cast makes a non-String value throw ClassCastException. A null passes the cast and
        // is then rejected by matchesText.
        boolean matches = matchesText((String) data);
        int stepAfter = flowCounter + 49;
        flowState = stepAfter % 128;
        int parityAfter = stepAfter % 2;
        return matches;
    }

    public DataChallengeInput(String value) {
        super(decryptedText(), value);
    }

    private static String decryptedText() {
        int[] words = {};
        // length is how many decrypted characters are kept. It must not exceed twice the word
        // count, or building the string fails.
        int length = 18 - Color.blue(0);
        Object[] result = new Object[1];
        decryptWords(words, length, result);
        return ((String) result[0]).intern();
    }

    private static boolean matchesText(String text) {
        int unused = 2 % 2;
        // TextUtils.isEmpty covers both null and the empty string, so only text with at least one
        // character returns true.
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        int step = flowCounter + 111;
        int state = flowState = step % 128;
        int parity = step % 2;
        int stepAfter = state + 117;
        flowCounter = stepAfter % 128;
        if (stepAfter % 2 != 0) {
            int failure = 51 / 0;
        }
        return true;
    }

    // Decrypts pairs of 32-bit words with a 16-round Feistel network keyed by the unmasked key table.
    private static void decryptWords(int[] words, int length, Object[] result) {
        int unused = 2 % 2;
        FeistelCipherState state = new FeistelCipherState();
        char[] block = new char[4];
        // Each 32-bit word yields two 16-bit chars, so the output holds words.length * 2
        // characters.
        char[] output = new char[words.length * 2];
        int[] keys = encodedKeys;
        if (keys != null) {
            int step = decodeCounter + 73;
            decodeState = step % 128;
            int parity = step % 2;
            int count = keys.length;
            int[] unmasked = new int[count];
            for (int k = 0; k < count; k++) {
                unmasked[k] = BluetoothDeviceParameter.unmaskInt(keys[k]);
            }
            keys = unmasked;
        }
        // This first unmasked copy is used only for its length, which sizes roundKeys.
        int keyCount = keys.length;
        int[] roundKeys = new int[keyCount];
        int[] sourceKeys = encodedKeys;
        if (sourceKeys != null) {
            int step = decodeCounter + 51;
            decodeState = step % 128;
            int count;
            int[] unmasked;
            int k;
            if (step % 2 == 0) {
                count = sourceKeys.length;
                unmasked = new int[count];
                k = 1;
            } else {
                count = sourceKeys.length;
                unmasked = new int[count];
                k = 0;
            }
            for (; k < count; k++) {
                int loopStep = decodeState + 91;
                decodeCounter = loopStep % 128;
                int loopParity = loopStep % 2;
                unmasked[k] = BluetoothDeviceParameter.unmaskInt(sourceKeys[k]);
            }
            sourceKeys = unmasked;
        }
        // roundKeys receives the unmasked entries. The rounds read indices 0 to 15 and the closing
        // step reads 16 and 17, so the table needs at least 18 keys.
        System.arraycopy(sourceKeys, 0, roundKeys, 0, keyCount);
        state.index = 0;
        int blockStep = decodeState + 31;
        while (true) {
            decodeCounter = blockStep % 128;
            int blockParity = blockStep % 2;
            if (state.index >= words.length) {
                break;
            }
            int wordStep = decodeState + 95;
            decodeCounter = wordStep % 128;
            int wordParity = wordStep % 2;
            // A word pair is split into four 16-bit halves and rejoined, so left holds
            // words[index] and right holds words[index + 1]. Reading index + 1 means the words
            // must come in pairs.
            block[0] = (char) (words[state.index] >> 16);
            block[1] = (char) words[state.index];
            block[2] = (char) (words[state.index + 1] >> 16);
            block[3] = (char) words[state.index + 1];
            state.left = (block[0] << 16) + block[1];
            state.right = (block[2] << 16) + block[3];
            // reverseKeys is applied to roundKeys before the rounds and again after them, so every
            // block goes through the same pair of calls on the table.
            FeistelCipherState.reverseKeys(roundKeys);
            for (int round = 0; round < 16; round++) {
                // Each round XORs left with its round key and passes roundFunction(left) to
                // mixRound. The halves then shift so that the mixed value becomes the new right
                // half.
                state.left ^= roundKeys[round];
                int mixed = TransitionAnimationScale.Companion.mixRound(state,
                        FeistelCipherState.roundFunction(state.left), state, state);
                state.left = state.right;
                state.right = mixed;
            }
            // The final swap undoes the last round's exchange before keys 16 and 17 are XORed into
            // right and left.
            int swap = state.left;
            state.left = state.right;
            state.right = swap;
            state.right ^= roundKeys[16];
            state.left ^= roundKeys[17];
            int leftAfter = state.left;
            int rightAfter = state.right;
            block[0] = (char) (state.left >>> 16);
            block[1] = (char) state.left;
            block[2] = (char) (state.right >>> 16);
            block[3] = (char) state.right;
            FeistelCipherState.reverseKeys(roundKeys);
            // Block index i fills output positions 2i to 2i+3, which covers two words per block
            // when index advances by two.
            output[state.index * 2] = block[0];
            output[state.index * 2 + 1] = block[1];
            output[state.index * 2 + 2] = block[2];
            output[state.index * 2 + 3] = block[3];
            Serial.Companion.advanceBlock(state, state);
            blockStep = decodeState + 43;
        }
        // Only the first length characters are kept, and any chars after them in output are
        // discarded.
        String text = new String(output, 0, length);
        int finishStep = decodeState + 31;
        decodeCounter = finishStep % 128;
        if (finishStep % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        result[0] = text;
    }
}
