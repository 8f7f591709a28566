/*
 * Blocks swipe paging: enableSwipe is false and never changed, so touches are not intercepted from
 * child views and ACTION_DOWN is not consumed, which keeps a drag from starting.
 */
package com.lannedor.controller

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

// class to handle value to disable viewpager swiping
class CustomViewPager(context: Context?, attrs: AttributeSet?) : ViewPager(
    context!!, attrs
) {
    // value to disable view pager swipe
    private var enableSwipe = false

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return enableSwipe && super.onInterceptTouchEvent(event)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            // Returning false on ACTION_DOWN means no further events of that gesture arrive here;
            // ACTION_UP goes through performClick for accessibility.
            MotionEvent.ACTION_DOWN -> return enableSwipe
            MotionEvent.ACTION_UP -> performClick()
        }
        return true
    }

    override fun performClick(): Boolean {
        super.performClick()
        return true
    }
}
