/*
 * A challenge input that carries a caller-supplied string under a name decoded from character data
 * each time an instance is built. The constructor passes the decoded name and the value to
 * ChallengeInput. isValid returns whatever isNotEmpty reports for the value, so the outcome
 * follows TextUtils.isEmpty. decodeString walks the input with a KeyStreamState that holds the
 * running index and output, and uses helper methods from other classes to pick table positions and
 * to mix key and table entries. The static index fields are shared by all instances and are
 * rewritten with step values reduced modulo 128 as the methods run.
 */
package com.adyen.threeds2.internal.api.challenge.input;

import android.text.TextUtils;
import android.view.ViewConfiguration;

import atd.cipher.KeyStreamState;

import com.adyen.threeds2.internal.api.Headers;
import com.adyen.threeds2.internal.deviceinfo.parameter.build.Hardware;
import com.adyen.threeds2.internal.deviceinfo.parameter.displaymetrics.Density;
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure.InstallNonMarketApps;

public class HtmlChallengeInput extends ChallengeInput {

    private static int counter = 1;
    private static int nextIndex = 1;
    private static int rotatingIndex;
    private static int decodeIndex;
    /**
     * Used only inside the decode loop, where each of these three keys is XORed with the same long
     * constant and the results are folded into every decoded character.
     */
    private static char xorKeyChar = 14023;
    private static int xorKeyInt = -644335929;
    private static long xorKeyLong = 8198037044679320814L;

    @Override
    final boolean isValid(Object value) {
        int zero = 2 % 2;
        int step = counter + 9;
        rotatingIndex = step % 128;
        int parity = step % 2;
        // The cast throws ClassCastException for a non-String value; a null value passes the cast
        // and TextUtils.isEmpty treats it as empty, so it is reported invalid.
        boolean valid = isNotEmpty((String) value);
        int nextStep = counter + 47;
        rotatingIndex = nextStep % 128;
        if (nextStep % 2 != 0) {
            int trap = 1 / 0;
        }
        return valid;
    }

    /**
     * The name is decoded again on every construction, and interning makes equal decoded names
     * share one String instance.
     */
    public HtmlChallengeInput(String value) {
        super(decodeName(), value);
    }

    private static String decodeName() {
        // The fling velocity is shifted right by 16 bits, so any velocity below 65536 gives an
        // offset of 0.
        int offset = ViewConfiguration.getMaximumFlingVelocity() >> 16;
        // The thread id is shifted right by 22 bits, so any id below 4194304 gives a mask of 0.
        char mask = (char) (android.os.Process.myTid() >> 22);
        Object[] result;
        Object[] decoded = result = new Object[1];
        decodeString("", offset,
                "",
                "", mask, result);
        // The decoder hands its result back through the one-element array rather than a return
        // value.
        return ((String) decoded[0]).intern();
    }

    private static boolean isNotEmpty(String str) {
        int zero = 2 % 2;
        int step = counter + 13;
        rotatingIndex = step % 128;
        int parity = step % 2;
        boolean empty = TextUtils.isEmpty(str);
        emptyCheck: {
            if (parity != 0) {
                int trap = 91 / 0;
                if (empty) {
                    break emptyCheck;
                }
            } else if (empty) {
                break emptyCheck;
            }
            int nextStep = counter + 29;
            rotatingIndex = nextStep % 128;
            if (nextStep % 2 != 0) {
                throw null;
            }
            return true;
        }
        int lastStep = counter + 47;
        rotatingIndex = lastStep % 128;
        if (lastStep % 2 != 0) {
            int trap = 2 / 0;
        }
        return false;
    }

    // Decodes an obfuscated string and stores it in output[0].
    private static void decodeString(String key, int offset, String input, String table, char mask, Object[] output) {
        int zero = 2 % 2;
        int step = nextIndex + 81;
        decodeIndex = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
        // A null table or input stays null here instead of being converted.
        char[] tableChars = (char[]) (table != null ? table.toCharArray() : table);
        char[] inputChars = (char[]) (input != null ? input.toCharArray() : input);
        Object keyObject;
        if (key != null) {
            int keyStep = nextIndex + 103;
            decodeIndex = keyStep % 128;
            if (keyStep % 2 != 0) {
                key.toCharArray();
                ((Object) null).hashCode();
                throw null;
            }
            keyObject = key.toCharArray();
        } else {
            keyObject = key;
        }
        char[] keyChars = (char[]) keyObject;
        // Carries the loop index and the per-round output value between this method and the helper
        // methods it calls.
        KeyStreamState state = new KeyStreamState();
        int keyLength = keyChars.length;
        char[] keyCopy = new char[keyLength];
        int tableLength = tableChars.length;
        char[] tableCopy = new char[tableLength];
        // The loop rewrites key and table entries, so it works on copies rather than the converted
        // parameter arrays.
        System.arraycopy(keyChars, 0, keyCopy, 0, keyLength);
        System.arraycopy(tableChars, 0, tableCopy, 0, tableLength);
        // The mask changes the first key character and the offset shifts the third table
        // character, so the key needs at least one character and the table at least three.
        keyCopy[0] ^= mask;
        tableCopy[2] += (char) offset;
        int inputLength = inputChars.length;
        char[] decoded = new char[inputLength];
        state.index = 0;
        int loopStep = decodeIndex + 13;
        nextIndex = loopStep % 128;
        int loopParity = loopStep % 2;
        // Each round makes one output character from one input character, so the decoded string
        // has the same length as the input.
        while (state.index < inputLength) {
            int roundStep = decodeIndex + 35;
            nextIndex = roundStep % 128;
            int roundParity = roundStep % 2;
            int first = Headers.ContentTypeWithCharset.firstIndex(state);
            int second = InstallNonMarketApps.Companion.secondIndex(state);
            // The key copy is indexed by state.index % 4, so it must hold at least four
            // characters; index 5, for example, reads keyCopy[1].
            Hardware.Companion.mix(state, keyCopy[state.index % 4] * 32718, tableCopy[first]);
            // Writing back into the table and key at the second index makes every later round
            // depend on the earlier ones, so the rounds must run in order.
            tableCopy[second] = Density.Companion.combine(keyCopy[second] * 32718, tableCopy[first]);
            // Stores state.output, read after mix has run with this round's key and table entries.
            keyCopy[second] = state.output;
            int position = state.index;
            char inputChar = inputChars[state.index];
            // The XOR terms come from static fields that this class does not change after they are
            // set, so they are the same in every round, and the cast keeps only the low 16 bits as
            // the character.
            decoded[position] = (char) (int) (keyCopy[second] ^ inputChar ^ (xorKeyLong ^ 0xdd32f8b4d99836c7L)
                    ^ (int) (xorKeyInt ^ 0xdd32f8b4d99836c7L) ^ (char) (int) (xorKeyChar ^ 0xdd32f8b4d99836c7L));
            state.index++;
        }
        output[0] = new String(decoded);
    }
}
