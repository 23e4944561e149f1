/*
 * Checks that the packages of MainApplication register exactly these native modules and view
 * managers, keyed by name.
 */
package com.velvira.delijn

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
  @Test
  fun `the start registers each package's modules and view managers under their JavaScript names`() {
    val context = Host.context()
    // Set equality: an extra or missing name fails the test.
    assertEquals(
      setOf("Keychain", "Sound", "Bluetooth", "DimensionsModule", "UtilsModule", "PictureInPicture", "Brupass",
        "RNAdyen"),
      Host.modules(context).keys)
    assertEquals(setOf("Maps", "BrupassCamera"), Host.viewManagers(context).keys)
  }
}
