package com.lannedor.controller

import android.app.Activity
import android.app.AlertDialog
import android.view.View
import android.widget.LinearLayout
import android.widget.SeekBar
import androidx.fragment.app.FragmentActivity
import com.lannedor.controller.stubs.Lamp
import com.lannedor.controller.stubs.Phone
import com.lannedor.controller.stubs.UpdateServer
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.util.ReflectionHelpers

/** Each test runs on a ready phone with the update server answering version 2. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val common get() = Phone.app
    val prefs get() = Phone.prefs
    val dialog: AlertDialog get() = ShadowAlertDialog.getLatestAlertDialog()

    @Before
    fun phone() {
        Phone.ready()
        UpdateServer.start("2")
    }

    /** No update check may post into the next test. */
    @After
    fun settle() = assertTrue(Phone.settle())

    fun pref(key: String): String? = prefs.getString(key, null)

    /** The store of a phone that has registered these lamps, all with the new-lamp defaults. */
    fun registered(vararg serials: String, aquariums: String = "Aquarium 1", numbers: String? = null) {
        prefs.edit().putString("aquariumName", aquariums)
            .putString("deviceName", serials.joinToString(",") { "Lamp $it" })
            .putString("aquariumNumber", numbers ?: serials.joinToString(",") { "0" })
            .putString("serialNumber", serials.joinToString(","))
            .putString("mode", serials.joinToString(",") { "timer" })
            .putString("timer", serials.joinToString(",") { "10:00-18:00" })
            .putString("manual", serials.joinToString(",") { "ON" }).apply()
    }

    /** Taps the launcher icon and returns the screen the app goes on to. */
    fun start(): Activity {
        Phone.launch()
        return Phone.next()!!
    }

    fun click(a: Activity, id: Int) = a.findViewById<View>(id).performClick()

    /** Home's lamp cards, in the order shown. */
    fun cards(home: Activity) = home.findViewById<LinearLayout>(R.id.home_ll).let { ll ->
        (0 until ll.childCount).map { ll.getChildAt(it) }.filter { it is LinearLayout }
    }

    /** Registers [lamp] alone, puts it on the air and taps its card on Home. */
    fun connect(lamp: Lamp): PowerActivity {
        registered(lamp.serial)
        lamp.advertise()
        cards(start())[0].performClick()
        return Phone.next() as PowerActivity
    }

    /** Lets go of [bar] where it stands, as a tap on its thumb without a move. */
    fun release(bar: SeekBar) = shadowOf(bar).onSeekBarChangeListener.onStopTrackingTouch(bar)

    /** What runs [a]'s lifecycle, as the system does when the screen turns or closes. */
    fun controller(a: Activity): ActivityController<*> = ReflectionHelpers.getField(shadowOf(a), "controller")

    /** Turns the phone: [a] is recreated from its saved state, and the new screen is returned. */
    fun rotate(a: Activity): Activity = controller(a).recreate().get().also { Phone.idle() }

    /** The fragment shown on page [page] of a screen's pager. */
    fun page(a: Activity, page: Int): View = (a as FragmentActivity).supportFragmentManager.findFragmentByTag("f$page")!!.requireView()
}
