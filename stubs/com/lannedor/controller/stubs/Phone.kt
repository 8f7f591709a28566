package com.lannedor.controller.stubs

// The host: a phone under Robolectric with BLE, Bluetooth on and the runtime permissions granted.
// `main` is the start command: it launches the app from its launcher activity with a stand-in
// lamp on the air and the stand-in update server answering, and prints each screen reached.

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lannedor.controller.UtilCommon
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

object Phone {
    val app get() = RuntimeEnvironment.getApplication() as UtilCommon
    val prefs get() = app.getSharedPreferences("pref", Context.MODE_PRIVATE)!!

    fun ready() {
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
    }

    /** Taps the app's launcher icon. */
    fun launch(): Activity {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val main = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        return Robolectric.buildActivity(main, intent).setup().get()
    }

    /** Runs the main looper's due work, then lets [ms] of its clock pass. */
    fun idle(ms: Long = 0) {
        shadowOf(Looper.getMainLooper()).idle()
        if (ms > 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    }

    /** Idles the main looper until [done] holds, for up to 5 s; false if it never did. */
    fun await(done: () -> Boolean): Boolean {
        for (i in 0 until 500) {
            idle()
            if (done()) return true
            Thread.sleep(10)
        }
        return false
    }

    /** Idles until no worker thread is busy (MainActivity's update checks have posted their answers); false after 5 s. */
    fun settle() = await {
        Thread.getAllStackTraces().none { (t, stack) -> t.name.startsWith("pool-") && stack.none { it.methodName == "getTask" } }
    }.also { idle() }

    /** Opens the app screen started last, waiting up to 5 s for it; null if none was started. */
    fun next(): Activity? {
        val shadow = shadowOf(app)
        var intent: Intent? = null
        if (!await { shadow.nextStartedActivity.also { intent = it }?.component != null }) return null
        shadow.clearNextStartedActivities()
        val cls = Class.forName(intent!!.component!!.className).asSubclass(Activity::class.java)
        return Robolectric.buildActivity(cls, intent).setup().get().also { idle() }
    }

    /** The texts a screen shows, in layout order. */
    fun texts(activity: Activity): List<String> = texts(activity.window.decorView)

    fun texts(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        v is TextView && v.text.isNotEmpty() -> listOf(v.text.toString())
        else -> emptyList()
    }

    @JvmStatic
    fun main(args: Array<String>) {
        System.exit(if (JUnitCore.runClasses(Start::class.java).wasSuccessful()) 0 else 1)
    }

    @RunWith(RobolectricTestRunner::class)
    class Start {
        private fun show(a: Activity?) = println("== ${a?.javaClass?.simpleName}: ${a?.let { texts(it) }}")

        @Test
        fun start() {
            ready()
            UpdateServer.start("2")
            Lamp("AQS0001").advertise()
            launch()
            show(next())
            // the same phone after its user has registered the lamp on the welcome screen's path
            prefs.edit().putString("deviceName", "My lamp").putString("aquariumNumber", "0")
                .putString("serialNumber", "AQS0001").putString("mode", "timer")
                .putString("timer", "10:00-18:00").putString("manual", "ON").apply()
            launch()
            val home = next()
            show(home)
            home!!.findViewById<ViewGroup>(com.lannedor.controller.R.id.home_ll).getChildAt(1).performClick()
            show(next())
        }
    }
}
