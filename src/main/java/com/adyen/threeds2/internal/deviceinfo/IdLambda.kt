/*
 * Singleton no-argument function that defers creating the build id parameter until invoked.
 */
package com.adyen.threeds2.internal.deviceinfo

import com.adyen.threeds2.internal.deviceinfo.parameter.build.Id

import kotlin.jvm.internal.Lambda

/**
 * Creates the build id parameter.
 */
internal object IdLambda : Lambda<Id>(0), Function0<Id> {

    override fun invoke(): Id = Id()
}
