/*
 * Shows the activity_session_info layout; the screen has no input handling, listeners or data
 * loading.
 */
package com.evremex.gwq.phonelivexm.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity

import com.evremex.gwq.phonelivexm.R

class SessionInfoActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_session_info)
    }

}
