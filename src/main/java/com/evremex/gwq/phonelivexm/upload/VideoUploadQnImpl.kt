/*
 * Uploads the video and then its cover to Qiniu, one after the other, under names that share one
 * millisecond stamp, e.g. video_1000.mp4 and video_1000.jpg. Only when both puts succeed are the
 * two URLs written into the bean and onSuccess called. The first failing put ends the chain with
 * onFailure, and a null config fails at once.
 */
package com.evremex.gwq.phonelivexm.upload

import com.evremex.gwq.phonelivexm.bean.ConfigBean
import com.qiniu.android.collect.Config
import com.qiniu.android.common.FixedZone
import com.qiniu.android.storage.Configuration
import com.qiniu.android.storage.UploadManager
import java.io.File

/** Qiniu form uploads to config.qiniuHost; the URLs are qiniuDomain + key. */
class VideoUploadQnImpl(private val config: ConfigBean?) : VideoUploadStrategy {
    override fun upload(bean: VideoUploadBean, callback: VideoUploadCallback) {
        val c = config ?: return callback.onFailure()
        Config.isRecord = false // no upload statistics sent to Qiniu
        Config.isUpload = false
        // The zone is fixed to the configured host, and with the threshold at Int.MAX_VALUE no
        // file is large enough for the chunked path.
        val manager = UploadManager(Configuration.Builder().zone(FixedZone(arrayOf(c.qiniuHost)))
            .useHttps(false).putThreshhold(Int.MAX_VALUE).build())
        val name = "video_${System.currentTimeMillis()}"
        // Puts one file with the token and, on success, passes qiniuDomain + key on, e.g. the
        // domain followed by video_1000.mp4.
        fun put(file: File, key: String, next: (String) -> Unit) =
            manager.put(file, key, c.qiniuToken, { _, info, _ ->
                if (info.isOK) next(c.qiniuDomain + key) else callback.onFailure()
            }, null)
        // The cover put starts only inside the video's success continuation, so a failed video
        // never uploads the cover.
        put(bean.videoFile, "$name.mp4") { video ->
            put(bean.imageFile, "$name.jpg") {
                bean.resultVideoUrl = video
                bean.resultImageUrl = it
                callback.onSuccess(bean)
            }
        }
    }
}
