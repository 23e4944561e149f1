/*
 * Carries a transaction ID, SDK error code, error description and error details as final fields,
 * returns them through the ErrorMessage getters, and in toString prefixes each with a decoded
 * label. decode builds each label from length chars of the static charTable starting at offset. It
 * converts each char and combines it with its index, cipherKey and a per-label key char, then
 * narrows the results to chars. The getters, toString and decode step static counters shared by
 * all instances; the counters never enter the returned strings.
 */
package com.adyen.threeds2.internal.event;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import atd.codec.ErrorDecodeState;

import com.adyen.threeds2.ErrorMessage;
import com.adyen.threeds2.internal.deviceinfo.parameter.build.Radio;
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.MuteStreamsAffected;
import com.adyen.threeds2.internal.jose.jwa.contentencryption.ContentEncryptionKey;

public final class ErrorMessageImpl implements ErrorMessage {
    private static int decodeMirror;
    private static int decodeCounter = 1;
    /**
     * Passed unchanged to every mixKey call, so the four labels share it and differ only by key
     * char, length and offset.
     */
    private static long cipherKey = -6267570906886169421L;
    private static int primaryCounter;
    private static int secondaryCounter;
    private static char[] charTable = {};
    private final String transactionId;
    private final String sdkErrorCode;
    private final String errorDescription;
    private final String errorDetails;

    static {
        primaryCounter = 0;
        secondaryCounter = 1;
    }

    public ErrorMessageImpl(String transactionId, String sdkErrorCode, String errorDescription, String errorDetails) {
        // Values are stored as passed with no checks, so a getter returns null when null was
        // given.
        this.transactionId = transactionId;
        this.sdkErrorCode = sdkErrorCode;
        this.errorDescription = errorDescription;
        this.errorDetails = errorDetails;
    }

    @Override
    public final String getTransactionID() {
        int m = 2 % 2;
        int i = primaryCounter;
        int i2 = i + 97;
        secondaryCounter = i2 % 128;
        int i3 = i2 % 2;
        String str = this.transactionId;
        int i4 = i + 53;
        secondaryCounter = i4 % 128;
        int i5 = i4 % 2;
        return str;
    }

    @Override
    public final String getErrorCode() {
        int m = 2 % 2;
        // Starting from primaryCounter 0, i is 75, odd, so the stored code is returned directly.
        int i = primaryCounter + 75;
        secondaryCounter = i % 128;
        int i2 = i % 2;
        String str = this.sdkErrorCode;
        if (i2 == 0) {
            int i3 = 34 / 0;
        }
        return str;
    }

    @Override
    public final String getErrorDescription() {
        int m = 2 % 2;
        int i = primaryCounter + 13;
        secondaryCounter = i % 128;
        int i2 = i % 2;
        String str = this.errorDescription;
        if (i2 == 0) {
            int i3 = 32 / 0;
        }
        return str;
    }

    @Override
    public final String getErrorDetails() {
        int m = 2 % 2;
        int i = secondaryCounter;
        int i2 = i + 77;
        primaryCounter = i2 % 128;
        int i3 = i2 % 2;
        String str = this.errorDetails;
        int i4 = i + 41;
        primaryCounter = i4 % 128;
        if (i4 % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return str;
    }

    @Override
    public final String toString() {
        int m = 2 % 2;
        StringBuilder sb = new StringBuilder();
        // getFadingEdgeLength() >> 16 is 0 for any value below 65536, leaving the key at 28653.
        char c = (char) (28653 - (ViewConfiguration.getFadingEdgeLength() >> 16));
        int length = 16 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
        // When getGidForName returns -1 for the empty name, the offset is 0, so with length 16 the
        // first label reads charTable[0..15].
        int offset = -1 - android.os.Process.getGidForName("");
        Object[] objArr = new Object[1];
        decode(c, length, offset, objArr);
        StringBuilder sb1 = sb.append(((String) objArr[0]).intern()).append(getTransactionID());
        char c2 = (char) (33754 - TextUtils.indexOf("", "", 0, 0));
        int length2 = 12 - TextUtils.getTrimmedLength("");
        // For a long-press timeout below 65536 ms the shift is 0, giving offset 16; with length 12
        // from the empty trimmed length, the second label reads charTable[16..27].
        int offset2 = (ViewConfiguration.getLongPressTimeout() >> 16) + 16;
        Object[] objArr2 = new Object[1];
        decode(c2, length2, offset2, objArr2);
        StringBuilder sb2 = sb1.append(((String) objArr2[0]).intern()).append(getErrorCode());
        char c3 = (char) (ViewConfiguration.getKeyRepeatTimeout() >> 16);
        int length3 = (android.os.Process.myPid() >> 22) + 19;
        // axisFromString returns -1 for an unrecognized name, giving offset 28; with length 19 for
        // any pid below 4194304, the third label reads charTable[28..46].
        int offset3 = MotionEvent.axisFromString("") + 29;
        Object[] objArr3 = new Object[1];
        decode(c3, length3, offset3, objArr3);
        StringBuilder sb3 = sb2.append(((String) objArr3[0]).intern()).append(getErrorDescription());
        char c4 = (char) (View.combineMeasuredStates(0, 0) + 32431);
        int length4 = 15 - (ViewConfiguration.getWindowTouchSlop() >> 8);
        // With getOffsetAfter("", 0) at 0 and a touch slop below 256, the fourth label reads 15
        // chars from offset 47, charTable[47..61], so the four slices sit back to back.
        int offset4 = TextUtils.getOffsetAfter("", 0) + 47;
        Object[] objArr4 = new Object[1];
        decode(c4, length4, offset4, objArr4);
        String str = sb3.append(((String) objArr4[0]).intern()).append(getErrorDetails()).toString();
        int i = primaryCounter + 125;
        secondaryCounter = i % 128;
        if (i % 2 == 0) {
            int i2 = 23 / 0;
        }
        return str;
    }

    // Decodes an obfuscated string literal from the character table into result[0].
    private static void decode(char key, int length, int offset, Object[] result) {
        int i = 2 % 2;
        ErrorDecodeState state = new ErrorDecodeState();
        // One slot per output char; the caller must keep offset + length within charTable for the
        // reads below.
        long[] mixed = new long[length];
        state.index = 0;
        while (state.index < length) {
            int i2 = decodeCounter + 15;
            decodeMirror = i2 % 128;
            int i3 = i2 % 2;
            // Each value is computed from the converted table char, its index within the slice,
            // cipherKey and the label's key char.
            mixed[state.index] = Radio.Companion.mixKey(MuteStreamsAffected.Companion
                    .convertChar(charTable[offset + state.index]), state.index, cipherKey, key);
            ContentEncryptionKey.incrementIndex(state, state);
        }
        char[] decoded = new char[length];
        state.index = 0;
        while (state.index < length) {
            // The counter steps in this loop are separate from the narrowing; only mixed feeds
            // decoded.
            int i2 = decodeMirror + 69;
            decodeCounter = i2 % 128;
            int i3 = i2 % 2;
            // Narrowing through int keeps the low 16 bits of each mixed long.
            decoded[state.index] = (char) (int) mixed[state.index];
            ContentEncryptionKey.incrementIndex(state, state);
            int i4 = decodeCounter + 85;
            decodeMirror = i4 % 128;
            if (i4 % 2 != 0) {
                int i5 = 4 % 3;
            }
        }
        result[0] = new String(decoded);
    }
}
