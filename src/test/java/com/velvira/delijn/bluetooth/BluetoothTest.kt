/*
 * Tests BluetoothModule under Robolectric, with the adapter's state and scan results set through
 * its shadows. Events reach the shared Host.events list; state changes come from broadcasts sent
 * on the application and delivered by idling the main looper. Each test builds a fresh module from
 * a new context, while the events list is shared between tests.
 */
package com.velvira.delijn.bluetooth

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.content.Context
import android.content.Intent
import com.facebook.react.bridge.ReadableMap
import com.velvira.delijn.Host
import com.velvira.delijn.device.NativeMaps
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [NativeMaps.Base::class, NativeMaps.Readable::class, NativeMaps.Writable::class])
class BluetoothTest {
  /**
   * Read fresh on each use, so the state set through shadowOf(adapter) is the one the module sees.
   */
  private val adapter get() = (Host.application.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter

  /**
   * Host.events is a process-wide object, so events left over from an earlier test would otherwise
   * be counted.
   */
  @Before
  fun clear() = Host.events.clear()

  private fun broadcast(intent: Intent) {
    Host.application.sendBroadcast(intent)
    // The broadcast is only queued; idling the main looper runs the registered receivers before
    // anything is asserted.
    ShadowLooper.idleMainLooper()
  }

  /**
   * Puts the new state in EXTRA_STATE; the broadcast at the end of the second test leaves it out
   * to reach the "no state" case.
   */
  private fun stateChange(state: Int) = broadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state))

  private fun bluetooth() = Host.modules(Host.context())["Bluetooth"] as BluetoothModule

  @Test
  fun `initBluetooth sends the adapter's state, then each change`() {
    shadowOf(adapter).setState(BluetoothAdapter.STATE_ON)
    bluetooth().initBluetooth()
    stateChange(BluetoothAdapter.STATE_OFF)

    // One event at init for the current state, then one for each change.
    assertEquals(listOf("state" to "poweredOn", "state" to "poweredOff"), Host.events)
  }

  @Test
  fun `adapter states map to the names JavaScript knows, and a change without a state is skipped`() {
    shadowOf(adapter).setState(BluetoothAdapter.STATE_TURNING_ON)
    bluetooth().initBluetooth()
    stateChange(BluetoothAdapter.STATE_TURNING_OFF)
    stateChange(BluetoothAdapter.STATE_ON)
    stateChange(BluetoothAdapter.STATE_BLE_ON)
    broadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED))

    // Five inputs, four events: TURNING_ON at init and TURNING_OFF both give resetting, ON gives
    // poweredOn, BLE_ON gives unknown, and the broadcast without a state sends nothing.
    assertEquals(listOf("resetting", "resetting", "poweredOn", "unknown"), Host.events.map { it.second })
  }

  @Test
  fun `with the adapter off a scan neither starts nor fails, and a second initBluetooth keeps one receiver`() {
    shadowOf(adapter).setState(BluetoothAdapter.STATE_OFF)
    shadowOf(adapter).setBleScanAlwaysAvailable(false)
    val bluetooth = bluetooth()
    bluetooth.initBluetooth()
    bluetooth.initBluetooth()
    bluetooth.startDeviceScan()
    bluetooth.stopDeviceScan()
    stateChange(BluetoothAdapter.STATE_ON)

    // Each initBluetooth sends the current state, giving two poweredOff, and the scan calls add
    // nothing. The single poweredOn shows that only one receiver handled the change; two receivers
    // would have sent it twice.
    assertEquals(listOf("poweredOff", "poweredOff", "poweredOn"), Host.events.map { it.second })
  }

  @Test
  fun `a scan sends a beacon for De Lijn manufacturer data only, until stopped`() {
    val scanner = shadowOf(adapter.bluetoothLeScanner)
    val device = adapter.getRemoteDevice("00:11:22:33:AA:BB")
    fun result(record: ByteArray, rssi: Int) = ScanResult(device, ScanRecord.parseFromBytes(record), rssi, 0L)
    // manufacturer 0x004C with data 44 4C 01 A5; manufacturer 0x0059 with data 12 34; no manufacturer data
    scanner.addScanResult(result(byteArrayOf(7, 0xFF.toByte(), 0x4C, 0x00, 0x44, 0x4C, 0x01, 0xA5.toByte()), -61))
    scanner.addScanResult(result(byteArrayOf(5, 0xFF.toByte(), 0x59, 0x00, 0x12, 0x34), -40))
    // The second and third results must not produce events; single() at the check below fails on
    // any extra event.
    scanner.addScanResult(result(byteArrayOf(2, 0x01, 0x06), -50))
    val bluetooth = bluetooth()
    bluetooth.initBluetooth()
    // Drops the state event sent by init, so only scan events remain.
    Host.events.clear()

    bluetooth.startDeviceScan()
    // Scan results are delivered through the main looper.
    ShadowLooper.idleMainLooper()

    val (name, beacon) = Host.events.single()
    assertEquals("beacon", name)
    // rssi compares as -61.0, a Double, which is how the map returns the number.
    assertEquals(mapOf("message" to "4344444C01A5", "rssi" to -61.0), (beacon as ReadableMap).toHashMap())
    bluetooth.stopDeviceScan()
    // Stopping removes the callback that the scan registered.
    assertTrue(scanner.scanCallbacks.isEmpty())
  }
}
