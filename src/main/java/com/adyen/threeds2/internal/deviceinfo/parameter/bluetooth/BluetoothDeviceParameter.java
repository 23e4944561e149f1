/*
 * Gives Bluetooth parameter subclasses shared access to the adapter and to permission checks
 * routed through an injected PermissionChecker. A subclass checks the permission first and only
 * then reads from the adapter, as BondedDevicesMac does.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.bluetooth;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Build;

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter;
import com.adyen.threeds2.internal.deviceinfo.parameter.PermissionChecker;

/**
 * A device parameter read from the BluetoothAdapter, with the permission checks its readers use.
 */
public abstract class BluetoothDeviceParameter extends DeviceParameter {
    private final Application application;
    private final PermissionChecker permissionChecker;

    protected BluetoothDeviceParameter(Application application, PermissionChecker permissionChecker) {
        this.application = application;
        this.permissionChecker = permissionChecker;
    }

    /**
     * Returns null when the system offers no Bluetooth service or offers something other than a
     * BluetoothManager, so callers must handle a missing adapter.
     */
    protected BluetoothAdapter getBluetoothAdapter() {
        Object service = application.getSystemService(Context.BLUETOOTH_SERVICE);
        return service instanceof BluetoothManager ? ((BluetoothManager) service).getAdapter() : null;
    }

    protected boolean isBluetoothPermissionGranted() {
        // From Android 12 (API level S) on, Bluetooth access needs BLUETOOTH_CONNECT; earlier
        // releases use BLUETOOTH.
        return permissionChecker.checkPermission(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? Manifest.permission.BLUETOOTH_CONNECT : Manifest.permission.BLUETOOTH);
    }

    protected boolean isLocalMacAddressPermissionGranted() {
        return permissionChecker.checkPermission("android.permission.LOCAL_MAC_ADDRESS");
    }

    /**
     * checkBluetoothAddress accepts only the colon-separated, uppercase form such as
     * "00:11:22:AA:BB:CC".
     */
    protected boolean isMacAddress(String address) {
        return BluetoothAdapter.checkBluetoothAddress(address);
    }

    // Steps of the string decoders' key schedules: each passes its key word through unchanged.
    public static int transformKeyWord(int word) {
        return word;
    }

    public static int unmaskKeyWord(int word) {
        return word;
    }

    public static int unmaskInt(int word) {
        return word;
    }
}
