/*
 * Singleton no-argument function that defers creating the installed applications parameter until
 * it is invoked.
 */
package com.adyen.threeds2.internal.deviceinfo

import com.adyen.threeds2.internal.deviceinfo.parameter.packagemanager.GetInstalledApplications

import kotlin.jvm.internal.Lambda

/**
 * Creates the installed applications parameter.
 */
internal object InstalledApplicationsLambda :
    Lambda<GetInstalledApplications>(0), Function0<GetInstalledApplications> {

    /**
     * Each call returns a new instance, with no caching.
     */
    override fun invoke(): GetInstalledApplications = GetInstalledApplications()
}
