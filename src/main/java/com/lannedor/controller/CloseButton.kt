/*
 * A click handler that asks the host context to remove the preset at the index given when the
 * handler was built.
 */
package com.lannedor.controller

import android.content.Context
import android.view.View
import androidx.appcompat.app.AppCompatActivity

class CloseButton(context: Context?, private var index: Int): AppCompatActivity() , View.OnClickListener {
    private val gridAdapterListener : GridAdapterListener?
    var context: Context? = context

    init {
        // The context must implement GridAdapterListener, or this cast throws.
        gridAdapterListener = context as GridAdapterListener?
    }

    override fun onClick(view: View) {
        // 버튼이벤트 처리
        gridAdapterListener!!.removePreset(index)
    }

    interface GridAdapterListener{
        fun removePreset(position: Int)
    }
}
