/*
 * Looks up the video list kept in VideoStorge under the "key" extra and takes the item at the
 * "position" extra. It shows that item's title and plays it through a VideoPlayViewHolder whose
 * view is added to fl_container. forward builds the Intent with these extras.
 */
package com.evremex.gwq.phonelivexm.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.evremex.gwq.phonelivexm.R
import com.evremex.gwq.phonelivexm.utils.VideoStorge
import com.evremex.gwq.phonelivexm.views.VideoPlayViewHolder

/** Plays the video at "position" of VideoStorge's list under "key". */
class VideoPlayActivity : AppCompatActivity() {
    private var holder: VideoPlayViewHolder? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_play)
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        // A missing list or an out-of-range position ends onCreate here, leaving only the back
        // button wired; position defaults to 0. For example, position 5 in a list of 3 returns
        // early.
        val bean = VideoStorge.getInstance().get(intent.getStringExtra("key"))?.getOrNull(intent.getIntExtra("position", 0)) ?: return
        findViewById<TextView>(R.id.tv_title).text = bean.title
        holder = VideoPlayViewHolder(this, null).apply {
            findViewById<ViewGroup>(R.id.fl_container).addView(contentView)
            startPlay(bean)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pauses playback as the screen is destroyed; holder stays null when onCreate returned
        // early, and then nothing happens.
        holder?.pausePlay()
    }

    companion object {
        fun forward(context: Context, position: Int, key: String, type: Int) {
            context.startActivity(Intent(context, VideoPlayActivity::class.java)
                .putExtra("position", position).putExtra("key", key).putExtra("type", type))
        }
    }
}
