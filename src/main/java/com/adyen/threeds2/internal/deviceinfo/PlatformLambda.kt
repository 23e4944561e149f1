/*
 * Singleton function of arity zero, matching Lambda(0), that creates a new platform parameter on
 * each call.
 */
package com.adyen.threeds2.internal.deviceinfo

import com.adyen.threeds2.internal.deviceinfo.parameter.common.Platform

import kotlin.jvm.internal.Lambda

/**
 * Creates the platform device parameter.
 */
internal object PlatformLambda : Lambda<Platform>(0), Function0<Platform> {

    override fun invoke(): Platform = Platform()
}
