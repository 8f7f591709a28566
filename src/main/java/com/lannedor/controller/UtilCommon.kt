/*
 * Application-wide state and helpers that activities reach by casting their application, as
 * VideoActivity does. It holds the preferences store, the device list with the selected index, and
 * the service and characteristic UUIDs used to talk to the device. Each preferences key holds a
 * comma-joined list, which addDataStore appends to, replaceDataStore rewrites at an index and
 * removeDataStore drops an index from. All store and characteristic helpers return at once when
 * notDemoMode is false, so a demo session neither saves data nor reaches hardware. onCreate must
 * run before any store helper, because it sets up dataStore and editor.
 */
package com.lannedor.controller

import android.app.AlertDialog
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import java.util.UUID

class UtilCommon : Application() {

    // variables for sharedPrefernce
    private lateinit var editor: SharedPreferences.Editor
    lateinit var dataStore: SharedPreferences

    private var instance: UtilCommon? = null

    var mBluetoothAdapter: BluetoothAdapter? = null
    val UUID_SERVICE_PRIVATE: UUID = UUID.fromString("4fafc201-1fb5-459e-8fcc-c5c9c331914b")
    val UUID_SERVICE_PRODUCTION: UUID = UUID.fromString("aabf46fc-4e6a-4334-8005-5fbfe86bcb5c")
    /**
     * writeCharacteristic and readCharacteristic pass this as the service. It starts as the
     * private service, and changing it redirects every later read and write.
     */
    var serviceUUID: UUID = UUID_SERVICE_PRIVATE
    val UUID_CHARACTERISTIC_MODE: UUID = UUID.fromString("e63c9b31-b556-4da9-8230-c24440d0c75f")
    val UUID_CHARACTERISTIC_POWER: UUID = UUID.fromString("913f3f01-c876-47e4-a60d-88c7ecaf6a44")
    val UUID_CHARACTERISTIC_TIMER: UUID = UUID.fromString("4b377b11-7e6f-4c45-a91e-99fd599c4ab9")
    val UUID_CHARACTERISTIC_COLOR: UUID = UUID.fromString("7c423e76-23ef-444e-aca1-c26e9a4d5f2b")
    val UUID_CHARACTERISTIC_GRADATION: UUID = UUID.fromString("ffaf70fe-b938-473f-932c-bce6a6ebb477")
    val UUID_CHARACTERISTIC_DURATION: UUID = UUID.fromString("c9c20f8f-9748-421f-adb9-a68b204b4f15")
    val UUID_CHARACTERISTIC_BRIGHTNESS: UUID = UUID.fromString("5749537b-79df-48a1-9a50-26b2545f30c5")
    val UUID_CHARACTERISTIC_CLOCK: UUID = UUID.fromString("4cbe0e7c-cf43-440c-98d3-dbbdff9e43c3")
    val UUID_CHARACTERISTIC_SOL_COMMAND: UUID = UUID.fromString("3350dd5c-0d42-48ea-8075-e7ca4014596e")


    /**
     * Index into deviceList of the device that the characteristic helpers address; an index
     * outside the list makes those helpers throw IndexOutOfBoundsException.
     */
    var deviceNumber: Int = 0
    var deviceList = ArrayList<Device>()

    /**
     * False means demo mode, in which the store and characteristic helpers do nothing;
     * VideoActivity sets it from the button the user taps.
     */
    var notDemoMode = true
    var demoAquariumNames = "Aquarium"
    var demoAquariumNumbers = "0"
    var demoDeviceNames = "Aquasky RGB"
    var demoModes = "timer"
    var demoTimers = "10:00-18:00"
    var demoSerialNumbers = "AQS000000"
    var demoOnOffs = "ON"

    override fun onCreate() {
        super.onCreate()
        dataStore = getSharedPreferences("pref", MODE_PRIVATE)
        editor = dataStore.edit()
        instance = this
    }

    fun moveActivity(activityClass: Class<*>?, context: Context) {
        val intent = Intent(context, activityClass)
        context.startActivity(intent)
    }

    // Save data to sharedPreferens (add only)
    fun addDataStore(key: String?, data: String?) {
        if (!notDemoMode) return

        // The empty default makes a missing key start a fresh list holding data alone; for
        // example, "A" followed by adding "B" stores "A,B".
        val existingData = dataStore.getString(key, "")
        var newData = data
        if (existingData != "") {
            newData = "$existingData,$data"
        }

        editor.putString(key, newData)
        editor.apply()
    }
    
    // Save data to sharedPreferens (replace only)
    fun replaceDataStore(key: String?, num: Int, data: String?) {
        if (!notDemoMode) return

        var newData = ""
        val existingData = dataStore.getString(key, "")
        // Plain split keeps empty entries, so the entry count never changes. For example, "A,B,C"
        // with num 1 and data "X" becomes "A,X,C", and a num outside the indices writes the value
        // back unchanged.
        val existingDataList = existingData!!.split(",")

        for (i in existingDataList.indices) {
            newData += if (i == num) data
            else existingDataList[i]
            if (i < existingDataList.size - 1) newData += ","
        }

        editor.putString(key, newData)
        editor.apply()
    }

    // Remove data from sharedPreferens (remove only)
    fun removeDataStore(key: String?, num: Int) {
        if (!notDemoMode) return

        var newData = ""
        val existingData = dataStore.getString(key, "")
        // trailing empty entries are dropped before removing
        val existingDataList = existingData!!.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

        // Copies every entry except the one at num, so "A,B,C" with num 1 becomes "A,C".
        for ((i, e) in existingDataList.withIndex()) {
            if (i == num) continue
            newData += e
            if (i < existingDataList.size - 1) newData += ","
        }
        
        // Removing the last entry leaves the comma after the one before it, e.g. "A,B," from "A,B,C"
        editor.putString(key, newData.removeSuffix(","))
        editor.apply()
    }

    fun writeCharacteristic(str: String, uuid: UUID) {
        if (!notDemoMode) return

        val device = deviceList[deviceNumber]
        device?.writeCharacteristic(serviceUUID, uuid, str)
    }

    fun readCharacteristic(uuid: UUID) {
        if (!notDemoMode) return

        val device = deviceList[deviceNumber]
        device?.readCharacteristic(serviceUUID, uuid)
    }

    fun backHomeWhenDisconnected(context: Context?) {
        val buildAlert = AlertDialog.Builder(context).apply {
            setTitle(R.string.disconnected)
            setMessage(R.string.disconnected_description)
            setPositiveButton(R.string.ok) { _, _ ->
                val intent = Intent(context, HomeActivity::class.java)
                // Required because this is the Application's startActivity, which has no activity
                // task for the new screen to join.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
            }
        }
        buildAlert.show()
    }

    // set device list as a global device list
    fun setGlobalDeviceList(dList: ArrayList<Device>) {
        // Stores the caller's list itself, so later changes the caller makes to dList show up
        // here.
        this.deviceList = dList
    }
}
