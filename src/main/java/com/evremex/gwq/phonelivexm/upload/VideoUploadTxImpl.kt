/*
 * Follows the same flow as the other storage back end: video first, then cover, both named from
 * one millisecond stamp, with the URLs set only after both puts succeed. Here each URL comes from
 * the client's success callback rather than being built from a domain. A null config fails at
 * once.
 */
package com.evremex.gwq.phonelivexm.upload

import com.evremex.gwq.phonelivexm.bean.ConfigBean
import com.tencent.cos.CosClient
import java.io.File

/** Tencent Cloud object storage uploads (bucket config.txBucket at config.txHost). */
class VideoUploadTxImpl(private val config: ConfigBean?) : VideoUploadStrategy {
    override fun upload(bean: VideoUploadBean, callback: VideoUploadCallback) {
        val c = config ?: return callback.onFailure()
        val client = CosClient(c.txHost, c.txBucket)
        val name = "video_${System.currentTimeMillis()}"
        // Any failure message is dropped; the caller only hears onFailure.
        fun put(file: File, key: String, next: (String) -> Unit) = client.putObject(key, file, object : CosClient.Callback {
            override fun onSuccess(url: String) = next(url)
            override fun onFailure(msg: String?) = callback.onFailure()
        })
        put(bean.videoFile, "$name.mp4") { video ->
            put(bean.imageFile, "$name.jpg") {
                bean.resultVideoUrl = video
                bean.resultImageUrl = it
                callback.onSuccess(bean)
            }
        }
    }
}
