/*
 * Shows a user's challenge profile for one video and lets the current user challenge that user.
 * onCreate registers with EventBus, wires the views and then loads the profile, which fills the
 * header and the video grid and sets lzuid. challenge() depends on that lzuid, so it does nothing
 * until the load succeeds. A successful challenge request sends an IM text to lzuid, and only when
 * that send succeeds does it open SendChallengeDialog. ChallengeState events then update that
 * dialog. onDestroy cancels the activity's requests and removes its EventBus subscription.
 */
package com.evremex.gwq.phonelivexm.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.github.ornolfr.ratingview.RatingView
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.makeramen.roundedimageview.RoundedImageView
import com.evremex.gwq.phonelivexm.AppConfig
import com.evremex.gwq.phonelivexm.R
import com.evremex.gwq.phonelivexm.adapter.ChallengeVideoAdapter
import com.evremex.gwq.phonelivexm.bean.ChallengeState
import com.evremex.gwq.phonelivexm.dialog.HasRefuseChallengeDialog
import com.evremex.gwq.phonelivexm.dialog.SendChallengeDialog
import com.evremex.gwq.phonelivexm.extend.load
import com.evremex.gwq.phonelivexm.http.HttpClient
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMTextElem
import com.tencent.imsdk.TIMValueCallBack
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChallengePersonInfoActivity : AppCompatActivity() {

    companion object {
        /**
         * Puts the video id in the videoId extra, which the lazy field below reads back.
         */
        fun forward(context: Context, videoId: String) {
            context.startActivity(Intent(context, ChallengePersonInfoActivity::class.java).putExtra("videoId", videoId))
        }
    }

    /**
     * videoId lives in the Intent, so each instance keeps the one it was opened with.
     */
    private val videoId by lazy { intent.getStringExtra("videoId") ?: "" }

    /**
     * Set from usinfo in the profile response. It stays empty until that response arrives, and
     * challenge() uses the empty value as its guard.
     */
    var lzuid = ""

    private val challengeVideoAdapter = ChallengeVideoAdapter()

    /**
     * Created only after the IM notice has been sent. Until then it is null, so the event handlers
     * reach it through safe calls that do nothing.
     */
    var sendChallengeDialog: SendChallengeDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_challenge_person_info)
        // Registered before any request so the handlers below are live. The matching unregister in
        // onDestroy is required, or the bus would keep holding the finished activity.
        EventBus.getDefault().register(this)
        initView()
        initData()
    }

    /**
     * A ChallengeAgain event from the refusal dialog runs the whole challenge request again,
     * including a new IM notice.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun challengeAgain(challengeAgain: HasRefuseChallengeDialog.ChallengeAgain) {
        challenge()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handlerChallengeState(challengeState: ChallengeState) {
        // Refuse passes 2 to any open send dialog and shows the refusal dialog over the window.
        // Every other state passes 1.
        if (challengeState == ChallengeState.Refuse) {
            sendChallengeDialog?.updateChallenge(2)
            HasRefuseChallengeDialog(this, window.decorView as ViewGroup).show()
        } else {
            sendChallengeDialog?.updateChallenge(1)
        }
    }

    override fun onDestroy() {
        HttpClient.getInstance().cancel(this)
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    private fun initData() {
        HttpClient.getInstance().get2("sptz", this)
            .params("uid", AppConfig.getInstance().uid)
            .params("videoid", videoId)
            .execute(object : StringCallback() {

                override fun onSuccess(response: Response<String>) {
                    val jsonObject = JSON.parseObject(response.body())
                    val code = jsonObject.getInteger("code")
                    // Any response whose code is not 1 is dropped silently, which leaves the views
                    // and lzuid unchanged.
                    if (null == code || code != 1) return

                    val usinfo = jsonObject.getJSONObject("data").getJSONObject("usinfo")
                    lzuid = usinfo.getString("lzuid")
                    findViewById<RoundedImageView>(R.id.iv_avatar)
                        .load(this@ChallengePersonInfoActivity, usinfo.getString("avatar"))
                    findViewById<TextView>(R.id.tv_nickname).text = usinfo.getString("nickname")
                    findViewById<TextView>(R.id.tv_gift_num).text =
                        usinfo.getInteger("lwnum").toString()
                    findViewById<TextView>(R.id.tv_count).text = "获胜场次：" + usinfo.getInteger("hsc")
                    findViewById<TextView>(R.id.tv_join_num).text =
                        usinfo.getString("tznum") + "人参与挑战"
                    findViewById<RatingView>(R.id.star).rating = usinfo.getFloat("xing")

                    val tzinfo = jsonObject.getJSONObject("data").getJSONArray("tzinfo")
                    // The tzinfo array becomes the adapter's list as it is. The item click handler
                    // later reads type and id from these same objects by position.
                    challengeVideoAdapter.setList(tzinfo)
                }
            })
    }

    fun challenge() {
        // Without lzuid there is no one to challenge, for example when the button is tapped before
        // initData's response arrives.
        if (lzuid == "") return
        HttpClient.getInstance().get2("fqtz", this)
            .params("lzuid", lzuid)
            .params("tzuid", AppConfig.getInstance().uid)
            .execute(object : StringCallback() {

                override fun onSuccess(response: Response<String>) {
                    val jsonObject = JSON.parseObject(response.body())
                    val code = jsonObject.getInteger("code")
                    if (null == code || code != 1) return

                    // Notify the challenged user with an online IM message before showing the dialog
                    val msg = TIMMessage()
                    val textElem = TIMTextElem()
                    // Wraps the returned data between %pk: and %, so data 42 gives the text
                    // %pk:42%.
                    textElem.text = "%pk:" + jsonObject.getString("data") + "%"
                    msg.addElement(textElem)
                    // Sends to the one-to-one conversation keyed by lzuid, the user being
                    // challenged.
                    TIMManager.getInstance()
                        .getConversation(TIMConversationType.C2C, lzuid)
                        .sendOnlineMessage(msg, object : TIMValueCallBack<TIMMessage> {

                            override fun onSuccess(timMessage: TIMMessage?) {
                                // Each successful challenge replaces the earlier dialog reference,
                                // so later state events reach only the newest dialog.
                                sendChallengeDialog = SendChallengeDialog(
                                    this@ChallengePersonInfoActivity,
                                    window.decorView as ViewGroup,
                                    videoId,
                                    jsonObject.getString("data")
                                )
                                sendChallengeDialog?.show()
                            }

                            override fun onError(code: Int, desc: String?) {}
                        })
                }
            })
    }

    private fun initView() {
        findViewById<ImageView>(R.id.iv_btn).setOnClickListener {
            challenge()
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            // Lays out the challenge videos in three columns.
            layoutManager = GridLayoutManager(this@ChallengePersonInfoActivity, 3)
            adapter = challengeVideoAdapter
        }
        challengeVideoAdapter.setOnItemClickListener { pos ->
            if (challengeVideoAdapter.list.getJSONObject(pos)
                    .getInteger("type") == 1
            ) return@setOnItemClickListener
            val pkid = challengeVideoAdapter.list.getJSONObject(pos)
                .getString("id")
            PKRoomActivity.forward(this@ChallengePersonInfoActivity, videoId, pkid)
        }
    }
}
