/*
 * Runs integrity checks for an Android app: signature hash matching, install source, known hooking
 * packages, emulator, debugger and root indicators. The public methods combine platform values
 * from Build, Debug and PackageManager with private helpers. Each helper is reached through
 * dispatch, which picks a static implementation from the integer pair it is given and returns an
 * Object that the caller casts back. Signature checks flow from isAppSignatureValid through
 * checkSignatures to hashMatches, which digests each signature and compares its hex form with the
 * normalized expected hash. No instance state is kept; the class shares only the built-in package
 * lists and the native library loaded at class initialization.
 */
package com.adyen.threeds2.internal.security.checker;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Debug;

import com.adyen.threeds2.internal.util.PackageManagerHelper;
import com.adyen.threeds2.internal.util.StringObfuscator;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

/**
 * For the detection methods, true means a risk indicator was found. For isAppSignatureValid and
 * isInstalledFromTrustedAppStore, true means the check passed.
 */
public final class SecurityCheckerImpl implements SecurityChecker {
    static {

        // Runs once, when the class is first initialized. If the library cannot be found, an
        // UnsatisfiedLinkError is thrown and the class is unusable.
        System.loadLibrary("cfb344");
    }

    public static native int h(
            Object first,
            Object second,
            int third,
            int fourth,
            Object fifth,
            Object sixth,
            int seventh,
            int eighth,
            Object ninth,
            int tenth,
            Object eleventh);


    @Override
    public final boolean isAppSignatureValid(final Context context, final String expectedAppSignatureHash) {
        // without an expected hash there is nothing to check
        if (expectedAppSignatureHash == null) {
            return true;
        }

        final Signature[] appSignatures = PackageManagerHelper.getAppSignatures(context);

        // No signatures could be read, so the app cannot be matched and the check fails rather
        // than passes. An empty array also ends up false, because checkSignatures then has nothing
        // to loop over.
        if (appSignatures == null) {
            return false;
        }

        return matchesAnySignature(appSignatures, expectedAppSignatureHash);
    }

    @Override
    public final boolean isInstalledFromTrustedAppStore(final Context context, final Collection<String> trustedSources) {
        // The caller's collection is copied into a new set, so adding the built-in stores never
        // changes it; null is treated as no extra sources.
        final HashSet<String> mergedTrustedSources = trustedSources != null ? new HashSet<>(trustedSources) : new HashSet<>();
        mergedTrustedSources.addAll(TrustedAppStores.asList());

        return PackageManagerHelper.isInstalledFromTrustedAppStore(context, mergedTrustedSources);
    }

    @Override
    public final boolean isMaliciousAppsInstalled(final Context context, final Collection<String> maliciousPackages) {
        // Same merge as the trusted stores, with duplicates between caller and built-in names
        // collapsing in the set.
        final HashSet<String> mergedMaliciousPackages = maliciousPackages != null ? new HashSet<>(maliciousPackages) : new HashSet<>();
        mergedMaliciousPackages.addAll(MaliciousApps.asList());

        // hooking frameworks show up in the current call stack
        if (suspiciousFiles(new Object[0])) {
            return true;
        }

        final PackageManager packageManager = context.getPackageManager();
        for (String packageName : mergedMaliciousPackages) {
            try {
                // A successful lookup means the package is installed, so the first hit returns
                // true. Only NameNotFoundException is swallowed; any other exception from the
                // lookup propagates to the caller.
                packageManager.getPackageInfo(packageName, 0);
                return true;
            } catch (PackageManager.NameNotFoundException ignored) {
                // package is not installed
            }
        }
        return false;
    }

    @Override
    public final boolean isRunningInEmulator() {
        // The && binds tighter than ||, so the brand and the device must both start with "generic"
        // for that clause to match. Any single other clause is enough on its own.
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MODEL.contains("google_sdk")
                || Build.MANUFACTURER.contains("Genymotion")
                || Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")
                || "google_sdk".equals(Build.PRODUCT);
    }

    @Override
    public final boolean isDebuggerAttached(final Context context) {
        // Short-circuit order matters: the stack scan runs first, and the flag test reads
        // FLAG_DEBUGGABLE from the app's manifest, so a debuggable build reports true even with no
        // debugger connected.
        return passesDebugCheck() ||
                Debug.isDebuggerConnected() ||
                (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    @Override
    public final boolean isRooted(final Context context) {
        // Going by dispatch, these reach the stack scan (key sum 1), the "test-keys" tag test (sum
        // 7) and the file existence scan (sum 8), in that order. The first true result stops the
        // chain.
        return passesDebugCheck() ||
                passesFileCheck() ||
                passesIdentityCheck();
    }

    @Override
    public final boolean isApiLevelGreaterOrEqualTo(final int apiLevelThreshold) {
        // For example, SDK_INT 29 with threshold 30 gives false, and threshold 29 gives true.
        return Build.VERSION.SDK_INT >= apiLevelThreshold;
    }

    private boolean matchesAnySignature(Signature[] signatures, String expectedAppSignatureHash) {
        // -638183614 + 638183617 = 3, which routes to checkSignatures with this instance at index
        // 0.
        return (Boolean) dispatch(new Object[]{this, signatures, expectedAppSignatureHash}, -638183614, 638183617, System.identityHashCode(this));
    }

    private boolean matchesSignature(final Signature signature, final String expectedAppSignatureHash) {
        // The sum is 5, so this goes to hashMatches. hashMatches reads the signature at index 1
        // and the hash at index 2, which is why this is passed at index 0.
        return (Boolean) dispatch(new Object[]{this, signature, expectedAppSignatureHash}, -1788377700, 1788377705, System.identityHashCode(this));
    }

    private static boolean passesFileCheck() {
        // The sum is 7, so this reaches isTestBuild. The time-based last argument does not change
        // the branch chosen.
        return (Boolean) dispatch(new Object[0], -1009610252, 1009610259, (int) System.currentTimeMillis());
    }

    private boolean passesIdentityCheck() {
        // The sum is 8, so this reaches anyFileExists, which ignores its arguments, including
        // this.
        return (Boolean) dispatch(new Object[]{this}, -609964810, 609964818, System.identityHashCode(this));
    }

    private static boolean passesDebugCheck() {
        return (Boolean) dispatch(new Object[0], -1645549114, 1645549115, (int) System.currentTimeMillis());
    }

    private static List<File> getSuspiciousFiles() {
        // The two values cancel to 0, which falls to the default branch and the ten-entry file
        // list.
        return (List<File>) dispatch(new Object[0], -1031810797, 1031810797, (int) System.currentTimeMillis());
    }

    private static String decodeText(String FIRM_PRED) {
        return (String) dispatch(new Object[]{FIRM_PRED}, 1294521914, -1294521908, (int) System.currentTimeMillis());
    }

    private static String toHex(byte[] FIRM_PRED) {

        // The sum is 2, so this reaches bytesToHex.
        return (String) dispatch(new Object[]{FIRM_PRED}, -967286429, 967286431, (int) System.currentTimeMillis());
    }

    private static String decodeLabel(String FIRM_PRED) {
        // The sum is 4, so this reaches normalize, which strips a decoded pattern and lowercases
        // the result.
        return (String) dispatch(new Object[]{FIRM_PRED}, 1528389858, -1528389854, (int) System.currentTimeMillis());
    }

    private static boolean suspiciousFiles(Object[] FIRM_PRED) {
        try {
            // Throwing and catching here captures the current call stack. Each frame's class name
            // is then tested against every built-in package prefix, and the argument is never
            // read.
            throw new Exception("");
        } catch (Exception nativeCheck) {
            for (StackTraceElement pos : nativeCheck.getStackTrace()) {
                for (String nm : MaliciousApps.asList()) {
                    if (pos.getClassName().startsWith(nm)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static String normalize(Object[] FIRM_PRED) {
        final String FIRM_PRED1 = (String) FIRM_PRED[0];

        // The value is lowercased with Locale.US because toHex always yields lowercase digits.
        // This makes an uppercase expected hash still match, and a locale-independent rule keeps
        // letters like "I" stable. A null element would throw.
        return FIRM_PRED1.replaceAll(decodeText("ZlFAUnc"), "").toLowerCase(Locale.US);
    }

    private static String deobfuscateString(Object[] FIRM_PRED) {
        final String FIRM_PRED1 = (String) FIRM_PRED[0];
        return StringObfuscator.deobfuscate(FIRM_PRED1);
    }

    private static String bytesToHex(Object[] objects) {
        final byte[] bytes = (byte[]) objects[0];

        final StringBuilder result = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // %02x on a Byte adds 256 to negative values, so every byte gives exactly two digits;
            // for example {0x0a, -1} becomes "0aff".
            result.append(String.format("%02x", bytes[i]));
        }


        return result.toString();
    }

    private static boolean checkSignatures(Object[] objects) {
        final SecurityCheckerImpl impl = (SecurityCheckerImpl) objects[0];
        final Signature[] signatures = (Signature[]) objects[1];
        final String expectedAppSignatureHash = (String) objects[2];
        for (Signature signature : signatures) {
            // Any one matching signature is enough, so an app signed with several certificates
            // passes if one of them matches.
            if (impl.matchesSignature(signature, expectedAppSignatureHash)) {
                return true;
            }
        }
        return false;
    }

    private static boolean anyFileExists(Object[] FIRM_PRED) {
        // The list comes from the default dispatch branch, and the first path that exists returns
        // true.
        for (File file : (List<File>) dispatch(new Object[0], -1031810797, 1031810797, (int) System.currentTimeMillis())) {
            if (file.exists()) {
                return true;
            }
        }
        return false;
    }

    private static boolean hashMatches(Object[] FIRM_PRED) {
        // The expected hash is normalized before comparing, while the computed side is already
        // lowercase hex.
        final String exceptedAppSignatureHash = decodeLabel((String) FIRM_PRED[2]);
        final MessageDigest md;
        try {
            md = MessageDigest.getInstance(decodeText("SUZaVFgyQW5AY3g0U2JWVVI"));
            md.update(((Signature) FIRM_PRED[1]).toByteArray());
            return toHex(md.digest()).equals(exceptedAppSignatureHash);
        } catch (NoSuchAlgorithmException ignored) {
            // If the runtime lacks the digest algorithm, the signature is treated as not matching.
            return false;
        }
    }

    private static Object dispatch(Object[] args, int key, int offset, int noise) {
        Object res;
        // the selector expression reduces to key + offset
        switch (key * 1773 + offset * -885 + (~(~key | ~offset) | ~(~offset | noise) | ~(~noise | key | offset)) * 886 + (key | ~(offset | ~noise)) * -1772 + ~(~noise | key) * 886) {
            case 5:
                res = hashMatches(args);
                break;
            case 3:
                res = checkSignatures(args);
                break;
            case 7:
                res = isTestBuild(args);
                break;
            case 6:
                res = deobfuscateString(args);
                break;
            case 8:
                res = anyFileExists(args);
                break;
            case 2:
                res = bytesToHex(args);
                break;
            case 1:
                res = suspiciousFiles(args);
                break;
            case 4:
                res = normalize(args);
                break;
            default:
                // Reached for a sum of 0, and also for any sum without a case.
                res = getSuspiciousFiles(args);
        }

        return res;
    }

    private static Object getSuspiciousFiles(Object[] FIRM_PRED) {
        // All ten slots are filled, so the returned fixed-size list has no null entries.
        final File[] files = new File[10];
        files[0] = new File(decodeText("Wmw4SWNsVWhQMjVUZTN3bkxDTkpPQ014YlJsMU1tZEVMQUBTU3h4QVNGRVVrRXlDd3dJZjFZNVhWRkVIbndISEFZMFJ3"));
        files[1] = new File(decodeText("SkFRZWRqc09iUkFAQzNkOEgxVWhIbVU"));
        files[2] = new File(decodeText("ZVR4Q1ZnTkFNUU5UWWpsQUZUUUBWazg3SlhjbFhDd3hDMWR2WmtF"));
        files[3] = new File(decodeText("TzFwWUhHaHRmSGw1UkdCZEJRNDVARkNraGJ4d0lFVllCSmdrektuMU0"));
        files[4] = new File(decodeText("RlNSSE1WQlJRVzlKY2tZeFNCb3NLRDVEQUFAT2tBbVJURi1MUUFxRXlvZU1IaEZSaEV3ZFE"));
        files[5] = new File(decodeText("UEVFU0gwNHBaMElrZHgwTERUaHZHVGhSQEV5VnpheThHQ3kxSEZuRWtiMUVCTmtzaw"));
        files[6] = new File(decodeText("Y1JnV1IxVnlhZ1k5Wm0wTU9tOGJTeVZzQFhtdHZOQ0VYQnlsT0FrSjBXQVoxWkZZWg"));
        files[7] = new File(decodeText("VFM0cERYUUpFM0paTkQ1TFdESW9PRDRzQnhsQk1GRUBZbDFRZmdCc2ZsMDdYVkJrUGxOQlZFMU5ZWHh1UXlR"));
        files[8] = new File(decodeText("T1ZKbFZDNTVDaUZRWkZVSkR5c0BGallFSUU5V1prNHpCVGttZkY0"));
        files[9] = new File(decodeText("ZlROT0tUOGFRbkV2QlFAVWtBN0JsMXpMRjVjY0E"));

        return Arrays.asList(files);
    }

    private static Object isTestBuild(Object[] FIRM_PRED) {
        // Null tags are treated as not a test build instead of throwing.
        return Build.TAGS != null && Build.TAGS.contains("test-keys");
    }

    /** Table index step of a string decoder: the index the state holds for its first char. */
    public static int sameColumnIndex(atd.codec.RuntimeDecodeState state, atd.codec.RuntimeDecodeState a, char width, char w1, atd.codec.RuntimeDecodeState b, atd.codec.RuntimeDecodeState c, char w2, char w3, atd.codec.RuntimeDecodeState d,
            char w4, atd.codec.RuntimeDecodeState e) {
        // With firstRow 2, width 5 and firstColumn 3 the index is 2*5+3 = 13; the char width
        // widens to int before multiplying.
        return state.firstRow * width + state.firstColumn;
    }

    /** Table index step of a string decoder: the index the state holds for its first char. */
    public static int sameColumnIndex(atd.decode.DecodeState state, atd.decode.DecodeState a, char width, char w1, atd.decode.DecodeState b, atd.decode.DecodeState c, char w2, char w3, atd.decode.DecodeState d,
            char w4, atd.decode.DecodeState e) {
        // The same row-major formula applies here: for row 0 and column 4, the index is 4 whatever
        // the width.
        return state.firstRow * width + state.firstColumn;
    }

    /** Table index step of a string decoder: the index the state holds for its first char. */
    public static int sameColumnIndex(atd.cipher.PairCipherState state, atd.cipher.PairCipherState a, char width, char w1, atd.cipher.PairCipherState b, atd.cipher.PairCipherState c, char w2, char w3, atd.cipher.PairCipherState d,
            char w4, atd.cipher.PairCipherState e) {
        // For row 1, width 26 and column 0, the index is 26.
        return state.firstRow * width + state.firstColumn;
    }

    /** Table index step of a string decoder: the index the state holds for its first char. */
    public static int sameColumnIndex(atd.decoding.DecodeState state, atd.decoding.DecodeState a, char width, char w1, atd.decoding.DecodeState b, atd.decoding.DecodeState c, char w2, char w3, atd.decoding.DecodeState d,
            char w4, atd.decoding.DecodeState e) {
        // For row 3, width 8 and column 7, the index is 31.
        return state.firstRow * width + state.firstColumn;
    }

    /** Table index step of a string decoder: the index the state holds for its first char. */
    public static int firstPairIndex(atd.cipher.PairCipherState state, atd.cipher.PairCipherState a, char width, char w1, atd.cipher.PairCipherState b, atd.cipher.PairCipherState c, char w2, char w3, atd.cipher.PairCipherState d,
            char w4, atd.cipher.PairCipherState e) {
        // For row 2, width 6 and column 1, the index is 13.
        return state.firstRow * width + state.firstColumn;
    }

    /** Table index step of a string decoder: the index the state holds for its first char. */
    public static int shiftedRowIndex(atd.decoding.PairDecodeState state, atd.decoding.PairDecodeState a, char width, char w1, atd.decoding.PairDecodeState b, atd.decoding.PairDecodeState c, char w2, char w3, atd.decoding.PairDecodeState d,
            char w4, atd.decoding.PairDecodeState e) {
        // For row 4, width 4 and column 2, the index is 18.
        return state.firstRow * width + state.firstColumn;
    }

    /** Table index step of a string decoder: the index the state holds for its first char. */
    public static int shiftedColumnIndex(decoding.state.PairDecodeState state, decoding.state.PairDecodeState a, char width, char w1, decoding.state.PairDecodeState b, decoding.state.PairDecodeState c, char w2, char w3, decoding.state.PairDecodeState d,
            char w4, decoding.state.PairDecodeState e) {
        // For row 0, width 9 and column 0, the index is 0.
        return state.firstRow * width + state.firstColumn;
    }

    /** Table index step of a string decoder: the index the state holds for its first char. */
    public static int pairTableIndex(atd.b.PairCursor state, atd.b.PairCursor a, char width, char w1, atd.b.PairCursor b, atd.b.PairCursor c, char w2, char w3, atd.b.PairCursor d,
            char w4, atd.b.PairCursor e) {
        // For row 5, width 3 and column 2, the index is 17.
        return state.firstRow * width + state.firstColumn;
    }
}
