/*
 * Has no layout of its own. onCreate starts the camera capture Intent, and onActivityResult copies
 * the returned video into the app's files and passes its path to PKRoomActivity. The hand-off
 * needs PKRoomActivity.mActivity to be set; when it is null, the file is written but nothing is
 * published.
 */
package com.evremex.gwq.phonelivexm.activity

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import com.evremex.gwq.phonelivexm.R
import com.evremex.gwq.phonelivexm.utils.ToastUtil
import java.io.File

/**
 * Records the challenge video with the system camera app (it returns the video's Uri), copies it
 * into challenge.mp4 of the app's files and hands that to the PK room.
 */
class VideoRecordActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) return // the camera is open already
        // If no app handles ACTION_VIDEO_CAPTURE, the screen just closes without a message.
        try {
            startActivityForResult(Intent(MediaStore.ACTION_VIDEO_CAPTURE), 1)
        } catch (e: ActivityNotFoundException) {
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val uri = data?.data
        if (resultCode == RESULT_OK && uri != null) {
            // Uses the external app files folder when available, otherwise the internal cache. The
            // name is fixed, so each recording overwrites the last one.
            val file = File(getExternalFilesDir(null) ?: cacheDir, "challenge.mp4")
            try {
                // use closes both streams. Any failure, including a null stream from the resolver,
                // lands in the catch and shows the failure toast.
                contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
                PKRoomActivity.mActivity?.publishVideo(file.absolutePath, null)
            } catch (e: Exception) {
                ToastUtil.show(R.string.video_pub_failed)
            }
        }
        // Finishes on cancel, failure and success alike, because this screen exists only to carry
        // the camera result.
        finish()
    }

    companion object {
        fun forward(context: Context, type: Int) {
            context.startActivity(Intent(context, VideoRecordActivity::class.java).putExtra("type", type))
        }
    }
}
