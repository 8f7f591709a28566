/*
 * Wraps one BLE peripheral at a fixed address: it opens a GATT connection, finds the private or
 * production service and keeps the last known device settings as strings. After service discovery,
 * updateStatus and afterCharacteristicRead call each other in a chain. For "AQS" devices, each
 * successful read stores its value, advances readCount and requests the next characteristic, until
 * the current time is written to the clock and homeActivity is told to move on.
 * writeCharacteristic sends values and updates the same cached fields. GATT callbacks are posted
 * to the UI thread through bleListener, which must be set before connect because every callback
 * dereferences it with !!.
 */
package com.lannedor.controller

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

/**
 * The class extends AppCompatActivity but is built directly with an address, the shared UtilCommon
 * and the HomeActivity that is told when the initial read chain ends; its own instance is the
 * context passed to connectGatt.
 */
@SuppressLint("MissingPermission")
class Device(private var deviceAddress:String, val common: UtilCommon, private val homeActivity: HomeActivity) : AppCompatActivity(){

    /**
     * Each method is invoked inside runOnUiThread, so implementations may touch views directly.
     */
    interface BLEListener {
        fun onCharacteristicRead(strChara: String)
        fun onCharacteristicWrite()
        fun onConnectionStateChange(success: Boolean)
    }

    /**
     * Stays null until setListener is called; any GATT callback arriving before then throws on the
     * !! dereference.
     */
    private var bleListener: BLEListener? = null
    /**
     * Index into the read sequence in updateStatus, from 0 (mode) to 8 (write the clock and
     * finish).
     */
    private var readCount:Int = 0

    /**
     * Only "AQS" and "SOL" are handled. Any other value, including null, makes updateStatus issue
     * nothing and makes successful reads do nothing.
     */
    var deviceType: String? = null

    var mBluetoothGatt: BluetoothGatt? = null
    /**
     * These defaults stand until a read or write replaces them. color uses slashes between
     * components, while the device reports them with commas.
     */
    var mode: String = "manual"
    var power: String = "false"
    var timer: String = "10:00,18:00"
    var color: String = "154/240/255"
    var gradation: String = "true"
    var duration: String = "15"
    var brightness: String = "75"

    /**
     * While true, each successful AQS read advances readCount and requests the next one. Once the
     * chain finishes, later reads only refresh the fields.
     */
    var updating:Boolean = true

    /**
     * The runtime BLUETOOTH_CONNECT permission exists only above Android 11 (R), so older versions
     * skip the check. autoConnect is false, which means one direct attempt over LE transport.
     */
    fun connect() {
        val device: BluetoothDevice = common.mBluetoothAdapter!!.getRemoteDevice(deviceAddress)
        if(ActivityCompat.checkSelfPermission(common, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED || Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
            mBluetoothGatt = device.connectGatt(this, false, mGattCallback, BluetoothDevice.TRANSPORT_LE)
        }
        else Toast.makeText(common, R.string.permission_bluetooth_connect, Toast.LENGTH_SHORT).show()
    }
    /**
     * Does nothing when there is no connection. Otherwise close releases the GATT client and
     * clears the reference, so a later connect builds a new one.
     */
    fun disconnect() {
        if (mBluetoothGatt == null){

        }
        else {
            if(ActivityCompat.checkSelfPermission(common, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED || Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                mBluetoothGatt!!.close()
                mBluetoothGatt = null
            }
            else Toast.makeText(common, R.string.permission_bluetooth, Toast.LENGTH_SHORT).show()
        }
    }
            //-GATT Callbacks
    private val mGattCallback: BluetoothGattCallback = object : BluetoothGattCallback() {
        // Reports success as soon as the link is up, before services are known. Service discovery
        // then continues the setup in onServicesDiscovered.
        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            if (newState == BluetoothGatt.STATE_CONNECTED) {
                if(ActivityCompat.checkSelfPermission(common, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED || Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                    mBluetoothGatt!!.discoverServices()
                    runOnUiThread {
                        bleListener!!.onConnectionStateChange(true)
                    }
                }
                else Toast.makeText(common, R.string.permission_bluetooth, Toast.LENGTH_SHORT).show()

            } else if (newState == BluetoothGatt.STATE_DISCONNECTED) {
                runOnUiThread {
                    bleListener!!.onConnectionStateChange(false)
                }
            } else if (status != BluetoothGatt.GATT_SUCCESS) {
                runOnUiThread {
                    bleListener!!.onConnectionStateChange(false)
                }
            }
        }

        // Each matching service records its UUID in common and restarts the read chain from the
        // current readCount. Reads and writes then address that service.
        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                return
            }
            val services:List<BluetoothGattService> = gatt.services
            for (service in services) {
                if (service!=null && service.uuid!=null && (common.UUID_SERVICE_PRIVATE == service.uuid || common.UUID_SERVICE_PRODUCTION == service.uuid)){
                    common.serviceUUID = service.uuid
                    updating = true
                    updateStatus()
                }
            }
        }

        // Used below Android 13, where the value has to be taken from the characteristic object.
        // Both overloads pass the decoded text to afterCharacteristicRead.
        @Deprecated("Deprecated in Java")
        @Suppress("DEPRECATION")
        override fun onCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
            val strChara = characteristic.getStringValue(0)
            afterCharacteristicRead(characteristic, status, strChara)
        }

        // Android 13 and later pass the raw bytes directly; they are decoded as UTF-8.
        override fun onCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, value: ByteArray, status: Int) {
            val strChara = String(value, Charsets.UTF_8)
            afterCharacteristicRead(characteristic, status, strChara)
        }

        private fun afterCharacteristicRead(characteristic: BluetoothGattCharacteristic, status: Int, strChara: String) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (deviceType == "AQS"){
                    if (common.UUID_CHARACTERISTIC_MODE == characteristic.uuid) mode = strChara
                    if (common.UUID_CHARACTERISTIC_POWER == characteristic.uuid) power = strChara
                    if (common.UUID_CHARACTERISTIC_TIMER == characteristic.uuid) timer = strChara
                    // The device reports "154,240,255", which is stored as "154/240/255".
                    if (common.UUID_CHARACTERISTIC_COLOR == characteristic.uuid) color = strChara.replace(",", "/")
                    if (common.UUID_CHARACTERISTIC_GRADATION == characteristic.uuid) gradation = strChara
                    if (common.UUID_CHARACTERISTIC_DURATION == characteristic.uuid) duration = strChara
                    if (common.UUID_CHARACTERISTIC_BRIGHTNESS == characteristic.uuid) brightness = strChara

                    // Android allows one outstanding GATT operation at a time, so the next read is
                    // issued only from this callback. After a mode read, readCount goes from 0 to
                    // 1 and power is requested next.
                    if (updating){
                        readCount++
                        updateStatus()
                    }
                    runOnUiThread {
                        bleListener!!.onCharacteristicRead(strChara)
                    }
                }
                else{
                    if (common.UUID_CHARACTERISTIC_SOL_COMMAND == characteristic.uuid){
                        Log.d("TAG", "afterCharacteristicRead: $strChara")
                    }
                }
            } else {
                // A failed read leaves readCount unchanged and issues nothing further, so the
                // setup chain stops at that characteristic.
                if (status != BluetoothGatt.GATT_READ_NOT_PERMITTED) {
                    Log.e("BluetoothGattCallback", "Characteristic read failed for ${characteristic.uuid}, error: $status")
                } else {
                    Log.e("BluetoothGattCallback", "Read not permitted for ${characteristic.uuid}!")
                }
            }
        }

        // Only successful writes reach the listener. Failures are logged only, and the cached
        // field has already been changed by writeCharacteristic.
        override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                runOnUiThread {
                    bleListener!!.onCharacteristicWrite()
                }
            } else {
                if (status != BluetoothGatt.GATT_WRITE_NOT_PERMITTED) {
                    Log.e("BluetoothGattCallback", "Characteristic write failed for ${characteristic.uuid}, error: $status")
                } else {
                    Log.e("BluetoothGattCallback", "Write not permitted for ${characteristic.uuid}!")
                }
            }
        }
    }


    // Reads one characteristic per call; readCount is advanced after each successful read
    fun updateStatus() {
        // Exactly one branch matches per call. At readCount 7 the clock is read, but no field
        // stores it. When that read succeeds, readCount becomes 8 and the next call writes the
        // time instead.
        if (deviceType == "AQS"){
            if (readCount == 0) readCharacteristic(common.serviceUUID, common.UUID_CHARACTERISTIC_MODE)
            if (readCount == 1) readCharacteristic(common.serviceUUID, common.UUID_CHARACTERISTIC_POWER)
            if (readCount == 2) readCharacteristic(common.serviceUUID, common.UUID_CHARACTERISTIC_TIMER)
            if (readCount == 3) readCharacteristic(common.serviceUUID, common.UUID_CHARACTERISTIC_COLOR)
            if (readCount == 4) readCharacteristic(common.serviceUUID, common.UUID_CHARACTERISTIC_GRADATION)
            if (readCount == 5) readCharacteristic(common.serviceUUID, common.UUID_CHARACTERISTIC_DURATION)
            if (readCount == 6) readCharacteristic(common.serviceUUID, common.UUID_CHARACTERISTIC_BRIGHTNESS)
            if (readCount == 7) readCharacteristic(common.serviceUUID, common.UUID_CHARACTERISTIC_CLOCK)
            if (readCount == 8){
                // The space between date and time becomes a hyphen, giving the form
                // yyyy/MM/dd-HH:mm:ss.
                val nowDate = getNowDate().replace(" ","-")
                common.writeCharacteristic(nowDate, common.UUID_CHARACTERISTIC_CLOCK)
                // Resets the chain so the next discovery starts again at mode, and stops further
                // reads from advancing it.
                readCount = 0
                updating=false
                homeActivity.goToPowerActivity()
            }
        }
        else if (deviceType == "SOL") {
            // A single read of the command characteristic. afterCharacteristicRead only logs its
            // value and does not store it.
            readCharacteristic(common.serviceUUID, common.UUID_CHARACTERISTIC_SOL_COMMAND)
        }
    }
    /**
     * Returns silently when there is no connection or service, when the characteristic is missing,
     * or when it lacks the read property. No callback follows, so a running chain stalls there.
     */
    fun readCharacteristic(serviceUUID:UUID, characteristicUUID:UUID) {
        val service = mBluetoothGatt?.getService(serviceUUID)
        val characteristic = service?.getCharacteristic(characteristicUUID)
        if (mBluetoothGatt == null || service == null || characteristic == null) {
        }else {
            if (characteristic.isReadable()) {
                if(ActivityCompat.checkSelfPermission(common, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED || Build.VERSION.SDK_INT <= Build.VERSION_CODES.R)
                    mBluetoothGatt?.readCharacteristic(characteristic)
                else Toast.makeText(common, R.string.permission_bluetooth_connect, Toast.LENGTH_SHORT).show()
            }
        }
    }
    /**
     * Throws a NullPointerException if not connected or the service is absent. The when block
     * throws an IllegalStateException when the characteristic supports neither write property.
     */
    fun writeCharacteristic(serviceUUID: UUID, characteristicUUID:UUID, value: String) {
        val characteristic = mBluetoothGatt?.getService(serviceUUID)!!.getCharacteristic(characteristicUUID)
        val writeType = when {
            characteristic.isWritable() -> BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
            characteristic.isWritableWithoutResponse() -> {
                BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
            }
            else -> error("Characteristic ${characteristic.uuid} cannot be written to")
        }

        val payload: ByteArray = value.toByteArray(Charsets.UTF_8)
        if(ActivityCompat.checkSelfPermission(common, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED || Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
            // Android 13 added a write call that takes the bytes and write type directly. Older
            // versions set the value on the characteristic and use its stored write type.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mBluetoothGatt?.writeCharacteristic(characteristic, payload, writeType)
            }
            else {
                @Suppress("DEPRECATION")
                characteristic.setValue(value)
                @Suppress("DEPRECATION")
                mBluetoothGatt?.writeCharacteristic(characteristic)
            }
        }
        else {
            Toast.makeText(common, R.string.permission_bluetooth_connect, Toast.LENGTH_SHORT).show()
            return
        }

        // Runs only after the write has been issued, before its callback confirms it. When the
        // permission check fails, the cached value stays unchanged.
        updateValues(characteristicUUID, value)
    }
    /**
     * Uses the same UUID-to-field mapping as afterCharacteristicRead. UUIDs such as the clock or
     * SOL command match no branch and change nothing.
     */
    private fun updateValues(characteristicUUID:UUID, value: String) {
        if (characteristicUUID ==common. UUID_CHARACTERISTIC_MODE) mode = value
        else if (characteristicUUID == common.UUID_CHARACTERISTIC_POWER) power = value
        else if (characteristicUUID == common.UUID_CHARACTERISTIC_TIMER) timer = value
        else if (characteristicUUID == common.UUID_CHARACTERISTIC_COLOR) color = value.replace(",", "/")
        else if (characteristicUUID == common.UUID_CHARACTERISTIC_GRADATION) gradation = value
        else if (characteristicUUID == common.UUID_CHARACTERISTIC_DURATION) duration = value
        else if (characteristicUUID == common.UUID_CHARACTERISTIC_BRIGHTNESS) brightness = value
    }

    private fun BluetoothGattCharacteristic.isReadable(): Boolean =
        containsProperty(BluetoothGattCharacteristic.PROPERTY_READ)
    private fun BluetoothGattCharacteristic.isWritable(): Boolean =
        containsProperty(BluetoothGattCharacteristic.PROPERTY_WRITE)
    private fun BluetoothGattCharacteristic.isWritableWithoutResponse(): Boolean =
        containsProperty(BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)
    /**
     * Bit test on the property mask. With read (0x02) and write (0x08) set, properties is 0x0A,
     * and 0x0A and 0x08 gives 0x08, which is non-zero, so the result is true.
     */
    private fun BluetoothGattCharacteristic.containsProperty(property: Int): Boolean {
        return properties and property != 0
    }

    @SuppressLint("SimpleDateFormat")
    private fun getNowDate(): String {
        // HH gives a 24-hour clock. The formatter uses the device's default time zone, so the
        // clock receives local time.
        val dfDefault: DateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale("us"))
        val currentTimeMillis = System.currentTimeMillis()
        val now = Date(currentTimeMillis)
        return dfDefault.format(now)
    }

    /**
     * Replaces any earlier listener. Passing null makes the next GATT callback throw.
     */
    fun setListener(bleListener: BLEListener?) {
        this.bleListener = bleListener
    }

}
