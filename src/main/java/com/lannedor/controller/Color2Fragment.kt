/*
 * Lets the user pick a color with color temperature, tint and brightness sliders, turns those
 * three values into an RGB triple, shows it in a preview view and writes it as "r,g,b" to the
 * color characteristic through the activity's UtilCommon. Each slider listener updates its field
 * and label, then calls convertTTBtoRGB. So every drag step sends a new value, and releasing the
 * slider sends it once more. The last computed "r/g/b" and the brightness percent are kept so the
 * save button can pass them to ColorActivity.addPreset as "r/g/b/brightness".
 */
package com.lannedor.controller

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * 色指定の制御画面フラグメント
 *
 */

class Color2Fragment: Fragment(), View.OnClickListener {
    private lateinit var common: UtilCommon
    private lateinit var colorViewer: ImageView
    private lateinit var temperatureBar: SeekBar
    private lateinit var temperatureText: TextView
    private lateinit var tintBar: SeekBar
    private lateinit var tintText: TextView
    private lateinit var brightnessBar: SeekBar
    private lateinit var brightnessText: TextView
    private lateinit var saveColorButton: Button
    /**
     * These starting values match the sliders' initial positions (progress 25 → 6500 K, tint 50 →
     * 0.0, brightness 90 → 1.0). The listeners are attached after those positions are set, so they
     * do not fire for them.
     */
    private var temperature = 6500
    private var tint: Double = 0.0
    private var brightnessDouble = 1.0
    /**
     * Brightness percent as text, from "10" to "100". It goes into saved presets, while the RGB
     * that is sent already has brightness multiplied in.
     */
    private var strBrightness = "100"
    /**
     * Last RGB as "r/g/b"; only convertTTBtoRGB sets it.
     */
    private lateinit var rgb: String

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_color2, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The hosting activity must be a ColorActivity, or this cast throws ClassCastException.
        common = (activity as ColorActivity).common

        colorViewer = view.findViewById(R.id.colorViewer)
        temperatureBar = view.findViewById(R.id.temperatureBar)
        tintBar = view.findViewById(R.id.tintBar)
        brightnessBar = view.findViewById(R.id.brightnessBar)
        temperatureText = view.findViewById(R.id.temperatureText)
        tintText = view.findViewById(R.id.tintText)
        brightnessText = view.findViewById(R.id.brightnessText)
        saveColorButton = view.findViewById(R.id.saveColorButton)
        saveColorButton.setOnClickListener(this)

        // 色温度
        temperatureBar.progress = 25
        // Progress 0..160 maps to 4000..20000 K in 100 K steps, e.g. 25 → (25 + 40) × 100 = 6500
        // K.
        temperatureBar.max = 160
        temperatureBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                temperature = (progress + 40) * 100
                val str = "${temperature}K"
                temperatureText.text = str
                convertTTBtoRGB()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                convertTTBtoRGB()
            }
        })
        // 色合い
        tintBar.progress = 50
        // Progress 0..100 maps to tint -0.25..0.25 and a label of -50%..50%, e.g. 70 → "20%" and
        // tint 0.1.
        tintBar.max = 100
        tintBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                tint = (progress - 50).toDouble() / 200
                val str = "${progress - 50}%"
                tintText.text = str
                convertTTBtoRGB()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                convertTTBtoRGB()
            }
        })
        // 輝度
        brightnessBar.progress = 90
        // Progress 0..90 maps to 10..100 %, so brightness never drops below 0.10; e.g. 40 → 0.50
        // and "50%".
        brightnessBar.max = 90
        brightnessBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                brightnessDouble = (progress + 10).toDouble() / 100
                strBrightness = "${progress + 10}"
                brightnessText.text = strBrightness + "%"
                convertTTBtoRGB()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                convertTTBtoRGB()
            }
        })
    }

    // タブがフォーカスされたときのみコール
    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        // Re-sends the current color when this tab becomes visible, so the device shows this tab's
        // settings.
        if (menuVisible) {
            convertTTBtoRGB()
        }
    }

    // ボタンがタッチされた場合
    override fun onClick(v: View) {
        // Only the save button is registered with this listener.
        when (v) {
            saveColorButton -> {
                val activity = getActivity() as ColorActivity
                // For example, ColorActivity receives "255/214/170/100" when the last color was
                // (255, 214, 170) at 100%.
                activity.addPreset("$rgb/$strBrightness")
            }
        }
    }

    private fun setViewerColor(red: Int, green: Int, blue: Int) {
        colorViewer.setBackgroundColor(Color.rgb(red, green, blue))
    }

    // 色温度・色合い・輝度からRGBを求める
    private fun convertTTBtoRGB() {
        val x: Double
        val X: Double
        val Y: Double
        val Z: Double
        var tmpRed: Double
        var tmpGreen: Double
        var tmpBlue: Double
        val t = temperature.toDouble()
        // The temperature picks one of two cubic fits in 1000/T for chromaticity x, switching at
        // 7000 K. The 10^9, 10^6 and 10^3 factors are (1000/T)^3, (1000/T)^2 and 1000/T.
        if (temperature < 7000) {
            x = Math.pow(10.0, 9.0) / Math.pow(t, 3.0) * -4.607 + Math.pow(10.0, 6.0) / Math.pow(t, 2.0) * 2.9678 + Math.pow(10.0, 3.0) / t * 0.09911 + 0.244063
        } else {
            x = Math.pow(10.0, 9.0) / Math.pow(t, 3.0) * -2.0064 + Math.pow(10.0, 6.0) / Math.pow(t, 2.0) * 1.9018 + Math.pow(10.0, 3.0) / t * 0.24748 + 0.237040
        }
        // y follows a quadratic in x, so (x, y) lies on one curve for every temperature.
        val y = -2.5 * x.pow(2.0) + 2.5125 * x - 0.2212265625
        // Slope of the normal to that curve at x: the curve's derivative is -5x + 2.5125, and its
        // negative reciprocal gives the perpendicular direction.
        val tintSlope = -(-5 * x + 2.5125).pow(-1.0)
        // Vertical part of a step of length |tint| along the normal. |m|/sqrt(m²+1) is the sine of
        // the normal's angle and the sign follows tint, so tint 0 leaves the point on the curve.
        val tintDivSlop = (tint * abs(tintSlope)) / sqrt(tintSlope.pow(2.0) + 1)
        val tv0 = tintDivSlop + y
        // Horizontal part of the same step, found by going back along the normal's slope; (tv,
        // tv0) is the tinted chromaticity point.
        val tv = (tv0 - y) / tintSlope + x
        // Chromaticity (tv, tv0) plus luminance Y = brightness gives X = tv·Y/tv0 and Z = (1 - tv
        // - tv0)·Y/tv0.
        X = tv * brightnessDouble / tv0
        Y = brightnessDouble
        Z = (1 - tv - tv0) * brightnessDouble / tv0
        // A linear XYZ-to-RGB matrix scaled to 0..255; no gamma curve is applied.
        tmpRed = (3.241 * X - 1.5374 * Y - 0.4986 * Z) * 255
        tmpGreen = (-0.9692 * X + 1.8760 * Y + 0.0416 * Z) * 255
        tmpBlue = (0.0556 * X - 0.2040 * Y + 1.0570 * Z) * 255
        // Each channel is clamped to 0..255 before toInt truncates it, e.g. 263.4 → 255 and -12.0
        // → 0.
        if (tmpRed < 0) {
            tmpRed = 0.0
        } else if (tmpRed > 255) {
            tmpRed = 255.0
        }
        if (tmpGreen < 0) {
            tmpGreen = 0.0
        } else if (tmpGreen > 255) {
            tmpGreen = 255.0
        }
        if (tmpBlue < 0) {
            tmpBlue = 0.0
        } else if (tmpBlue > 255) {
            tmpBlue = 255.0
        }
        val red = tmpRed.toInt()
        val green = tmpGreen.toInt()
        val blue = tmpBlue.toInt()
        // Also kept for the save button.
        rgb = "$red/$green/$blue"
        setViewerColor(red, green, blue)
        // LEDに値を送信
        val value = "$red,$green,$blue"
        common.writeCharacteristic(value, common.UUID_CHARACTERISTIC_COLOR)
    }
}
