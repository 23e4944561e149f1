package com.adyen.threeds2.internal.deviceinfo

import android.app.Application

import com.adyen.threeds2.internal.deviceinfo.parameter.common.PackageName

import kotlin.jvm.internal.Lambda

/**
 * Creates the package name parameter for the given application.
 */
internal class PackageNameLambda(private val application: Application) :
    Lambda<PackageName>(0), Function0<PackageName> {

    /**
     * Each call builds a new instance from the captured application; none is reused.
     */
    override fun invoke(): PackageName = PackageName(application)
}
