/*
 * Shows a grid of four built-in lighting presets followed by user presets loaded from the "pref"
 * SharedPreferences, and sends the tapped preset to the device in two writes. A tap writes "r,g,b"
 * to the color characteristic, keeps the brightness and sets colorIsWriting. writeBrightness,
 * called from outside, then writes that brightness and clears the flag. colorNames holds every
 * grid entry in grid order, while colors holds only user presets, so grid position p maps to
 * colors index p - 4.
 */
package com.lannedor.controller

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.AdapterView
import android.widget.GridView

import androidx.fragment.app.Fragment

/**
 * プリセットの制御画面フラグメント
 *
 */

class Color3Fragment : Fragment(), AdapterView.OnItemClickListener {
    private lateinit var dataStore: SharedPreferences
    private lateinit var gridview: GridView
    private val colorNames = ArrayList<String>()
    private val imgList = ArrayList<Int>()
    private val colors = ArrayList<String>()
    /**
     * Built-in presets as "r,g,b,brightness", indexed by grid positions 0..3 in the same order as
     * the names and images added in onViewCreated.
     */
    private val defaultColors = arrayOf("177,255,253,78", "122,183,255,90", "200,219,255,90", "13,174,255,90")
    private lateinit var common: UtilCommon
    private lateinit var strBrightness: String
    /**
     * True from a tap until writeBrightness runs.
     */
    var colorIsWriting = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_color3, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        common = (activity as ColorActivity).common

        colorNames.add(getString(R.string.nature_aquarium))
        colorNames.add(getString(R.string.paludarium))
        colorNames.add(getString(R.string.sun_light))
        colorNames.add(getString(R.string.moon_light))
        imgList.add(R.drawable.pic_nature)
        imgList.add(R.drawable.pic_paludarium)
        imgList.add(R.drawable.pic_sun)
        imgList.add(R.drawable.pic_moon)
        gridview = view.findViewById(R.id.gridview)
        val adapter = GridAdapter(
            getActivity() as ColorActivity, colorNames,
            imgList, colors
        )
        gridview.adapter = adapter
        gridview.onItemClickListener = this
        dataStore = requireActivity().getSharedPreferences("pref", Context.MODE_PRIVATE)
        // Must run after dataStore is set, because setStatus reads it.
        setStatus()
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, l: Long) {
        // アニメーション
        val anim = AlphaAnimation(0f, 1f)
        anim.duration = 500
        view.startAnimation(anim)
        // LEDに値を送信
        val value: Array<String>
        // Positions 0..3 are built-in presets; later positions are user presets.
        if (position < 4) {
            value = defaultColors[position].split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        } else {
            val presetColors: String = dataStore.getString("presetColor", "")!!
            // Stored presets are a comma-separated list of "r/g/b/brightness" entries in grid
            // order. For example, "10/20/30/50" at list index 1 is grid position 5 and gives value
            // 10, 20, 30, 50.
            value = presetColors.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[position - 4]
                .split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        }
        // Brightness is held back and sent later by writeBrightness. colorIsWriting marks that
        // write as pending.
        strBrightness = value[3]
        colorIsWriting = true
        val stringData = "${value[0]},${value[1]},${value[2]}"
        common.writeCharacteristic(stringData, common.UUID_CHARACTERISTIC_COLOR)
    }

    fun writeBrightness() {
        colorIsWriting = false
        common.writeCharacteristic(strBrightness, common.UUID_CHARACTERISTIC_BRIGHTNESS)
    }

    /**
     * Only updates the in-memory lists and rebuilds the adapter; nothing is written to
     * SharedPreferences. If the fragment has no activity, the grid gets a null adapter.
     */
    fun addPreset(color: String, presetName: String) {
        colorNames.add(presetName)
        colors.add(color)
        val fragmentActivity = activity
        val adapter = fragmentActivity?.let {
            GridAdapter(
                it,
                colorNames, imgList, colors
            )
        }
        gridview.adapter = adapter
    }

    /**
     * index is a grid position, so it must be 4 or more. For position 6, this removes name 6, user
     * color 2 and stored entry 2 of each list.
     */
    fun removePreset(index: Int) {
        colorNames.removeAt(index)
        colors.removeAt(index - 4)
        val fragmentActivity = activity
        val adapter = fragmentActivity?.let {
            GridAdapter(
                it,
                colorNames, imgList, colors
            )
        }
        gridview.adapter = adapter
        common.removeDataStore("presetColor", index - 4)
        common.removeDataStore("presetName", index - 4)
    }

    private fun setStatus() {
        val presetName: String = dataStore.getString("presetName", "")!!
        // Names and colors are parallel comma-separated lists, so presetNames needs at least as
        // many entries as presetColors.
        val presetNames = presetName.split(",").toTypedArray()

        val presetColor: String = dataStore.getString("presetColor", "")!!
        val presetColors = presetColor.split(",").toTypedArray()

        for (i in presetColors.indices) {
            // Empty entries are skipped; for example, an empty stored string splits into one empty
            // entry and loads nothing.
            if (presetColors[i] != "") {
                addPreset(presetColors[i], presetNames[i])
            }
        }
    }
}
