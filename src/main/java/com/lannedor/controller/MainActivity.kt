/*
 * Serves as the app's launch screen. onCreate closes the screen when the device has no Bluetooth
 * LE. Otherwise it stores the adapter in the shared UtilCommon, asks for Bluetooth to be switched
 * on, fills in default preferences and wires four navigation buttons. Each onResume fetches a
 * version number on a worker thread, then returns to the main thread to either show an update
 * dialog or call gotoNextActivity. gotoNextActivity checks Bluetooth and permissions, then opens
 * VideoActivity or HomeActivity, or shows an error in the oops/errorText views.
 */
package com.lannedor.controller

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.os.ConfigurationCompat
import androidx.core.text.HtmlCompat
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.net.URL
import java.util.concurrent.Executors
import javax.net.ssl.HttpsURLConnection

class MainActivity: Activity(), View.OnClickListener, Device.BLEListener {
    lateinit var dataStore: SharedPreferences
    private lateinit var common: UtilCommon
    private lateinit var editor: SharedPreferences.Editor
    private lateinit var mButtonStartScan: Button
    private lateinit var mButtonDevice: Button
    private lateinit var mButtonHome: Button
    private lateinit var mButtonVideo: Button
    private var deviceList: ArrayList<Device>? = null
    private lateinit var context: Context
    private val permissionCode = 101
    /**
     * Compared with the integer fetched in checkUpdate; only a strictly larger remote number
     * triggers the update dialog.
     */
    private val currentVersion = 2
    private lateinit var mBluetoothAdapter: BluetoothAdapter
    private lateinit var oops: TextView
    private lateinit var errorText: TextView

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        context = this
        common = this.application as UtilCommon
        deviceList = common.deviceList

        // BLEが対応しているかを確認
        if (!packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            // Finishing inside onCreate makes Android skip onResume, so checkUpdate never runs
            // against the lateinit fields that are left unset below.
            finish()
            return
        }

        // BLEにアクセスするためのアダプターの初期化
        val bluetoothManager = getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        mBluetoothAdapter = bluetoothManager.adapter
        // Published on common because requestBluetoothFeature and gotoNextActivity read the
        // adapter from there, not from the field.
        common.mBluetoothAdapter = mBluetoothAdapter
        requestBluetoothFeature()

        dataStore = getSharedPreferences("pref", MODE_PRIVATE)
        editor = dataStore.edit()
        // A missing key and an empty stored value both count as unset, so an empty name is
        // replaced with the default too.
        if (dataStore.getString("aquariumName", "") == "") {
            editor.putString("aquariumName", "Aquarium 1")
        }
        editor.apply()

        // ボタンの取得...Buttonのidから取得する
        mButtonStartScan = findViewById(R.id.button_scan)
        mButtonStartScan.setOnClickListener(this)
        mButtonDevice = findViewById(R.id.button_device)
        mButtonDevice.setOnClickListener(this)
        mButtonHome = findViewById(R.id.button_home)
        mButtonHome.setOnClickListener(this)
        mButtonVideo = findViewById(R.id.button_video)
        mButtonVideo.setOnClickListener(this)

        oops = findViewById(R.id.oops)
        errorText = findViewById(R.id.errorText)

        // Only runs on first launch, so a stored language choice is never overwritten. The code is
        // taken from the primary system locale: "ja" stores "1", "zh" (for example zh-TW) stores
        // "2", and anything else stores "0".
        if (dataStore.getString("language", "") == "") {
            val locale = ConfigurationCompat.getLocales(Resources.getSystem().configuration)[0]

            if (locale?.language == "ja") {
                common.addDataStore("language", "1")
            } else if (locale?.language == "zh") {
                common.addDataStore("language", "2")
            } else {
                common.addDataStore("language", "0")
            }
        }
    }

    public override fun onResume() {
        super.onResume()

        // Runs on every return to this screen, for example after the Bluetooth-enable or
        // permission dialogs close, so routing is re-evaluated each time.
        checkUpdate()
    }

    private fun checkUpdate() {
        val es = Executors.newSingleThreadExecutor()
        val uiHandler = Handler(Looper.getMainLooper())
        val activity = this
        es.execute(Runnable {
            val result = StringBuilder()
            var urlConnection: HttpsURLConnection? = null
            try {
                // アクセスするURL
                val url =
                    URL("https://updates.example/appid.txt")
                // URLへの接続
                urlConnection = url.openConnection() as HttpsURLConnection
                // URLからのデータの取得
                val `in`: InputStream = urlConnection.inputStream
                // データの読み取り
                val bufReader = BufferedReader(InputStreamReader(`in`))
                // readLine drops line breaks and lines are joined with nothing between them. A
                // body of "3\n" becomes "3", while a body with stray spaces such as " 3" later
                // fails isNumber.
                var line: String? = null
                while (bufReader.readLine().also { line = it } != null) {
                    result.append(line)
                }
            } catch (e: IOException) {
                // On a failed request the result is empty or partial, so isNumber normally rejects
                // it and the dialog is skipped.
                e.printStackTrace()
            } finally {
                urlConnection?.disconnect()
            }
            val resultText = result.toString()

            // Dialogs and views may only be touched on the main thread, so the decision is posted
            // back through the main Looper.
            uiHandler.post {
                if (activity.isNumber(resultText)) {
                    val newVersion = resultText.toInt()
                    // Example: with currentVersion 2, a fetched "3" shows the dialog, while "2" or
                    // "1" goes straight on.
                    if (newVersion > currentVersion) {
                        val message = getHTML()
                        val dialog = AlertDialog.Builder(activity)
                            .setTitle(R.string.update_title).setMessage(message)
                            .setPositiveButton("Dismiss") { _, _ ->
                                activity.gotoNextActivity()
                            }
                            .show()
                        ((dialog.findViewById(android.R.id.message)) as TextView).movementMethod =
                            LinkMovementMethod.getInstance()
                    } else {
                        activity.gotoNextActivity()
                    }
                } else {
                    activity.gotoNextActivity()
                }
            }
        })
        // The worker ends once this check is done, so repeated resumes leave no idle threads.
        es.shutdown()
    }

    private fun requestBluetoothFeature() {
        // Does nothing if Bluetooth is already on.
        if (common.mBluetoothAdapter?.isEnabled == true)
            return
        val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
        // On SDK above R, launching ACTION_REQUEST_ENABLE needs BLUETOOTH_CONNECT. Without it,
        // only a toast is shown and no enable prompt appears.
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.BLUETOOTH_CONNECT
            ) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT > Build.VERSION_CODES.R
        ) {
            Toast.makeText(this, R.string.permission_bluetooth_connect, Toast.LENGTH_SHORT).show()
            return
        }
        // The outcome is not read here; gotoNextActivity checks isEnabled again on the next
        // resume.
        startActivity(enableBtIntent)
    }

    private fun checkPermission(): Boolean{
        return if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            if (checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED &&
                checkSelfPermission(Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED
            ) {
                true
            } else {
                // The request is asynchronous, so this returns false straight away; routing
                // succeeds on a later gotoNextActivity once both permissions are granted.
                requestPermissions(arrayOf(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN ), permissionCode)
                false
            }
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                true
            } else {
                // On SDK R and below, no runtime request is made; the dialog only explains the
                // need for fine location.
                AlertDialog.Builder(this)
                    .setTitle(R.string.location_service)
                    .setMessage(R.string.location_service_description)
                    .setPositiveButton("OK") { _, _ ->
                    }.show()
                false
            }
        }
    }

    /**
     * A non-empty stored deviceName leads to HomeActivity; an empty or missing one leads to
     * VideoActivity.
     */
    private fun gotoNextActivity() {
        if (common.mBluetoothAdapter?.isEnabled == true) {
            if (checkPermission()) {
                if (dataStore.getString("deviceName", "") == "") {
                    common.moveActivity(VideoActivity::class.java, this)
                } else {
                    common.moveActivity(HomeActivity::class.java, this)
                }
            } else {  // パーミッションを許可してもらえなかった場合
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                    setErrorText("nearby")
                } else {
                    setErrorText("location")
                }
            }
        } else {
            setErrorText("ble")  // このデバイスはBLEが使えない
        }
    }

    /**
     * Each button id is compared separately and starts its own activity through
     * common.moveActivity.
     */
    override fun onClick(v: View) {
        // SCANボタンのクリック処理
        if (mButtonStartScan.id == v.id) {
            common.moveActivity(DeviceListActivity::class.java, this)
        }
        if (mButtonDevice.id == v.id) {
            common.moveActivity(PowerActivity::class.java, this)
        }
        if (mButtonHome.id == v.id) {
            common.moveActivity(HomeActivity::class.java, this)
        }
        if (mButtonVideo.id == v.id) {
            common.moveActivity(VideoActivity::class.java, this)
        }
    }

    private fun setErrorText(state: String) {
        // Any state other than the three handled keys keeps this generic message.
        var errorMessage = getString(R.string.something_wrong)
        when (state) {
            "ble" -> {
                errorMessage = getString(R.string.ble_is_not_supported)
            }
            "location" -> {
                errorMessage = getString(R.string.location_is_not_enabled)
            }
            "nearby" -> {
                errorMessage = getString(R.string.nearby_devices_is_not_allowed)
            }
        }
        // Both the header and the detail are written, so the error area is filled whichever state
        // is passed.
        oops.text = getString(R.string.oops)
        errorText.text = errorMessage
    }

    private fun getHTML(): Spanned {
        val updateText = getString(R.string.update_description)
        val linkText = "<br><a href=\"https://play.google.com/store/apps/details?id=com.lannedor.controller\">" +
                "Google Play" + "</a>"
        val message = updateText + linkText
        // The two-argument fromHtml overload is used from N upward; older releases use the
        // one-argument form.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            HtmlCompat.fromHtml(message, HtmlCompat.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(message)
        }
    }

    /**
     * Accepts anything String.toInt parses, including a sign such as "-1". Rejects empty text,
     * decimals and values beyond Int range such as "99999999999".
     */
    private fun isNumber(s: String): Boolean {
        try {s.toInt()} catch (e: NumberFormatException) {return false}
        return true
    }

    /**
     * BLE listener events are ignored on this screen.
     */
    override fun onCharacteristicRead(strChara: String) {
    }
    override fun onConnectionStateChange(connectionState: Boolean) {
    }
    override fun onCharacteristicWrite() {
    }
}
