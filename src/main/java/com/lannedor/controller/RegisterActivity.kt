/*
 * Shows a registration screen for a device whose serial arrives in the "DEVICE_NAME" intent extra.
 * The user names the device and picks an aquarium from a comma-separated list kept in the "pref"
 * SharedPreferences. On Register, the entry and default settings are written through
 * UtilCommon.addDataStore, then HomeActivity opens. onCreate must run before onClick, because it
 * initializes every lateinit view and the common reference that onClick reads.
 */
package com.lannedor.controller

import android.content.Context
import android.os.Bundle
import android.content.SharedPreferences
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

class RegisterActivity : AppCompatActivity(), View.OnClickListener {
    private lateinit var common: UtilCommon
    private lateinit var serialNumberText: TextView
    private lateinit var deviceNameEdit: EditText
    private lateinit var registerButton: Button
    private lateinit var backButton: ImageView
    private lateinit var closeButton: ImageView
    private lateinit var aquariumSpinner: Spinner

    private var serialNumber: String? = null
    private var deviceList: ArrayList<Device>? = null
    lateinit var dataStore: SharedPreferences

    override fun attachBaseContext(base: Context) {
        // The context returned by LocaleSetter().setLocale replaces the base context, so resources
        // loaded later in this activity come from it.
        super.attachBaseContext(LocaleSetter().setLocale(base))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register)

        common = application as UtilCommon
        deviceList = common.deviceList
        dataStore = getSharedPreferences("pref", Context.MODE_PRIVATE)

        val intent = getIntent()
        // If the extra is absent, this is null, and the text view and the stored "serialNumber"
        // both receive null.
        serialNumber = intent.getStringExtra("DEVICE_NAME")

        serialNumberText = findViewById(R.id.serialNumberText)
        serialNumberText.text = serialNumber

        deviceNameEdit = findViewById(R.id.deviceNameEdit)

        registerButton = findViewById(R.id.registerButton)
        registerButton.setOnClickListener(this)

        backButton = findViewById(R.id.backButton)
        backButton.setOnClickListener(this)

        closeButton = findViewById(R.id.closeButton)
        closeButton.setOnClickListener(this)

        val aquariumAdapter = ArrayAdapter<String>(this, R.layout.custom_spinner)
        aquariumAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        // With the default "", the split yields one empty entry, so the spinner shows a single
        // blank item. A stored "A,B" yields the two items "A" and "B".
        val aquariumName = this.dataStore.getString("aquariumName", "")!!
        val aquariums = aquariumName.split(",")

        for (aquarium in aquariums) {
            aquariumAdapter.add(aquarium)
        }
        // This call overrides the dropdown resource set above, because the last value set is the
        // one the adapter uses.
        aquariumAdapter.setDropDownViewResource(R.layout.custom_spinner_dropdown)
        aquariumSpinner = findViewById(R.id.aquariumSpinner)
        aquariumSpinner.adapter = aquariumAdapter
    }

    override fun onClick(v: View) {
        if (registerButton.id == v.id) {
            val name: String = deviceNameEdit.text.toString()
            // Only an exactly empty string is rejected; a name made of spaces passes.
            if (name == "") {
                val toast: Toast = Toast.makeText(this, getString(R.string.please_input_a_device_name), Toast.LENGTH_SHORT)
                toast.show()
            } else {
                common.addDataStore("deviceName", name)
                // The zero-based index is stored, not the name; choosing the second aquarium
                // stores "1".
                val aquariumNumber = aquariumSpinner.selectedItemPosition.toString()
                common.addDataStore("aquariumNumber", aquariumNumber)
                common.addDataStore("serialNumber", serialNumber)
                // Default operating settings for a newly registered device
                common.addDataStore("mode", "timer")
                common.addDataStore("timer", "10:00-18:00")
                common.addDataStore("manual", "ON")

                common.moveActivity(HomeActivity::class.java, this)
                // Finishing removes this screen, so pressing back from HomeActivity does not
                // return to it; the back and close branches leave it open.
                finish()
            }
        } else if (backButton.id == v.id) {
            common.moveActivity(DeviceListActivity::class.java, this)
        } else if (closeButton.id == v.id) {
            common.moveActivity(MainActivity::class.java, this)
        }
    }
}
