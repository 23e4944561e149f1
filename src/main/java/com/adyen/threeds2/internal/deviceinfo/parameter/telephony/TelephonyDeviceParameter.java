/*
 * Gives telephony-based parameters access to the TelephonyManager and a set of permission queries.
 * The queries go through an injectable PermissionChecker, and the manager is looked up again on
 * every call instead of being cached.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.telephony;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.adyen.threeds2.internal.deviceinfo.parameter.DefaultPermissionChecker;
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter;
import com.adyen.threeds2.internal.deviceinfo.parameter.PermissionChecker;

/**
 * A device parameter read from the TelephonyManager, with the permission checks its readers use.
 */
public abstract class TelephonyDeviceParameter extends DeviceParameter {
    private final Application application;
    private final PermissionChecker permissionChecker;

    protected TelephonyDeviceParameter(Application application) {
        // The one-argument constructor falls back to a DefaultPermissionChecker built on the same
        // application.
        this(application, new DefaultPermissionChecker(application));
    }

    protected TelephonyDeviceParameter(Application application, PermissionChecker permissionChecker) {
        this.application = application;
        this.permissionChecker = permissionChecker;
    }

    protected TelephonyManager getTelephonyManager() {
        Object service = application.getSystemService(Context.TELEPHONY_SERVICE);
        // Returns null when the service lookup yields nothing or an object of another type, so
        // every caller must handle null.
        return service instanceof TelephonyManager ? (TelephonyManager) service : null;
    }

    protected boolean isReadPhoneStatePermissionGranted() {
        return permissionChecker.checkPermission(Manifest.permission.READ_PHONE_STATE);
    }

    protected boolean isReadPrivilegedPhoneStatePermissionGranted() {
        // This permission is checked by its literal name instead of through a Manifest constant.
        return permissionChecker.checkPermission("android.permission.READ_PRIVILEGED_PHONE_STATE");
    }

    protected boolean isReadPhoneNumbersPermissionGranted() {
        return permissionChecker.checkPermission(Manifest.permission.READ_PHONE_NUMBERS);
    }

    protected boolean isReadSmsPermissionGranted() {
        return permissionChecker.checkPermission(Manifest.permission.READ_SMS);
    }

    protected boolean appHasCarrierPrivileges() {
        TelephonyManager telephonyManager = getTelephonyManager();
        // The && short-circuits, so a missing manager gives false without calling
        // hasCarrierPrivileges.
        return telephonyManager != null && telephonyManager.hasCarrierPrivileges();
    }

    protected boolean isNetworkCdma() {
        TelephonyManager telephonyManager = getTelephonyManager();
        // A missing manager also gives false here, so it counts the same as a non-CDMA phone.
        return telephonyManager != null && telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA;
    }
}
