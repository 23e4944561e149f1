/*
 * Checks that version 1.6 device data carries values set on the Robolectric device: a hardware
 * name set through ShadowBuild and a screen-off timeout set in system settings, along with the
 * version text and the app's package name. The nested JSON is flattened to leaf strings, so the
 * test does not depend on which keys hold these values.
 */
package com.adyen.threeds2.internal.deviceinfo

import android.app.Application
import android.provider.Settings
import com.adyen.threeds2.util.AdyenConfigParameters
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBuild

@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.adyen.threeds2.internal", "atd", "cipher", "decoding"])
class DeviceDataTest {

  private fun values(json: JSONObject): List<String> = json.keys().asSequence().flatMap { key ->
    when (val value = json.get(key)) {
      is JSONObject -> values(value).asSequence()
      else -> sequenceOf(value.toString())
    }
  }.toList()

  @Test
  fun `device data for version 1_6 holds the values read from the device`() {
    val application = RuntimeEnvironment.getApplication() as Application
    ShadowBuild.setHardware("3ds-test-hardware")
    Settings.System.putInt(application.contentResolver, Settings.System.SCREEN_OFF_TIMEOUT, 98765)
    val configParameters = AdyenConfigParameters.Builder("F013371337", "key").build()

    val result = DeviceInformationFactory.create(application, configParameters, emptyList())
      .getDeviceData(DataVersion.V1_6)

    assertTrue(result is DeviceDataResult.Success)
    val values = values((result as DeviceDataResult.Success).data)
    // values.toString() is the failure message, so a failing run shows every value that was read.
    assertTrue(values.toString(), values.containsAll(listOf("1.6", "3ds-test-hardware", "98765", application.packageName)))
  }
}
