/*
 * Records a challenge from a room that has no PK and checks what the server stores. The upload
 * icon starts a recorder, which asks the camera for a video, and the test answers with a small
 * file. From there the app builds a cover from the first frame, uploads the video and the cover to
 * the configured cloud, and creates PK 101. When the cover or the upload fails, a toast appears
 * and the PK lookup answers with code 0.
 */
package com.evremex.gwq.phonelivexm.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import com.evremex.gwq.phonelivexm.R
import com.evremex.gwq.phonelivexm.ServerTest
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import java.io.File
import java.net.URL

class PKRoomUploadTest : ServerTest() {
    // Records through the upload icon; the camera answers with a file, [frame] gives it a first frame.
    fun upload(frame: Boolean, before: String = ""): PKRoomActivity {
        val a = open<PKRoomActivity> { PKRoomActivity.forward(it, "15", "") }
        // The optional query changes the server's configuration after the room opens and before
        // recording starts.
        if (before.isNotEmpty()) call("/state/cfg?$before")
        a.findViewById<android.view.View>(R.id.iv_upload).performClick()
        val rec = follow<Activity>(a)
        // The recorder starts the camera for a result, and the test supplies that result itself.
        val cam = shadowOf(rec).nextStartedActivityForResult
        assertEquals("android.media.action.VIDEO_CAPTURE", cam.intent.action)
        val f = File(rec.cacheDir, "cam.mp4").apply { writeText("dance") }
        // The frame is registered for challenge.mp4 in the external files dir; without it the run
        // takes the path that ends in the cover-failure toast.
        if (frame) ShadowMediaMetadataRetriever.addFrame(File(rec.getExternalFilesDir(null), "challenge.mp4").path, 0, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888))
        shadowOf(rec).receiveResult(cam.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(f)))
        // The progress dialog closes when the upload ends either way, so this waits before any
        // checks.
        until { !ShadowDialog.getLatestDialog().isShowing }
        return a
    }

    /**
     * Looks up PK 101, where the tests expect the uploaded challenge.
     */
    fun pk() = call("/appapi/pk?pkid=101")

    // The new challenge as pk returns it; the video is stored under [key] by the configured cloud.
    fun challenge(key: String) {
        val t = pk().getJSONObject("data").getJSONObject("tzinfo")
        assertEquals("1", t.getString("tzuid"))
        // The stored URL carries the storage key prefix, which differs between cloud settings.
        assertTrue(t.getString("tzvideourl").contains("/files/$key"))
        // The downloaded video has the same bytes the fake camera wrote.
        assertEquals("dance", URL(t.getString("tzvideourl")).readText())
        assertEquals(200, (URL(t.getString("tzthumb")).openConnection() as java.net.HttpURLConnection).responseCode)
    }

    // The room then shows its new PK: the challenger's video plays on the right.
    @Test fun qiniu() {
        val a = upload(true)
        challenge("video_")
        assertTrue(until { a.findViewById<android.view.ViewGroup>(R.id.fl_right).childCount == 1 })
    }

    /**
     * cloud=2 switches the storage, and the key gains the "videos/" prefix.
     */
    @Test fun tencent() { call("/state/cfg?cloud=2"); upload(true); challenge("videos/video_") }

    @Test fun coverFails() {
        upload(false)
        assertEquals("视频封面生成失败", toast())
        assertEquals(0, pk()["code"])
    }

    @Test fun uploadFails() {
        upload(true, "qiniu_token=revoked") // the stored token no longer matches the app's
        // The cover is built here, so the failure toast comes from the upload step.
        assertEquals("视频发布失败", toast())
        assertEquals(0, pk()["code"])
    }
}
