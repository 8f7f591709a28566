/*
 * Starts the activity class cls from context with a custom slide: ltrRtl "left" plays
 * left_in/left_out, and any other value plays right_in/right_out.
 */
package com.lannedor.controller

import android.app.ActivityOptions
import android.content.Context
import android.content.Intent

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

// class to make activity switch animation
class CustomTransition : AppCompatActivity() {
    fun slideActivity(cls: Class<*>?, ltrRtl: String, context: Context) {
        val intent = Intent(context, cls)
        val options: ActivityOptions
        if (ltrRtl == "left") {
            options = ActivityOptions.makeCustomAnimation(context, R.anim.left_in, R.anim.left_out)
        } else {
            options = ActivityOptions.makeCustomAnimation(context, R.anim.right_in, R.anim.right_out)
        }
        // The options bundle carries the enter and exit animations into the start call.
        ContextCompat.startActivity(context, intent, options.toBundle())
    }
}
