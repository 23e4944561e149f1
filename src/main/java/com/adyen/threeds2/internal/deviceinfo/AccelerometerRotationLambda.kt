package com.adyen.threeds2.internal.deviceinfo

import android.app.Application

import com.adyen.threeds2.internal.deviceinfo.parameter.settings.system.AccelerometerRotation

import kotlin.jvm.internal.Lambda

/**
 * Creates the accelerometer rotation setting parameter for the given application.
 */
internal class AccelerometerRotationLambda(private val application: Application) :
    Lambda<AccelerometerRotation>(0), Function0<AccelerometerRotation> {

    /**
     * Each call builds a new instance from the application captured at construction; nothing is
     * cached.
     */
    override fun invoke(): AccelerometerRotation = AccelerometerRotation(application)
}
