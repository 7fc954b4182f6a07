/*
 * Maps a share type key to a share SDK platform, fills its share parameters from ShareData and
 * starts the share. The platform's completion, error or cancel is routed to the MobCallback.
 */
package com.evremex.gwq.phonelivexm.mob

import cn.sharesdk.framework.Platform
import java.util.HashMap

/** Shares through the share SDK; the callback gets onSuccess/onError/onCancel, then onFinish. */
class MobShareUtil {
    // Share type keys (those of LiveShareDialogFragment) -> platform names.
    private val platforms = mapOf("wx" to "Wechat", "wchat" to "WechatMoments", "qq" to "QQ", "qzone" to "QZone")

    fun execute(type: String, data: ShareData, callback: MobCallback?) {
        // A key missing from the map, e.g. "weibo", ends in onError and then onFinish, and no
        // platform is contacted.
        val platform = platforms[type]?.let { Platform.get(it) }
        if (platform == null) {
            callback?.onError()
            callback?.onFinish()
            return
        }
        // The listener is set before share is called, so it is in place for whatever outcome the
        // platform reports. A null callback makes every branch do nothing.
        platform.setPlatformActionListener(object : Platform.ActionListener {
            override fun onComplete(platform: Platform, res: HashMap<String, Any>?) {
                callback?.onSuccess(res)
                callback?.onFinish()
            }

            override fun onError(platform: Platform, t: Throwable?) {
                callback?.onError()
                callback?.onFinish()
            }

            override fun onCancel(platform: Platform) {
                callback?.onCancel()
                callback?.onFinish()
            }
        })
        // des becomes the body text, imgUrl the picture and webUrl the link of the share.
        platform.share(Platform.ShareParams().apply {
            title = data.title
            text = data.des
            imageUrl = data.imgUrl
            url = data.webUrl
        })
    }
}
