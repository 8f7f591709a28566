/*
 * Shows a device's color controls as three tabbed pages (RGB, natural, preset) in a ViewPager2 and
 * connects them to the selected BLE device. onCreate reads the device names, registers this
 * activity as that device's listener and builds the pager. It keeps the adapter's fragment
 * instances so later calls reach the preset page the pager actually shows. addPreset asks for a
 * name in a dialog, then passes name and color to that page and to the app store, while
 * removePreset forwards a deletion to the same page. BLE write callbacks on the preset tab trigger
 * the follow-up brightness write, and a disconnect returns to home.
 */
package com.lannedor.controller

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.SharedPreferences
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class ColorActivity : AppCompatActivity(), Device.BLEListener, CloseButton.GridAdapterListener, View.OnClickListener {

    private lateinit var naviHome: ImageView
    private lateinit var naviPower: ImageView
    private lateinit var naviSetting: ImageView
    private lateinit var tabLayout: TabLayout
    private lateinit var toolbarTitle: TextView
    private lateinit var color1Fragment: Fragment
    private lateinit var color2Fragment: Fragment
    private lateinit var color3Fragment: Color3Fragment
    private lateinit var dataStore: SharedPreferences
    private lateinit var editor: SharedPreferences.Editor
    private lateinit var presetName: String
    private lateinit var presetColor: String
    private var modeStr: String? = null
    private lateinit var deviceList: ArrayList<Device>
    lateinit var common: UtilCommon

    /**
     * Wraps the base context with the locale from LocaleSetter before any resource lookup, so
     * getString in onCreate returns tab titles in the chosen language.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LocaleSetter().setLocale(base))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_color)
        common = application as UtilCommon
        deviceList = common.deviceList

        dataStore = getSharedPreferences("pref", MODE_PRIVATE)
        editor = dataStore.edit()
        // Outside demo mode the names come from the comma-separated "deviceName" preference, in
        // demo mode from the app's demo names; either list is indexed by the app's current
        // deviceNumber.
        val deviceNameList = if (common.notDemoMode) {
            val str = dataStore.getString("deviceName", "")
            str!!.split(",")
        } else {
            common.demoDeviceNames.split(",")
        }
        val deviceName = deviceNameList[common.deviceNumber]

        // Toolbar
        toolbarTitle = findViewById(R.id.toolbar_title)
        toolbarTitle.text = deviceName

        //BLE callback set
        if (deviceList.size > 0) deviceList[common.deviceNumber].setListener(this)

        // navigation bar
        naviHome = findViewById(R.id.navi_home)
        naviHome.setOnClickListener(this)
        naviPower = findViewById(R.id.navi_power)
        naviPower.setOnClickListener(this)
        naviSetting = findViewById(R.id.navi_setting)
        naviSetting.setOnClickListener(this)

        // set custom tab and viewpager
        val tabTitles = arrayOf<CharSequence>("RGB", getString(R.string.natural), getString(R.string.preset))
        val viewPager = findViewById<ViewPager2>(R.id.customViewPagerColor)
        val adapter = CustomViewPagerAdapter(this, "color", tabTitles)
        tabLayout = findViewById(R.id.tabLayout)
        viewPager.setAdapter(adapter)
        viewPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        // With the limit equal to the page count (3), every page stays created while switching
        // tabs.
        viewPager.offscreenPageLimit = adapter.itemCount


        // Connect tab click and viewPager2
        val configurationStrategy = TabLayoutMediator.TabConfigurationStrategy { tab, position ->
            tab.text = adapter.tabTitles[position]
        }

        TabLayoutMediator(tabLayout, viewPager, configurationStrategy).attach()
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                when (tab.position) {
                    0 -> modeStr = "rgb"
                    1 -> modeStr = "natural"
                    2 -> modeStr = "preset"
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })

        // createFragment returns the instances kept in the adapter's list, so these fields point
        // at the fragments the pager displays, including ones restored by tag after recreation.
        color1Fragment = adapter.createFragment(0)
        color2Fragment = adapter.createFragment(1)
        color3Fragment = adapter.createFragment(2) as Color3Fragment
    }

    override fun onClick(v: View) {
        val transition = CustomTransition()
        // Views are matched by identity; the activity finishes after any click, even one that hits
        // no navigation view.
        if (v === naviHome) {
            transition.slideActivity(HomeActivity::class.java, "left", this)
        } else if (v === naviPower) {
            transition.slideActivity(PowerActivity::class.java, "left", this)
        } else if (v === naviSetting) {
            transition.slideActivity(SettingActivity::class.java, "right", this)
        }
        this.finish()
    }

    fun addPreset(color: String) {
        val addEdit = EditText(this)
        addEdit.inputType = InputType.TYPE_CLASS_TEXT
        addEdit.setHint(R.string.color_name)
        presetColor = color
        AlertDialog.Builder(this)
            .setTitle(R.string.save_color)
            .setMessage(R.string.please_set_color_name)
            .setView(addEdit)
            .setPositiveButton(R.string.ok, DialogInterface.OnClickListener { dialog, which ->
                presetName = addEdit.text.toString().replace(",", "")
                color3Fragment.addPreset(presetColor, presetName)
                common.addDataStore("presetName", presetName)
                common.addDataStore("presetColor", presetColor)
            })
            .setNegativeButton(R.string.cancel, DialogInterface.OnClickListener { dialog, which ->
            })
            .show()
    }

    /**
     * Forwards to the preset tab.
     */
    override fun removePreset(position: Int) {
        color3Fragment.removePreset(position)
    }

    override fun onCharacteristicRead(strChara: String) {}
    /**
     * When a write completes while the preset tab is selected and the preset page still reports
     * colorIsWriting, the brightness write is sent next, so color and brightness go out one after
     * another.
     */
    override fun onCharacteristicWrite() {
        if (tabLayout.getSelectedTabPosition() == 2) {
            if (color3Fragment.colorIsWriting) {
                color3Fragment.writeBrightness()
                return
            }
        }
    }

    /**
     * Only a lost connection acts; it sends the user back to home.
     */
    override fun onConnectionStateChange(connect: Boolean) {
        if (!connect) {
            common.backHomeWhenDisconnected(this)
        }
    }
}
