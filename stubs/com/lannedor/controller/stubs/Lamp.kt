package com.lannedor.controller.stubs

// Stand-in lamp: a BLE aquarium lamp on Robolectric's Bluetooth shadows. It advertises its serial
// as its name, serves the app's service with each characteristic readable and writable, answers
// reads with its current value, keeps what the app writes and confirms it, and can drop the link.
// Its callbacks are posted to the main looper, as a real stack delivers them after connectGatt.

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.os.Handler
import android.os.Looper
import com.lannedor.controller.UtilCommon
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.UUID

class Lamp(val serial: String, val address: String = "00:11:22:33:44:%02X".format(count++)) {
    private val common = RuntimeEnvironment.getApplication() as UtilCommon
    private val device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)
    private val main = Handler(Looper.getMainLooper())
    var gatt: BluetoothGatt? = null
        private set
    private val service = BluetoothGattService(common.UUID_SERVICE_PRIVATE, BluetoothGattService.SERVICE_TYPE_PRIMARY)
    /** Every write the lamp received, in order, as characteristic UUID and text. */
    val writes = ArrayList<Pair<UUID, String>>()
    /** The characteristics the app read, in order. */
    val reads = ArrayList<UUID>()

    init {
        mapOf(
            common.UUID_CHARACTERISTIC_MODE to "manual", common.UUID_CHARACTERISTIC_POWER to "true",
            common.UUID_CHARACTERISTIC_TIMER to "09:00,17:00", common.UUID_CHARACTERISTIC_COLOR to "100,200,255",
            common.UUID_CHARACTERISTIC_GRADATION to "false", common.UUID_CHARACTERISTIC_DURATION to "30",
            common.UUID_CHARACTERISTIC_BRIGHTNESS to "60", common.UUID_CHARACTERISTIC_CLOCK to "2026/01/01-00:00:00",
            common.UUID_CHARACTERISTIC_SOL_COMMAND to "status",
        ).forEach { (uuid, value) ->
            val c = BluetoothGattCharacteristic(uuid,
                BluetoothGattCharacteristic.PROPERTY_READ or BluetoothGattCharacteristic.PROPERTY_WRITE,
                BluetoothGattCharacteristic.PERMISSION_READ or BluetoothGattCharacteristic.PERMISSION_WRITE)
            c.setValue(value)
            service.addCharacteristic(c)
        }
        shadowOf(device).setGattConnectionInterceptor { g -> connected(g) }
    }

    /** The lamp's current value of a characteristic. */
    operator fun get(uuid: UUID): String = String(service.getCharacteristic(uuid).value)

    operator fun set(uuid: UUID, value: String) {
        service.getCharacteristic(uuid).setValue(value)
    }

    /** Puts the lamp on the air: scans started from now on see it, and so do the ones running. */
    fun advertise() {
        val name = serial.toByteArray()
        val bytes = byteArrayOf(2, 0x01, 0x06, (name.size + 1).toByte(), 0x09) + name
        val parse = ScanRecord::class.java.getDeclaredMethod("parseFromBytes", ByteArray::class.java)
        val result = ScanResult(device, parse.invoke(null, bytes) as ScanRecord, -50, 0L)
        val scanner = shadowOf(BluetoothAdapter.getDefaultAdapter().bluetoothLeScanner)
        scanner.addScanResult(result)
        scanner.scanCallbacks.toList().forEach { it.onScanResult(1, result) }
    }

    /** Drops the connection, as a lamp switched off or out of range does. */
    fun drop() {
        main.post { gatt?.let { shadowOf(it).notifyDisconnection(address) } }
    }

    private fun connected(g: BluetoothGatt) {
        gatt = g
        val shadow = shadowOf(g)
        shadow.addDiscoverableService(service)
        val app = shadow.gattCallback
        shadow.setGattCallback(object : BluetoothGattCallback() {
            override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
                main.post { app.onConnectionStateChange(gatt, status, newState) }
            }

            override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
                main.post { app.onServicesDiscovered(gatt, status) }
            }

            override fun onCharacteristicRead(gatt: BluetoothGatt, c: BluetoothGattCharacteristic, value: ByteArray, status: Int) {
                reads.add(c.uuid)
                main.post { app.onCharacteristicRead(gatt, c, value, status) }
            }

            override fun onCharacteristicWrite(gatt: BluetoothGatt, c: BluetoothGattCharacteristic, status: Int) {
                writes.add(c.uuid to String(c.value))
                main.post { app.onCharacteristicWrite(gatt, c, status) }
            }
        })
        main.post { shadow.notifyConnection(address) }
    }

    companion object {
        private var count = 1
    }
}
