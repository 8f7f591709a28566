/*
 * Shows and edits the settings of the device picked by common.deviceNumber: its name, aquarium,
 * soft-light flag, fade duration and serial number. Names, aquarium numbers and serial numbers
 * come from comma-joined strings in the "pref" preferences, or from the demo strings when
 * notDemoMode is false, and each is indexed by deviceNumber. Edits are saved back through
 * common.replaceDataStore, while soft-light and duration changes go to the device through
 * common.writeCharacteristic. onClick handles removal and navigation, and the activity registers
 * as the device's BLE listener so that a disconnect sends the user home.
 */
package com.lannedor.controller

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat

class SettingActivity : AppCompatActivity(),
    Device.BLEListener,
    View.OnClickListener,
    TextWatcher,
    CompoundButton.OnCheckedChangeListener{

    lateinit var common : UtilCommon
    lateinit var dataStore : SharedPreferences
    private lateinit var naviColor : ImageView
    private lateinit var naviPower : ImageView
    private lateinit var naviHome : ImageView
    private lateinit var naviSetting : ImageView
    private lateinit var toolbarTitle : TextView
    private lateinit var deviceNameEdit : EditText
    private lateinit var aquariumSpinner: Spinner
    private lateinit var deviceList : ArrayList<Device>
    lateinit var durationText : TextView
    private lateinit var softLightSwitch : SwitchCompat
    private lateinit var durationBar : SeekBar
    private lateinit var serialNumberText : TextView
    private lateinit var removeButton : Button

    override fun attachBaseContext(base: Context) { super.attachBaseContext(LocaleSetter().setLocale(base)) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_setting)

        common = application as UtilCommon
        deviceList = common.deviceList

        dataStore = getSharedPreferences("pref", Context.MODE_PRIVATE)
        // Each stored list holds one entry per device, so index deviceNumber selects this device's
        // entry; an index at or past the list size throws.
        val deviceNameList = if(common.notDemoMode) dataStore.getString("deviceName","")!!.split(",")
        else common.demoDeviceNames.split(",")
        val thisDeviceName = deviceNameList[common.deviceNumber]

        toolbarTitle = findViewById(R.id.toolbar_title)
        toolbarTitle.text = thisDeviceName

        //set device name EditText
        deviceNameEdit = findViewById(R.id.setting_deviceName)
        // The watcher is attached before setText, so loading the initial name already runs
        // afterTextChanged, which writes the same name back to the store.
        deviceNameEdit.addTextChangedListener(this)
        deviceNameEdit.setText(thisDeviceName)

        //set aquarium name spinner
        val spinnerAdapter = ArrayAdapter<String>(this, R.layout.custom_spinner)
        spinnerAdapter.setDropDownViewResource(R.layout.custom_spinner_dropdown)
        val aquariumNameList = if(common.notDemoMode) dataStore.getString("aquariumName","")!!.split(",")
        else common.demoAquariumNames.split(",")
        for (element in aquariumNameList){ spinnerAdapter.add(element) }
        aquariumSpinner = findViewById(R.id.setting_aquarium)
        aquariumSpinner.adapter = spinnerAdapter
        val aquariumNumberList = if(common.notDemoMode) dataStore.getString("aquariumNumber","")!!.split(",")
        else common.demoAquariumNumbers.split(",")
        val thisAquariumNumber = aquariumNumberList[common.deviceNumber].toInt()
        // The stored aquarium number is used directly as the spinner position, so it must be
        // within the aquarium name list.
        aquariumSpinner.setSelection(thisAquariumNumber)
        aquariumSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener{
            override fun onItemSelected(adapterView: AdapterView<*>?, view: View, position: Int, id: Long) {
                // Saves the chosen position as this device's aquariumNumber entry.
                common.replaceDataStore("aquariumNumber", common.deviceNumber,position.toString())
            }
            override fun onNothingSelected(adapterView: AdapterView<*>?) {}
        }

        //set softLight parameter
        softLightSwitch = findViewById(R.id.softLightSwitch)
        // The listener is set before isChecked is restored, so a stored "on" state changes the
        // switch from its unchecked default and sends "true" to the device once.
        softLightSwitch.setOnCheckedChangeListener(this)
        // Any gradation value other than the exact string "false" counts as on.
        softLightSwitch.isChecked = deviceList[common.deviceNumber].gradation != "false"

        //set duration parameter
        durationBar = findViewById(R.id.durationBar)
        durationText = findViewById(R.id.durationText)
        val duration = deviceList[common.deviceNumber].duration
        val position = duration.toInt()
        durationText.text = position.toString() + getString(R.string.sec)
        // The bar covers 15 to 60 seconds as progress = duration - 15 with max 45; for example, a
        // duration of 30 gives progress 15.
        durationBar.progress = position - 15
        durationBar.max = 45
        // duration in seconds last chosen on the bar (progress + 15)
        var currentProgress = durationBar.progress + 15
        var onSeekBarChangeListener : SeekBar.OnSeekBarChangeListener = object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Maps progress back to seconds, so progress 45 becomes 60 and is sent at once on
                // every step of the drag.
                currentProgress = progress + 15
                val text = currentProgress.toString() + getString(R.string.sec)
                durationText.text = text
                common.writeCharacteristic(currentProgress.toString(), common.UUID_CHARACTERISTIC_DURATION)
            }
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // Sends the final value again when the drag ends.
                common.writeCharacteristic(currentProgress.toString(), common.UUID_CHARACTERISTIC_DURATION)
            }
        }
        // The listener is attached after the initial progress is set, so loading the stored
        // duration sends nothing.
        durationBar.setOnSeekBarChangeListener(onSeekBarChangeListener)


        val serialNumberList = if(common.notDemoMode) dataStore.getString("serialNumber","")!!.split(",")
        else common.demoSerialNumbers.split(",")
        val thisSerialNumber = serialNumberList[common.deviceNumber]
        serialNumberText = findViewById(R.id.serialNumberText)
        serialNumberText.text = thisSerialNumber

        //set removeButtons
        removeButton = findViewById(R.id.removeButton)
        removeButton.setOnClickListener(this)

        //set navigations
        naviHome = findViewById(R.id.navi_home)
        naviHome.setOnClickListener(this)
        naviPower = findViewById(R.id.navi_power)
        naviPower.setOnClickListener(this)
        naviColor = findViewById(R.id.navi_color)
        naviColor.setOnClickListener(this)
        naviSetting = findViewById(R.id.navi_setting)

        if(deviceList.size > 0){
            //Listener
            deviceList[common.deviceNumber].setListener(this)
        }
    }

    override fun onClick(view: View) {
        // Clears this device's entry from each stored list, disconnects it and drops it from
        // deviceList, then opens MainActivity. disconnect must run before removeAt, because
        // afterwards the same index points at another device.
        if(removeButton.id == view.id){
            common.removeDataStore("deviceName", common.deviceNumber)
            common.removeDataStore("serialNumber", common.deviceNumber)
            common.removeDataStore("aquariumNumber", common.deviceNumber)
            common.removeDataStore("mode", common.deviceNumber)
            common.removeDataStore("timer", common.deviceNumber)
            common.removeDataStore("manual", common.deviceNumber)
            deviceList[common.deviceNumber].disconnect()
            deviceList.removeAt(common.deviceNumber)
            common.moveActivity(MainActivity::class.java, this)
        }
        // naviSetting has no click listener, so only these three icons, plus the remove button,
        // reach this code.
        val transition = CustomTransition()
        if(view == naviHome){ transition.slideActivity(HomeActivity::class.java,"left",this)
        }else if(view == naviPower){ transition.slideActivity(PowerActivity::class.java,"left",this)
        }else if(view == naviColor){ transition.slideActivity(ColorActivity::class.java,"left",this)
        }

        // Runs after every click, including removal, so this screen never stays on the back stack.
        finish()
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(editable: Editable) {
        // Commas are stripped because names are stored comma-joined; typing "A,B" saves "AB",
        // which keeps an extra entry from shifting the names of later devices.
        val editTextValue = editable.toString().replace(",","")
        common.replaceDataStore("deviceName", common.deviceNumber, editTextValue)
        toolbarTitle.text = editTextValue
    }

    /**
     * Sends the switch state to the gradation characteristic as the text "true" or "false".
     */
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        if(isChecked){
            common.writeCharacteristic("true", common.UUID_CHARACTERISTIC_GRADATION)
        }else{
            common.writeCharacteristic("false", common.UUID_CHARACTERISTIC_GRADATION)
        }
    }

    override fun onCharacteristicWrite() {}
    override fun onCharacteristicRead(strChara: String) {}
    /**
     * Only a lost connection is handled; it returns the user home through common.
     */
    override fun onConnectionStateChange(connected: Boolean) { if(!connected){ common.backHomeWhenDisconnected(this) } }
}
