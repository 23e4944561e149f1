package com.adyen.threeds2.internal.security.checker;

import com.adyen.threeds2.internal.exception.NoConstructorException;
import com.adyen.threeds2.internal.util.StringObfuscator;

import java.util.Arrays;
import java.util.List;

public final class RootApps {
    private static int seed = 1;
    private static int state;

    // Entry point that deobfuscates the string held in args[0].
    public static Object invoke(Object[] args, int tag, int negatedTag, int timestamp) {
        return deobfuscate(args);
    }

    public static List<String> asList() {
        int unused = 2 % 2;
        // With the starting seed of 1 this gives 64, so state is 64 before the first decode runs.
        int next = seed + 63;
        state = next % 128;
        int parity = next % 2;
        List<String> list = Arrays.asList(new String[]{
                (String) invoke(new Object[]{""}, -995211180, 995211180, (int) System.currentTimeMillis()),
                (String) invoke(new Object[]{""}, -995211180, 995211180, (int) System.currentTimeMillis()),
                (String) invoke(new Object[]{""}, -995211180, 995211180, (int) System.currentTimeMillis()),
                (String) invoke(new Object[]{""}, -995211180, 995211180, (int) System.currentTimeMillis()),
                (String) invoke(new Object[]{""}, -995211180, 995211180, (int) System.currentTimeMillis()),
                (String) invoke(new Object[]{""}, -995211180, 995211180, (int) System.currentTimeMillis())});
        int current = seed;
        // Simplifies to seed + 39, since twice (seed | 39) minus (seed ^ 39) is the sum; after the
        // six decodes seed is 109, so result is 148.
        int result = ((current | 39) << 1) - ~-(~current & 39 | current & ~39) - 1;
        state = result % 128;
        if (result % 2 != 0) {
            int crash = 6 / 0;
        }
        return list;
    }

    private static Object deobfuscate(Object[] args) {
        String value = (String) args[0];
        int unused = 2 % 2;
        int current = state;
        int mask = current ^ 81;
        int carry = (current & 81) << 1;
        // The mask and carry terms add back to state + 81; starting from state 64 on the first
        // decode, this sets seed to 17.
        int next = (mask ^ carry) + ((carry & mask) << 1);
        seed = next % 128;
        int parity = next % 2;
        String decoded = StringObfuscator.deobfuscate(value);
        int after = seed;
        int both = after & 91;
        // Simplifies to seed + 91; seed 17 gives 108, which becomes the state the next decode
        // starts from.
        int result = ((after | 91) & ~both) - ~(both << 1) - 1;
        state = result % 128;
        if (result % 2 != 0) {
            int crash = 39 / 0;
        }
        return decoded;
    }

    private RootApps() {
        // Blocks instantiation; every other member is static.
        throw new NoConstructorException();
    }

    private static String decode(String value) {
        // Decodes a single value with this class's tag pair.
        return (String) invoke(new Object[]{value}, -995211180, 995211180, (int) System.currentTimeMillis());
    }
}
