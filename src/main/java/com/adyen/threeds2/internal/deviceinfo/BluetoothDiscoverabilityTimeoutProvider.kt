/*
 * Wraps creation of a BluetoothDiscoverabilityTimeout parameter in a lambda, so nothing is
 * constructed until the caller invokes it.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.BluetoothDiscoverabilityTimeout

internal fun bluetoothDiscoverabilityTimeoutProvider(application: Application): () -> DeviceParameter =
    { BluetoothDiscoverabilityTimeout(application) }
