/*
 * Base for cancellation inputs: it passes a decoded name and the subclass's value up to
 * ChallengeInput. decodeText shifts each character by offset and runs it through applyKey with the
 * fixed key. It then rotates the buffer left by rotation and, when asked, reverses it. The
 * decodeState and decodeCounter fields are only bookkeeping and never reach the decoded text.
 */
package com.adyen.threeds2.internal.api.challenge.input;

import android.text.TextUtils;
import android.view.ViewConfiguration;

import atd.cipher.RotationCipherState;

import com.adyen.threeds2.internal.deviceinfo.DeviceDataResult;
import com.adyen.threeds2.internal.deviceinfo.parameter.wifi.IsDeviceToApRttSupported;

public abstract class CancelledChallengeInput extends ChallengeInput<String> {
    private static int decodeCounter;
    private static int decodeState = 1;
    private static final int key = 139004063;

    public CancelledChallengeInput(String value) {
        super(decodedText(), value);
    }

    private static String decodedText() {
        // rotation, offset and length come from platform values plus constants. rotation must not
        // exceed length, or the array copies below go out of bounds.
        int rotation = 8 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
        int offset = 261 - TextUtils.getCapsMode("", 0, 0);
        int length = (ViewConfiguration.getJumpTapTimeout() >> 16) + 15;
        Object[] result = new Object[1];
        decodeText(rotation, offset, length, "", true, result);
        return ((String) result[0]).intern();
    }

    // Shifts and keys each character, then rotates and optionally reverses the result.
    private static void decodeText(int rotation, int offset, int length, String encoded, boolean reverse,
            Object[] result) {
        int unused = 2 % 2;
        int step = decodeState + 71;
        decodeCounter = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
        char[] chars = encoded != null ? encoded.toCharArray() : null;
        RotationCipherState state = new RotationCipherState();
        char[] decoded = new char[length];
        state.index = 0;
        while (state.index < length) {
            state.current = chars[state.index];
            // Each character is raised by offset before applyKey sees it, so the key works on the
            // shifted code.
            decoded[state.index] = (char) (state.current + offset);
            int position = state.index;
            decoded[position] = DeviceDataResult.Success.applyKey(decoded[position], key);
            // The loop ends only once advanceIndex has moved state.index up to length.
            IsDeviceToApRttSupported.Companion.advanceIndex(state, state);
        }
        if (rotation > 0) {
            state.rotation = rotation;
            char[] copy = new char[length];
            System.arraycopy(decoded, 0, copy, 0, length);
            // This is a left rotation: the first rotation characters go to the end, and the rest
            // move to the front. With length 5 and rotation 2, abcde becomes cdeab. A rotation of
            // zero or less skips this step.
            System.arraycopy(copy, 0, decoded, length - state.rotation, state.rotation);
            System.arraycopy(copy, state.rotation, decoded, 0, length - state.rotation);
        }
        if (reverse) {
            int reverseStep = decodeState + 3;
            decodeCounter = reverseStep % 128;
            int parity = reverseStep % 2;
            char[] reversed = new char[length];
            state.index = 0;
            while (state.index < length) {
                // Reversal runs after rotation, so cdeab becomes baedc.
                reversed[state.index] = decoded[length - state.index - 1];
                IsDeviceToApRttSupported.Companion.advanceIndex(state, state);
            }
            decoded = reversed;
        }
        result[0] = new String(decoded);
    }
}
