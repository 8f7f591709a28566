/*
 * Shows a circular color picker and a brightness bar for the device selected in common, and sends
 * each change over common.writeCharacteristic. A drag on the selector is turned into polar
 * coordinates around the wheel center. pointToRgb turns those into an "R/G/B" string, and the
 * marker, swatch and label follow it. setStatus goes the other way: it loads the device's stored
 * color through rgbToPoint and its stored brightness, and it runs again whenever the fragment
 * becomes visible. The save button hands "R/G/B/brightness" from the shared rgb and strBrightness
 * fields to the activity.
 */
package com.lannedor.controller

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.Button
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.SeekBar
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment

import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * The fragment itself is the touch listener for the selector card and the click listener for the
 * save button.
 */
class Color1Fragment : Fragment(), View.OnTouchListener, View.OnClickListener {

    lateinit var common: UtilCommon
    lateinit var strBrightness: String
    private lateinit var deviceList: ArrayList<Device>
    private lateinit var scrollView: ScrollView
    private lateinit var colorSelector: CardView
    private lateinit var saveColorButton: Button
    private lateinit var selectorFace: ImageView
    private lateinit var colorText: TextView
    lateinit var brightnessText: TextView
    private lateinit var seekBar: SeekBar
    /**
     * centerX and centerY give the wheel center in pixels. marginTop is the distance from the top
     * of the scroll content down to the wheel's area, and rMax is the largest radius the marker
     * may reach.
     */
    private var centerX = 0
    private var centerY = 0
    private var pointRadius = 0
    private var marginTop = 0
    private var rMax = 0.0
    private lateinit var rgb: String
    /**
     * Stays false until the first setStatus has finished. Until then, programmatic progress
     * changes do not send a brightness write.
     */
    var statusHasSet: Boolean = false


    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_color1, container, false)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The host activity must be a ColorActivity, or this cast throws.
        common = (activity as ColorActivity).common
        deviceList = common.deviceList
        colorSelector = view.findViewById(R.id.colorSelector)
        colorSelector.setOnTouchListener(this)
        colorSelector.performClick()
        selectorFace = view.findViewById(R.id.colorSelector_face)
        colorText = view.findViewById(R.id.colorText)
        saveColorButton = view.findViewById(R.id.saveColorButton)
        saveColorButton.setOnClickListener(this)
        scrollView = view.findViewById(R.id.color1Fragment)
        brightnessText = view.findViewById(R.id.brightnessText)
        seekBar = view.findViewById(R.id.brightnessBar)
        // Progress 0–90 is shifted by +10 everywhere it is read, so brightness runs from 10% to
        // 100%.
        seekBar.progress = 10
        seekBar.max = 90
        var currentProgress = seekBar.progress + 10
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar,
                                           progress: Int, fromUser: Boolean) {
                // remake progress
                currentProgress = progress + 10
                brightnessText.text = "$currentProgress%"
                // setStatus sets seekBar.progress before it sets statusHasSet. The first load
                // therefore only updates the label, while later reloads also write the value.
                if (statusHasSet) {
                    common.writeCharacteristic(currentProgress.toString(), common.UUID_CHARACTERISTIC_BRIGHTNESS)
                }

                strBrightness = currentProgress.toString()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            // Writes once more when the finger is released, whatever statusHasSet is.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                common.writeCharacteristic(currentProgress.toString(), common.UUID_CHARACTERISTIC_BRIGHTNESS)
            }
        })

        //To get the screen width
        val width: Int
        // On API 30 and above, the width is the window bounds minus the system-bar insets. Older
        // versions use the display's widthPixels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics = (activity as ColorActivity).windowManager.currentWindowMetrics
            val insets = windowMetrics.windowInsets
                    .getInsetsIgnoringVisibility(WindowInsets.Type.systemBars())
            width = windowMetrics.bounds.width() - insets.left - insets.right
        } else {
            val displayMetrics = DisplayMetrics()
            (activity as ColorActivity).windowManager.defaultDisplay.getMetrics(displayMetrics)
            width = displayMetrics.widthPixels
        }

        //Layout values
        centerX = width / 2
        // All sizes are converted from dp at the current density. At density 2.0, marginTop is
        // 48+136+116 = 300 px and rMax is 260 px.
        centerY = dp2px(340f,this) / 2
        marginTop = dp2px(24f, this) + dp2px(68f, this) + dp2px(58f, this)
        pointRadius = dp2px(20f, this)
        rMax = dp2px(130f, this).toDouble()


        // deviceNumber indexes the shared device list. The color is expected as "R/G/B" and the
        // brightness as a numeric string.
        val color = common.deviceList[common.deviceNumber].color
        val brightness = common.deviceList[common.deviceNumber].brightness
        setStatus(color, brightness)
    }

    /**
     * This acts as a visibility hook. Each time the fragment is shown again after its first load,
     * it re-reads the device's stored color and brightness.
     */
    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        if (menuVisible && statusHasSet) {
            val color = deviceList[common.deviceNumber].color
            setStatus(color, deviceList[common.deviceNumber].brightness)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {

        //Drag moving of color spectrum
        when (event.action) {
            // Only ACTION_MOVE changes the color. Every event returns true, so DOWN is consumed
            // too and the MOVE events keep coming to this view.
            MotionEvent.ACTION_MOVE -> {
                v.performClick()
                // Stops the ScrollView from taking over a vertical drag as a scroll.
                scrollView.requestDisallowInterceptTouchEvent(true)
                val x = event.rawX.toInt()
                val y = event.rawY.toInt()
                // rawY is in screen coordinates. Adding scrollY and subtracting marginTop and
                // centerY gives the offset from the wheel center. The distance is clamped to rMax,
                // so a drag outside the wheel keeps the marker on its rim.
                var r = sqrt((x - centerX).toDouble().pow(2.0) + ((scrollView.scrollY + y) - centerY - marginTop).toDouble().pow(2.0))
                if (r > rMax) {
                    r = rMax
                }

                // atan2 returns an angle in [-π, π]. Because screen y grows downward, positive
                // angles lie below the center.
                val theta = atan2((scrollView.scrollY + y - centerY - marginTop).toDouble(), (x - centerX).toDouble())
                rgb = pointToRgb(r, theta)
                movePoint(colorSelector, theta, r)
                setSelectorColor(rgb)
                setColorText(rgb)

                // The device is sent commas instead of slashes, for example "127,0,255".
                val rgbSend = rgb.replace("/", ",")
                common.writeCharacteristic(rgbSend, common.UUID_CHARACTERISTIC_COLOR)
            }
        }
        return true
    }

    override fun onClick(v: View) {
        if (v == saveColorButton) {
            (activity as ColorActivity).addPreset("$rgb/$strBrightness")
        }
    }

    //Move color point
    private fun movePoint(v: View,theta: Double,r: Double) {
        // Subtracting pointRadius puts the center of the marker view, not its top-left corner, on
        // the point.
        val x = centerX + (r * cos(theta)).toInt()
        val y = centerY + (r * sin(theta)).toInt()
        v.x = (x - pointRadius).toFloat()
        v.y = (y - pointRadius).toFloat()
    }

    //Change color display
    private fun setColorText(color: String) {
        // Only the first three parts are shown. Input with fewer than three parts throws.
        val elements = color.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val text = elements[0] + "/" + elements[1] + "/" + elements[2]
        colorText.text = text
    }

    private fun setSelectorColor(color: String) {
        val elements = color.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val red = elements[0].toInt()
        val green = elements[1].toInt()
        val blue = elements[2].toInt()
        selectorFace.setBackgroundColor(Color.rgb(red, green, blue))
    }

    private fun setStatus(color: String, brightness: String) {
        rgb = color
        val point = rgbToPoint(color)
        movePoint(colorSelector, point[0], point[1])
        setSelectorColor(color)
        setColorText(color)
        // A brightness of "100" gives progress 90. A non-numeric string throws here.
        seekBar.progress = brightness.toInt() - 10
        brightnessText.text = "$brightness%"
        strBrightness = brightness
        statusHasSet = true
    }

    /**
     * The hue is chosen by which 60° sector theta falls in. At theta = π/2 (sector two), red =
     * 255·(π/6)/(π/3) = 127, green = 0 and blue = 255.
     */
    private fun pointToRgb(r: Double, theta0: Double): String {

        val ratio = r / rMax
        var theta = theta0

        // Maps the atan2 range onto [0, 2π) so that the sector tests below can compare upward from
        // 0.
        if (theta < 0) {
            theta += 2 * Math.PI
        }

        var red = 0
        var green = 0
        var blue = 0

        val angle = Math.PI / 3

        if (theta < angle) {
            red = 0
            green = (255 - 255 * (theta - 0) / angle).toInt()
            blue = 255
        } else if (theta < angle * 2) {
            red = (255 * (theta - angle) / angle).toInt()
            green = 0
            blue = 255
        } else if (theta < Math.PI) {
            red = 255
            green = 0
            blue = (255 - 255 * (theta - angle * 2) / angle).toInt()
        } else if (theta < Math.PI * 4 / 3) {
            red = 255
            green = (255 * (theta - Math.PI) / angle).toInt()
            blue = 0
        } else if (theta < Math.PI * 5 / 3) {
            red = (255 - 255 * (theta - Math.PI * 4 / 3) / angle).toInt()
            green = 255
            blue = 0
        } else if (theta < 2 * Math.PI) {
            red = 0
            green = 255
            blue = (255 * (theta - Math.PI * 5 / 3) / angle).toInt()
        } else {
            red = 255
            green = 255
            blue = 255
        }

        //The farther from the center, the more saturated the color
        val weight = ratio * ratio
        val base = 255 * (1 - weight)
        red = (red * weight + base).toInt()
        green = (green * weight + base).toInt()
        blue = (blue * weight + base).toInt()


        return "$red/$green/$blue"
    }

    /**
     * This inverts pointToRgb. The smallest channel equals the blend base 255·(1−w), so w =
     * (255−min)/255 and sqrt(w) gives back the radius ratio. Each channel is then un-blended to
     * the pure hue.
     */
    private fun rgbToPoint(color: String): DoubleArray {
        val rgb = color.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val red = rgb[0].toInt()
        val green = rgb[1].toInt()
        val blue = rgb[2].toInt()
        val saturation: Int
        var min = if (red < green) red else green
        min = if (min < blue) min else blue
        var max = if (red > green) red else green
        max = if (max > blue) max else blue
        saturation = 255 - min
        val scale = sqrt(saturation / 255.0)
        val r = rMax * scale
        var theta = 0.0
        val weight = scale * scale
        val red1 = ((red - 255) / weight + 255).toInt()
        val green1 = ((green - 255) / weight + 255).toInt()
        val blue1 = ((blue - 255) / weight + 255).toInt()


        // The largest and smallest channels pick the sector, and the recovered middle channel
        // places the angle inside it. For 127/0/255, red1 = 127, so theta = 127/255·π/3 + π/3 ≈
        // 1.57, close to π/2.
        if (max == red) {
            theta = if (min == blue) {
                green1 * (Math.PI / 3) / 255.0 + Math.PI
            } else {
                blue1 * -(Math.PI / 3) / 255.0 + Math.PI
            }
        } else if (max == green) {
            theta = if (min == blue) {
                red1 * -(Math.PI / 3) / 255.0 + Math.PI * 5 / 3
            } else {
                blue1 * (Math.PI / 3) / 255.0 + Math.PI * 5 / 3
            }
        } else {
            theta = if (min == green) {
                red1 * (Math.PI / 3) / 255.0 + Math.PI / 3
            } else {
                green1 * -(Math.PI / 3) / 255.0 + Math.PI / 3
            }
        }

        // Brings theta back into atan2's (-π, π] range. movePoint gives the same position for
        // either form.
        if (theta > Math.PI) {
            theta -= 2.0 * Math.PI
        }

        return doubleArrayOf(theta, r)
    }

    /**
     * The pixel value is truncated, not rounded, when it is converted to Int.
     */
    private fun dp2px(dp: Float, context: Color1Fragment): Int {
        val resources = context.resources
        val px = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            resources.displayMetrics
            )
        return px.toInt()
    }
}
