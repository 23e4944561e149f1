package com.adyen.threeds2.internal.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.adyen.threeds2.internal.exception.NoConstructorException;

import java.util.Collection;

/**
 * Reads the app's own package information: its signatures and the store that installed it.
 */
public final class PackageManagerHelper {

    private PackageManagerHelper() {
        throw new NoConstructorException();
    }

    /**
     * @return the signatures of the app's package, or null when the package cannot be read.
     */
    @SuppressWarnings("deprecation")
    public static Signature[] getAppSignatures(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return packageInfo.signatures;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * @return true when the package that installed the app is one of the trusted sources.
     */
    @SuppressWarnings("deprecation")
    public static boolean isInstalledFromTrustedAppStore(Context context, Collection<String> trustedSources) {
        String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        return installer != null && trustedSources.contains(installer);
    }
}
