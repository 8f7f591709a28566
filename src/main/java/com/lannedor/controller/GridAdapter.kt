/*
 * Supplies grid cells in which the first four positions show fixed images and later positions show
 * custom colors stored as "r/g/b" strings. getView picks the layout by position, builds a new
 * ViewHolder for each call and chooses the text color from the cell's brightness. colorNames sets
 * the item count, so imageList must cover positions below 4 and colors must hold one entry per
 * position from 4 on.
 */
package com.lannedor.controller

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

class GridAdapter(cont: Context, cNames: ArrayList<String>, imgList: ArrayList<Int>, clrs: ArrayList<String>) :
    BaseAdapter() {
    private val colorNames: ArrayList<String> = cNames
    private val imageList: ArrayList<Int> = imgList
    private val colors: ArrayList<String> = clrs
    private val context: Context = cont
    /**
     * Inflater obtained once from the context and reused for every cell.
     */
    private val inflater = cont.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    inner class ViewHolder {
        lateinit var textView: TextView
        lateinit var imageView: ImageView
        lateinit var closeButton: ImageView
    }

    override fun getView(position: Int, cView: View?, parent: ViewGroup): View {
        var convertView = cView
        val holder = ViewHolder()
        val r: Int
        val g: Int
        val b: Int
        // Built-in cells keep r, g and b at zero, so they always take the light text branch below.
        if (position < 4) {
            convertView = inflater.inflate(R.layout.grid_items, parent, false)
            holder.imageView = convertView.findViewById(R.id.grid_image_view)
            holder.imageView.setImageResource(imageList[position])
            r = 0
            g = 0
            b = 0
        } else {
            convertView = inflater.inflate(R.layout.grid_items_add, parent, false)
            holder.imageView = convertView.findViewById(R.id.gridFace)
            holder.closeButton = convertView.findViewById(R.id.closeButton)
            // Each custom cell gets its own click handler carrying its grid position.
            holder.closeButton.setOnClickListener(CloseButton(context, position))
            // Custom colors are offset by the four built-in cells, so position 4 reads colors[0].
            // "10/20/30" parses to r=10, g=20, b=30, and a value with fewer than three parts or
            // non-numeric parts throws here.
            val color = colors[position - 4]
            r = color.split("/")[0].toInt()
            g = color.split("/")[1].toInt()
            b = color.split("/")[2].toInt()
            holder.imageView.setBackgroundColor(Color.rgb(r, g, b))
        }
        convertView!!.tag = holder
        holder.textView = convertView.findViewById(R.id.grid_text_view)
        holder.textView.text = colorNames[position]
        // A channel sum below 384, about half of the maximum 765, counts as dark. "10/20/30" sums
        // to 60 and gets light text plus the light close icon, while "200/200/100" sums to 500 and
        // gets dark blue text.
        if (r + g + b < 384) {
            holder.textView.setTextColor(Color.rgb(230, 242, 255))
            // Only custom cells inflate closeButton, so touching it for positions below 4 would
            // hit an uninitialized lateinit.
            if (position >= 4) {
                holder.closeButton.setImageResource(R.drawable.button_close_light)
            }
        } else {
            holder.textView.setTextColor(Color.rgb(0, 77, 160))
        }
        return convertView
    }

    override fun getCount(): Int {
        return colorNames.size
    }

    override fun getItem(position: Int): Any? {
        return null
    }

    override fun getItemId(position: Int): Long {
        return 0
    }
}
