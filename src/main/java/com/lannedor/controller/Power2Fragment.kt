/*
 * Controls one device's power and brightness through a toggle card and a slider, working on the
 * device that the shared UtilCommon selects by deviceNumber. onViewCreated wires the views, builds
 * two colour transitions and passes the device's stored power and brightness to setStatus.
 * setStatus sets statusHasSet, and only after that do slider moves send brightness writes. A tap
 * flips powerFlg, animates the toggle, writes the power characteristic and records ON or OFF with
 * replaceDataStore. setOnOff applies a power value from outside in the same way but writes
 * nothing. Outside demo mode, a tap blocks further taps until enableButtons is called.
 */
package com.lannedor.controller

import android.content.res.Resources
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.TransitionDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment

class Power2Fragment : Fragment(), View.OnClickListener {

    lateinit var common: UtilCommon
    private lateinit var deviceList: ArrayList<Device>

    private lateinit var powerToggleButton: ImageView
    private lateinit var powerToggleBg: ImageView
    private lateinit var powerToggle: CardView

    private lateinit var res: Resources
    private lateinit var seekBar: SeekBar

    /**
     * Pixel y positions of the toggle card for on (up) and off (down), converted from 56dp and
     * 136dp in onViewCreated.
     */
    private var toggleYUp: Float = 0F
    private var toggleYDown: Float = 0F

    /**
     * Cleared by a tap only when common.notDemoMode is set, and set again only by enableButtons.
     */
    private var enableToggle = true
    private var powerFlg = true
    /**
     * Stays false while setStatus moves the slider to the stored value, so that initial move is
     * not written back to the device.
     */
    var statusHasSet = false
    lateinit var brightnessText: TextView

    /**
     * The two drawables hold the same colours in opposite order, so the button and its background
     * swap colours together. startTransition shows the second layer and reverseTransition returns
     * to the first.
     */
    private lateinit var lightToDark: TransitionDrawable
    private lateinit var darkToLight: TransitionDrawable

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_power2, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        common = (activity as PowerActivity).common
        deviceList = common.deviceList

        powerToggleButton = view.findViewById(R.id.powerToggleButton)
        powerToggleButton.setOnClickListener(this)

        powerToggle = view.findViewById(R.id.powerToggle)

        powerToggleBg = view.findViewById(R.id.powerToggleBg)
        powerToggleBg.setOnClickListener(this)

        seekBar = view.findViewById(R.id.brightnessBar)

        res = resources

        lightToDark = TransitionDrawable(
            arrayOf(
                ColorDrawable(res.getColor(R.color.base, common.theme)),
                ColorDrawable(res.getColor(R.color.blue, common.theme))
            )
        )

        darkToLight = TransitionDrawable(
            arrayOf(
                ColorDrawable(res.getColor(R.color.blue, common.theme)),
                ColorDrawable(res.getColor(R.color.base, common.theme))
            )
        )

        powerToggleButton.background = lightToDark
        powerToggleBg.background = darkToLight

        toggleYUp = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            56f,
            resources.displayMetrics
        )

        toggleYDown = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            136f,
            resources.displayMetrics
        )

        // Brightness runs from 10 to 100; the bar holds it offset by 10
        var currentProgress = seekBar.progress + 10
        // A max of 90 plus the offset of 10 gives 10 to 100. For example, progress 45 is shown and
        // sent as 55.
        seekBar.max = 90
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                val progressPercent = "${progress + 10}%"
                // Kept in the enclosing variable so that onStopTrackingTouch can send the last
                // value when the finger lifts, even though it was already written during the drag.
                currentProgress = progress + 10

                brightnessText.text = progressPercent
                if (statusHasSet) {
                    common.writeCharacteristic(
                        currentProgress.toString(),
                        common.UUID_CHARACTERISTIC_BRIGHTNESS
                    )
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                common.writeCharacteristic(
                    currentProgress.toString(),
                    common.UUID_CHARACTERISTIC_BRIGHTNESS
                )
            }

        })

        // Assigned before setStatus, because setStatus changes the progress and that fires
        // onProgressChanged, which reads brightnessText.
        brightnessText = view.findViewById(R.id.brightnessText)
        val power = deviceList[common.deviceNumber].power
        val brightness = deviceList[common.deviceNumber].brightness
        setStatus(power, brightness)
    }

    override fun onClick(v: View) {
        when (v) {
            // The toggle button and its background act as one control.
            powerToggleBg,
            powerToggleButton -> {
                if (enableToggle) {
                    if (common.notDemoMode) {
                        enableToggle = false
                    }
                    // powerFlg true means on, so this tap turns the device off: the card slides
                    // down and the colours move to their second layers.
                    if (powerFlg) {
                        powerToggle.animate().y(toggleYDown).setDuration(500)
                        lightToDark.startTransition(500)
                        darkToLight.startTransition(500)
                        common.writeCharacteristic("false", common.UUID_CHARACTERISTIC_POWER)
                        common.replaceDataStore("manual", common.deviceNumber, "OFF")
                        powerFlg = false
                    } else {
                        powerToggle.animate().y(toggleYUp).setDuration(500)
                        lightToDark.reverseTransition(500)
                        darkToLight.reverseTransition(500)
                        common.writeCharacteristic("true", common.UUID_CHARACTERISTIC_POWER)
                        common.replaceDataStore("manual", common.deviceNumber, "ON")
                        powerFlg = true
                    }
                }
            }
        }
    }

    /**
     * Any power value other than "true" counts as off. The off state is applied with zero
     * duration, so it appears at once. brightness must parse as an Int; "55" puts the slider at
     * 45.
     */
    private fun setStatus(power: String, brightness: String) {
        if (power == "true") {
            powerFlg = true
        } else {
            powerToggle.animate().y(toggleYDown).setDuration(0)
            lightToDark.startTransition(0)
            darkToLight.startTransition(0)
            powerFlg = false
        }

        seekBar.progress = (brightness.toInt()) - 10
        val percent = "$brightness%"
        brightnessText.text = percent
        statusHasSet = true

    }

    /**
     * Acts only when the value differs from powerFlg, so a repeated value does not restart the
     * transitions. Values other than "true" and "false" are ignored, and unlike onClick no
     * characteristic is written.
     */
    fun setOnOff(power: String) {
        if (power == "true" && !powerFlg) {
            powerToggle.animate().y(toggleYUp).setDuration(500)
            lightToDark.reverseTransition(500)
            darkToLight.reverseTransition(500)
            common.replaceDataStore("manual", common.deviceNumber, "ON")
            powerFlg = true

        } else if (power == "false" && powerFlg) {

            powerToggle.animate().y(toggleYDown).setDuration(500)
            lightToDark.startTransition(500)
            darkToLight.startTransition(500)
            common.replaceDataStore("manual", common.deviceNumber, "OFF")

            powerFlg = false

        }
    }

    /**
     * Re-arms the toggle after a tap disabled it outside demo mode.
     */
    fun enableButtons() {
        enableToggle = true
    }


}
