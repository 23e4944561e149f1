/*
 * Holds the Application for display-metric parameters; subclasses pass it to the constructor and
 * call getDisplayMetrics when computing their result.
 */
package com.adyen.threeds2.internal.deviceinfo.parameter.displaymetrics;

import android.app.Application;
import android.util.DisplayMetrics;

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter;

/**
 * A device parameter read from the application's display metrics.
 */
public abstract class DisplayMetricsDeviceParameter extends DeviceParameter {
    private final Application application;

    protected DisplayMetricsDeviceParameter(Application application) {
        this.application = application;
    }

    /**
     * Not cached: the resources are asked for the metrics again on every call.
     */
    protected DisplayMetrics getDisplayMetrics() {
        return application.getResources().getDisplayMetrics();
    }
}
