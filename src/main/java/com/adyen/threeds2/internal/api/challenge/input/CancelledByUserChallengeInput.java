/*
 * Supplies a cancel-type challenge input whose expected value and comparison text are decoded at
 * run time. The constructor passes decryptedCancelText up to the parent. isValid calls
 * matchesCancelText, which decodes a second string and compares it with the submitted value. Both
 * go through decryptString, which reads the key table and grid size set by initData in the static
 * initializer, so initData must run before any decoding. The static fields flowState, flowCounter,
 * decodeState and decodeCounter are only stepped mod 128 and tested for parity, and none of them
 * becomes part of a returned string or boolean.
 */
package com.adyen.threeds2.internal.api.challenge.input;

import android.graphics.ImageFormat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewConfiguration;

import atd.cipher.PairCipherState;

import com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure.RttCallingMode;
import com.adyen.threeds2.internal.security.checker.SecurityCheckerImpl;
import com.adyen.threeds2.internal.util.AlreadyDestroyedException;

public class CancelledByUserChallengeInput extends CancelledChallengeInput {
    private static int decodeCounter;
    private static int decodeState = 1;
    private static char[] encodedKeyTable;
    private static int flowCounter;
    private static char encodedGridSize;
    private static int flowState;

    static {
        flowState = 1;
        // initData has to run here, before any instance is built, because decryptString reads
        // encodedKeyTable and encodedGridSize.
        initData();
        ViewConfiguration.getMaximumDrawingCacheSize();
        TypedValue.complexToFloat(0);
        int step = flowCounter + 65;
        flowState = step % 128;
        int parity = step % 2;
    }

    @Override
    final boolean isValid(String value) {
        int unused = 2 % 2;
        int step = flowState + 109;
        flowCounter = step % 128;
        int parity = step % 2;
        // The answer comes only from matchesCancelText. The steps around it add 109 and 105 to
        // flowState and keep the result mod 128.
        boolean matches = matchesCancelText(value);
        int stepAfter = flowState + 105;
        flowCounter = stepAfter % 128;
        int parityAfter = stepAfter % 2;
        return matches;
    }

    public CancelledByUserChallengeInput() {
        // The decoded text becomes the value, and CancelledChallengeInput supplies the name.
        super(decryptedCancelText());
    }

    private static String decryptedCancelText() {
        int length = 1 - TextUtils.lastIndexOf("", '0');
        byte offset = (byte) (88 - ImageFormat.getBitsPerPixel(0));
        Object[] result = new Object[1];
        decryptString(length, offset, "", result);
        // intern returns the pooled canonical copy of the decoded string.
        return ((String) result[0]).intern();
    }

    private static boolean matchesCancelText(String text) {
        int unused = 2 % 2;
        int step = flowCounter + 9;
        flowState = step % 128;
        int parity = step % 2;
        // The length and offset are built from platform values plus constants and are passed
        // straight to decryptString.
        int length = 2 - (ViewConfiguration.getScrollBarSize() >> 8);
        byte offset = (byte) ((ViewConfiguration.getLongPressTimeout() >> 16) + 89);
        Object[] result = new Object[1];
        decryptString(length, offset, "", result);
        // Calling equals on the decoded string means a null text gives false rather than an
        // exception.
        boolean matches = ((String) result[0]).intern().equals(text);
        int stepAfter = flowState + 63;
        flowCounter = stepAfter % 128;
        if (stepAfter % 2 != 0) {
            int failure = 4 / 0;
        }
        return matches;
    }

    // Decodes pairs of characters by their positions in a square grid built from the key table.
    private static void decryptString(int length, byte offset, String encoded, Object[] result) {
        int unused = 2 % 2;
        int entryStep = decodeCounter + 103;
        decodeState = entryStep % 128;
        if (entryStep % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        // A null encoded string leaves chars null, so any nonzero length fails on the first
        // character read.
        char[] chars = encoded != null ? encoded.toCharArray() : null;
        PairCipherState state = new PairCipherState();
        char[] encodedTable = encodedKeyTable;
        char[] keyTable;
        // Each key-table entry is unmasked into a fresh array, so the static encodedKeyTable
        // itself is never changed.
        if (encodedTable != null) {
            int tableLength = encodedTable.length;
            keyTable = new char[tableLength];
            for (int k = 0; k < tableLength; k++) {
                keyTable[k] = RttCallingMode.Companion.unmaskChar(encodedTable[k]);
            }
        } else {
            keyTable = encodedTable;
        }
        char gridSize = RttCallingMode.Companion.unmaskChar(encodedGridSize);
        char[] decoded = new char[length];
        int pairedLength;
        // An odd length leaves the last character without a partner, so it is only shifted down by
        // offset. For length 5, the pairs are 0-1 and 2-3, and index 4 is handled here.
        if (length % 2 != 0) {
            pairedLength = length - 1;
            decoded[pairedLength] = (char) (chars[pairedLength] - offset);
        } else {
            pairedLength = length;
        }
        if (pairedLength > 1) {
            state.index = 0;
            while (state.index < pairedLength) {
                state.firstChar = chars[state.index];
                state.secondChar = chars[state.index + 1];
                // A pair of equal characters is not looked up in the grid, and each character is
                // only reduced by offset.
                if (state.firstChar == state.secondChar) {
                    int step = decodeCounter + 39;
                    decodeState = step % 128;
                    int parity = step % 2;
                    decoded[state.index] = (char) (state.firstChar - offset);
                    decoded[state.index + 1] = (char) (state.secondChar - offset);
                } else if (AlreadyDestroyedException.locatePair(state, state, gridSize, state, state, gridSize, state,
                        state, gridSize, state, state, gridSize, state) == state.secondColumn) {
                    // This branch runs when locatePair's result equals the second column. The
                    // first index comes from sameColumnIndex, and the second is the pair's own
                    // cell, row * gridSize + column.
                    int step = decodeState + 57;
                    decodeCounter = step % 128;
                    int parity = step % 2;
                    int firstIndex = SecurityCheckerImpl.sameColumnIndex(state, state, gridSize, gridSize, state, state,
                            gridSize, gridSize, state, gridSize, state);
                    int secondIndex = state.secondRow * gridSize + state.secondColumn;
                    decoded[state.index] = keyTable[firstIndex];
                    decoded[state.index + 1] = keyTable[secondIndex];
                } else if (state.firstRow == state.secondRow) {
                    // In the same row, each column moves one step left with wraparound. With
                    // gridSize 5, column 0 becomes (0 + 5 - 1) % 5 = 4, and column 3 becomes 2.
                    state.firstColumn = (state.firstColumn + gridSize - 1) % gridSize;
                    state.secondColumn = (state.secondColumn + gridSize - 1) % gridSize;
                    int firstIndex = state.firstRow * gridSize + state.firstColumn;
                    int secondIndex = state.secondRow * gridSize + state.secondColumn;
                    decoded[state.index] = keyTable[firstIndex];
                    decoded[state.index + 1] = keyTable[secondIndex];
                    int step = decodeState + 83;
                    decodeCounter = step % 128;
                    int parity = step % 2;
                } else {
                    // Otherwise the two cells form a rectangle and trade columns. With gridSize 5,
                    // cells (1,2) and (3,4) read key entries 1*5+4 = 9 and 3*5+2 = 17.
                    int firstIndex = state.firstRow * gridSize + state.secondColumn;
                    int secondIndex = state.secondRow * gridSize + state.firstColumn;
                    decoded[state.index] = keyTable[firstIndex];
                    decoded[state.index + 1] = keyTable[secondIndex];
                }
                // Stepping by two keeps index on the start of each pair, and stopping at
                // pairedLength keeps the odd tail from being read as a pair.
                state.index += 2;
            }
        }
        // Every character is XORed with 0x359a as the last step, including the odd tail and equal
        // pairs.
        for (int k = 0; k < length; k++) {
            decoded[k] ^= 0x359a;
        }
        String text = new String(decoded);
        int exitStep = decodeCounter + 67;
        decodeState = exitStep % 128;
        int exitParity = exitStep % 2;
        result[0] = text;
    }

    static void initData() {
        // decryptString unmasks this value into gridSize and addresses the key table as a grid
        // gridSize cells wide, using row * gridSize + column.
        encodedGridSize = '\ufb0b';
        encodedKeyTable = new char[]{};
    }
}
