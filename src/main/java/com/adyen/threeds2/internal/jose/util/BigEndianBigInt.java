package com.adyen.threeds2.internal.jose.util;

import java.math.BigInteger;
import java.util.Arrays;

/**
 * Unsigned big-endian byte form of big integers, as JSON Web Keys carry them.
 */
public final class BigEndianBigInt {
    private BigEndianBigInt() {
    }

    public static BigInteger fromMagnitude(byte[] magnitude) {
        return new BigInteger(1, magnitude);
    }

    /**
     * The value's bytes without the sign byte that BigInteger adds before a set high bit.
     */
    public static byte[] getMagnitude(BigInteger value) {
        byte[] bytes = value.toByteArray();
        if (bytes.length > 1 && bytes[0] == 0) {
            return Arrays.copyOfRange(bytes, 1, bytes.length);
        }
        return bytes;
    }
}
