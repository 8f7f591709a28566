/*
 * Follows the welcome screen's ways onward: demo mode, adding a new lamp through the guide and the
 * scan list, and registering the chosen lamp. Scanning is checked against test lamps that
 * advertise their serials. Serials already registered are skipped, and the scan list can be
 * reached either from the guide or from the add-device button. Registration must write the lamp's
 * entry into every comma list of the store and show its card on Home.
 */
package com.lannedor.controller

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.widget.ListView
import android.widget.Spinner
import android.widget.TextView
import android.widget.VideoView
import com.lannedor.controller.stubs.Lamp
import com.lannedor.controller.stubs.Phone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowVideoView

class WelcomeTest : AppTest() {
    @Test
    fun welcomeLoopsTheVideoAndBackDoesNothing() {
        val welcome = start()
        val video = shadowOf(welcome.findViewById<VideoView>(R.id.video))
        // The video comes from the app's raw resource, and its completion starts it again; back is
        // swallowed, so the screen stays open.
        assertTrue(video.videoPath.endsWith("/${R.raw.firstview}"))
        video.onCompletionListener.onCompletion(null)
        assertEquals(ShadowVideoView.START, video.currentVideoState)
        (welcome as VideoActivity).onBackPressedDispatcher.onBackPressed()
        assertFalse(welcome.isFinishing)
    }

    @Test
    fun demoOpensHomeInDemoModeAndItsCardOpensPowerAtOnce() {
        val lamp = Lamp("AQS0001").apply { advertise() }
        click(start(), R.id.demoButton)
        val home = Phone.next()!!
        assertFalse(common.notDemoMode)
        // Demo Home shows one built-in lamp card in timer mode; that card opens Power straight
        // away with no read or write to the advertising lamp, and nothing is stored.
        assertEquals(listOf("Aquasky RGB", "Timer", "10:00-18:00"), Phone.texts(home).subList(2, 5))
        cards(home)[0].performClick()
        assertTrue(Phone.next() is PowerActivity)
        assertTrue(lamp.reads.isEmpty() && lamp.writes.isEmpty())
        assertNull(pref("deviceName"))
    }

    /** Welcome, add new, the guide's scan button: the scan list. */
    private fun scanList(): DeviceListActivity {
        click(start(), R.id.addNewButton)
        val guide = Phone.next()!!
        // Going through the guide leaves demo mode off.
        assertTrue(guide is GuideActivity && common.notDemoMode)
        click(guide, R.id.scanButton)
        return Phone.next() as DeviceListActivity
    }

    private fun names(list: DeviceListActivity) = list.findViewById<ListView>(R.id.devicelist).adapter.let { a ->
        (0 until a.count).map { a.getItem(it) }
    }

    @Test
    fun scanListsNewLampsOfTheAppsKindsAndOpensRegister() {
        listOf("AQS0001", "SOL0002", "XYZ0003").forEach { Lamp(it).advertise() }
        val list = scanList()
        // Only AQS and SOL serials are listed, and the order is not checked; tapping one opens
        // Register showing its serial.
        assertEquals(setOf("AQS0001", "SOL0002"), names(list).toSet())
        shadowOf(list.findViewById<ListView>(R.id.devicelist)).performItemClick(names(list).indexOf("SOL0002"))
        val register = Phone.next() as RegisterActivity
        assertEquals("SOL0002", register.findViewById<TextView>(R.id.serialNumberText).text)
    }

    @Test
    fun scanSkipsRegisteredLampsRescansStopsAfterTenSecondsAndCloses() {
        registered("AQS0001")
        Lamp("AQS0001").advertise()
        Lamp("AQS0002").advertise()
        click(start(), R.id.addDeviceButton)
        val list = Phone.next() as DeviceListActivity
        // The already registered AQS0001 is left out of the list.
        assertEquals(listOf("AQS0002"), names(list))
        Phone.idle(10000)
        val scanner = shadowOf(common.mBluetoothAdapter!!.bluetoothLeScanner)
        // After ten seconds the scan has stopped; the scan button starts a new one that adds the
        // new lamp after those already listed.
        assertTrue(scanner.scanCallbacks.isEmpty())
        Lamp("SOL0003").advertise()
        click(list, R.id.scanButton)
        assertEquals(listOf("AQS0002", "SOL0003"), names(list))
        click(list, R.id.closeButton)
        assertTrue(Phone.next() is MainActivity)
    }

    @Test
    fun scanWaitsForBluetoothAndItsPermission() {
        val list = scanList()
        val bluetooth = shadowOf(BluetoothAdapter.getDefaultAdapter())
        // Scan is tapped while Bluetooth is off and background scanning is unavailable; later the
        // scan permission is denied, so the last tap starts no scan and shows the permission
        // toast.
        bluetooth.setEnabled(false)
        bluetooth.setBleScanAlwaysAvailable(false)
        click(list, R.id.scanButton)
        bluetooth.setEnabled(true)
        Phone.idle(10000)
        shadowOf(common).denyPermissions(Manifest.permission.BLUETOOTH_SCAN)
        click(list, R.id.scanButton)
        assertTrue(shadowOf(common.mBluetoothAdapter!!.bluetoothLeScanner).scanCallbacks.isEmpty())
        assertEquals(common.getString(R.string.permission_bluetooth), ShadowToast.getTextOfLatestToast())
    }

    private fun register(): RegisterActivity {
        // Two aquarium names are stored so that the spinner has a second item to pick.
        prefs.edit().putString("aquariumName", "Tank A,Tank B").apply()
        Lamp("AQS0001").advertise()
        val list = scanList()
        shadowOf(list.findViewById<ListView>(R.id.devicelist)).performItemClick(0)
        return Phone.next() as RegisterActivity
    }

    @Test
    fun registerStoresTheLampAndItsCardShowsTheTimer() {
        val register = register()
        register.findViewById<TextView>(R.id.deviceNameEdit).text = "Reef"
        register.findViewById<Spinner>(R.id.aquariumSpinner).setSelection(1)
        click(register, R.id.registerButton)
        // The lamp is stored in aquarium 1, as picked, with the new-lamp defaults of timer mode,
        // 10:00-18:00 and manual ON.
        assertEquals(listOf("Reef", "1", "AQS0001", "timer", "10:00-18:00", "ON"),
            listOf("deviceName", "aquariumNumber", "serialNumber", "mode", "timer", "manual").map { pref(it) })
        val home = Phone.next() as HomeActivity
        // Home lists both aquarium headers first and then the new card under the second one.
        assertEquals(listOf("Tank A", "Tank B", "Reef", "Timer", "10:00-18:00"), Phone.texts(home).subList(1, 6))
    }

    @Test
    fun emptyNameStoresNothingAndBackAndCloseLeave() {
        val register = register()
        click(register, R.id.registerButton)
        // An empty name only shows a toast: nothing is stored and no screen opens, while back
        // returns to the scan list and close goes to Main.
        assertEquals(common.getString(R.string.please_input_a_device_name), ShadowToast.getTextOfLatestToast())
        assertNull(pref("deviceName"))
        assertNull(Phone.next())
        click(register, R.id.backButton)
        assertTrue(Phone.next() is DeviceListActivity)
        click(register, R.id.closeButton)
        assertTrue(Phone.next() is MainActivity)
    }
}
