/*
 * Start screen that loops a bundled video and lets the user choose between setting up a real
 * device and trying the demo. The choice is written to the shared UtilCommon.notDemoMode flag
 * before the next activity opens, and this activity then finishes, so it does not stay on the back
 * stack.
 */
package com.lannedor.controller

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.VideoView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity

class VideoActivity : AppCompatActivity(), View.OnClickListener {

    // variable for common functions
    private lateinit var common: UtilCommon

    private lateinit var addNewButton: Button
    private lateinit var demoButton: Button

    override fun attachBaseContext(newBase: Context) {
        // Wraps the base context through LocaleSetter so this screen's resources follow that
        // locale.
        super.attachBaseContext(LocaleSetter().setLocale(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video)
        common = application as UtilCommon

        addNewButton = findViewById(R.id.addNewButton)
        addNewButton.setOnClickListener(this)
        demoButton = findViewById(R.id.demoButton)
        demoButton.setOnClickListener(this)

        onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
            // Always-enabled empty handler that takes the Back press, so Back does nothing here.
            override fun handleOnBackPressed() {}
        })
    }

    /**
     * Setup happens in onResume so playback restarts whenever the screen returns; the completion
     * listener starts the video again to loop it.
     */
    override fun onResume() {
        super.onResume()
        val mVideoView: VideoView = findViewById<VideoView>(R.id.video)
        val uri = Uri.parse("android.resource://$packageName/" + R.raw.firstview)
        mVideoView.setVideoPath(uri.toString())
        mVideoView.requestFocus()
        mVideoView.setOnCompletionListener { mVideoView.start() }
        mVideoView.start()
    }

    override fun onClick(v: View) {
        if (v == addNewButton) {
            common.notDemoMode = true
            startActivity(Intent(this, GuideActivity::class.java))
        }
        if (v == demoButton) {
            common.notDemoMode = false
            startActivity(Intent(this, HomeActivity::class.java))
        }
        // Runs after any click, so this screen closes once the next activity has been started.
        finish()
    }
}
