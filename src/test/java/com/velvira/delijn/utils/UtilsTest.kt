/*
 * Tests UtilsModule's colour-scheme, NFC, package-lookup and device-spec methods under
 * Robolectric. Every promise-based method is called through result(), which passes it a
 * HostPromise and waits for the value it settles with. Device state is arranged through shadows:
 * the package manager, the NFC adapter, the activity manager's memory info and Sentry's
 * CpuInfoUtils. Started intents are read back from the activity or application shadow.
 */
package com.velvira.delijn.utils

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.nfc.NfcAdapter
import android.app.ActivityManager
import android.provider.Settings
import androidx.appcompat.app.AppCompatDelegate
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReadableMap
import com.velvira.delijn.Host
import com.velvira.delijn.HostPromise
import com.velvira.delijn.MainActivity
import com.velvira.delijn.device.NativeMaps
import io.sentry.android.core.internal.util.CpuInfoUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNfcAdapter

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [NativeMaps.Base::class, NativeMaps.Readable::class, NativeMaps.Writable::class])
class UtilsTest {
  private val context = Host.context()
  private val utils = Host.modules(context)["UtilsModule"] as UtilsModule
  private val packageManager = shadowOf(Host.application.packageManager)

  /**
   * Accepts any call that takes a Promise, as a bound reference or a lambda, and returns the value
   * that promise resolves with.
   */
  private fun result(call: (Promise) -> Unit) = HostPromise().also(call).await()

  @Test
  fun `setScheme sets the night mode and then tells the colour-scheme listeners`() {
    val told = mutableListOf<Int>()
    // The listener records the default night mode at the moment it is told. The list therefore
    // shows both which mode was set and that it was set before the listeners ran.
    UtilsModule.colorSchemeChangedListeners.add(object : ColorSchemeChangedListener {
      override fun onColorSchemeChanged() { told += AppCompatDelegate.getDefaultNightMode() }
    })
    try {
      // sepia is neither dark nor light, and it ends up as following the system.
      for (scheme in listOf("dark", "light", "sepia")) {
        result { utils.setScheme(scheme, it) }
        // Idling after each call lets anything posted to the main looper run before the next
        // scheme is set.
        ShadowLooper.idleMainLooper()
      }
      assertEquals(listOf(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM), told)
    } finally {
      // The listener list is static on UtilsModule, so it is cleared even when the assertion
      // fails.
      UtilsModule.colorSchemeChangedListeners.clear()
    }
  }

  @Test
  fun `NFC is supported and enabled as the current activity's device says, and the setting opens`() {
    // Before any activity is made current, both answers are false.
    assertEquals(listOf(false, false), listOf(result(utils::isNFCSupported), result(utils::isNFCEnabled)))

    val activity = Robolectric.buildActivity(MainActivity::class.java).get()
    // Makes the built activity the React context's current one; the NFC answers below depend on
    // it.
    context.onHostResume(activity)
    // Support needs both the hardware flag and the system feature. Enabled then follows the
    // adapter's own state.
    ShadowNfcAdapter.setNfcHardwareExists(true)
    packageManager.setSystemFeature(android.content.pm.PackageManager.FEATURE_NFC, true)
    shadowOf(NfcAdapter.getDefaultAdapter(activity)).setEnabled(true)
    assertEquals(listOf(true, true), listOf(result(utils::isNFCSupported), result(utils::isNFCEnabled)))
    shadowOf(NfcAdapter.getDefaultAdapter(activity)).setEnabled(false)
    assertEquals(false, result(utils::isNFCEnabled))

    utils.goToNFCSetting()
    // The setting is opened by starting an ACTION_NFC_SETTINGS intent from the current activity.
    assertEquals(Settings.ACTION_NFC_SETTINGS, shadowOf(activity).nextStartedActivity.action)
  }

  @Test
  fun `isPackageInstalled and openPackage find an installed app and start it`() {
    val app = "be.delijn.other"
    // Registers a package with a MAIN/LAUNCHER activity, so the package manager can resolve a
    // launch intent for it.
    packageManager.installPackage(PackageInfo().apply { packageName = app })
    val launcher = ComponentName(app, "$app.Start")
    packageManager.addActivityIfNotPresent(launcher)
    packageManager.addIntentFilterForActivity(launcher, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })

    assertEquals(listOf(true, false), listOf(result { utils.isPackageInstalled(app, it) }, result { utils.isPackageInstalled("be.delijn.none", it) }))
    assertEquals(true, result { utils.openPackage(app, it) })
    val started = shadowOf(Host.application).nextStartedActivity
    assertEquals(launcher, started.component)
    // Masking with FLAG_ACTIVITY_NEW_TASK checks that this bit is set, whatever other flags the
    // intent carries.
    assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.flags and Intent.FLAG_ACTIVITY_NEW_TASK)
    // An unknown package answers false, and the null below confirms nothing was started.
    assertEquals(false, result { utils.openPackage("be.delijn.none", it) })
    assertNull(shadowOf(Host.application).nextStartedActivity)
  }

  @Test
  fun `getDeviceSpecs gives the cores' highest frequency, their count and the total memory`() {
    // Four cores: the highest maximum is 2400 and is reported once, though two cores share it.
    CpuInfoUtils.getInstance().setCpuMaxFrequencies(listOf(1800, 2400, 2400, 1200))
    // 6 shl 30 is 6 × 1,073,741,824 = 6,442,450,944 bytes.
    val memory = ActivityManager.MemoryInfo().apply { totalMem = 6L shl 30 }
    shadowOf(Host.application.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).setMemoryInfo(memory)

    val specs = (result(utils::getDeviceSpecs) as ReadableMap).toHashMap()
    // The map read back holds every number as a Double, so even the core count compares as 4.0.
    assertEquals(mapOf("cpuFrequency" to 2400.0, "cpuCount" to 4.0, "totalMemory" to (6L shl 30).toDouble()), specs)
  }
}
