/*
 * Base for Wi-Fi parameters that supplies the WifiManager and the ACCESS_WIFI_STATE permission
 * check. Unlike the telephony base class, it has no default checker, so every subclass must pass
 * one.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.wifi;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiManager;

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter;
import com.adyen.threeds2.internal.deviceinfo.parameter.PermissionChecker;

/**
 * A device parameter read from the WifiManager, with the permission check its readers use.
 */
public abstract class WifiDeviceParameter extends DeviceParameter {
    private final Application application;
    private final PermissionChecker permissionChecker;

    protected WifiDeviceParameter(Application application, PermissionChecker permissionChecker) {
        this.application = application;
        this.permissionChecker = permissionChecker;
    }

    protected WifiManager getWifiManager() {
        // The lookup goes through the application context, and the manager is fetched again on
        // each call.
        Object service = application.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // A missing or differently typed service gives null.
        return service instanceof WifiManager ? (WifiManager) service : null;
    }

    protected boolean isWifiStatePermissionGranted() {
        return permissionChecker.checkPermission(Manifest.permission.ACCESS_WIFI_STATE);
    }
}
