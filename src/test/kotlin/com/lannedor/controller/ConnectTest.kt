/*
 * Checks what tapping a registered lamp's card on Home does: which characteristics the app reads
 * from the test lamp and in what order, what it writes, and what Power then shows. A lamp whose
 * serial starts with SOL is read differently and opens no screen. The aquarium manager is also
 * covered; it keeps aquarium names and each lamp's aquarium number as parallel comma lists in the
 * store.
 */
package com.lannedor.controller

import android.widget.EditText
import android.widget.LinearLayout
import com.google.android.material.tabs.TabLayout
import com.lannedor.controller.stubs.Lamp
import com.lannedor.controller.stubs.Phone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class ConnectTest : AppTest() {
    @Test
    fun tappingACardReadsTheLampInTurnWritesTheClockAndShowsItsValues() {
        val lamp = Lamp("AQS0001")
        val power = connect(lamp)
        // The eight reads come one after another in exactly this order with the clock last, and
        // the only write sets the clock to the phone's time as yyyy/MM/dd-HH:mm:ss.
        assertEquals(listOf(common.UUID_CHARACTERISTIC_MODE, common.UUID_CHARACTERISTIC_POWER, common.UUID_CHARACTERISTIC_TIMER,
            common.UUID_CHARACTERISTIC_COLOR, common.UUID_CHARACTERISTIC_GRADATION, common.UUID_CHARACTERISTIC_DURATION,
            common.UUID_CHARACTERISTIC_BRIGHTNESS, common.UUID_CHARACTERISTIC_CLOCK), lamp.reads)
        val (uuid, clock) = lamp.writes.single()
        assertEquals(common.UUID_CHARACTERISTIC_CLOCK, uuid)
        assertTrue(clock.matches(Regex("\\d{4}/\\d\\d/\\d\\d-\\d\\d:\\d\\d:\\d\\d")))
        assertEquals(1, power.findViewById<TabLayout>(R.id.tabLayout).selectedTabPosition)
        assertTrue(Phone.texts(power).containsAll(listOf("Lamp AQS0001", "09:00", "17:00", "60%")))
        // The colour read is kept on the shared device list in slash form.
        assertEquals("100/200/255", common.deviceList[0].color)
    }

    @Test
    fun aSolCardReadsItsCommandCharacteristicInstead() {
        registered("AQS0001", "SOL0002")
        val sol = Lamp("SOL0002").apply { advertise() }
        cards(start())[1].performClick()
        // Even after a second the SOL lamp has had just one read and no screen has opened.
        Phone.idle(1000)
        assertEquals(listOf(common.UUID_CHARACTERISTIC_SOL_COMMAND), sol.reads)
        assertNull(Phone.next())
    }

    @Test
    fun manageAquariumsRenamesAddsRemovesAndCloses() {
        registered("AQS0001", "AQS0002", "AQS0003", aquariums = "A,B,C", numbers = "0,2,1")
        click(start(), R.id.manageAquariumButton)
        val manage = Phone.next() as ManageAquariumActivity
        val rows = manage.findViewById<LinearLayout>(R.id.main_ll)
        rows.findViewWithTag<EditText>("edit,1").setText("B,x")
        // Commas typed into a name are dropped, so "B,x" is stored as "Bx".
        assertEquals("A,Bx,C", pref("aquariumName"))
        rows.findViewWithTag<android.view.View>("removeButton,1").performClick()
        assertEquals("A,C", pref("aquariumName"))
        // Removing aquarium 1 from "0,2,1" moves the lamp in 2 down to 1 and sends the lamp from
        // the removed aquarium back to 0, giving "0,1,0".
        assertEquals("0,1,0", pref("aquariumNumber"))
        rows.findViewWithTag<android.view.View>("removeButton,1").performClick()
        assertEquals("A", pref("aquariumName"))
        // With one aquarium left it has no remove button, and adding one names it after the new
        // count, "Aquarium 2".
        assertNull(rows.findViewWithTag("removeButton,0"))
        click(manage, R.id.addAquariumButton)
        assertEquals("A,Aquarium 2", pref("aquariumName"))
        assertEquals(2, rows.childCount)
        click(manage, R.id.closeButton)
        assertTrue(Phone.next() is HomeActivity)
    }
}
