/*
 * A challenge input with no user entry, whose name and value are both decoded from character data
 * when the instance is built. isValid returns true for any String value after casting it.
 * decodeString adds a shift to each input character and then applies a key through
 * DeviceDataResult.Success.applyKey. After that pass it can rotate the characters left and reverse
 * them, building the result in a ShiftState-driven loop. Both call sites ask for the reversal.
 */
package com.adyen.threeds2.internal.api.challenge.input;

import android.graphics.Color;
import android.media.AudioTrack;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import atd.cipher.ShiftState;

import com.adyen.threeds2.internal.deviceinfo.DeviceDataResult;
import com.adyen.threeds2.internal.deviceinfo.parameter.wifi.IsDeviceToApRttSupported;

public class NoEntryChallengeInput extends ChallengeInput {

    private static int counter = 1;
    private static int nextIndex = 1;
    private static int rotatingIndex;
    private static int decodeIndex;
    private static int xorKey = 139004018;

    @Override
    final boolean isValid(Object value) {
        int zero = 2 % 2;
        int counter = NoEntryChallengeInput.counter;
        int step = counter + 91;
        rotatingIndex = step % 128;
        int parity = step % 2;
        // The cast still throws ClassCastException when the value is not a String, even though the
        // text is not inspected.
        String text = (String) value;
        int nextStep = counter + 75;
        rotatingIndex = nextStep % 128;
        if (nextStep % 2 != 0) {
            int trap = 57 / 0;
        }
        return true;
    }

    public NoEntryChallengeInput() {
        super(decodeName(), decodeValue());
    }

    private static String decodeName() {
        // Color.blue(0) is 0, so the name shift is 179.
        int nameShift = 179 - Color.blue(0);
        float minVolume = AudioTrack.getMinVolume();
        // The sign of the minimum volume (-1, 0 or 1) is added to 15 to give the rotation count.
        int nameRotation = (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 15;
        int nameLength = 15 - TextUtils.lastIndexOf("", '0', 0, 0);
        Object[] nameResult;
        Object[] nameDecoded = nameResult = new Object[1];
        decodeString(nameShift, nameRotation, "", true, nameLength, nameResult);
        return ((String) nameDecoded[0]).intern();
    }

    private static String decodeValue() {
        int valueShift = 164 - TextUtils.indexOf("", '0', 0, 0);
        int valueRotation = 1 - KeyEvent.keyCodeFromString("");
        int valueLength = 1 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
        Object[] valueResult;
        Object[] valueDecoded = valueResult = new Object[1];
        decodeString(valueShift, valueRotation, "", true, valueLength, valueResult);
        return ((String) valueDecoded[0]).intern();
    }

    // Decodes an obfuscated string and stores it in output[0].
    private static void decodeString(int shift, int rotation, String input, boolean reverse, int length, Object[] output) {
        int zero = 2 % 2;
        int step = decodeIndex + 111;
        nextIndex = step % 128;
        int parity = step % 2;
        char[] inputChars = (char[]) (input != null ? input.toCharArray() : input);
        ShiftState state = new ShiftState();
        // The output size comes from the length argument, not from the input string.
        char[] decoded = new char[length];
        state.index = 0;
        while (state.index < length) {
            int roundStep = decodeIndex + 85;
            nextIndex = roundStep % 128;
            int roundParity = roundStep % 2;
            state.current = inputChars[state.index];
            // Adding the shift can exceed the character range; the cast wraps the sum to 16 bits.
            decoded[state.index] = (char) (state.current + shift);
            int index = state.index;
            decoded[index] = DeviceDataResult.Success.applyKey(decoded[index], xorKey);
            // The loop ends only when advance moves state.index up to length.
            IsDeviceToApRttSupported.Companion.advance(state, state);
        }
        // Rotates left by rotation: for "abcde" with rotation 2, copy[0..1] goes to positions 3..4
        // and copy[2..4] to positions 0..2, giving "cdeab".
        if (rotation > 0) {
            state.rotation = rotation;
            char[] copy = new char[length];
            System.arraycopy(decoded, 0, copy, 0, length);
            // A separate copy is needed because both arraycopy calls would otherwise read
            // characters already overwritten in decoded.
            System.arraycopy(copy, 0, decoded, length - state.rotation, state.rotation);
            System.arraycopy(copy, state.rotation, decoded, 0, length - state.rotation);
        }
        // Reverses the rotated characters, so "cdeab" becomes "baedc".
        if (reverse) {
            char[] reversed = new char[length];
            state.index = 0;
            while (state.index < length) {
                reversed[state.index] = decoded[length - state.index - 1];
                IsDeviceToApRttSupported.Companion.advance(state, state);
            }
            decoded = reversed;
        }
        output[0] = new String(decoded);
    }
}
