/*
 * Carries an error code, error message and additional details as final fields and returns them
 * through the getters; toString prints only the code and message, each after a decoded label.
 * decode first runs the static charTable through transformChar into a fresh lookup table, and
 * gridWidth the same way into a row width. It then maps each input char pair to table cells by row
 * and column, and finally XORs every char with a fixed mask. All getters, toString and decode step
 * static counters shared by every instance.
 */
package com.adyen.threeds2.internal.event;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;

import atd.codec.RuntimeDecodeState;

import com.adyen.threeds2.RuntimeErrorEvent;
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure.RttCallingMode;
import com.adyen.threeds2.internal.security.checker.SecurityCheckerImpl;
import com.adyen.threeds2.internal.util.AlreadyDestroyedException;

public final class RuntimeErrorEventImpl implements RuntimeErrorEvent {
    private static int decodeMirror;
    private static int decodeCounter;
    private static int primaryCounter;
    private static int secondaryCounter;
    /**
     * Stored untransformed; decode runs it through transformChar on every call to get the row
     * width used in row * width + column.
     */
    private static char gridWidth;
    private static char[] charTable;
    private final String errorCode;
    private final String errorMessage;

    private final String additionalDetails;

    static {
        decodeCounter = 1;
        primaryCounter = 1;
        secondaryCounter = 0;
        gridWidth = '\ufb0d';
        charTable = new char[]{};
    }

    public RuntimeErrorEventImpl(String errorCode, String errorMessage, String additionalDetails) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.additionalDetails = additionalDetails;
    }

    @Override
    public final String getErrorCode() {
        int j = 2 % 2;
        // With primaryCounter at its initial 1, i is 62 and 62 + 19 is 81, odd, so the stored code
        // is returned.
        int i = primaryCounter + 61;
        int i2 = secondaryCounter = i % 128;
        int i3 = i % 2;
        String str = this.errorCode;
        int i4 = i2 + 19;
        primaryCounter = i4 % 128;
        if (i4 % 2 != 0) {
            return str;
        }
        ((Object) null).hashCode();
        throw null;
    }

    @Override
    public final String getErrorMessage() {
        int j = 2 % 2;
        // From secondaryCounter 0, i is 67, odd, so the stored message is returned.
        int i = secondaryCounter + 67;
        primaryCounter = i % 128;
        if (i % 2 != 0) {
            return this.errorMessage;
        }
        ((Object) null).hashCode();
        throw null;
    }

    public final String getAdditionalDetails() {
        int j = 2 % 2;
        int i = primaryCounter + 113;
        secondaryCounter = i % 128;
        int i2 = i % 2;
        String str = this.additionalDetails;
        if (i2 != 0) {
            int i3 = 28 / 0;
        }
        return str;
    }

    @Override
    public final String toString() {
        int j = 2 % 2;
        StringBuilder sb = new StringBuilder();
        // indexOf over the empty range finds nothing and returns -1, so length is 12;
        // getOffsetAfter("", 0) is 0, giving shift 97.
        int length = 11 - TextUtils.indexOf("", '0', 0, 0);
        byte b = (byte) (TextUtils.getOffsetAfter("", 0) + 97);
        Object[] objArr = new Object[1];
        decode(length, b, "", objArr);
        StringBuilder sb1 = sb.append(((String) objArr[0]).intern()).append(getErrorCode());
        // resolveSize(0, 0) gives 0, so length2 is 15; a positive zoom-controls timeout makes the
        // sign 1 and the shift 12.
        int length2 = View.resolveSize(0, 0) + 15;
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        byte b2 = (byte) ((zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 11);
        Object[] objArr2 = new Object[1];
        decode(length2, b2, "", objArr2);
        String sb2 = sb1.append(((String) objArr2[0]).intern()).append(getErrorMessage()).toString();
        int i = secondaryCounter + 49;
        primaryCounter = i % 128;
        int i2 = i % 2;
        return sb2;
    }

    // Decodes an obfuscated string literal pair by pair over the character grid into result[0].
    private static void decode(int length, byte shift, String chunk, Object[] result) {
        int j = 2 % 2;
        Object source;
        if (chunk != null) {
            int i = decodeCounter + 87;
            decodeMirror = i % 128;
            if (i % 2 != 0) {
                chunk.toCharArray();
                throw null;
            }
            source = chunk.toCharArray();
        } else {
            source = chunk;
        }
        char[] chars = (char[]) source;
        RuntimeDecodeState state = new RuntimeDecodeState();
        // decodedTable is filled as a new array, so decoding never alters the static charTable
        // itself.
        char[] table = charTable;
        char[] decodedTable;
        if (table != null) {
            int i = decodeCounter + 85;
            decodeMirror = i % 128;
            int tableLength;
            int i2;
            if (i % 2 != 0) {
                tableLength = table.length;
                decodedTable = new char[tableLength];
                i2 = 1;
            } else {
                tableLength = table.length;
                decodedTable = new char[tableLength];
                i2 = 0;
            }
            for (; i2 < tableLength; i2++) {
                decodedTable[i2] = RttCallingMode.Companion.transformChar(table[i2]);
            }
        } else {
            decodedTable = table;
        }
        // Recomputed on each call from the static gridWidth; every cell index below is row * width
        // + column into decodedTable.
        char width = RttCallingMode.Companion.transformChar(gridWidth);
        char[] decoded = new char[length];
        int pairLength;
        if (length % 2 != 0) {
            int i = decodeCounter + 65;
            decodeMirror = i % 128;
            if (i % 2 != 0) {
                pairLength = length + 18;
                decoded[pairLength] = (char) (chars[pairLength] >>> shift);
            } else {
                // For length 15, pairLength is 14 and char 14 is decoded alone by subtracting
                // shift; the loop below then pairs chars 0..13.
                pairLength = length - 1;
                decoded[pairLength] = (char) (chars[pairLength] - shift);
            }
        } else {
            pairLength = length;
        }
        // A single char or none needs no pair step.
        if (pairLength > 1) {
            int i = decodeCounter + 115;
            decodeMirror = i % 128;
            int i2 = i % 2;
            state.index = 0;
            // In the even case and after the odd-length trim, pairLength is even, so index + 1
            // stays inside chars.
            while (state.index < pairLength) {
                state.firstChar = chars[state.index];
                state.secondChar = chars[state.index + 1];
                // Identical chars bypass the grid and are shifted like the unpaired trailing char.
                if (state.firstChar == state.secondChar) {
                    decoded[state.index] = (char) (state.firstChar - shift);
                    decoded[state.index + 1] = (char) (state.secondChar - shift);
                } else if (AlreadyDestroyedException.locatePair(state, state, width, state, state, width, state,
                        state, width, state, state, width, state) == state.secondColumn) {
                    int first = SecurityCheckerImpl.sameColumnIndex(state, state, width, width, state, state, width,
                            width, state, width, state);
                    int second = state.secondRow * width + state.secondColumn;
                    decoded[state.index] = decodedTable[first];
                    decoded[state.index + 1] = decodedTable[second];
                    int i3 = decodeCounter + 5;
                    decodeMirror = i3 % 128;
                    int i4 = i3 % 2;
                } else if (state.firstRow == state.secondRow) {
                    // Same row: both characters move one column to the left.
                    state.firstColumn = (state.firstColumn + width - 1) % width;
                    // E.g. width 5 and column 0 give (0 + 5 - 1) % 5 = 4, so the first column
                    // wraps to the last; adding width first keeps the operand non-negative.
                    state.secondColumn = (state.secondColumn + width - 1) % width;
                    int first = state.firstRow * width + state.firstColumn;
                    int second = state.secondRow * width + state.secondColumn;
                    decoded[state.index] = decodedTable[first];
                    decoded[state.index + 1] = decodedTable[second];
                } else {
                    // Rectangle: the characters swap columns.
                    int first = state.firstRow * width + state.secondColumn;
                    int second = state.secondRow * width + state.firstColumn;
                    decoded[state.index] = decodedTable[first];
                    decoded[state.index + 1] = decodedTable[second];
                }
                // Advances by a whole pair; chars from pairLength on were handled before the loop.
                state.index += 2;
            }
        }
        for (int i = 0; i < length; i++) {
            // The mask runs last over every position, including identical pairs and the lone
            // trailing char, so the grid lookups and shift subtractions all produce pre-mask
            // values.
            decoded[i] ^= 0x359a;
        }
        result[0] = new String(decoded);
    }
}
