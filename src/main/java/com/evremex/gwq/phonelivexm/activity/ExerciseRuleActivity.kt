/*
 * Shows a caller-supplied text on a page with a back button. Callers start it through open(),
 * which puts the text into the Intent that the lazy content property reads in onCreate.
 */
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
        fun open(context: Context,content: String){
            // The extra key "content" must match the key the content property reads, or the page
            // shows no text.
            context.startActivity(Intent(context,ExerciseRuleActivity::class.java).putExtra("content",content))
        }
    }

    /**
     * Held in the Intent that open() built, so each screen shows its own text.
     */
    private val content by lazy { intent.getStringExtra("content") ?: "" }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_exercise_rule)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_content).text= content

    }

}
