/*
 * Tests the power screen against a test lamp. It covers the mode tabs, the bottom bar, the 24-hour
 * timer dial on page 0, the manual power toggle and brightness bar on page 1, and the dialog shown
 * when the lamp drops. Each action is checked both in the lamp's characteristics and in the
 * store's comma lists.
 */
package com.lannedor.controller

import android.app.Activity
import android.content.DialogInterface
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.lannedor.controller.stubs.Lamp
import com.lannedor.controller.stubs.Phone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

class PowerTest : AppTest() {
    private val lamp = Lamp("AQS0001")

    @Test
    fun choosingATabWritesAndStoresTheModeThenAsksOnceSet() {
        val power = connect(lamp)
        // With showDialogue set to "true", a mode change asks whether to change modes, and picking
        // item 0 sets it to "false".
        prefs.edit().putString("showDialogue", "true").apply()
        power.findViewById<TabLayout>(R.id.tabLayout).getTabAt(0)!!.select()
        assertEquals("timer", lamp[common.UUID_CHARACTERISTIC_MODE])
        assertEquals("timer", pref("mode"))
        assertEquals(common.getString(R.string.doyouchangemodes), shadowOf(dialog).title)
        shadowOf(dialog).clickOnItem(0)
        assertEquals("false", pref("showDialogue"))
    }

    @Test
    fun bottomBarOpensColourSettingsAndHomeDisconnecting() {
        for ((id, screen) in listOf(R.id.navi_color to ColorActivity::class.java, R.id.navi_setting to SettingActivity::class.java)) {
            click(connect(lamp), id)
            assertEquals(screen, Phone.next()!!.javaClass)
        }
        click(connect(lamp), R.id.navi_home)
        // Going Home closes the lamp's GATT connection and then opens Home.
        assertTrue(shadowOf(lamp.gatt).isClosed)
        assertTrue(Phone.next() is HomeActivity)
    }

    /** Drags a timer handle to [hours] on the dial, as a finger on the screen. */
    private fun drag(power: PowerActivity, handle: Int, hours: Double) {
        val dp = power.resources.displayMetrics.density
        // On the 24-hour dial 0 h is at the top and the angle grows clockwise by PI/12 per hour,
        // so 6 h points right; the finger is placed 100 px from the dial centre, whose y is a
        // fixed dp offset scaled to pixels.
        val angle = hours * PI / 12 - PI / 2
        val x = power.getScreenWidth() / 2 + 100 * cos(angle)
        val y = (170 + 24 + 68 + 58 + 40 + 18 + 30) * dp + 100 * sin(angle)
        val t = SystemClock.uptimeMillis()
        val view = page(power, 0).findViewById<View>(handle)
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x.toFloat(), y.toFloat(), 0))
    }

    private fun dial(power: Activity) = listOf(R.id.onTime, R.id.offTime, R.id.timerDuration)
        .map { page(power, 0).findViewById<TextView>(it).text.toString() }

    @Test
    fun timerDialMovesInQuarterHoursKeepsAnHourApartAndWritesTheTimer() {
        lamp[common.UUID_CHARACTERISTIC_TIMER] = "06:30,21:15"
        val power = connect(lamp)
        // The third label is the span from on to off, and it wraps past midnight when off is
        // earlier than on.
        assertEquals(listOf("06:30", "21:15", "14h45m"), dial(power))
        // 7.8 h is 07:48 and lands on 07:45, so the minute is taken down to a quarter; the lamp
        // gets the pair joined by a comma and the store gets it joined by a dash.
        drag(power, R.id.timerPoint1, 7.8)
        assertEquals(listOf("07:45", "21:15", "13h30m"), dial(power))
        assertEquals("07:45,21:15", lamp[common.UUID_CHARACTERISTIC_TIMER])
        assertEquals("07:45-21:15", pref("timer"))
        drag(power, R.id.timerPoint1, 20.7)
        // 20.7 h lands on 20:30, less than an hour before off, so off is pushed to 21:30 to keep
        // the two an hour apart.
        assertEquals(listOf("20:30", "21:30", "01h00m"), dial(power))
        drag(power, R.id.timerPoint2, 6.3)
        drag(power, R.id.timerPoint1, 22.1)
        // After off goes to 06:15 and on to 22:00, the span wraps past midnight and comes to
        // 8h15m.
        assertEquals(listOf("22:00", "06:15", "08h15m"), dial(power))
    }

    @Test
    fun powerToggleWritesLocksUntilConfirmedThenShowsThePowerReadBackAlsoAfterATurn() {
        lamp[common.UUID_CHARACTERISTIC_BRIGHTNESS] = "10"
        val power = rotate(connect(lamp))
        val manual = page(power, 1)
        val toggle = manual.findViewById<View>(R.id.powerToggleButton)
        lamp.writes.clear()
        toggle.performClick()
        toggle.performClick()
        // The second click writes nothing because the toggle stays locked until the power is read
        // back, while the store already says "OFF".
        assertEquals(listOf(common.UUID_CHARACTERISTIC_POWER to "false"), lamp.writes)
        assertEquals("OFF", pref("manual"))
        lamp[common.UUID_CHARACTERISTIC_POWER] = "true"
        // Within 600 ms the app reads the power back; the lamp now reports "true", so the store
        // and the toggle's position follow the lamp rather than the click.
        Phone.idle(600)
        assertEquals(common.UUID_CHARACTERISTIC_POWER, lamp.reads.last())
        assertEquals("ON", pref("manual"))
        assertEquals(56 * power.resources.displayMetrics.density, manual.findViewById<View>(R.id.powerToggle).y)
        toggle.performClick()
        assertEquals("false", lamp[common.UUID_CHARACTERISTIC_POWER])
        val bar = manual.findViewById<SeekBar>(R.id.brightnessBar)
        release(bar)
        // Releasing without a move sends the lamp's own "10"; progress 30 then sends 40, so the
        // lamp value is the progress plus 10 here as on the colour screen.
        assertEquals("10", lamp[common.UUID_CHARACTERISTIC_BRIGHTNESS])
        bar.progress = 30
        assertEquals("40", lamp[common.UUID_CHARACTERISTIC_BRIGHTNESS])
        assertEquals("40%", manual.findViewById<TextView>(R.id.brightnessText).text)
    }

    @Test
    fun aLostLampSaysSoAndOkOpensHome() {
        // 0 means staying on Power, while the other ids first open Colour or Settings, so every
        // one of these screens is checked for the lost-lamp dialog whose OK opens Home.
        for (id in listOf(0, R.id.navi_color, R.id.navi_setting)) {
            val power = connect(lamp)
            if (id != 0) click(power, id).also { Phone.next() }
            lamp.drop()
            Phone.idle()
            assertEquals(common.getString(R.string.disconnected), shadowOf(dialog).title)
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            assertTrue(Phone.next() is HomeActivity)
        }
    }
}
