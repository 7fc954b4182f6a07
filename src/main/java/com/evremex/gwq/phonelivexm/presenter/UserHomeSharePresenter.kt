/*
 * Builds a user's home page link from the host and the target uid. It then either copies the link
 * to the clipboard or passes it, with the name, fan count and avatar, to MobShareUtil. The setters
 * chain and must run before the actions, which read whatever the fields hold at that moment. After
 * release, copyLink and shareHomePage return at once, and late share outcomes show no toast.
 */
package com.evremex.gwq.phonelivexm.presenter

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.evremex.gwq.phonelivexm.AppConfig
import com.evremex.gwq.phonelivexm.R
import com.evremex.gwq.phonelivexm.mob.MobCallback
import com.evremex.gwq.phonelivexm.mob.MobShareUtil
import com.evremex.gwq.phonelivexm.mob.ShareData
import com.evremex.gwq.phonelivexm.utils.ToastUtil

/** Copies or shares a user's home page link. After release() nothing more is shown. */
class UserHomeSharePresenter(private var context: Context?) {
    private var toUid: String? = null
    private var toName: String? = null
    private var avatarThumb: String? = null
    private var fansNum: String? = null
    // Shows the outcome while the screen lasts (context set).
    private val callback = object : MobCallback {
        override fun onSuccess(data: Any?) { if (context != null) ToastUtil.show(R.string.share_success) }
        override fun onError() { if (context != null) ToastUtil.show(R.string.share_failed) }
        override fun onCancel() {}
        override fun onFinish() {}
    }

    fun setToUid(uid: String?) = apply { toUid = uid }
    fun setToName(name: String?) = apply { toName = name }
    fun setAvatarThumb(avatar: String?) = apply { avatarThumb = avatar }
    fun setFansNum(num: String?) = apply { fansNum = num }

    /**
     * E.g. toUid 7 gives <host>/appapi/home?touid=7; an unset uid puts the text null into the
     * link.
     */
    private fun link() = AppConfig.getInstance().host + "/appapi/home?touid=" + toUid

    fun copyLink() {
        // Returns without a toast after release, or when the service is not a ClipboardManager.
        val cm = context?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return
        cm.setPrimaryClip(ClipData.newPlainText("text", link()))
        ToastUtil.show(R.string.copy_success)
    }

    fun shareHomePage(type: String) {
        val ctx = context ?: return
        val data = ShareData()
        data.title = toName
        // An unknown fan count appears as 0 in the description.
        data.des = ctx.getString(R.string.share_home_des, fansNum ?: "0")
        data.imgUrl = avatarThumb
        data.webUrl = link()
        // Each share gets a new MobShareUtil. The shared callback checks context, so a share that
        // finishes after release stays silent.
        MobShareUtil().execute(type, data, callback)
    }

    fun release() {
        context = null
    }
}
