/*
 * Lets the user set an on time and an off time by dragging two handles around a circular dial, and
 * sends each change to the device. Each handle is kept as an angle in 0..2π, where π/2 means 00:00
 * and each hour adds π/12. onTouch turns a drag into such an angle and keeps the handles at least
 * one hour apart. It then moves the handles, redraws the arc, refreshes the labels and writes the
 * "HH:MM,HH:MM" string. onAttach must run first, because it fixes the pixel centre, top offset and
 * radius that the angle math uses; onViewCreated then loads the stored timer through setStatus.
 */
package com.lannedor.controller

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.sin

class Power1Fragment: Fragment(), View.OnTouchListener {
    private lateinit var common: UtilCommon

    private lateinit var scrollView: ScrollView

    /**
     * Set only when the host context implements Power1Listener, and cleared again in onDetach.
     */
    private var power1Listener: Power1Listener? = null
    private var fragmentPosition: IntArray = IntArray(2)
    private lateinit var deviceList: ArrayList<Device>

    /**
     * centerX and centerY locate the dial centre inside the dial box; marginTop is that box's top
     * edge in screen pixels while unscrolled.
     */
    private var centerX: Int = 0
    private var centerY: Int = 0
    private var marginTop: Int = 0
    private var pointRadius: Int = 0
    private lateinit var timerPoint1: CardView
    private lateinit var timerPoint2: CardView
    /**
     * Radius in pixels of the circle that the handle centres travel on.
     */
    var r: Double = 0.0

    /**
     * angle1 belongs to timerPoint1 (on time) and angle2 to timerPoint2 (off time), both in the
     * 0..2π stored range.
     */
    private var angle1: Double = 0.0
    private var angle2: Double = 0.0

    private var arcImage: ArcImage? = null

    private lateinit var timerTextView: TextView
    private lateinit var onTimerTextView: TextView
    private lateinit var offTimerTextView: TextView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_power1, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The host activity must be a PowerActivity, or this cast throws.
        common = (activity as PowerActivity).common
        deviceList = common.deviceList

        timerTextView = view.findViewById(R.id.timerDuration)
        onTimerTextView = view.findViewById(R.id.onTime)
        offTimerTextView = view.findViewById(R.id.offTime)

        timerPoint1 = view.findViewById(R.id.timerPoint1)
        timerPoint1.setOnTouchListener(this)
        timerPoint2 = view.findViewById(R.id.timerPoint2)
        timerPoint2.setOnTouchListener(this)

        arcImage = view.findViewById(R.id.arcImage)

        scrollView = view.findViewById(R.id.scrollView)

        angle1 = Math.PI / 2
        // The timer string is expected as "HH:MM,HH:MM".
        setStatus(deviceList[common.deviceNumber].timer)
        // Stores the same value with commas turned into hyphens, which is the form setTimer also
        // stores.
        common.replaceDataStore(
            "timer",
            common.deviceNumber,
            deviceList[common.deviceNumber].timer.replace(",", "-")
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is Power1Listener) {
            power1Listener = context
        }
        // The host must implement Power1Listener; otherwise the !! here throws.
        centerX = power1Listener!!.getScreenWidth() / 2
        centerY = dp2px(340f, this) / 2
        marginTop =
            dp2px(24f, this) + dp2px(68f, this) + dp2px(58f, this) + dp2px(40f, this) + dp2px(
                18f,
                this
            ) + dp2px(30f, this)
        pointRadius = dp2px(20f, this)
        r = dp2px(130f, this).toDouble()
    }

    override fun onStart() {
        super.onStart()

        fragmentPosition = power1Listener!!.getFragmentPosition()
    }

    override fun onDetach() {
        super.onDetach()

        power1Listener = null
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Only ACTION_MOVE is acted on, but returning true for every event, including ACTION_DOWN,
        // keeps later move events coming to this handle.
        when (event.action) {
            MotionEvent.ACTION_MOVE -> {
                v.performClick()
                // Keeps the ScrollView from taking the drag over as a scroll.
                scrollView.requestDisallowInterceptTouchEvent(true)

                val eventX = event.rawX.toInt()
                val eventY = event.rawY.toInt()
                val x = (eventX - centerX).toDouble()
                // rawX and rawY are screen coordinates. Subtracting the centre and top offset, and
                // adding back scrollY, gives a position relative to the dial centre with y
                // pointing down.
                val y = (eventY - centerY - marginTop + scrollView.scrollY).toDouble()

                // atan2 returns −π..π; adding π below moves it into the stored 0..2π range.
                val angle = atan2(y, x)

                if (v == timerPoint1) {
                    val angleTemp1 = angle + Math.PI
                    angle1 = angleTemp1

                    // Keeps a gap of at least π/12 (one hour) by pushing the other handle away on
                    // whichever side it lies. The last two branches handle the 2π wrap: with
                    // angleTemp1 = 0.1 and angle2 = 6.2, the gap across zero is 0.183, so angle2
                    // becomes 0.1 + 2π − π/12 ≈ 6.121.
                    if (angleTemp1 < angle2 && angleTemp1 + Math.PI / 12 > angle2) {
                        angle2 = angleTemp1 + Math.PI / 12
                        if (angle2 > Math.PI * 2) {
                            angle2 -= (Math.PI * 2)
                        }
                    } else if (angleTemp1 > angle2 && angle2 + Math.PI / 12 > angleTemp1) {
                        angle2 = angleTemp1 - Math.PI / 12
                        if (angle2 < 0) {
                            angle2 += (Math.PI * 2)
                        }
                    } else if (angleTemp1 + Math.PI / 12 > angle2 + Math.PI * 2) {
                        angle2 = angleTemp1 + Math.PI / 12
                        if (angle2 > Math.PI * 2) {
                            angle2 -= (Math.PI * 2)
                        }
                    } else if (angleTemp1 + Math.PI * 2 < angle2 + Math.PI / 12) {
                        angle2 = angleTemp1 + Math.PI * 2 - Math.PI / 12
                    }
                } else if (v == timerPoint2) {
                    val angleTemp2 = angle + Math.PI
                    angle2 = angleTemp2
                    if (angle1 < angleTemp2 && angle1 + Math.PI / 12 > angleTemp2) {
                        angle1 = angleTemp2 - Math.PI / 12
                        if (angle1 < 0) {
                            angle1 += (Math.PI * 2)
                        }
                    } else if (angle1 > angleTemp2 && angleTemp2 + Math.PI / 12 > angle1) {
                        angle1 = angleTemp2 + Math.PI / 12
                        if (angle1 > Math.PI * 2) {
                            angle1 -= (Math.PI * 2)
                        }
                    } else if (angle1 + Math.PI / 12 > angleTemp2 + Math.PI * 2) {
                        angle1 = angleTemp2 - Math.PI / 12
                        if (angle1 < 0) {
                            angle1 += (Math.PI * 2)
                        }
                    } else if (angle1 + Math.PI * 2 < angleTemp2 + Math.PI / 12) {
                        angle1 = angleTemp2 - Math.PI * 2 + Math.PI / 12
                    }
                }

                // Subtracting π returns to screen angles. Stored π/2 becomes −π/2, which movePoint
                // puts straight above the centre, so 00:00 sits at the top.
                movePoint(timerPoint1, angle1 - Math.PI)
                movePoint(timerPoint2, angle2 - Math.PI)

                arcImage!!.drawArc(angle1 - Math.PI, angle2 - Math.PI)
                setTimerText()
                // Runs on every move event, so each drag step writes to the device and the store.
                setTimer()
            }
        }

        return true
    }

    /**
     * View.x and View.y set the top-left corner, so pointRadius is taken off both coordinates to
     * centre the handle on the computed point.
     */
    private fun movePoint(view: View, angle: Double) {
        // Centers the point on the circle of radius r at the given angle.
        val x = centerX + (r * cos(angle)).toInt()
        val y = centerY + (r * sin(angle)).toInt()
        view.x = (x - pointRadius).toFloat()
        view.y = (y - pointRadius).toFloat()
    }

    private fun setTimerText() {
        val timerTextOn = angleToHour(angle1)
        val timerOn: Array<String> = timerTextOn.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val timerTextOff = angleToHour(angle2)
        val timerOff: Array<String> = timerTextOff.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

        // The duration is off minus on, with a borrow and a wrap past midnight. With on 22:45 and
        // off 01:15, hours are −21 and minutes −30; after the borrow that is −22 h 30 m, then 2 h
        // 30 m, shown as "02h30m".
        var timer = timerOff[0].toInt() - timerOn[0].toInt()
        var min = timerOff[1].toInt() - timerOn[1].toInt()

        if (min < 0) {
            timer -= 1
            min += 60
        }

        if (timer < 0) {
            timer += 24
        }

        var timerOutput = if (timer < 10) "0$timer" else timer.toString()
        timerOutput += if (min < 10) "h0${min}m" else "h${min}m"

        timerTextView.text = timerOutput
        onTimerTextView.text = timerTextOn
        offTimerTextView.text = timerTextOff
    }

    private fun setTimer() {
        // The device gets the comma-separated form, and the store gets the hyphenated form.
        val timerOutput = "${angleToHour(angle1)},${angleToHour(angle2)}"
        common.writeCharacteristic(timerOutput, common.UUID_CHARACTERISTIC_TIMER)
        common.replaceDataStore("timer", common.deviceNumber, timerOutput.replace(",", "-"))
    }

    private fun angleToHour(angle: Double): String {
        // PI/2 maps to 00:00 and each hour is PI/12. Minutes round down to a 15-minute step, e.g.
        // angle PI + PI/24 gives 6.5 h, which is "06:30"; 1e-9 h absorbs hourToAngle's rounding.
        var hourAngle = (angle - Math.PI / 2) / (Math.PI / 12) + 1e-9
        // Angles below π/2 wrap into the evening: angle π/6 gives −4, which becomes 20 and reads
        // "20:00".
        if (hourAngle < 0) hourAngle += 24

        val time = floor(hourAngle).toInt()
        val min = floor((hourAngle - time) * 60 / 15).toInt() * 15
        var output = if (time < 10) "0$time" else time.toString()
        output += if (min < 10) ":0$min" else ":$min"

        return output
    }

    private fun hourToAngle(timer: String): Double {
        val t = timer.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        // Each hour is 15 degrees and each minute 0.25 degrees, offset by π/2. For example,
        // "20:00" gives 300° = 5π/3, plus π/2 = 13π/6, which wraps to π/6.
        var angle = (t[0].toInt() * 15.0 + t[1].toInt() * 15.0 / 60) / 180 * Math.PI + Math.PI / 2
        if (angle > Math.PI * 2) angle -= Math.PI * 2
        return angle
    }

    private fun setStatus(status: String) {
        // Needs at least two comma-separated fields; with fewer, s[1] throws.
        val s: Array<String> = status.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        angle1 = hourToAngle(s[0])
        angle2 = hourToAngle(s[1])

        // drawArc, like movePoint, takes screen angles, so π is subtracted from both.
        arcImage!!.drawArc(angle1 - Math.PI, angle2 - Math.PI)
        movePoint(timerPoint1, angle1 - Math.PI)
        movePoint(timerPoint2, angle2 - Math.PI)
        setTimerText()
    }

    private fun dp2px(value: Float, power1Fragment: Power1Fragment): Int {
        val metrics = power1Fragment.resources.displayMetrics
        // The pixel value is truncated toward zero, not rounded.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, metrics).toInt()
    }

    /**
     * The host supplies the screen width that sets centerX, and the position fetched in onStart.
     */
    interface Power1Listener {
        fun getFragmentPosition(): IntArray
        fun getScreenWidth(): Int
    }
}
