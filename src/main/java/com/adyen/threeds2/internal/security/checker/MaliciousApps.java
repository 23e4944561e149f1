package com.adyen.threeds2.internal.security.checker;

import com.adyen.threeds2.internal.exception.NoConstructorException;
import com.adyen.threeds2.internal.util.StringObfuscator;

import java.util.Arrays;
import java.util.List;

public final class MaliciousApps {
    private static int seed = 1;
    private static int state;

    // Entry point that deobfuscates the string held in args[0].
    public static Object invoke(Object[] args, int tag, int negatedTag, int timestamp) {
        return deobfuscate(args);
    }

    public static List<String> asList() {
        int unused = 2 % 2;
        int current = seed;
        int mask = current ^ 45;
        // ((seed & 45) | (seed ^ 45)) equals seed | 45, and doubling that and subtracting seed ^
        // 45 gives seed + 45; with seed at 1 this is 46, so state becomes 46 and the else branch
        // runs.
        int next = (((current & 45) | mask) << 1) - mask;
        state = next % 128;
        List<String> list;
        if (next % 2 != 0) {
            String[] names = new String[2];
            names[1] = (String) invoke(new Object[]{""}, -713690798, 713690798, (int) System.currentTimeMillis());
            names[0] = (String) invoke(new Object[]{""}, -713690798, 713690798, (int) System.currentTimeMillis());
            names[4] = (String) invoke(new Object[]{""}, -713690798, 713690798, (int) System.currentTimeMillis());
            list = Arrays.asList(names);
        } else {
            // Three decoded entries in call order; Arrays.asList gives a fixed-size list backed by
            // the array, so callers cannot add or remove entries.
            list = Arrays.asList(new String[]{
                    (String) invoke(new Object[]{""}, -713690798, 713690798, (int) System.currentTimeMillis()),
                    (String) invoke(new Object[]{""}, -713690798, 713690798, (int) System.currentTimeMillis()),
                    (String) invoke(new Object[]{""}, -713690798, 713690798, (int) System.currentTimeMillis())});
        }
        int after = seed;
        // (after & 96) + (after | 96) is after + 96, so afterNext is 96 for seed 1 and state ends
        // at 96.
        int afterNext = (after & 96) + (after | 96) - 1;
        state = afterNext % 128;
        int afterParity = afterNext % 2;
        return list;
    }

    private static Object deobfuscate(Object[] args) {
        String value = (String) args[0];
        int unused = 2 % 2;
        // Seed 1 gives 26, which is stored in state before decoding.
        int next = seed + 25;
        state = next % 128;
        int parity = next % 2;
        String decoded = StringObfuscator.deobfuscate(value);
        int current = seed;
        int both = current & 117;
        int doubled = ((current ^ 117) | both) << 1;
        int negated = -((current | 117) & ~both);
        // The XOR plus shifted-AND form is plain addition of doubled and negated: with seed 1,
        // doubled is 234 and negated is -116, so result is 118, which is even and the decoded
        // string is returned.
        int result = (doubled ^ negated) + ((negated & doubled) << 1);
        state = result % 128;
        if (result % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return decoded;
    }

    private MaliciousApps() {
        // Blocks instantiation; every other member is static.
        throw new NoConstructorException();
    }

    private static String decode(String value) {
        // Wraps invoke with this class's tag pair, giving the decoded form of value.
        return (String) invoke(new Object[]{value}, -713690798, 713690798, (int) System.currentTimeMillis());
    }
}
