/*
 * Drives Home over the test phone and lamps. It checks the cards grouped under each aquarium, the
 * scan that marks which registered lamps are in range, and the loading spinner that runs while the
 * scan lasts. It also covers the sliding menu and its entries, leaving demo mode, and the language
 * setting. Timed behaviour is checked by advancing the looper clock with Phone.idle.
 */
package com.lannedor.controller

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import com.lannedor.controller.stubs.Lamp
import com.lannedor.controller.stubs.Phone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class HomeTest : AppTest() {
    private val scanner get() = shadowOf(common.mBluetoothAdapter!!.bluetoothLeScanner)

    @Test
    fun cardsSitUnderTheirAquariumAndSeenLampsAreEnabled() {
        registered("AQS0001", "AQS0002", "AQS0003", aquariums = "Tank A,Tank B", numbers = "0,1,0")
        prefs.edit().putString("mode", "timer,manual,timer").putString("manual", "ON,OFF,ON").apply()
        Lamp("AQS0001").advertise()
        Lamp("AQS0002").advertise()
        val home = start()
        // Cards are grouped by aquarium number, so AQS0003 in aquarium 0 comes before AQS0002 in
        // aquarium 1 although it was registered after it; a timer lamp shows "Timer" and its
        // hours, a manual lamp shows "Manual" and its ON or OFF.
        assertEquals(listOf("Tank A", "Lamp AQS0001", "Timer", "10:00-18:00", "Lamp AQS0003", "Timer", "10:00-18:00",
            "Tank B", "Lamp AQS0002", "Manual", "OFF"), Phone.texts(home.findViewById(R.id.home_ll)))
        // The lamp that never advertised, AQS0003 in the middle, is dimmed to half alpha and gets
        // no click listener.
        assertEquals(listOf(1F, 0.5F, 1F), cards(home).map { it.alpha })
        assertEquals(listOf(true, false, true), cards(home).map { it.hasOnClickListeners() })
        val loading = home.findViewById<View>(R.id.loading)
        val icon = home.findViewById<ImageView>(R.id.loadingIcon)
        val angle = icon.rotation
        // The spinner is still turning after one second and is hidden once ten seconds have passed
        // in all.
        Phone.idle(1000)
        assertTrue(loading.visibility == View.VISIBLE && icon.rotation > angle)
        Phone.idle(9000)
        assertEquals(View.GONE, loading.visibility)
        click(home, R.id.reloadButton)
        // Reload finishes this Home and starts a new one; once the old one is destroyed its icon
        // stops turning, as the two rotation readings one second apart show.
        assertTrue(home.isFinishing)
        controller(home).pause().stop().destroy()
        Phone.idle(200)
        val stopped = icon.rotation
        Phone.idle(1000)
        assertEquals(stopped, icon.rotation)
        assertTrue(Phone.next() is HomeActivity)
    }

    @Test
    fun scanStopsOnceEveryRegisteredLampIsSeen() {
        registered("AQS0001", "AQS0002")
        Lamp("AQS0001").advertise()
        val home = start()
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.loading).visibility)
        Lamp("AQS0002").advertise()
        // The spinner goes and the scan callback is removed as soon as the last registered lamp
        // advertises, without waiting out the ten seconds.
        assertEquals(View.GONE, home.findViewById<View>(R.id.loading).visibility)
        assertTrue(scanner.scanCallbacks.isEmpty())
    }

    private fun home(): HomeActivity {
        registered("AQS0001")
        Lamp("AQS0001").advertise()
        return start() as HomeActivity
    }

    private fun opened(home: HomeActivity, id: Int): Intent {
        click(home, id)
        return shadowOf(common).nextStartedActivity
    }

    @Test
    fun menuSlidesAndOpensItsEntries() {
        val home = home()
        val menu = home.findViewById<LinearLayout>(R.id.menu_ll)
        val dp315 = 315 * home.resources.displayMetrics.density
        click(home, R.id.buttonSetting)
        Phone.idle(1100)
        // The menu slides 315 dp within 1.1 s: opening puts it at -315 dp and closing at +315 dp.
        assertEquals(-dp315, menu.translationX)
        click(home, R.id.closeButtonLight)
        Phone.idle(1100)
        assertEquals(dp315, menu.translationX)
        // The quit-demo button is absent outside demo mode.
        assertNull(home.findViewById<View>(R.id.quitDemoButton))
        // The support and official links follow the stored language value, "1" for the Japanese
        // pages and "0" for the English ones.
        prefs.edit().putString("language", "1").apply()
        assertEquals("https://www.maker.example/jp/contents/support/iot/aquasky.html", opened(home, R.id.supportButton).dataString)
        prefs.edit().putString("language", "0").apply()
        assertEquals("https://www.maker.example/en/", opened(home, R.id.officialButton).dataString)
        assertEquals(DeviceListActivity::class.java.name, opened(home, R.id.addDeviceButton).component!!.className)
        assertEquals(ManageAquariumActivity::class.java.name, opened(home, R.id.manageAquariumButton).component!!.className)
        click(home, R.id.removeAllButton)
        // Remove-all leaves only the seeded single aquarium name and restarts at Main.
        assertEquals(mapOf("aquariumName" to "Aquarium 1"), prefs.all)
        assertTrue(Phone.next() is MainActivity)
    }

    @Test
    fun quitDemoLeavesDemoMode() {
        click(start(), R.id.demoButton)
        val home = Phone.next()!!
        click(home, R.id.quitDemoButton)
        assertTrue(common.notDemoMode)
        assertTrue(Phone.next() is MainActivity)
    }

    @Test
    fun languageIsStoredAndScreensFollowIt() {
        val home = home()
        // Spinner position 2 is stored as language "1"; the app restarts from Main, and the screen
        // after it shows Japanese labels.
        home.findViewById<Spinner>(R.id.home_language).setSelection(2)
        Phone.idle(100)
        assertEquals("1", pref("language"))
        assertTrue(Phone.next() is MainActivity)
        val japanese = Phone.next()!!
        assertTrue(Phone.texts(japanese).containsAll(listOf("タイマー", "機器を追加", "水槽の管理")))
    }
}
