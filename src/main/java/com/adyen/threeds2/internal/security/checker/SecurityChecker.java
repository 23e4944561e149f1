package com.adyen.threeds2.internal.security.checker;

import android.content.Context;

import java.util.Collection;

/**
 * Checks of the device and the app that the security warnings are built from.
 */
public interface SecurityChecker {
    boolean isAppSignatureValid(Context context, String expectedAppSignatureHash);

    boolean isInstalledFromTrustedAppStore(Context context, Collection<String> trustedSources);

    boolean isMaliciousAppsInstalled(Context context, Collection<String> maliciousPackages);

    boolean isRunningInEmulator();

    boolean isDebuggerAttached(Context context);

    boolean isRooted(Context context);

    boolean isApiLevelGreaterOrEqualTo(int apiLevelThreshold);
}
