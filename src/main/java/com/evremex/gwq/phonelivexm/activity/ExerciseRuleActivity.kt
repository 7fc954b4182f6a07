package com.evremex.gwq.phonelivexm.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.ImageView
import android.widget.TextView
import com.evremex.gwq.phonelivexm.R

class ExerciseRuleActivity : AppCompatActivity() {

    companion object {
        /**
         * Held in a companion field, not an Intent extra: each open() call overwrites it, and
         * onCreate shows whatever value was stored last.
         */
        private var content=""
        fun open(context: Context,content: String){
            this.content=content
            context.startActivity(Intent(context,ExerciseRuleActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_exercise_rule)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        // Shows the stored text as is; an empty string gives a blank view.
        findViewById<TextView>(R.id.tv_content).text= content

    }

}
