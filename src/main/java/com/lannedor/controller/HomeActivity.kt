/*
 * Shows saved aquariums and their devices as cards, and scans Bluetooth LE for devices whose
 * advertised name matches a saved serial number, making only those cards tappable. Card data comes
 * from comma-joined preference strings, or from demo strings held by the application object. The
 * index j of each split entry ties together the aquarium number, device name, mode, timer, manual
 * text, serial number and the device slot in deviceList. onCreate disconnects old devices, fills
 * deviceList with one null slot per saved serial, draws dimmed cards, shows the spinning loader
 * and, outside demo mode, starts the scan. Each new match redraws the cards through setUI, which
 * creates the Device for that slot; ending the scan re-enables reload and settings and hides the
 * loader. deviceList is the application's own list, so slots filled here are the ones later
 * screens get through common.
 */
package com.lannedor.controller

import android.Manifest
import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.ActivityOptions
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
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.app.ActivityCompat

/**
 * Handles taps on every menu button and card through one onClick, and chains loader rotation steps
 * through onAnimationEnd; the Device.BLEListener callbacks have empty bodies on this screen.
 */
class HomeActivity : AppCompatActivity(), View.OnClickListener, Device.BLEListener, Animator.AnimatorListener {
    // common
    private lateinit var common: UtilCommon

    // ローディングアイコンのanimation
    private lateinit var objectAnimator: ObjectAnimator
    // 回転回数
    private var rotateCount = 0

    // 本体のリスト
    private lateinit var deviceList: ArrayList<Device?>

    //Bluetooth
    private var mBluetoothAdapter: BluetoothAdapter? = null
    // Stops scanning after 10 seconds.
    companion object {
        /**
         * Delay, in milliseconds, of the stop runnable that scanLeDevice posts; stopScan removes
         * that runnable when the scan ends sooner.
         */
        private const val SCAN_PERIOD: Long = 10000
    }
    /**
     * Created on the main looper in onCreate and used only for the scan timeout, so stopScan can
     * clear everything on it without touching the loader's rotation loop, which posts to its own
     * Handler.
     */
    private var mHandler: Handler? = null
    /**
     * Paired by index with mSerialNumberList: mDeviceList[k] is the device that advertised the
     * name mSerialNumberList[k], and setUI reads the two lists in step.
     */
    private val mDeviceList = ArrayList<BluetoothDevice>()
    private val mSerialNumberList = ArrayList<String>()
    private var mScanning = false

    //datastore
    lateinit var dataStore: SharedPreferences
    /**
     * Obtained once in onCreate; only the remove-all branch of onClick writes through it.
     */
    private lateinit var editor: SharedPreferences.Editor

    // UI
    private lateinit var loadingIcon: ImageView
    private lateinit var reloadButton: CardView
    private lateinit var settingButton: ImageView
    private lateinit var closeButton: ImageView
    private lateinit var manageAquariumButton: TextView
    private lateinit var addDeviceButton: TextView
    private lateinit var quitDemoButton:TextView
    private lateinit var removeAllButton: TextView
    private lateinit var supportButton: TextView
    private lateinit var officialButton: TextView
    private lateinit var llMenu: LinearLayout
    private lateinit var llHome: LinearLayout
    private lateinit var loading: LinearLayout
    private lateinit var languageSpinner: Spinner

    // scanCount：シリアル番号の数だけデバイスをスキャン
    private var scanCount = 0

    /**
     * The context from LocaleSetter.setLocale replaces the base before super runs, so every string
     * this activity resolves, including the spinner prompt, comes from that context.
     */
    override fun attachBaseContext(base: Context) {
        val localeSetter = LocaleSetter()
        val baseContext = localeSetter.setLocale(base)
        super.attachBaseContext(baseContext)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)

        // deviceList is cast from common.deviceList, not copied, so clearing or filling it here
        // changes the list other screens read.
        common = application as UtilCommon
        deviceList = common.deviceList as ArrayList<Device?>

        // dataStoreのinitialize
        dataStore = getSharedPreferences("pref", MODE_PRIVATE)
        editor = dataStore.edit()
        reloadButton = findViewById(R.id.reloadButton)
        // Reload and settings start dimmed and without click listeners; enableButtons attaches
        // them and restores full alpha once scanning ends, or at once in demo mode.
        reloadButton.alpha = 0.5F
        settingButton = findViewById(R.id.buttonSetting)
        settingButton.setAlpha(0.5F)
        closeButton = findViewById(R.id.closeButtonLight)
        closeButton.setOnClickListener(this)
        quitDemoButton = findViewById(R.id.quitDemoButton)
        quitDemoButton.setOnClickListener(this)
        manageAquariumButton = findViewById(R.id.manageAquariumButton)
        manageAquariumButton.setOnClickListener(this)
        addDeviceButton = findViewById(R.id.addDeviceButton)
        addDeviceButton.setOnClickListener(this)
        supportButton = findViewById(R.id.supportButton)
        supportButton.setOnClickListener(this)
        officialButton = findViewById(R.id.officialButton)
        officialButton.setOnClickListener(this)
        removeAllButton = findViewById(R.id.removeAllButton)
        removeAllButton.setOnClickListener(this)
        llMenu = findViewById(R.id.menu_ll)
        llHome = findViewById(R.id.home_ll)
        loading = findViewById(R.id.loading)
        loadingIcon = findViewById(R.id.loadingIcon)

        // language spinner
        val languageAdapter = ArrayAdapter<String>(this, R.layout.custom_spinner)
        languageAdapter.setDropDownViewResource(R.layout.custom_spinner_dropdown)
        // Position 0 is a prompt entry, not a language, so the selection listener ignores it; that
        // also keeps the spinner's first selection callback from reloading the app.
        languageAdapter.add(getString(R.string.language))
        languageAdapter.add("English")
        languageAdapter.add("日本語")
        languageAdapter.add("简体中文")
        languageSpinner = findViewById(R.id.home_language)
        languageSpinner.adapter = languageAdapter

        languageSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Positions 1 to 3 map to stored codes "0", "1" and "2". For example, picking the
                // third entry stores "1", and the support and official buttons later read that
                // code to pick a page.
                if (position > 0) {
                    // dataStoreに言語変更した
                    common.replaceDataStore("language", 0, (position - 1).toString())
                    goToMainActivity()
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        // Initializes Bluetooth adapter.
        val bluetoothManager = getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        // モバイルがBLEをサポートしているか確認
        mBluetoothAdapter = bluetoothManager.adapter
        // Without an adapter the activity closes before any scan state is set up, and the return
        // stops the rest of onCreate from running.
        if (mBluetoothAdapter == null) {
            Toast.makeText(this, R.string.bluetooth_is_not_supported, Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // BLEの切断
        if (deviceList.size > 0) {
            // Devices from an earlier visit are disconnected before the list is cleared, so no
            // connection is left without a slot.
            for (i in deviceList.indices) {
                if (deviceList[i] != null) {
                    deviceList[i]!!.disconnect()
                }
            }
        }

        // Splitting on commas gives one slot per serial; "ABC,DEF" gives two null slots. An empty
        // stored string still splits to one empty entry, so there is always at least one slot.
        val serialNumber = dataStore.getString("serialNumber", "")!!.split(",")
        // 空に初期化
        deviceList.clear()
        // nullの初期化
        for (i in serialNumber.indices) {
            deviceList.add(null)
        }
        // UIの設定
        setUI(null, null)

        // ローディング画面
        rotateImage(loadingIcon)
        // The loader stays visible until enableButtons hides it, which happens when scanning stops
        // or right away in demo mode.
        loading.visibility = LinearLayout.VISIBLE

        // scan Bluetooth device
        mHandler = Handler(mainLooper)
        mDeviceList.clear()
        mSerialNumberList.clear()

        // Only outside demo mode does the screen scan; demo mode skips it, enables the buttons at
        // once and removes the menu entries that change stored devices.
        if(common.notDemoMode){
            // demo機の初期化にはいらない
            llMenu.removeView(quitDemoButton)
            scanLeDevice()
        } else {
            enableButtons()
            llMenu.removeView(manageAquariumButton)
            llMenu.removeView(addDeviceButton)
            llMenu.removeView(removeAllButton)
        }
    }

    override fun onPause() {
        super.onPause()
        // Leaving the screen ends any running scan; stopScan also cancels the pending timeout and
        // re-enables the buttons.
        stopScan()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only the device at common.deviceNumber, the last tapped card or 0 after remove-all, is
        // disconnected here.
        if (deviceList[common.deviceNumber] != null) {
            deviceList[common.deviceNumber]?.disconnect()
        }
    }

    override fun onClick(v: View) {
        // Reload finishes this instance and starts the same intent, so a fresh onCreate rebuilds
        // the slots and scans again.
        if (v === reloadButton) {
            finish()
            startActivity(intent)
        } else if (v === quitDemoButton) {
            common.notDemoMode = true
            common.moveActivity(MainActivity::class.java, this)
        } else if (v === addDeviceButton) { // 機器追加
            // DeviceListActivityへいきます
            common.moveActivity(DeviceListActivity::class.java, this)
        } else if (v === settingButton) {
            // translationX sets an absolute offset, not a relative one: settings moves the menu to
            // -315dp at 0.9 alpha over one second, and close moves it to +315dp and fades it to 0.
            llMenu.animate()
                .translationX(dp2px(-315F, this).toFloat())
                .translationY(0F)
                .alpha(0.9F)
                .setDuration(1000)
        } else if (v === closeButton) {
            llMenu.animate()
                .translationX(dp2px(315F, this).toFloat())
                .translationY(0F)
                .alpha(0F)
                .setDuration(1000)
        } else if (v === manageAquariumButton) {
            common.moveActivity(ManageAquariumActivity::class.java, this)
        } else if (v === supportButton) {
            val language: String? = dataStore.getString("language", "")
            // Code "0" opens the English page, "1" the Japanese page, and any other value,
            // including an unset language, opens the Chinese page; the official button uses the
            // same mapping.
            val uri = if (language == "0") {
                Uri.parse("https://www.maker.example/en/contents/support/iot/aquasky.html")
            } else if (language == "1") {
                Uri.parse("https://www.maker.example/jp/contents/support/iot/aquasky.html")
            } else{
                Uri.parse("https://www.maker.example/cn/contents/support/iot/aquasky.html")
            }
            val intent = Intent(Intent.ACTION_VIEW,uri)
            startActivity(intent)
        } else if (v === officialButton) {
            val language: String? = dataStore.getString("language", "")
            val uri = if (language == "0") {
                Uri.parse("https://www.maker.example/en/")
            } else if (language == "1") {
                Uri.parse("https://www.maker.example/jp")
            } else{
                Uri.parse("https://www.maker.example/cn")
            }
            val intent = Intent(Intent.ACTION_VIEW,uri)
            startActivity(intent)
        } else if (v === removeAllButton) {
            // dataStoreの削除、初期化
            editor.clear()
            editor.putString("aquariumName", "Aquarium 1")
            editor.apply()
            // メモリ上にも削除☆彡
            deviceList.clear()

            // The tapped-card index is reset because the list it pointed into has just been
            // emptied.
            common.deviceNumber = 0
            goToMainActivity()
        } else {
            // Any other clicked view is a card, and setUI stores its slot index j as the tag
            // before attaching this listener.
            common.deviceNumber = v.tag as Int
            // 会員登録している時
            if(common.notDemoMode){
                // The !! holds because, outside demo mode, setUI only makes a card clickable after
                // it has put a Device in that slot.
                val device = deviceList[v.tag as Int]!!
                val serialNumber: String? = dataStore.getString("serialNumber", "")
                // The type is the first three characters of the tapped card's own serial. For
                // example, "ABC123,DEF456" gives "DEF" for the second card.
                device.deviceType = serialNumber!!.split(",")[v.tag as Int].substring(0, 3)
                // After connect is called, disableButtons dims reload and settings and shows the
                // loader again while the connection is pending.
                deviceList[v.tag as Int]!!.connect()
                disableButtons()
            } else {
                // demo機の時
                goToPowerActivity()
            }
        }
    }

    // Bluetooth Device Scan TASK
    private fun scanLeDevice() {
        // If no LE scanner is available, the method returns before starting anything, so the
        // loader stays up and reload and settings stay disabled.
        val bluetoothLeScanner: BluetoothLeScanner? = mBluetoothAdapter!!.bluetoothLeScanner
        if (bluetoothLeScanner == null) {
            return
        }
        // The timeout is posted before the scan starts, so it is already pending when stopScan
        // cancels it on an early finish.
        mHandler!!.postDelayed(object : Runnable {
            override fun run() { // Stops scanning after a pre-defined scan period.
                mScanning = false
                // On API levels above R the stop needs BLUETOOTH_SCAN; without it the runnable
                // shows a toast and returns, so the scan is not stopped and the buttons stay
                // disabled.
                if (ActivityCompat.checkSelfPermission(
                        common,
                        Manifest.permission.BLUETOOTH_SCAN
                    ) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT > Build.VERSION_CODES.R
                ) {
                    Toast.makeText(common, R.string.permission_bluetooth, Toast.LENGTH_SHORT).show()
                    return
                }
                bluetoothLeScanner.stopScan(mLeScanCallback)
                enableButtons()
            }
        }, SCAN_PERIOD)
        mScanning = true
        bluetoothLeScanner.startScan(mLeScanCallback)
    }

    // コールバック
    private val mLeScanCallback: ScanCallback = object : ScanCallback() {
        // All handling runs on the UI thread because it touches views, the paired lists and
        // scanCount.
        override fun onScanResult(callbackType: Int, result: ScanResult) {
            super.onScanResult(callbackType, result)
            this@HomeActivity.runOnUiThread {
                if (ActivityCompat.checkSelfPermission(
                        common,
                        Manifest.permission.BLUETOOTH_CONNECT
                    ) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT > Build.VERSION_CODES.R
                ) {
                    Toast.makeText(
                        common,
                        R.string.permission_bluetooth_connect,
                        Toast.LENGTH_SHORT
                    ).show()
                    return@runOnUiThread
                }
                val device = result.device
                if (result.scanRecord != null) {
                    // The advertised device name is treated as the serial number and compared with
                    // the saved serial list.
                    if (result.scanRecord?.deviceName != null) {
                        // filteredSerialListはBluetoothから、serialListはdataStoreから
                        val filteredSerialList = (result.scanRecord?.deviceName)!!
                        // datastoreのシリアル番号をリストに変換します．
                        val savedSerialNumber = dataStore.getString("serialNumber", "")
                        val serialList = savedSerialNumber?.split(",")

                        if (serialList == null) {
                            // シリアル番号が保存されていない時スキャン停止
                            stopScan()
                        } else {
                            // 保存されたシリアル番号のみ
                            if (serialList.contains(filteredSerialList) && !mDeviceList.contains(
                                    device
                                )
                            ) {
                                // A device already in mDeviceList is skipped, so repeated
                                // advertisements from one device add it once and raise scanCount
                                // once.
                                mDeviceList.add(device)
                                mSerialNumberList.add(filteredSerialList)
                                // UI更新
                                setUI(mDeviceList, mSerialNumberList)

                                // scan count 増加
                                scanCount++
                                if (scanCount == serialList.size) {
                                    // Once the number of distinct matches equals the number of
                                    // saved serials, the scan stops early. With "ABC,DEF" saved,
                                    // it stops at the second new match instead of waiting out
                                    // SCAN_PERIOD.
                                    Log.d("TAG", "stopScan:" + result.scanRecord?.deviceName)
                                    stopScan()
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private fun stopScan() {
        // Clears the pending timeout first, so it cannot fire after this early stop.
        mHandler!!.removeCallbacksAndMessages(null)
        val bluetoothLeScanner: BluetoothLeScanner? = mBluetoothAdapter!!.bluetoothLeScanner
        if (bluetoothLeScanner == null) {
            return
        }
        mScanning = false
        if (ActivityCompat.checkSelfPermission(
                common,
                Manifest.permission.BLUETOOTH_SCAN
            ) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT > Build.VERSION_CODES.R
        ) {
            Toast.makeText(common, R.string.permission_bluetooth, Toast.LENGTH_SHORT).show()
            // Without the scan permission on API levels above R the method returns before
            // enableButtons, leaving reload and settings dimmed.
            return
        }
        bluetoothLeScanner.stopScan(mLeScanCallback)
        enableButtons()
    }

    // リロード・タップ
    private fun enableButtons() {
        // Reload and settings only respond while they have listeners, so taps during a scan or a
        // pending connect do nothing.
        reloadButton.setOnClickListener(this)
        reloadButton.alpha = 1F
        settingButton.setOnClickListener(this)
        settingButton.setAlpha(1F)
        loading.visibility = LinearLayout.GONE
    }

    private fun disableButtons() {
        reloadButton.setOnClickListener(null)
        reloadButton.alpha = 0.5F
        settingButton.setOnClickListener(null)
        settingButton.setAlpha(0.5F)
        loading.visibility = LinearLayout.VISIBLE
    }

    // UI Setting
    private fun setUI(
        mDeviceList: ArrayList<*>?,
        mDeviceNameList: ArrayList<*>?
    ) {

        // Every call rebuilds the whole home layout from the stored strings; setUI runs once with
        // no scan results and again after each new match.
        llHome.removeAllViews()

        var savedAquariumName: List<String>
        var savedAquariumNumber: List<String>
        var savedDeviceName: List<String>
        var savedMode: List<String>
        var savedTimer: List<String>
        var savedManual: List<String>

        // Outside demo mode the data comes from stored preferences; demo mode reads the same six
        // fields from comma-joined strings held by the application object.
        if ( common.notDemoMode ) {
            // 会員登録したユーザーはDataStoreを読み込んで
            // Home画面作成する
            // 各aquariumName,aquariumNumber,DeviceNameを取得します
            // 連結しているので各情報を　 , でsplitします
            savedAquariumName =
                dataStore.getString("aquariumName", "")!!.split(",")
            savedAquariumNumber =
                dataStore.getString("aquariumNumber", "")!!.split(",")
            savedDeviceName =
                dataStore.getString("deviceName", "")!!.split(",")
            savedMode = dataStore.getString("mode", "")!!.split(",")
            savedTimer = dataStore.getString("timer", "")!!.split(",")
            savedManual = dataStore.getString("manual", "")!!.split(",")
        } else {
            // common
            savedAquariumName = common.demoAquariumNames.split(",")
            savedAquariumNumber = common.demoAquariumNumbers.split(",")
            savedDeviceName = common.demoDeviceNames.split(",")
            savedMode = common.demoModes.split(",")
            savedTimer = common.demoTimers.split(",")
            savedManual = common.demoOnOffs.split(",")
        }


        // アクアリウムの名前をdataStoreから取得 count:アクアリウムの数
        val countAquarium = savedAquariumName.size
        // FIXME: UIの整理
        for (i in 0 until countAquarium) {
            // アクアリウム名を作成,llHomeに追加
            val aquariumName = TextView(this)
            val paramsAquariumName = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            aquariumName.layoutParams = paramsAquariumName
            aquariumName.text = savedAquariumName[i]
            aquariumName.setTextColor(resources.getColor(R.color.blue, theme))
            aquariumName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25F)
            aquariumName.gravity = Gravity.CENTER
            // Every heading except the first gets 35dp of top padding to separate aquariums.
            if (i > 0) {
                aquariumName.setPadding(0, dp2px(35F, this), 0, 0)
            }
            llHome.addView(aquariumName)

            // 各アクアリウムにデバイスが追加されます
            // 保存されているアクアリウムナンバーのリスト
            // Color number 作成
            for (j in savedAquariumNumber.indices) {
                // A device belongs under heading i when its aquarium number equals i. For example,
                // names "Tank A,Tank B" with numbers "0,1,0" put devices 0 and 2 under Tank A and
                // device 1 under Tank B.
                if (savedAquariumNumber[j] == i.toString()) {
                    // Colors 作成
                    val view1 = View(this)
                    view1.setBackgroundColor(resources.getColor(R.color.blue, theme))
                    val viewParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT
                    )
                    view1.layoutParams = viewParams
                    val cvColors = CardView(this)
                    val paramsCvColors = LinearLayout.LayoutParams(
                        dp2px(15F, this), dp2px(15F, this)
                    )
                    cvColors.layoutParams = paramsCvColors
                    // A radius of half the 15dp side turns the square card into a circle.
                    cvColors.radius = dp2px(7.5F, this).toFloat()
                    cvColors.addView(view1)
                    val llColors = LinearLayout(this)
                    val paramsLlColors = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    llColors.layoutParams = paramsLlColors
                    llColors.gravity = Gravity.END
                    llColors.setPadding(
                        0,
                        dp2px(15F, this), dp2px(15F, this), 0
                    )
                    llColors.addView(cvColors)

                    // ー＞AQUASKYアイコンの作成
                    val aquaskyIcon = ImageView(this)
                    val paramsIcon = LinearLayout.LayoutParams(
                        dp2px(25F, this), dp2px(25F, this)
                    )
                    aquaskyIcon.layoutParams = paramsIcon
                    aquaskyIcon.setImageResource(R.drawable.icon_aquasky)

                    // ー＞DeviceNameの作成
                    // 保存されているデバイス名のリスト
                    val deviceName = TextView(this)
                    val paramsDeviceName = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    deviceName.layoutParams = paramsDeviceName
                    deviceName.text = savedDeviceName[j]
                    deviceName.setTextColor(resources.getColor(R.color.blue, theme))
                    deviceName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18F)

                    // icon + deviceName -> container
                    deviceName.setPadding(dp2px(15F, this), 0, 0, 0)
                    val icon_and_deviceName_ll = LinearLayout(this)
                    val paramsFrame =
                        LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                    icon_and_deviceName_ll.layoutParams = paramsFrame
                    icon_and_deviceName_ll.setOrientation(LinearLayout.HORIZONTAL)
                    icon_and_deviceName_ll.addView(aquaskyIcon)
                    icon_and_deviceName_ll.addView(deviceName)
                    icon_and_deviceName_ll.setPadding(dp2px(15F, this), 0, 0, dp2px(25F, this))
                    val mode = TextView(this)
                    val paramsTvModeName =
                        LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                    mode.layoutParams = paramsTvModeName
                    // Only "timer" selects timer mode; any other stored value, empty included,
                    // shows the manual label.
                    if (savedMode[j] == "timer") {
                        mode.setText(R.string.timer)
                    } else {
                        mode.setText(R.string.manual)
                    }
                    mode.setTextColor(resources.getColor(R.color.blue, theme))
                    mode.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14F)
                    mode.setPadding(dp2px(15F, this), 0, 0, 0)
                    val time = TextView(this)
                    val paramsTvTimer = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    time.layoutParams = paramsTvTimer
                    // The second line shows the timer entry for timer mode and the manual entry
                    // otherwise, both taken from index j.
                    if (savedMode[j] == "timer") {
                        time.text = savedTimer[j]
                    } else {
                        time.text = savedManual[j]
                    }
                    time.setTextColor(resources.getColor(R.color.blue, theme))
                    time.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14F)
                    time.setPadding(dp2px(15F, this), 0, 0, 0)

                    //デザイン
                    val ll = LinearLayout(this)
                    ll.setBackgroundResource(R.drawable.home_container_bg)
                    ll.orientation = LinearLayout.VERTICAL
                    val paramsLl = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        dp2px(152F, this)
                    )
                    paramsLl.setMargins(0, dp2px(20F, this), 0, 0)
                    ll.layoutParams = paramsLl
                    ll.addView(llColors)
                    ll.addView(icon_and_deviceName_ll)
                    ll.addView(mode)
                    ll.addView(time)
                    // Cards start at half alpha with no listener; only a matched device, or demo
                    // mode, makes one tappable at full alpha.
                    ll.alpha = 0.5F
                    llHome.addView(ll)

                    // 機器のbluetooth接続のリスト
                    // Adapter, BLEデバイスから
                    // アクアスカイのシリアル番号リスト
                    //  各Deviceの対応するSerialデバイスペア
                    val localSerialNumberList = dataStore.getString("serialNumber", "")!!.split(",")
                    // 各deviceのシリアル番号

                    // 機器ごとのUPDATE, ONCLICK LISTENER
                    val localSerialNumber = localSerialNumberList[j]

                    // Outside demo mode a card becomes active only when one of the scanned devices
                    // advertised this card's serial number.
                    if (common.notDemoMode) {
                        // demo機でないとき
                        if (mDeviceList != null) {
                            for (k in mDeviceList.indices) {
                                // マッチしているものを見つける
                                val device = mDeviceList[k] as BluetoothDevice
                                // Without BLUETOOTH_CONNECT on API levels above R this returns
                                // from setUI itself, so the remaining cards and aquariums are not
                                // drawn in this pass.
                                if (ActivityCompat.checkSelfPermission(
                                        this,
                                        Manifest.permission.BLUETOOTH_CONNECT
                                    ) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT > Build.VERSION_CODES.R
                                ) {
                                    Toast.makeText(
                                        common,
                                        R.string.permission_bluetooth_connect,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                    return
                                }
                                // Because mDeviceList and mDeviceNameList share indexes, k here
                                // gives both the device and the serial it advertised.
                                if (mDeviceNameList?.get(k) == localSerialNumber) {
                                    // A Device is created only for an empty slot, so later redraws
                                    // reuse the same object instead of making a new one for every
                                    // scan result.
                                    if (deviceList[j] == null) {
                                        val newDevice = Device(device.address, common, this)
                                        newDevice.setListener(this)
                                        deviceList[j] = newDevice
                                        common.setGlobalDeviceList(deviceList as ArrayList<Device>)
                                    }
                                    // 見つかった機器のみタップ可能にする
                                    ll.tag = j
                                    // Tag j set just above lets onClick find this slot in
                                    // deviceList and the matching serial to derive the device
                                    // type.
                                    ll.setOnClickListener(this)
                                    ll.alpha = 1F
                                }
                            }
                        }
                    } else {
                        // demo機の時
                        deviceList[j] = Device("000", common, this)
                        // In demo mode every card's slot is filled again on each redraw and the
                        // card is made tappable without scanning.
                        common.setGlobalDeviceList(deviceList as ArrayList<Device>)
                        // tagにビューの対応する機器数
                        ll.tag = j
                        ll.setOnClickListener(this)
                        ll.alpha = 1F
                    }

                } // 一つのアクアリウムに複数のデバイスを登録
            } //for
        }
    }

    // DP TO PX
    private fun dp2px(dp: Float, context: Context): Int {
        // Density scaling truncates toward zero; 15dp at density 2.0 gives 30 px, and 7.5dp at 1.5
        // gives 11 px.
        val scale = context.resources.displayMetrics.density
        return (dp * scale).toInt()
    }

    // MARK: ANIMATION
    private fun rotateImage(img: ImageView) {
        // Each call animates from 0 to 45° times the new count, with zero duration, so the icon
        // jumps: the third call shows 135°, giving a 45° step per call.
        objectAnimator = ObjectAnimator.ofFloat(
            img, "rotation",
            0f,
            45f * ++rotateCount
        )
        objectAnimator.duration = 0
        // With this activity as listener, onAnimationEnd schedules the next step, so a single call
        // in onCreate keeps the loader turning.
        objectAnimator.addListener(this)
        objectAnimator.start()
    }


    // MainActivityへ移動
    private fun goToMainActivity() {
        common.moveActivity(MainActivity::class.java, this)
    }

    fun goToPowerActivity() {
        // Opens PowerActivity with the right_in and right_out transition; demo-mode card taps go
        // here without connecting.
        val intent: Intent = Intent(this, PowerActivity::class.java)
        val options: ActivityOptions =
            ActivityOptions.makeCustomAnimation(this, R.anim.right_in, R.anim.right_out)
        startActivity(intent, options.toBundle())
    }

    override fun onAnimationStart(animation: Animator) {
    }

    /**
     * The next step is scheduled 100 ms after each one ends, giving roughly one 45° step per 100
     * ms, until the activity is destroyed.
     */
    override fun onAnimationEnd(animation: Animator) {
        if (isDestroyed) return
        // A new main-looper Handler is used rather than mHandler, so stopScan's
        // removeCallbacksAndMessages does not stop the loader loop.
        Handler(mainLooper).postDelayed({
            rotateImage(loadingIcon)
        }, 100)
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onConnectionStateChange(connected: Boolean) {
    }

    override fun onCharacteristicRead(strChara: String) {
    }

    override fun onCharacteristicWrite() {
    }
}
