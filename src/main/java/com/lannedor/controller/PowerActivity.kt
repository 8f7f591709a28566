/*
 * Runs the power screen for the device chosen by index in the shared application object, with a
 * timer tab and a manual tab hosted in a ViewPager2. onCreate registers this activity as the
 * device's listener, titles the toolbar from a comma-separated name list, and selects the tab
 * matching the device's current mode. A later tab change sets the device mode, writes it to the
 * mode characteristic, stores it, and may show a confirmation dialog. BLE callbacks reach the
 * manual page only while its tab is selected, and a disconnection hands off to the shared object's
 * return-home routine.
 */
package com.lannedor.controller

import android.app.AlertDialog
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowInsets
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class PowerActivity : AppCompatActivity(), Device.BLEListener, Power1Fragment.Power1Listener, View.OnClickListener {

    lateinit var common: UtilCommon

    private lateinit var deviceList: ArrayList<Device>
    private lateinit var dataStore: SharedPreferences
    private lateinit var editor: SharedPreferences.Editor

    private lateinit var power1Fragment: Fragment
    private lateinit var power2Fragment: Power2Fragment
    /**
     * The same array instance is returned by every getFragmentPosition call, so writes made
     * through it persist for the activity's lifetime.
     */
    private val fragmentPosition = intArrayOf(0, 0)

    private lateinit var toolbarTitle: TextView
    private lateinit var naviHome: ImageView
    private lateinit var naviColor: ImageView
    private lateinit var naviSetting: ImageView

    private lateinit var tabLayout: TabLayout

    override fun attachBaseContext(base: Context) {
        // The context returned by LocaleSetter becomes the base, so the getString calls below
        // resolve against it.
        super.attachBaseContext(LocaleSetter().setLocale(base))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_power)

        common = application as UtilCommon

        deviceList = common.deviceList
        if (deviceList.size > 0) {
            deviceList[common.deviceNumber].setListener(this)
        }

        dataStore = this.getSharedPreferences("pref", MODE_PRIVATE)
        editor = dataStore.edit()

        val deviceNames: String

        if (common.notDemoMode) {
            deviceNames = dataStore.getString("deviceName", "")!!
        } else {
            deviceNames = common.demoDeviceNames
        }

        // The name is picked by the same index as the device, so "Lamp,Fan" with deviceNumber 1
        // titles the screen "Fan".
        val deviceName = deviceNames.split(",")[common.deviceNumber]

        toolbarTitle = findViewById(R.id.toolbar_title)
        toolbarTitle.text = deviceName

        naviHome = findViewById(R.id.navi_home)
        naviHome.setOnClickListener(this)
        naviColor = findViewById(R.id.navi_color)
        naviColor.setOnClickListener(this)
        naviSetting = findViewById(R.id.navi_setting)
        naviSetting.setOnClickListener(this)

        val tabTitles = arrayOf<CharSequence>(getString(R.string.timer), getString(R.string.manual))
        val customViewPagerPower = findViewById<ViewPager2>(R.id.customViewPagerPower)
        val customViewPagerAdapter = CustomViewPagerAdapter(this, "power", tabTitles)

        tabLayout = findViewById(R.id.tabLayout)

        customViewPagerPower.adapter = customViewPagerAdapter
        customViewPagerPower.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        // Keeping every page offscreen means both fragments stay created while the other tab is
        // showing.
        customViewPagerPower.offscreenPageLimit = customViewPagerAdapter.itemCount

        TabLayoutMediator(tabLayout, customViewPagerPower) { tab, position ->
            tab.text = customViewPagerAdapter.tabTitles[position]
        }.attach()

        // The tab is selected before the listener below is added, so this initial choice writes no
        // characteristic and shows no dialog; only the stored mode is synced.
        if (deviceList[common.deviceNumber].mode == "timer") {
            tabLayout.getTabAt(0)!!.select()
            common.replaceDataStore("mode", common.deviceNumber, "timer")
        } else {
            tabLayout.getTabAt(1)!!.select()
            common.replaceDataStore("mode", common.deviceNumber, "manual")
        }

        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Positions follow the tabTitles order, so 0 is the timer tab and 1 the manual
                // tab.
                val mode: String = if (tab.position == 0) "timer" else "manual"
                deviceList[common.deviceNumber].mode = mode
                common.writeCharacteristic(mode, common.UUID_CHARACTERISTIC_MODE)
                common.replaceDataStore("mode", common.deviceNumber, mode)

                // A missing key reads as "", so the dialog appears only when "true" has been
                // stored.
                if (dataStore.getString("showDialogue", "") == "true") {
                    showDialogue()
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })

        // The adapter returns its stored instances, so these are the fragments the pager shows;
        // index 1 is the Power2Fragment that the BLE callbacks reach.
        power1Fragment = customViewPagerAdapter.createFragment(0)
        power2Fragment = customViewPagerAdapter.createFragment(1) as Power2Fragment

    }

    override fun onClick(view: View) {
        val customTransition = CustomTransition()
        if (view == naviHome) {
            // Only the home button disconnects; the color and setting screens keep the connection.
            deviceList[common.deviceNumber].disconnect()
            customTransition.slideActivity(HomeActivity::class.java, "left", this@PowerActivity)
        } else if (view == naviColor) {
            customTransition.slideActivity(ColorActivity::class.java, "right", this@PowerActivity)
        } else if (view == naviSetting) {
            customTransition.slideActivity(SettingActivity::class.java, "right", this@PowerActivity)
        }
        // Every click on the three icons ends this activity after starting the next one, so these
        // screens replace each other rather than stacking.
        finish()
    }

    fun showDialogue() {
        val checkItems = arrayOf(getString(R.string.dontshowagain))
        val checkStates = booleanArrayOf(false)
        val builder = AlertDialog.Builder(this).setTitle(R.string.doyouchangemodes)
                .setMultiChoiceItems(checkItems, checkStates) { _, _, b ->
                    if (b) {
                        // Checking the box stores "false", which turns off the showDialogue check
                        // in the tab listener on later tab changes.
                        common.replaceDataStore("showDialogue", 0, "false")
                    } else {
                        common.replaceDataStore("showDialogue", 0, "true")
                    }
                }
                .setPositiveButton(R.string.ok) { _, _ -> }
        builder.show()
    }

    override fun getFragmentPosition(): IntArray {
        return fragmentPosition
    }

    override fun getScreenWidth(): Int {
        val screenWidth: Int

        // On API 30 and above the width excludes left and right system-bar insets; a
        // 2400-pixel-wide window with a 126-pixel navigation bar on the right gives 2274.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics = this.windowManager.currentWindowMetrics
            val windowInsets = windowMetrics.windowInsets
            val insets = windowInsets.getInsetsIgnoringVisibility(
                WindowInsets.Type.systemBars()
            )
            screenWidth = (windowMetrics.bounds.width()
                    - insets.left
                    - insets.right)
        } else {
            val displayMetrics = DisplayMetrics()
            this.windowManager.defaultDisplay.getMetrics(displayMetrics)

            // Older versions use the display's reported width with no inset subtraction.
            screenWidth = displayMetrics.widthPixels
        }

        return screenWidth
    }

    override fun onCharacteristicRead(strChara: String) {
        // Reads are ignored while the timer tab is showing, leaving the manual page's on/off state
        // as it was.
        if (tabLayout.selectedTabPosition == 1) {
            power2Fragment.setOnOff(strChara)
        }
    }

    override fun onCharacteristicWrite() {
        if (tabLayout.selectedTabPosition == 1) {
            // After a write completes the manual page's buttons are re-enabled and the power
            // characteristic is requested; any read result that arrives while tab 1 is selected
            // goes to setOnOff above.
            power2Fragment.enableButtons()
            common.readCharacteristic(common.UUID_CHARACTERISTIC_POWER)
        }
    }

    override fun onConnectionStateChange(connected: Boolean) {
        // Only a disconnection is acted on; a connected event changes nothing here.
        if (!connected) {
            common.backHomeWhenDisconnected(this)
        }
    }
}
