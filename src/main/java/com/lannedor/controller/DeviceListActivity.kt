/*
 * Scans for nearby Bluetooth LE devices, lists the ones whose advertised name passes a filter, and
 * opens RegisterActivity with the tapped name. Scanning starts in onResume and stops in onPause.
 * Each scan also stops itself after SCAN_PERIOD through a callback posted on mHandler, and
 * stopScan removes that callback. Scan results go from mScanCallback to addDevice, which skips
 * duplicates and already stored serial names and rebuilds the ListView adapter. The two parallel
 * lists keep one order, so a tapped row position indexes the name list directly.
 */
package com.lannedor.controller

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.ListView
import android.widget.Toast

import androidx.core.app.ActivityCompat

class DeviceListActivity : Activity(), View.OnClickListener {

    private lateinit var closeButton:ImageView
    private lateinit var scanButton:Button
    private lateinit var mHandler: Handler
    private lateinit var mBluetoothAdapter: BluetoothAdapter
    private lateinit var dataStore: SharedPreferences
    /**
     * Holds the same devices in the same order as mDeviceNameList. The two lists only grow, and
     * together they are used to skip duplicate devices.
     */
    private val mDeviceList = ArrayList<BluetoothDevice>()
    /**
     * Backing list for the ListView adapter, so an entry's index equals its row position in the
     * list.
     */
    private val mDeviceNameList = ArrayList<String>()
    /**
     * Replaced in onCreate by the list held on the application object.
     */
    private var deviceList = ArrayList<Device>()
    private lateinit var deviceListView:ListView
    private lateinit var common:UtilCommon
    private var mScanning = false

    companion object {
        /**
         * Scan window in milliseconds, so 10 seconds.
         */
        private const val SCAN_PERIOD: Long = 10000
        /**
         * Intent extra key under which the tapped device name is passed to RegisterActivity.
         */
        private const val EXTRAS_DEVICE_NAME = "DEVICE_NAME"
        private const val EXTRAS_DEVICE_ADDRESS = "DEVICE_ADDRESS"
    }

    /**
     * Wraps the base context with the stored language before any resources are loaded for this
     * screen.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LocaleSetter().setLocale(base))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_list)

        common = (application as UtilCommon)
        deviceList = common.deviceList
        // Bound to the main looper, so the delayed scan stop runs on the UI thread.
        mHandler = Handler(mainLooper)
        val mBluetoothManager = getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        mBluetoothAdapter = mBluetoothManager.adapter
        // The same "pref" store holds the language read by LocaleSetter and the "serialNumber"
        // list read in addDevice.
        dataStore = getSharedPreferences("pref", MODE_PRIVATE)

        closeButton = findViewById(R.id.closeButton)
        closeButton.setOnClickListener(this)

        scanButton = findViewById(R.id.scanButton)
        scanButton.setOnClickListener(this)

        deviceListView = findViewById(R.id.devicelist)
        // The position indexes mDeviceNameList because every adapter set on this view is built
        // from that list.
        deviceListView.setOnItemClickListener { _, _, position, _ ->
            val name = mDeviceNameList[position]
            val intent = Intent(this, RegisterActivity::class.java)
            // On API levels below S the BLUETOOTH_CONNECT runtime permission does not exist, so
            // the version test lets older devices through without it.
            if (ActivityCompat.checkSelfPermission(
                    this,
                    Manifest.permission.BLUETOOTH_CONNECT
                ) == PackageManager.PERMISSION_GRANTED || Build.VERSION.SDK_INT < Build.VERSION_CODES.S
            ) {
                intent.putExtra(EXTRAS_DEVICE_NAME, name)
                startActivity(intent)
                // Finishing removes the list from the back stack, so Back from RegisterActivity
                // does not return here.
                finish()
            } else {
                Toast.makeText(common, R.string.permission_bluetooth_connect, Toast.LENGTH_SHORT).show()
            }
        }
    }


    override fun onResume() {
        super.onResume()

        // Every return to the screen opens a new scan window.
        startScan()
    }

    override fun onPause() {
        super.onPause()

        // Stops the scan and drops the pending timed stop so neither keeps running while the
        // screen is not in front.
        stopScan()
    }

    override fun onClick(v: View) {
        if (v == closeButton) {
            common.moveActivity(MainActivity::class.java, this)
        }

        if (v == scanButton) {
            startScan()
        }
    }

    /**
     * Clears the visible list and scans for SCAN_PERIOD. The found-device lists are not cleared,
     * so earlier devices reappear once the next result rebuilds the adapter.
     */
    private fun startScan() {
        deviceListView.adapter = null
        // The scanner is null while Bluetooth is off. In that case there is nothing to scan with.
        val scanner = mBluetoothAdapter.bluetoothLeScanner ?: return

        // Stops scanning after a pre-defined scan period.
        mHandler.postDelayed({
            // Runs SCAN_PERIOD ms after the scan starts unless stopScan removed it first.
            mScanning = false
            if (ActivityCompat.checkSelfPermission(
                    common,
                    Manifest.permission.BLUETOOTH_SCAN
                ) == PackageManager.PERMISSION_GRANTED || Build.VERSION.SDK_INT < Build.VERSION_CODES.S
            ) {
                scanner.stopScan(mScanCallback)
            } else {
                Toast.makeText(common, R.string.permission_bluetooth, Toast.LENGTH_SHORT)
                    .show()
            }
        }, SCAN_PERIOD)
        mScanning = true
        if (ActivityCompat.checkSelfPermission(
                common,
                Manifest.permission.BLUETOOTH_SCAN
            ) == PackageManager.PERMISSION_GRANTED || Build.VERSION.SDK_INT < Build.VERSION_CODES.S
        ) {
            scanner.startScan(mScanCallback)
        } else {
            Toast.makeText(common, R.string.permission_bluetooth, Toast.LENGTH_SHORT)
                .show()
        }
    }

    private fun stopScan() {
        // A null token removes every pending callback and message on this handler. It runs before
        // the Bluetooth check, so the timer is cleared even when the adapter is off.
        mHandler.removeCallbacksAndMessages(null)
        val scanner = mBluetoothAdapter.bluetoothLeScanner ?: return
        mScanning = false
        if (ActivityCompat.checkSelfPermission(
                common,
                Manifest.permission.BLUETOOTH_SCAN
            ) == PackageManager.PERMISSION_GRANTED || Build.VERSION.SDK_INT < Build.VERSION_CODES.S
        ) {
            scanner.stopScan(mScanCallback)
        } else {
            Toast.makeText(common, R.string.permission_bluetooth, Toast.LENGTH_SHORT)
                .show()
        }
    }

    private val mScanCallback: ScanCallback = object : ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult) {
            super.onScanResult(callbackType, result)
            // Only results with both a device and a scan record that carries an advertised name go
            // on to addDevice. A record without a name is ignored.
            if (result.device != null && result.scanRecord != null) {
                if (result.scanRecord?.deviceName != null) {
                    addDevice(result.device, result.scanRecord!!.deviceName!!)
                }
            }
        }
    }

    fun addDevice(mDevice: BluetoothDevice, deviceName: String) {
        var flag = false
        // Splits the stored comma list and drops trailing empties. "AQS1,SOL2," gives
        // ["AQS1","SOL2"], and a missing or empty value gives no entries, so nothing is excluded.
        val serialArray = dataStore.getString("serialNumber", "")!!.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        for (i in serialArray.indices) {
            if (serialArray[i] == deviceName) {
                flag = true
                break
            }
        }
        // A name found in the stored serial list is never shown. BluetoothDevice equality is by
        // address, so a device that advertises repeatedly is added only once.
        if (!flag && !mDeviceList.contains(mDevice)) {
            // This is a case-sensitive substring test: "xAQSy" passes, "aqs" does not.
            if (deviceName.contains("AQS") || deviceName.contains("SOL")) {
                mDeviceList.add(mDevice)
                mDeviceNameList.add(deviceName)
                deviceListView.adapter = ArrayAdapter(
                    this,
                    R.layout.listitem_device,
                    R.id.textview_devicename,
                    mDeviceNameList
                )
            }
        }
        // Runs for every scan result, including duplicates and filtered names. The adapter is
        // rebuilt each time when the permission allows; otherwise a toast appears for each result.
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.BLUETOOTH_CONNECT
            ) == PackageManager.PERMISSION_GRANTED || Build.VERSION.SDK_INT < Build.VERSION_CODES.S
        ) {
            deviceListView.adapter = ArrayAdapter(
                this,
                R.layout.listitem_device,
                R.id.textview_devicename,
                mDeviceNameList
            )
        } else {
            Toast.makeText(common, R.string.permission_bluetooth_connect, Toast.LENGTH_SHORT).show()
        }
    }

}
