package com.velvira.delijn

import android.app.Application
import androidx.work.Configuration
import com.facebook.react.ReactApplication
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.ReactPackageTurboModuleManagerDelegate
import com.henninghall.date_picker.DatePickerPackage
import com.velvira.delijn.adyen.RNAdyenPackage
import com.velvira.delijn.bluetooth.BluetoothPackage
import com.velvira.delijn.brupass.BrupassPackage
import com.velvira.delijn.dimensions.DimensionsPackage
import com.velvira.delijn.keychain.KeychainPackage
import com.velvira.delijn.maps.MapsPackage
import com.velvira.delijn.newarchitecture.modules.MainApplicationTurboModuleManagerDelegate
import com.velvira.delijn.pictureinpicture.PictureInPicturePackage
import com.velvira.delijn.sound.SoundPackage
import com.velvira.delijn.utils.UtilsPackage
import keystorestandin.AndroidKeyStoreStandIn

/** The program's start: its React Native host lists the app's native packages. */
class MainApplication : Application(), ReactApplication, Configuration.Provider {
  /** The native packages, in the order the host registers them. */
  val packages: List<ReactPackage> = listOf(
    DatePickerPackage(), // autolinked (react-native-date-picker)
    KeychainPackage(), SoundPackage(), BluetoothPackage(), DimensionsPackage(), UtilsPackage(), PictureInPicturePackage(),
    MapsPackage(), BrupassPackage(), RNAdyenPackage(),
  )

  override val reactNativeHost: ReactNativeHost = object : ReactNativeHost(this) {
    override fun getUseDeveloperSupport() = false

    override fun getPackages(): List<ReactPackage> = this@MainApplication.packages

    override fun getJSMainModuleName() = "index"

    override fun getReactPackageTurboModuleManagerDelegateBuilder(): ReactPackageTurboModuleManagerDelegate.Builder =
      MainApplicationTurboModuleManagerDelegate.Builder()
  }

  /** WorkManager starts on first use with this (the ticketing library schedules its workers). */
  override fun getWorkManagerConfiguration(): Configuration = Configuration.Builder().build()

  override fun onCreate() {
    super.onCreate()
    // The Android Keystore that the Keychain module's encrypted store needs: the device's, or the stand-in.
    AndroidKeyStoreStandIn.install()
  }
}
