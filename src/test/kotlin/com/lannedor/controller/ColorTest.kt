/*
 * Exercises the colour screen against a test lamp. Each test connects through Power, opens the
 * colour screen on one of its three pager tabs, and drives the RGB wheel, the natural-light
 * sliders or the preset grid. It then checks what lands in the lamp's colour and brightness
 * characteristics and in the stored preset. The sent helper parses what the app last wrote to the
 * lamp's colour characteristic, not what the screen shows. Brightness bars send their progress
 * plus 10, so 65 reaches the lamp as "75".
 */
package com.lannedor.controller

import android.content.DialogInterface
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.GridView
import android.widget.SeekBar
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.lannedor.controller.stubs.Lamp
import com.lannedor.controller.stubs.Phone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import kotlin.math.abs

class ColorTest : AppTest() {
    private val lamp = Lamp("AQS0001")

    /**
     * Goes from Power to Colour, then selects the tab and idles the looper so that page's fragment
     * exists before page() looks it up by its "f" tag.
     */
    private fun color(tab: Int = 0): ColorActivity {
        click(connect(lamp), R.id.navi_color)
        return (Phone.next() as ColorActivity).also {
            it.findViewById<TabLayout>(R.id.tabLayout).getTabAt(tab)!!.select()
            Phone.idle()
        }
    }

    /**
     * Turns the lamp's comma-separated red, green and blue into numbers, so "0,255,255" becomes
     * [0, 255, 255].
     */
    private val sent get() = lamp[common.UUID_CHARACTERISTIC_COLOR].split(",").map { it.toInt() }

    /** Touches the RGB wheel at (x, y) of its 340 dp area. */
    private fun touch(color: ColorActivity, x: Float, y: Float) {
        // Callers give y relative to the wheel's area, which starts 150 dp down the window and is
        // scaled here to pixels; the selector gets one ACTION_MOVE with no DOWN before it.
        val top = (24 + 68 + 58) * color.resources.displayMetrics.density
        val t = SystemClock.uptimeMillis()
        page(color, 0).findViewById<View>(R.id.colorSelector)
            .dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y + top, 0))
    }

    private fun text(color: ColorActivity, page: Int, id: Int) = page(color, page).findViewById<TextView>(id).text.toString()

    @Test
    fun wheelOpensOnTheLampsColourPicksUnderTheFingerAndWritesIt() {
        val color = color()
        assertEquals("100/200/255", text(color, 0, R.id.colorText))
        assertEquals("60%", text(color, 0, R.id.brightnessText))
        val dp = color.resources.displayMetrics.density
        // Aims 200 dp right of the window's centre, halfway down the 340 dp area; the asserts show
        // this point gives 0/255/255 both on the label and on the lamp.
        touch(color, color.window.decorView.width / 2 + 200 * dp, 170 * dp)
        assertEquals("0/255/255", text(color, 0, R.id.colorText))
        assertEquals(listOf(0, 255, 255), sent)
        // Setting progress directly fires the change listener, and 65 reaches the lamp as 75, the
        // same plus 10 that turns the lamp's value into the 60% label shown on opening.
        page(color, 0).findViewById<SeekBar>(R.id.brightnessBar).progress = 65
        assertEquals("75", lamp[common.UUID_CHARACTERISTIC_BRIGHTNESS])
        page(color, 0).findViewById<View>(R.id.saveColorButton).performClick()
        assertEquals(common.getString(R.string.save_color), shadowOf(dialog).title)
    }

    @Test
    fun wheelPointAndColourAreInverses() {
        val color = color()
        val selector = page(color, 0).findViewById<View>(R.id.colorSelector)
        // A point 20 dp inside the selector's top-left corner must read back within 3 per channel
        // of the lamp's 100/200/255, so placing the selector from a colour and reading a colour
        // from a touch undo each other up to rounding.
        val r = 20 * color.resources.displayMetrics.density
        touch(color, selector.x + r, selector.y + r)
        assertTrue(sent.zip(listOf(100, 200, 255)).all { (a, b) -> abs(a - b) <= 3 })
    }

    /**
     * Sets the natural-light bars in the order temperature, tint, brightness and returns the
     * colour the lamp holds after the last of them.
     */
    private fun natural(color: ColorActivity, temperature: Int, tint: Int, brightness: Int): List<Int> {
        val page = page(color, 1)
        page.findViewById<SeekBar>(R.id.temperatureBar).progress = temperature
        page.findViewById<SeekBar>(R.id.tintBar).progress = tint
        page.findViewById<SeekBar>(R.id.brightnessBar).progress = brightness
        return sent
    }

    @Test
    fun naturalLightTurnsTemperatureTintAndBrightnessIntoRgb() {
        val color = color(1)
        val labels = { listOf(R.id.temperatureText, R.id.tintText, R.id.brightnessText).map { text(color, 1, it) } }
        // Labels follow the bars linearly: temperature is 4000 K plus 100 K per step (0 gives
        // 4000K, 160 gives 20000K), tint is the step minus 50 (40 gives -10%) and brightness is
        // the step plus 10 (0 gives 10%).
        assertEquals(listOf("6500K", "0%", "100%"), labels())
        val warm = natural(color, 0, 40, 30)
        assertEquals(listOf("4000K", "-10%", "40%"), labels())
        val cold = natural(color, 160, 40, 30)
        val green = natural(color, 160, 100, 30)
        val dim = natural(color, 160, 100, 0)
        assertEquals(listOf("20000K", "50%", "10%"), labels())
        // Only directions are checked: warm light has more red than blue and cold light the
        // reverse, more tint widens green over red, and brightness 0 raises no channel while
        // lowering the total.
        assertTrue(warm[0] > warm[2] && cold[2] > cold[0])
        assertTrue(green[1] - green[0] > cold[1] - cold[0])
        assertTrue(dim.zip(green).all { (d, g) -> d <= g } && dim.sum() < green.sum())
        page(color, 1).findViewById<View>(R.id.saveColorButton).performClick()
        assertEquals(common.getString(R.string.save_color), shadowOf(dialog).title)
    }

    @Test
    fun brightnessLeftAsTheLampHasItIsSentAndSavedAsIs() {
        lamp[common.UUID_CHARACTERISTIC_BRIGHTNESS] = "20"
        val page = page(color(), 0)
        val bar = page.findViewById<SeekBar>(R.id.brightnessBar)
        // release fires only onStopTrackingTouch, so the bar's current value, seeded from the
        // lamp's "20", is sent unchanged.
        release(bar)
        assertEquals("20", lamp[common.UUID_CHARACTERISTIC_BRIGHTNESS])
        page.findViewById<View>(R.id.saveColorButton).performClick()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Phone.idle()
        // Presets are stored as red/green/blue/brightness joined by slashes.
        assertEquals("100/200/255/20", pref("presetColor"))
    }

    private fun grid(color: ColorActivity) = page(color, 2).findViewById<GridView>(R.id.gridview)

    @Test
    fun presetWritesItsColourThenItsBrightnessOnceConfirmedAlsoAfterATurn() {
        // The turn comes first, so the preset grid's click handling must survive the activity
        // being recreated.
        val color = rotate(color(2)) as ColorActivity
        lamp.writes.clear()
        shadowOf(grid(color)).performItemClick(0)
        // The click writes only the colour at once; the brightness write, "78" for preset 0,
        // follows only after the looper runs.
        assertEquals(listOf(common.UUID_CHARACTERISTIC_COLOR to "177,255,253"), lamp.writes)
        Phone.idle()
        assertEquals(common.UUID_CHARACTERISTIC_BRIGHTNESS to "78", lamp.writes.last())
    }

    @Test
    fun savedPresetIsKeptAfterRestartAndItsCloseButtonRemovesIt() {
        var color = color()
        page(color, 0).findViewById<SeekBar>(R.id.brightnessBar).progress = 65
        page(color, 0).findViewById<View>(R.id.saveColorButton).performClick()
        (shadowOf(dialog).view as EditText).setText("My,Blue")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Phone.idle()
        // Commas are stripped from the name so it cannot split the comma-separated store, and
        // "My,Blue" becomes "MyBlue".
        assertEquals("MyBlue", pref("presetName"))
        assertEquals("100/200/255/75", pref("presetColor"))
        color = color(2)
        // Four built-in presets come ahead of the saved one, which sits at index 4; its close
        // button drops it from the grid and leaves presetColor as an empty string.
        assertEquals(5, grid(color).adapter.count)
        val saved = grid(color).adapter.getView(4, null, grid(color))
        assertEquals("MyBlue", saved.findViewById<TextView>(R.id.grid_text_view).text)
        saved.findViewById<View>(R.id.closeButton).performClick()
        assertEquals(4, grid(color).adapter.count)
        assertEquals("", pref("presetColor"))
    }
}
