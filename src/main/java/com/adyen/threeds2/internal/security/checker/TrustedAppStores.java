package com.adyen.threeds2.internal.security.checker;

import com.adyen.threeds2.internal.exception.NoConstructorException;
import com.adyen.threeds2.internal.util.StringObfuscator;

import java.util.Arrays;
import java.util.List;

public final class TrustedAppStores {
    private static int seed = 1;
    private static int state;

    // Entry point that deobfuscates the string held in args[0].
    public static Object invoke(Object[] args, int tag, int negatedTag, int timestamp) {
        // Tag pair and timestamp are not read.
        return deobfuscate(args);
    }

    public static List<String> asList() {
        int unused = 2 % 2;
        int current = seed;
        // XOR plus doubled AND is the sum seed + 21, so with seed 1 next is 22 and the else branch
        // builds the list.
        int next = (current ^ 21) + ((current & 21) << 1);
        state = next % 128;
        List<String> list;
        if (next % 2 != 0) {
            String[] names = new String[1];
            names[1] = (String) invoke(new Object[]{""}, 652886083, -652886083, (int) System.currentTimeMillis());
            list = Arrays.asList(names);
        } else {
            // Arrays.asList gives a fixed-size list backed by the array.
            list = Arrays.asList(new String[]{
                    (String) invoke(new Object[]{""}, 652886083, -652886083, (int) System.currentTimeMillis())});
        }
        return list;
    }

    private static Object deobfuscate(Object[] args) {
        String value = (String) args[0];
        int unused = 2 % 2;
        int current = seed;
        int mask = current & ~35 | ~current & 35;
        int carry = (current & 35) << 1;
        // mask is seed ^ 35 and carry is twice their shared bits, so next is seed + 35, which is
        // 36; this even value leads to the single decode on the return line.
        int next = (mask & carry) + (carry | mask);
        state = next % 128;
        if (next % 2 != 0) {
            StringObfuscator.deobfuscate(value);
            throw null;
        }
        return StringObfuscator.deobfuscate(value);
    }

    private TrustedAppStores() {
        // Blocks instantiation; every other member is static.
        throw new NoConstructorException();
    }

    private static String decode(String value) {
        // Decodes one value with this class's tag pair.
        return (String) invoke(new Object[]{value}, 652886083, -652886083, (int) System.currentTimeMillis());
    }
}
