/*
 * Holds an SDK transaction ID and a transaction status as final fields, hands them out through the
 * CompletionEvent getters, and joins them with two decoded labels in toString. The getters and
 * toString step static counters shared by every instance. The private decode helper builds a
 * string from a char sequence and an int seed: it mixes each char through a per-call DecodeState
 * and a fixed key, then narrows the results back to chars.
 */
package com.adyen.threeds2.internal.event;

import android.view.View;

import atd.codec.DecodeState;

import com.adyen.threeds2.CompletionEvent;
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.HapticFeedbackEnabled;
import com.adyen.threeds2.internal.deviceinfo.parameter.webview.WebViewUserAgent;

public final class CompletionEventImpl implements CompletionEvent {
    /**
     * nextState and currentState are written only by decode, stateMirror and stateCounter by the
     * getters and toString; none of them feed the decoded text or the stored fields.
     */
    private static int nextState;
    private static int currentState;
    private static int stateMirror;
    private static long cipherKey = -1198011310911067208L;
    private static int stateCounter;
    private final String sdkTransactionId;
    private final String transactionStatus;

    static {
        stateMirror = 0;
        currentState = 1;
        stateCounter = 1;
    }

    public CompletionEventImpl(String sdkTransactionId, String transactionStatus) {
        this.sdkTransactionId = sdkTransactionId;
        this.transactionStatus = transactionStatus;
    }

    @Override
    public final String getSDKTransactionID() {
        int m = 2 % 2;
        // With stateCounter at its initial 1, i is 62, even, so the stored ID is returned.
        int i = stateCounter + 61;
        stateMirror = i % 128;
        if (i % 2 == 0) {
            return this.sdkTransactionId;
        }
        throw null;
    }

    @Override
    public final String getTransactionStatus() {
        int m = 2 % 2;
        int i = stateCounter;
        int i2 = i + 101;
        stateMirror = i2 % 128;
        int i3 = i2 % 2;
        // The counter updates around this read do not affect the returned value.
        String str = this.transactionStatus;
        int i4 = i + 7;
        stateMirror = i4 % 128;
        int i5 = i4 % 2;
        return str;
    }

    @Override
    public final String toString() {
        int j = 2 % 2;
        StringBuilder sb = new StringBuilder();
        // makeMeasureSpec(0, 0) packs size 0 with mode 0 into 0, so the seed is 907.
        int seed = View.MeasureSpec.makeMeasureSpec(0, 0) + 907;
        Object[] objArr = new Object[1];
        decode("", seed, objArr);
        // Each label is interned before it is appended, so repeated toString calls share one
        // String instance per label.
        StringBuilder sb1 = sb.append(((String) objArr[0]).intern()).append(getSDKTransactionID());
        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
        // The ternary yields the sign of the elapsed CPU time; for any positive time the seed is
        // 31307.
        int seed2 = 31308 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1);
        Object[] objArr2 = new Object[1];
        decode("", seed2, objArr2);
        String sb2 = sb1.append(((String) objArr2[0]).intern()).append(getTransactionStatus()).toString();
        int i = stateMirror + 99;
        stateCounter = i % 128;
        if (i % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return sb2;
    }

    // Decodes an obfuscated string literal into result[0].
    private static void decode(String chunk, int seed, Object[] result) {
        // Typed as Object so one variable can carry the incoming string and then its char array.
        Object source = chunk;
        int j = 2 % 2;
        int i = currentState + 33;
        int i2 = i % 128;
        nextState = i2;
        int i3 = i % 2;
        if (chunk != null) {
            i2 += 67;
            currentState = i2 % 128;
            int i4 = i2 % 2;
            source = chunk.toCharArray();
        }
        char[] charArray = (char[]) source;
        DecodeState state = new DecodeState();
        state.seed = seed;
        int length = charArray.length;
        long[] mixed = new long[length];
        state.index = 0;
        // The loop body never assigns state.index directly; it advances only through the calls
        // that are handed state.
        while (state.index < charArray.length) {
            mixed[state.index] = HapticFeedbackEnabled.Companion.mixChar(charArray[state.index],
                    state, state) ^ (cipherKey ^ 0xd47e510bbefc6a78L);
            WebViewUserAgent.Companion.nextIndex(state, state);
            int i5 = currentState + 49;
            nextState = i5 % 128;
            int i6 = i5 % 2;
        }
        char[] decoded = new char[length];
        state.index = 0;
        while (state.index < charArray.length) {
            // Narrowing through int keeps only the low 16 bits of each mixed long as the output
            // char.
            decoded[state.index] = (char) (int) mixed[state.index];
            WebViewUserAgent.Companion.nextIndex(state, state);
        }
        result[0] = new String(decoded);
    }
}
