package com.velvira.delijn

import android.app.Application
import com.facebook.react.ReactApplication
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.ReactPackageTurboModuleManagerDelegate
import com.velvira.delijn.newarchitecture.modules.MainApplicationTurboModuleManagerDelegate

/** The program's start: its React Native host lists the app's native packages. */
class MainApplication : Application(), ReactApplication {
  /** The native packages, in the order the host registers them. */
  val packages: List<ReactPackage> = listOf()

  override val reactNativeHost: ReactNativeHost = object : ReactNativeHost(this) {
    override fun getUseDeveloperSupport() = false

    override fun getPackages(): List<ReactPackage> = packages

    override fun getJSMainModuleName() = "index"

    override fun getReactPackageTurboModuleManagerDelegateBuilder(): ReactPackageTurboModuleManagerDelegate.Builder =
      MainApplicationTurboModuleManagerDelegate.Builder()
  }
}
