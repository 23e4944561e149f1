/*
 * Static argument checks that either return quietly or throw the InvalidInputException made by the
 * caller's InputError. The checks reject null, empty, negative, too-small and malformed-UUID
 * inputs. The null, empty and UUID checks attach an InvalidParameterException whose message decode
 * rebuilds from the static encoded table, not from a literal. requireUuid calls requireNonNull
 * before parsing, so a null UUID fails with the null-check message.
 */
package com.adyen.threeds2.internal.util;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import atd.codec.ByteDecodeState;

import com.adyen.threeds2.exception.InvalidInputException;
import com.adyen.threeds2.internal.api.Request;
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.secure.AndroidId;
import com.adyen.threeds2.internal.error.InputError;
import com.adyen.threeds2.internal.exception.NoConstructorException;
import com.adyen.threeds2.internal.jose.jwk.JsonWebKey;

import java.security.InvalidParameterException;
import java.util.UUID;

public final class Preconditions {
    private static int decodeCounter;
    private static int decodeParity = 1;
    private static short[] encodedShorts;
    /**
     * decodeKey, offsetKey and lengthKey are fixed inputs to decode: lengthKey and offsetKey are
     * mixed with the per-call seeds through AndroidId.Companion.combine, and decodeKey goes to
     * JsonWebKey.prepareFirstChar.
     */
    private static int decodeKey = 403099650;
    private static int checkCounter = 1;
    private static int offsetKey = 223052275;
    private static int checkParity;
    /**
     * decode reads this table at computed positions, walking from a high index downward, so
     * changing or reordering any byte changes the text that decode returns.
     */
    private static byte[] encodedBytes = {-119, 126, -114, -57, 36, -125, -64, 37, -104, 119, 114, -127, -102,
            -116, -115, -118, -127, -52, 36, -125, -64, 50, 121, -128, -126, -126, 114, 125, -119, -68, 54, -56, 37,
            -116, -120, -57, 50, 121, -128, -126, -126, -116, 102, -102, 125, -60, 37, -116, -120, -57, 56, -126, -51,
            85, 114, 125, -119, -68, 53, 127, -124, -56, 50, 121, -128, -126, -126, -119, -119, -119, -119};
    private static int lengthKey = -2094131771;

    /**
     * Returns when input is non-null; a null input throws error.toInvalidInputException wrapping
     * an InvalidParameterException whose message decode builds from the seeds computed below.
     */
    public static void requireNonNull(Object input, InputError error) throws InvalidInputException {
        int unused = 2 % 2;
        int counter = Preconditions.checkCounter;
        int step = counter + 123;
        checkParity = step % 128;
        int parity = step % 2;
        if (input != null) {
            counter += 113;
            checkParity = counter % 128;
            if (counter % 2 != 0) {
                ((Object) null).hashCode();
                throw null;
            }
            return;
        }
        // The five seeds come from platform calls combined with fixed numbers; together they set
        // where decode starts in the table and how each character is derived, so altering any term
        // changes the message text.
        int lengthSeed = -62 - ExpandableListView.getPackedPositionType(0L);
        byte mask = (byte) (ViewConfiguration.getScrollDefaultDelay() >> 16);
        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        int offsetSeed = (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 1905945477;
        int charSeed = 1691826884 - Color.argb(0, 0, 0, 0);
        short shift = (short) (KeyEvent.getMaxKeyCode() >> 16);
        Object[] result = new Object[1];
        decode(lengthSeed, mask, offsetSeed, charSeed, shift, result);
        // intern() returns the pooled instance, so repeated failures with the same text share one
        // String.
        String message = ((String) result[0]).intern();
        throw error.toInvalidInputException(new InvalidParameterException(message));
    }

    /**
     * Null and zero-length strings fail with the same decoded message; a string of only spaces has
     * a nonzero length and passes.
     */
    public static void requireNonEmpty(String input, InputError error) throws InvalidInputException {
        int unused = 2 % 2;
        int counter = Preconditions.checkCounter;
        int step = counter + 79;
        checkParity = step % 128;
        int parity = step % 2;
        if (input != null) {
            counter += 51;
            checkParity = counter % 128;
            int innerParity = counter % 2;
            if (input.length() != 0) {
                return;
            }
        }
        // These seeds differ from those in requireNonNull, so the message decoded here is separate
        // from that check's message.
        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
        int lengthSeed = (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) - 61;
        byte mask = (byte) (ViewConfiguration.getDoubleTapTimeout() >> 16);
        int offsetSeed = 1905945491 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
        int charSeed = Color.argb(0, 0, 0, 0) + 1691826891;
        short shift = (short) (TextUtils.indexOf("", '0') + 1);
        Object[] result = new Object[1];
        decode(lengthSeed, mask, offsetSeed, charSeed, shift, result);
        String message = ((String) result[0]).intern();
        throw error.toInvalidInputException(new InvalidParameterException(message));
    }

    /**
     * Zero passes; any negative value throws error.toInvalidInputException() with no cause, so no
     * message is decoded for this check.
     */
    public static void requireNonNegative(int input, InputError error) throws InvalidInputException {
        int unused = 2 % 2;
        int parityValue = Preconditions.checkParity;
        int step = parityValue + 121;
        checkCounter = step % 128;
        if (step % 2 == 0) {
            int trap = 32 / 0;
            if (input < 0) {
                throw error.toInvalidInputException();
            }
        } else if (input < 0) {
            throw error.toInvalidInputException();
        }
        parityValue++;
        checkCounter = parityValue % 128;
        if (parityValue % 2 == 0) {
            int trap = 74 / 0;
        }
    }

    /**
     * The bound is inclusive: input equal to min passes, while for example input 3 with min 5
     * throws error.toInvalidInputException() without a cause.
     */
    public static void requireNonLessThan(int input, int min, InputError error) throws InvalidInputException {
        int unused = 2 % 2;
        if (input < min) {
            int step = checkCounter + 9;
            checkParity = step % 128;
            if (step % 2 != 0) {
                error.toInvalidInputException();
                ((Object) null).hashCode();
                throw null;
            }
            throw error.toInvalidInputException();
        }
        int step = checkParity + 39;
        checkCounter = step % 128;
        if (step % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    /**
     * Accepts only text that UUID.fromString parses and whose printed form matches it ignoring
     * case; null is rejected first by requireNonNull, with that method's message.
     */
    public static void requireUuid(String input, InputError error) throws InvalidInputException {
        int unused = 2 % 2;
        int step = checkCounter + 31;
        checkParity = step % 128;
        int parity = step % 2;
        requireNonNull(input, error);
        UUID uuid;
        try {
            // fromString throws IllegalArgumentException for text it cannot parse; that exception
            // becomes an InvalidInputException carrying this check's own decoded message.
            uuid = UUID.fromString(input);
        } catch (IllegalArgumentException exception) {
            int lengthSeed = TextUtils.getOffsetAfter("", 0) - 60;
            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
            byte mask = (byte) ((globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) - 1);
            int offsetSeed = 1905945503 - TextUtils.indexOf("", '0');
            int charSeed = 1691826891 - Color.red(0);
            short shift = (short) View.getDefaultSize(0, 0);
            Object[] result = new Object[1];
            decode(lengthSeed, mask, offsetSeed, charSeed, shift, result);
            String message = ((String) result[0]).intern();
            throw error.toInvalidInputException(new InvalidParameterException(message));
        }
        int checkStep = checkCounter + 57;
        checkParity = checkStep % 128;
        if (checkStep % 2 != 0) {
            boolean equalsIgnoreCase = uuid.toString().equalsIgnoreCase(input);
            int trap = 7 / 0;
            if (equalsIgnoreCase) {
                return;
            }
        } else if (uuid.toString().equalsIgnoreCase(input)) {
            return;
        }
        // A third message, used when the text parses but does not match its canonical printed
        // form.
        int lengthSeed = (android.os.Process.myTid() >> 22) - 49;
        byte mask = (byte) View.MeasureSpec.makeMeasureSpec(0, 0);
        int offsetSeed = TextUtils.getOffsetBefore("", 0) + 1905945519;
        int charSeed = 1691826891 - View.MeasureSpec.getMode(0);
        short shift = (short) View.MeasureSpec.getMode(0);
        Object[] result = new Object[1];
        decode(lengthSeed, mask, offsetSeed, charSeed, shift, result);
        String message = ((String) result[0]).intern();
        throw error.toInvalidInputException(new InvalidParameterException(message));
    }

    /**
     * Always throws NoConstructorException, so no instance can be made, even by reflection.
     */
    private Preconditions() {
        throw new NoConstructorException();
    }

    /**
     * Decodes a message from the embedded encoded table and stores it in {@code result[0]}.
     */
    private static void decode(int lengthSeed, byte mask, int offsetSeed, int charSeed, short shift, Object[] result) {
        int unused = 2 % 2;
        // state carries the read position, the current and previous character, and the count
        // across the helper calls; builder collects the output.
        ByteDecodeState state = new ByteDecodeState();
        StringBuilder builder = new StringBuilder();
        // combine mixes lengthSeed with lengthKey into the message length. A result of -1 means
        // the length is read from the table instead, and computed records that case so the start
        // position can be moved by one later.
        int length = AndroidId.Companion.combine(lengthSeed, lengthKey);
        int computed;
        if (length == -1) {
            computed = 1;
        } else {
            computed = 0;
        }
        if (computed != 0) {
            int step = decodeCounter + 115;
            decodeParity = step % 128;
            int parity = step % 2;
            byte[] bytes = encodedBytes;
            if (bytes != null) {
                int count = bytes.length;
                byte[] transformed = new byte[count];
                for (int index = 0; index < count; index++) {
                    transformed[index] = Request.Builder.transformByte(bytes[index]);
                }
                bytes = transformed;
            }
            if (bytes != null) {
                int lengthStep = decodeCounter + 111;
                decodeParity = lengthStep % 128;
                // In the table case the length comes from the encodedBytes entry at index
                // combine(offsetSeed, offsetKey), adjusted with lengthKey and narrowed to a byte,
                // so it can be at most 127.
                length = (byte) (lengthStep % 2 == 0
                        ? (byte) (int) (encodedBytes[AndroidId.Companion.combine(offsetSeed, offsetKey)]
                        - 2497011189715703177L) << (int) (lengthKey & 0x22a72a72832e1589L)
                        : (byte) (int) (encodedBytes[AndroidId.Companion.combine(offsetSeed, offsetKey)]
                        ^ 0x22a72a72832e1589L) + (int) (lengthKey ^ 0x22a72a72832e1589L));
                int tailStep = decodeParity + 31;
                decodeCounter = tailStep % 128;
                int tailParity = tailStep % 2;
            } else {
                length = (short) ((short) (int) (encodedShorts[(int) (offsetKey ^ 0x22a72a72832e1589L) + offsetSeed]
                        ^ 0x22a72a72832e1589L) + (int) (lengthKey ^ 0x22a72a72832e1589L));
            }
        }
        // A length of zero or less skips all decoding, and result[0] becomes the empty string.
        if (length > 0) {
            // The start lies length - 2 entries past offsetSeed, plus the offsetKey term and plus
            // one when the length came from the table, because characters are read from this
            // position downward.
            state.position = offsetSeed + length - 2 + (int) (offsetKey ^ 0x22a72a72832e1589L)
                    + computed;
            ((StringBuilder) JsonWebKey.prepareFirstChar(state, charSeed, decodeKey, builder))
                    .append(state.current);
            // The first character comes from prepareFirstChar using charSeed and decodeKey; every
            // later character is built relative to it, so previous must be set before the loop.
            state.previous = state.current;
            byte[] bytes = encodedBytes;
            if (bytes != null) {
                int count = bytes.length;
                byte[] decoded = new byte[count];
                for (int index = 0; index < count; index++) {
                    int step = decodeCounter + 49;
                    decodeParity = step % 128;
                    int parity = step % 2;
                    decoded[index] = (byte) (int) (bytes[index] ^ 0x22a72a72832e1589L);
                }
                bytes = decoded;
            }
            int useBytes = bytes != null ? 1 : 0;
            // count starts at 1 because the first character is already in builder; the loop adds
            // length - 1 more, so the text ends up exactly length characters long.
            state.count = 1;
            while (state.count < length) {
                if (useBytes != 1) {
                    short value = (short) (int) (encodedShorts[state.position--] ^ 0x22a72a72832e1589L);
                    state.current = (char) (state.previous
                            + ((short) (value + shift) ^ mask));
                } else {
                    int step = decodeParity + 125;
                    decodeCounter = step % 128;
                    int parity = step % 2;
                    // Each table byte is XOR-ed with the constant's low byte, shifted by shift and
                    // XOR-ed with mask, giving a signed delta added to the previous character; for
                    // example previous 'a' (97) plus a delta of 2 gives 'c' (99). position
                    // decreases, so later characters come from lower indexes.
                    byte value = (byte) (int) (encodedBytes[state.position--] ^ 0x22a72a72832e1589L);
                    state.current = (char) (state.previous
                            + ((byte) (value + shift) ^ mask));
                }
                builder.append(state.current);
                state.previous = state.current;
                state.count++;
            }
        }
        String decoded = builder.toString();
        int step = decodeCounter + 53;
        decodeParity = step % 128;
        int parity = step % 2;
        // The text is handed back through result[0] rather than returned; callers cast it to
        // String.
        result[0] = decoded;
    }
}
