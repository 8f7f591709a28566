/*
 * Shows a single screen whose scan button opens DeviceListActivity and finishes this screen so it
 * leaves the back stack.
 */
package com.lannedor.controller

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button

import androidx.appcompat.app.AppCompatActivity

class GuideActivity : AppCompatActivity(), View.OnClickListener {

    private lateinit var scanButton: Button

    /**
     * Applies the stored language to this screen's resources before they load.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LocaleSetter().setLocale(base))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guide)

        scanButton = findViewById(R.id.scanButton)
        scanButton.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        if (v == scanButton) {
            val intent = Intent(this, DeviceListActivity::class.java)
            startActivity(intent)
            finish()
        }
    }
}
