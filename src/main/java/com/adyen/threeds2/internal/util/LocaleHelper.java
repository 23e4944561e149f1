/*
 * Formats the JVM default locale as language, separator and country, and checks caller-supplied
 * locale strings. Both jobs obtain the separator from decodeString, which rebuilds it from a
 * one-char table that the static initializer sets. parseLocale splits the input on that separator
 * and maps one, two or three parts onto the matching Locale constructor; validateNullable lets
 * null through and throws the LOCALE input error when parsing gives no Locale. The class cannot be
 * instantiated, and its static counters are advanced as each method runs.
 */
package com.adyen.threeds2.internal.util;

import atd.cursor.CharCursor;

import com.adyen.threeds2.exception.InvalidInputException;
import com.adyen.threeds2.internal.deviceinfo.DeviceInformation;
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.global.UsbMassStorageEnabled;
import com.adyen.threeds2.internal.error.InputError;
import com.adyen.threeds2.internal.exception.NoConstructorException;

import java.util.Locale;

public final class LocaleHelper {

    /**
     * Filled once by initCipherChars; decodeString unmasks a fresh copy on each call, so this
     * array itself is never modified.
     */
    private static char[] cipherChars;
    private static int flowState = 0;
    private static int decodeCounter = 0;
    private static int decodeState = 1;
    private static int flowCounter = 1;

    static {
        initCipherChars();
        int temp = flowCounter + 105;
        flowState = temp % 128;
        if (temp % 2 != 0) {
            int i = 39 / 0;
        }
    }

    /**
     * Throwing here means any instantiation attempt, reflective ones included, fails.
     */
    private LocaleHelper() {
        throw new NoConstructorException();
    }

    /**
     * A default locale without a country returns the language followed by the separator, because
     * Locale.getCountry returns an empty string.
     */
    public static String getDefault() {
        int i = 2 % 2;
        Locale locale = Locale.getDefault();
        StringBuilder sb = new StringBuilder().append(locale.getLanguage());
        int[] iArr = {};
        Object[] objArr = new Object[1];
        decodeString("", true, iArr, objArr);
        String sb2 = sb.append(((String) objArr[0]).intern()).append(locale.getCountry()).toString();
        int temp = flowState + 71;
        flowCounter = temp % 128;
        if (temp % 2 == 0) {
            int i2 = 92 / 0;
        }
        return sb2;
    }

    /**
     * Null means no locale was supplied and is accepted as is; any other value must split into one
     * to three parts.
     */
    public static void validateNullable(String str) throws InvalidInputException {
        int i = 2 % 2;
        if (str == null) {
            int temp = flowState + 125;
            flowCounter = temp % 128;
            int i2 = temp % 2;
            return;
        }
        if (!isValidLocale(parseLocale(str))) {
            throw InputError.LOCALE.toInvalidInputException();
        }
        int temp2 = flowState + 75;
        flowCounter = temp2 % 128;
        if (temp2 % 2 == 0) {
            int i3 = 61 / 0;
        }
    }

    private static boolean isValidLocale(Locale locale) {
        int i = 2 % 2;
        if (locale != null) {
            int temp = flowState + 85;
            flowCounter = temp % 128;
            if (temp % 2 == 0) {
                locale.getLanguage();
                Object[] objArr = null;
                objArr.hashCode();
                throw null;
            }
            // Locale getters return empty strings rather than null, so for a parsed Locale this
            // test passes and the result depends only on whether parsing succeeded.
            if (locale.getLanguage() != null && locale.getCountry() != null) {
                int temp2 = flowState + 83;
                flowCounter = temp2 % 128;
                int i2 = temp2 % 2;
                return true;
            }
        }
        return false;
    }

    private static Locale parseLocale(String str) {
        int i = 2 % 2;
        int temp = flowState + 19;
        flowCounter = temp % 128;
        if (temp % 2 == 0) {
            Object[] objArr = null;
            objArr.hashCode();
            throw null;
        }
        if (str == null) {
            return null;
        }
        int[] iArr = {};
        Object[] objArr = new Object[1];
        decodeString("", true, iArr, objArr);
        // split treats the separator as a regular expression and drops trailing empty parts, so
        // trailing separators add no parts, and an empty input yields a single empty part.
        String[] split = str.split(((String) objArr[0]).intern());
        int length = split.length;
        if (length != 1) {
            if (length != 2) {
                if (length != 3) {
                    // Four or more parts produce null, which validateNullable turns into the
                    // LOCALE error.
                    return null;
                }
                // With three parts, the third is taken as the Locale variant.
                Locale locale = new Locale(split[0], split[1], split[2]);
                int temp2 = flowCounter + 75;
                flowState = temp2 % 128;
                if (temp2 % 2 != 0) {
                    int i2 = 99 / 0;
                }
                return locale;
            }
            return new Locale(split[0], split[1]);
        }
        return new Locale(split[0]);
    }

    static void initCipherChars() {
        cipherChars = new char[]{'\u26e6'};
    }

    // Decodes an obfuscated string literal from the cipher table into objArr[0]
    private static void decodeString(String str, boolean z, int[] iArr, Object[] objArr) {
        // String.getBytes(String) declares a checked exception, and every failure in this method
        // leaves through rethrow unchanged.
        try {
            int i = 2 % 2;
            byte[] bArr = str != null ? str.getBytes("ISO-8859-1") : null;
            CharCursor cursor = new CharCursor();
            // iArr is read as offset, count, shift and rotation, in that order, so it needs at
            // least four elements.
            int offset = iArr[0];
            int count = iArr[1];
            int shift = iArr[2];
            int rotation = iArr[3];
            char[] cArr = cipherChars;
            // Each table char is unmasked into a new array, so the shared table stays in its
            // stored form.
            if (cArr != null) {
                int temp = decodeState + 121;
                decodeCounter = temp % 128;
                int length;
                char[] cArr2;
                if (temp % 2 != 0) {
                    length = cArr.length;
                    cArr2 = new char[length];
                } else {
                    length = cArr.length;
                    cArr2 = new char[length];
                }
                loop1:
                while (true) {
                    for (int i7 = 0; i7 < length; i7++) {
                        int temp2 = decodeCounter + 97;
                        decodeState = temp2 % 128;
                        if (temp2 % 2 == 0) {
                            cArr2[i7] = com.adyen.threeds2.internal.deviceinfo.parameter.common.Locale.Companion.unmaskChar(cArr[i7]);
                            continue loop1;
                        }
                        cArr2[i7] = com.adyen.threeds2.internal.deviceinfo.parameter.common.Locale.Companion.unmaskChar(cArr[i7]);
                    }
                    cArr = cArr2;
                    break;
                }
            }
            char[] cArr3 = new char[count];
            // offset plus count must not exceed the table length, or arraycopy throws
            // IndexOutOfBoundsException.
            System.arraycopy(cArr, offset, cArr3, 0, count);
            // When a key string is given, each char is combined with the previous output char,
            // starting from '\0'; the key byte and the counter's parity decide whether
            // combineChars or blendChars does the combining.
            if (bArr != null) {
                char[] cArr4 = new char[count];
                cursor.index = 0;
                char c = '\0';
                while (cursor.index < count) {
                    int temp3 = decodeState + 65;
                    decodeCounter = temp3 % 128;
                    if (temp3 % 2 != 0 ? bArr[cursor.index] == 0 : bArr[cursor.index] == 1) {
                        cArr4[cursor.index] = JSONExtensionsKt.combineChars(cArr3[cursor.index], c);
                    } else {
                        cArr4[cursor.index] = UsbMassStorageEnabled.Companion.blendChars(cArr3[cursor.index], c);
                    }
                    c = cArr4[cursor.index];
                    DeviceInformation.Companion.advancePosition(cursor, cursor);
                    int temp4 = decodeCounter + 85;
                    decodeState = temp4 % 128;
                    int i9 = temp4 % 2;
                }
                cArr3 = cArr4;
            }
            // Rotates left by rotation: with count 5 and rotation 2, "abcde" becomes "cdeab",
            // since the first two chars move to the end.
            if (rotation > 0) {
                char[] cArr4 = new char[count];
                System.arraycopy(cArr3, 0, cArr4, 0, count);
                int i10 = count - rotation;
                System.arraycopy(cArr4, 0, cArr3, i10, rotation);
                System.arraycopy(cArr4, rotation, cArr3, 0, i10);
            }
            // Reverses the buffer, so "cdeab" becomes "baedc".
            if (z) {
                char[] cArr5 = new char[count];
                cursor.index = 0;
                while (cursor.index < count) {
                    cArr5[cursor.index] = cArr3[(count - cursor.index) - 1];
                    cursor.index++;
                }
                cArr3 = cArr5;
            }
            // Subtracts iArr[2] from each char code; the char cast wraps results modulo 65536.
            if (shift > 0) {
                cursor.index = 0;
                while (cursor.index < count) {
                    cArr3[cursor.index] = (char) (cArr3[cursor.index] - iArr[2]);
                    cursor.index++;
                }
            }
            objArr[0] = new String(cArr3);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets any Throwable, checked ones included, propagate as is; the
        // RuntimeException return type lets callers write throw rethrow(...) so the compiler
        // treats that path as ending.
        throw (T) thrown;
    }
}
