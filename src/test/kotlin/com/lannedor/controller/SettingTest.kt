/*
 * Tests the settings screen of the second of two registered lamps, so each change must land at
 * position 1 of the store's comma lists while position 0 stays as it was. It covers renaming,
 * moving the lamp to another aquarium, the soft-start switch, the fade duration bar and removing
 * the lamp.
 */
package com.lannedor.controller

import android.widget.EditText
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.lannedor.controller.stubs.Lamp
import com.lannedor.controller.stubs.Phone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class SettingTest : AppTest() {
    private val lamp = Lamp("AQS0002")

    private fun settings(): SettingActivity {
        registered("AQS0001", "AQS0002", aquariums = "Tank A,Tank B")
        prefs.edit().putString("manual", "ON,OFF").apply()
        lamp.advertise()
        cards(start())[1].performClick()
        click(Phone.next()!!, R.id.navi_setting)
        return Phone.next() as SettingActivity
    }

    private fun text(a: SettingActivity, id: Int) = a.findViewById<TextView>(id).text.toString()

    @Test
    fun settingsRenameMoveAndWriteSoftStartAndFade() {
        val setting = settings()
        assertEquals(listOf("Lamp AQS0002", "AQS0002", "30sec"), listOf(R.id.toolbar_title, R.id.serialNumberText, R.id.durationText).map { text(setting, it) })
        setting.findViewById<EditText>(R.id.setting_deviceName).setText("Reef,2")
        // Commas are dropped from the name, "Reef,2" becoming "Reef2", and the title follows the
        // edit at once.
        assertEquals("Lamp AQS0001,Reef2", pref("deviceName"))
        assertEquals("Reef2", text(setting, R.id.toolbar_title))
        setting.findViewById<Spinner>(R.id.setting_aquarium).setSelection(1)
        Phone.idle(100)
        assertEquals("0,1", pref("aquariumNumber"))
        setting.findViewById<SwitchCompat>(R.id.softLightSwitch).toggle()
        assertEquals("true", lamp[common.UUID_CHARACTERISTIC_GRADATION])
        val bar = setting.findViewById<SeekBar>(R.id.durationBar)
        release(bar)
        // Releasing without a move sends the lamp's current 30; progress 0 sends 15 and shows
        // "15sec", so the bar's lowest step is 15 seconds.
        assertEquals("30", lamp[common.UUID_CHARACTERISTIC_DURATION])
        bar.progress = 0
        assertEquals("15", lamp[common.UUID_CHARACTERISTIC_DURATION])
        assertEquals("15sec", text(setting, R.id.durationText))
        click(setting, R.id.navi_power)
        assertTrue(Phone.next() is PowerActivity)
    }

    @Test
    fun removeDropsTheLampsEntriesAndRestarts() {
        click(settings(), R.id.removeButton)
        // Only the first lamp's entries remain in every list, and the app restarts at Main.
        assertEquals(listOf("Lamp AQS0001", "AQS0001", "0", "timer", "10:00-18:00", "ON"),
            listOf("deviceName", "serialNumber", "aquariumNumber", "mode", "timer", "manual").map { pref(it) })
        assertTrue(Phone.next() is MainActivity)
    }
}
