package com.adyen.threeds2.internal.util;

import java.util.Arrays;

/**
 * A string value whose characters can be wiped once it is no longer needed. Reading it after
 * destroy throws AlreadyDestroyedException.
 */
public final class DestroyableString {
    private char[] chars;

    public DestroyableString(String value) {
        this.chars = value.toCharArray();
    }

    public String getValue() {
        if (chars == null) {
            throw new AlreadyDestroyedException();
        }
        return new String(chars);
    }

    /**
     * Overwrites the characters and drops them.
     */
    public void destroy() {
        if (chars != null) {
            Arrays.fill(chars, '\u0000');
            chars = null;
        }
    }
}
