/*
 * The contract shared by the storage back ends: upload takes a bean holding both files and reports
 * through the callback. On success the callback receives the same bean with its two result URLs
 * filled in.
 */
package com.evremex.gwq.phonelivexm.upload

import java.io.File

/** Uploads a video and its cover to a cloud storage. */
interface VideoUploadStrategy {
    fun upload(bean: VideoUploadBean, callback: VideoUploadCallback)
}

/** Called on the main thread. */
interface VideoUploadCallback {
    fun onSuccess(bean: VideoUploadBean)
    fun onFailure()
}

class VideoUploadBean(val videoFile: File, val imageFile: File) {
    var resultVideoUrl: String? = null
    var resultImageUrl: String? = null

    /**
     * Removes both local files; the result URLs stay set.
     */
    fun deleteFile() {
        videoFile.delete()
        imageFile.delete()
    }
}
