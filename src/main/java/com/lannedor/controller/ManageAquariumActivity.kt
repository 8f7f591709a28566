/*
 * Shows the aquarium names kept as one comma-separated string under "aquariumName" in the "pref"
 * preferences, with one editable row per name. setUI rebuilds every row from that string, and each
 * click or edit goes through the shared UtilCommon helpers before setUI runs again. onClick either
 * appends a new name, returns to HomeActivity, or removes the name at the tapped row's index and
 * renumbers the "aquariumNumber" entries. The fields common, dataStore, editor and the views are
 * all set in onCreate before setUI, so clicks can rely on them.
 */
package com.lannedor.controller

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

class ManageAquariumActivity : AppCompatActivity(), View.OnClickListener {
    lateinit var common:UtilCommon

    lateinit var dataStore:SharedPreferences
    private lateinit var editor:SharedPreferences.Editor

    private lateinit var closeButton: ImageView
    private lateinit var addAquariumButton: Button
    private lateinit var llMain:LinearLayout

    private lateinit var deviceList: ArrayList<Device>

    override fun attachBaseContext(base: Context) {
        // The activity is attached to whatever context setLocale returns, so its resources are
        // looked up through that context.
        val localeSetter = LocaleSetter()
        val context = localeSetter.setLocale(base)
        super.attachBaseContext(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_manage_aquarium)
        // The cast throws if the application object is not a UtilCommon.
        common = application as UtilCommon
        deviceList = common.deviceList

        dataStore = getSharedPreferences("pref", MODE_PRIVATE)
        editor = dataStore.edit()

        addAquariumButton = findViewById(R.id.addAquariumButton)
        addAquariumButton.setOnClickListener(this)
        closeButton = findViewById(R.id.closeButton)
        closeButton.setOnClickListener(this)
        llMain = findViewById(R.id.main_ll)

        setUI()
    }

    override fun onClick(v: View) {
        if (addAquariumButton.id == v.id)  {

            val aquariumNameSet = dataStore.getString("aquariumName", "")!!
            // dropLastWhile removes trailing empty pieces, so an empty stored string gives an
            // empty list and the first added name is "Aquarium 1"; with "A,B" stored the new name
            // is "Aquarium 3".
            val aquariumNameList = aquariumNameSet.split(",".toRegex()).dropLastWhile { it.isEmpty() }
            val addAquariumName = "Aquarium ${aquariumNameList.size + 1}"
            common.addDataStore("aquariumName", addAquariumName)

            setUI()
        } else if (closeButton.id == v.id) {
            common.moveActivity(HomeActivity::class.java, this)
        } else if (v.tag.toString().substring(0, 12) == "removeButton") {
            val tagList = v.tag.toString().split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

            // For a tag such as "removeButton,2" this is "2", the row index that setUI gave the
            // button.
            val removeNum = tagList[1]

            common.removeDataStore("aquariumName", removeNum.toInt())

            val aquariumNumberSet = dataStore.getString("aquariumNumber", "")!!
            val aquariumNumberList = aquariumNumberSet.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

            // Shift the stored aquarium numbers down past the removed one
            var item = ""
            // Entries of "0" are left alone and every other entry at or above removeNum drops by
            // one; with removeNum 2, "0,2,3" becomes "0,1,2".
            for (i in aquariumNumberList.indices) {
                if (aquariumNumberList[i] != "0" && aquariumNumberList[i].toInt() >= removeNum.toInt()) {
                    aquariumNumberList[i] = (aquariumNumberList[i].toInt() - 1).toString()
                }
                // Entries are rejoined with commas between them and no trailing comma.
                item += aquariumNumberList[i]
                if (i < aquariumNumberList.size - 1) {
                    item += ","
                }
            }
            
            // apply updates the in-memory preferences at once and writes to disk in the
            // background.
            editor.putString("aquariumNumber", item)
            editor.apply()

            setUI()
        }
    }


    private fun setUI() {
        // Old rows are cleared first so a rebuild does not stack a second copy of the list.
        llMain.removeAllViews()
        
        val aquariumNameSet = dataStore.getString("aquariumName", "")!!
        val aquariumNameList = aquariumNameSet.split(",".toRegex()).dropLastWhile { it.isEmpty() }

        for (i in aquariumNameList.indices) {
            val etName = EditText(this).apply {
                layoutParams = LinearLayout.LayoutParams (
                    dp2px(200f, this@ManageAquariumActivity),
                    dp2px(40f, this@ManageAquariumActivity)
                )
                setText(aquariumNameList[i])
                setTextColor(ContextCompat.getColor(this@ManageAquariumActivity, R.color.blue))
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
                setBackgroundResource(R.drawable.edittext_bg)
                // Gives each row's text field an index-based tag in the same comma form as the
                // remove button tags.
                tag = "edit,${i}"
                inputType = InputType.TYPE_CLASS_TEXT

                // The watcher is added after setText, so filling in the stored name does not write
                // it back; each later edit replaces the name at this row's index i.
                addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable) {
                        // Commas separate the stored names, so they are stripped
                        val str = s.toString().replace(",", "")

                        common.replaceDataStore("aquariumName", i, str)
                    }

                    override fun beforeTextChanged(
                        s: CharSequence,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                    }
                })
            }

            val ibRemoveButton = ImageView(this).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
                )
                // This image sits on top of the red innerView inside the card, so the button shows
                // over a red background.
                setImageResource(R.drawable.button_minus)
                tag = "removeButton,${i}"
                setOnClickListener(this@ManageAquariumActivity)
            }

            val innerView = View(this).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
                )
                setBackgroundResource(R.color.red)
            }

            // A 40dp square card with a 20dp corner radius is drawn as a circle.
            val cardView = CardView(this).apply {
                layoutParams = LinearLayout.LayoutParams(
                    dp2px(40f, this@ManageAquariumActivity), // 40dp
                    dp2px(40f, this@ManageAquariumActivity)
                )
                radius = dp2px(20f, this@ManageAquariumActivity).toFloat()
                addView(innerView)
                addView(ibRemoveButton)
            }

            // The weighted 1px view takes up the free width, pushing the remove button to the
            // right edge.
            val weightView = View(this).apply {
                layoutParams = LinearLayout.LayoutParams(1, 1).apply {
                    weight = 1f
                }
            }

            val llHorizontal = LinearLayout(this).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    setMargins(0, dp2px(15f, this@ManageAquariumActivity), 0, 0)
                }
                orientation = LinearLayout.HORIZONTAL
                addView(etName)
                addView(weightView)
                // The remove button is added only when there are at least two names, so the last
                // remaining name cannot be removed.
                if (aquariumNameList.size > 1) {
                    addView(cardView)
                }
            }

            llMain.addView(llHorizontal)
        }
    }

    /**
     * Converts dp to pixels by the screen density and truncates; for example, 40dp at density 2.75
     * gives 110px.
     */
    private fun dp2px(dp:Float, context: Context): Int {
        val displayMetrics = context.resources.displayMetrics
        return (dp * displayMetrics.density).toInt()
    }

}
