/*
 * Covers what happens between launch and the first real screen. On a first start the store is
 * seeded, and a registered lamp sends the app to Home. An error screen appears when Bluetooth or
 * its scan permission is missing. An update notice appears depending on the version the test
 * update server answers.
 */
package com.lannedor.controller

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.text.Spanned
import android.text.style.URLSpan
import android.widget.TextView
import com.lannedor.controller.stubs.Phone
import com.lannedor.controller.stubs.UpdateServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog

class StartTest : AppTest() {
    @Test
    fun firstStartSeedsTheStoreAndWelcomesOnce() {
        Phone.launch()
        assertTrue(Phone.settle())
        // Drains every started activity to show that the welcome video is the only screen started
        // on a first launch.
        assertEquals(listOf(VideoActivity::class.java.name),
            generateSequence { shadowOf(common).nextStartedActivity?.component?.className }.toList())
        assertEquals("Aquarium 1", pref("aquariumName"))
        // On a phone not set to Japanese the language is seeded as "0"; under the ja qualifier the
        // next test sees "1".
        assertEquals("0", pref("language"))
    }

    @Test
    @Config(qualifiers = "ja")
    fun japanesePhoneSeedsLanguageOne() {
        start()
        assertEquals("1", pref("language"))
    }

    @Test
    fun registeredLampGoesHomeAndNoUpdateAnswerGoesOn() {
        // When the update server answers null, no dialog appears and the app goes on.
        UpdateServer.start(null)
        registered("AQS0001")
        assertTrue(start() is HomeActivity)
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
    }

    /**
     * Runs setUp before launching Main, waits until the error text is filled in, asserts that no
     * screen follows, and returns the header and the message.
     */
    private fun errorOf(setUp: () -> Unit): List<String> {
        setUp()
        val main = Phone.launch()
        val error = main.findViewById<TextView>(R.id.errorText)
        Phone.await { error.text.isNotEmpty() }
        assertNull(Phone.next())
        return listOf(main.findViewById<TextView>(R.id.oops).text.toString(), error.text.toString())
    }

    @Test
    fun bluetoothOffShowsOopsAndTheBluetoothMessage() {
        assertEquals(listOf("Oops!", common.getString(R.string.ble_is_not_supported)),
            errorOf { shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false) })
    }

    @Test
    fun missingPermissionShowsTheNearbyDevicesMessage() {
        assertEquals(common.getString(R.string.nearby_devices_is_not_allowed),
            errorOf { shadowOf(common).denyPermissions(Manifest.permission.BLUETOOTH_SCAN) }[1])
    }

    @Test
    fun newerVersionShowsTheUpdateNoticeThenGoesOn() {
        // With the server answering "3" an Update notice appears, linking to a page whose URL
        // holds the app's package id, and its OK goes on to the welcome video.
        UpdateServer.start("3")
        Phone.launch()
        Phone.await { ShadowAlertDialog.getLatestAlertDialog() != null }
        assertEquals("Update", shadowOf(dialog).title)
        val message = shadowOf(dialog).message as Spanned
        assertTrue(message.getSpans(0, message.length, URLSpan::class.java)[0].url.contains("id=com.lannedor.controller"))
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(Phone.next() is VideoActivity)
    }
}
