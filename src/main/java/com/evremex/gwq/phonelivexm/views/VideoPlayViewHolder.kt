/*
 * Inflates the play layout and plays one video's href in its VideoView. Because the prepared
 * player is set to loop, the video restarts when it reaches the end.
 */
package com.evremex.gwq.phonelivexm.views

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.VideoView
import com.evremex.gwq.phonelivexm.R
import com.evremex.gwq.phonelivexm.bean.VideoBean

/** A looping player of one video (the framework VideoView). */
class VideoPlayViewHolder(context: Context, parent: ViewGroup?) {
    val contentView: View = LayoutInflater.from(context).inflate(R.layout.view_video_play, parent, false)
    private val videoView: VideoView = contentView.findViewById(R.id.video_view)

    init {
        videoView.setOnPreparedListener { it.isLooping = true }
    }

    fun startPlay(bean: VideoBean) {
        // A bean without href is ignored, and whatever is playing keeps playing.
        val href = bean.href ?: return
        videoView.setVideoURI(Uri.parse(href))
        videoView.start()
    }

    fun pausePlay() = videoView.pause()
}
