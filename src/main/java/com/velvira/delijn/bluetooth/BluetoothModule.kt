/*
 * Exposes Bluetooth adapter state and BLE beacon scanning to JavaScript as the "Bluetooth" native
 * module. initBluetooth must run first: it looks up the BluetoothManager that startDeviceScan and
 * stopDeviceScan dereference, emits the current state and registers a receiver that forwards later
 * state changes as "state" events. Scan results flow through one shared callback that hex-encodes
 * each manufacturer data payload and emits matching ones as "beacon" events with their signal
 * strength. invalidate unregisters the receiver when React Native tears the module down.
 */
package com.velvira.delijn.bluetooth

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.WritableNativeMap
import com.facebook.react.modules.core.DeviceEventManagerModule

class BluetoothModule(private var reactContext: ReactApplicationContext) :
  ReactContextBaseJavaModule(reactContext) {
  private var bluetoothManager: BluetoothManager? = null
  private var bluetoothReceiver: BluetoothReceiver? = null
  @ReactMethod
  fun initBluetooth() {
    bluetoothManager =
      reactApplicationContext.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
    // Reads the state once so JavaScript gets the current value before any state-change broadcast
    // arrives.
    val btState = bluetoothManager!!.adapter.state
    sendStateEvent(btState)
    // Unregisters a receiver left by an earlier initBluetooth call so repeated calls leave exactly
    // one registered.
    bluetoothReceiver?.let { reactContext.unregisterReceiver(it) }
    bluetoothReceiver = BluetoothReceiver()
    val filter = IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
    reactContext.registerReceiver(bluetoothReceiver, filter)
  }

  /**
   * Maps the adapter state constant to a string; both transitional states report "resetting", and
   * any other value reports "unknown".
   */
  private fun sendStateEvent(btState: Int) {
    val stateString: String = when (btState) {
      BluetoothAdapter.STATE_OFF -> "poweredOff"
      BluetoothAdapter.STATE_ON -> "poweredOn"
      BluetoothAdapter.STATE_TURNING_ON, BluetoothAdapter.STATE_TURNING_OFF -> "resetting"
      else -> "unknown"
    }
    reactContext
      .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
      .emit("state", stateString)
  }

  private val scanCallback: ScanCallback = object : ScanCallback() {
    override fun onScanResult(callbackType: Int, result: ScanResult) {
      val scanRecord = result.scanRecord
      // Skips results that have no scan record or no manufacturer-specific data.
      if (scanRecord == null || scanRecord.manufacturerSpecificData == null || scanRecord.manufacturerSpecificData.size() == 0) return
      val data = scanRecord.manufacturerSpecificData
      // The manufacturer data is a SparseArray keyed by manufacturer id; only the payload bytes
      // are examined and the key is dropped.
      for (i in 0 until data.size()) {
        val message = data.valueAt(i)
        val hexString = bytesToHex(message)
        // Only payloads whose hex starts with 444C are forwarded, with 4344 prepended: bytes 44 4C
        // 01 give "444C01", which is sent as "4344444C01".
        if (hexString.startsWith("444C")) {
          val event = WritableNativeMap()
          event.putString("message", "4344$hexString")
          event.putInt("rssi", result.rssi)
          reactContext
            .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
            .emit("beacon", event)
        }
      }
    }

    // Scan failures produce no event.
    override fun onScanFailed(errorCode: Int) {}
  }

  /**
   * Each byte becomes two uppercase hex digits, high nibble first; masking with 0xFF turns a
   * negative byte such as -1 into 255, which gives "FF".
   */
  private fun bytesToHex(bytes: ByteArray): String {
    val hexArray = "0123456789ABCDEF".toCharArray()
    val hexChars = CharArray(bytes.size * 2)
    for (j in bytes.indices) {
      val v = bytes[j].toInt() and 0xFF
      hexChars[j * 2] = hexArray[v ushr 4]
      hexChars[j * 2 + 1] = hexArray[v and 0x0F]
    }
    return String(hexChars)
  }

  @ReactMethod
  fun startDeviceScan() {
    // Requires initBluetooth to have run; when the adapter has no LE scanner, for example while
    // Bluetooth is off, the call does nothing.
    bluetoothManager!!.adapter.bluetoothLeScanner?.startScan(scanCallback)
  }

  @ReactMethod
  fun stopDeviceScan() {
    // Must be passed the same callback instance that startDeviceScan used for the scan to stop.
    bluetoothManager!!.adapter.bluetoothLeScanner?.stopScan(scanCallback)
  }

  override fun getName(): String {
    return "Bluetooth"
  }

  /**
   * Clears the field after unregistering so a later initBluetooth does not unregister the same
   * receiver again.
   */
  override fun invalidate() {
    bluetoothReceiver?.let { reactContext.unregisterReceiver(it) }
    bluetoothReceiver = null
    super.invalidate()
  }

  /**
   * addListener and removeListeners are intentionally empty; the JavaScript event emitter calls
   * them when listeners subscribe and unsubscribe.
   */
  @ReactMethod
  fun addListener(eventName: String?) {
  }

  @ReactMethod
  fun removeListeners(count: Int?) {
  }

  private inner class BluetoothReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
      when (intent?.action) {
        BluetoothAdapter.ACTION_STATE_CHANGED -> {
          // ERROR is the fallback when the extra is missing; it is negative, so the check below
          // drops it.
          val btState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)
          if (btState >= 0) {
            sendStateEvent(btState)
          }
        }
      }
    }
  }

}
