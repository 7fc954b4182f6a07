/*
 * Shows another user's profile page, with their details, their own videos and the videos they
 * liked, and lets the viewer follow them, switch between the two video tabs, share the page and
 * open a video. onCreate runs initView first, which wires the clicks and creates the share
 * presenter, and then initData, which sends two separate requests whose callbacks fill the header
 * and the two adapters. The profile callback feeds the share presenter, so the presenter has to
 * exist before that response arrives. Tapping a video leads to playback, a PK room or a challenge
 * screen, depending on the item's fields. onDestroy releases the presenter.
 */
package com.evremex.gwq.phonelivexm.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.makeramen.roundedimageview.RoundedImageView
import com.evremex.gwq.phonelivexm.AppConfig
import com.evremex.gwq.phonelivexm.R
import com.evremex.gwq.phonelivexm.adapter.PersonHomeLikeVideoAdapter
import com.evremex.gwq.phonelivexm.adapter.PersonHomeVideoAdapter
import com.evremex.gwq.phonelivexm.bean.VideoBean
import com.evremex.gwq.phonelivexm.dialog.LiveShareDialogFragment
import com.evremex.gwq.phonelivexm.extend.load
import com.evremex.gwq.phonelivexm.glide.ImgLoader
import com.evremex.gwq.phonelivexm.http.HttpCallback
import com.evremex.gwq.phonelivexm.http.HttpClient
import com.evremex.gwq.phonelivexm.http.HttpUtil
import com.evremex.gwq.phonelivexm.presenter.UserHomeSharePresenter
import com.evremex.gwq.phonelivexm.utils.ToastUtil
import com.evremex.gwq.phonelivexm.utils.VideoStorge
import java.util.Arrays

class PersonHomeActivity : AppCompatActivity() {
    /**
     * Created in initView and set back to null in onDestroy, so every use goes through a safe call
     * and does nothing once the screen is gone.
     */
    private var mUserHomeSharePresenter: UserHomeSharePresenter? = null

    companion object {
        /**
         * The "uid" extra written here is the key the lazy uid reads; if the extra is missing, uid
         * falls back to an empty string.
         */
        fun forward(context: Context, uid: String) {
            context.startActivity(Intent(context, PersonHomeActivity::class.java).putExtra("uid", uid))
        }
    }

    /** Read from this screen's own Intent, so each open profile keeps its user. */
    private val uid by lazy { intent.getStringExtra("uid") ?: "" }

    /**
     * Both adapters live as long as the activity, so switching tabs swaps between the same
     * instances and keeps lists that have already loaded.
     */
    private val personHomeVideoAdapter = PersonHomeVideoAdapter()
    private val personHomeLikeVideoAdapter = PersonHomeLikeVideoAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_person_home)
        // initView must run before initData, or the profile callback would find the presenter
        // still null and skip setting up sharing.
        initView()
        initData()
    }


    private fun initData() {
        // Sends both the viewed user's uid and the logged-in user's uid, so the response can
        // report whether the viewer already follows this profile (isgz).
        HttpClient.getInstance().get2("grzy", this)
            .params("uid", uid)
            .params("user_id", AppConfig.getInstance().uid)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    val parseObject = JSON.parseObject(response.body())
                    val code = parseObject.getInteger("code")
                    // If code is missing or anything other than 1, the whole response is ignored:
                    // the views keep their layout defaults and no error is shown.
                    if (code != null && code == 1) {
                        val userinfo = parseObject.getJSONObject("data").getJSONObject("usinfo")
                        findViewById<TextView>(R.id.tv_no).text = "广舞号：${userinfo.getInteger("id")}"
                        findViewById<RoundedImageView>(R.id.iv_avatar).load(this@PersonHomeActivity, userinfo.getString("avatar"))

                        ImgLoader.displayBlur(this@PersonHomeActivity, userinfo.getString("avatar"), findViewById(R.id.iv_avatar_vague))
                        findViewById<TextView>(R.id.tv_nickname).text = userinfo.getString("user_nicename")
                        // A null or empty team name shows the "no team" placeholder instead of a
                        // blank field.
                        if (TextUtils.isEmpty(userinfo.getString("wdname"))) {
                            findViewById<TextView>(R.id.tv_wudui).text = "暂无舞队"
                        } else {
                            findViewById<TextView>(R.id.tv_wudui).text = userinfo.getString("wdname")
                        }
                        findViewById<TextView>(R.id.tv_introduce).text = userinfo.getString("signature")
                        findViewById<TextView>(R.id.tv_city).text = userinfo.getString("city")//城市
                        findViewById<TextView>(R.id.tv_follow_count).text = userinfo.getString("gznum")//关注数目
                        findViewById<TextView>(R.id.tv_fan_count).text = userinfo.getString("fsnum")//粉丝数目
                        findViewById<TextView>(R.id.tv_age).text = userinfo.getString("age")//年龄
                        val isgz = userinfo.getInteger("isgz")//1 已关注
                        // Only an exact 0 shows the follow label; a null or any other value shows
                        // "followed".
                        if (isgz != null && isgz == 0) {
                            findViewById<TextView>(R.id.tv_focus).text = "关注"
                        } else {
                            findViewById<TextView>(R.id.tv_focus).text = "已关注"
                        }

                        // The spinfo array becomes this user's video list, and the tab shows its
                        // size; for example, 5 entries give "作品5".
                        personHomeVideoAdapter.list = parseObject.getJSONObject("data").getJSONArray("spinfo")
                        findViewById<TextView>(R.id.tv_tab_0).text = "作品${personHomeVideoAdapter.list.size}"

                        // Gives the presenter the profile's uid, name, avatar and fan count for
                        // later sharing; this runs only while the presenter is non-null.
                        mUserHomeSharePresenter
                            ?.setToUid(uid)
                            ?.setToName(userinfo.getString("user_nicename"))
                            ?.setAvatarThumb(userinfo.getString("avatar"))
                            ?.setFansNum(userinfo.getString("fsnum"))
                    }
                }
            })

        // Independent of the profile request, so either response may arrive first; here the liked
        // list is the data array itself.
        HttpClient.getInstance().get2("likevideo", this)
            .params("uid", uid)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    val parseObject = JSON.parseObject(response.body())
                    val code = parseObject.getInteger("code")
                    if (code != null && code == 1) {
                        // Replacing the list does not change which adapter is attached, so a tab
                        // shows whatever list that adapter holds when it is selected.
                        personHomeLikeVideoAdapter.list = parseObject.getJSONArray("data")
                        findViewById<TextView>(R.id.tv_tab_1).text = "喜欢 ${personHomeLikeVideoAdapter.list.size}"
                    }
                }
            })
    }

    /**
     * Resets both tabs to dark grey; each tab click then paints only the chosen tab red.
     */
    private fun initTab() {
        findViewById<TextView>(R.id.tv_tab_0).setBackgroundColor(0xff303030.toInt())
        findViewById<TextView>(R.id.tv_tab_1).setBackgroundColor(0xff303030.toInt())
    }

    private fun initView() {
        // position indexes the liked adapter's current list, and that item's "id" field is the
        // video id fetched for playback.
        personHomeLikeVideoAdapter.setOnItemClickListener { position ->
            val itemJson = personHomeLikeVideoAdapter.list.getJSONObject(position)
            HttpUtil.getVideoContent(itemJson.getString("id"), object : HttpCallback() {
                override fun onSuccess(code: Int, msg: String?, info: Array<String>?) {
                    // Clears the shared store so that "videoOne" holds only this video before
                    // playback opens at index 0.
                    VideoStorge.getInstance().clear()
                    VideoStorge.getInstance().put(
                        "videoOne",
                        JSON.parseArray(Arrays.toString(info), VideoBean::class.java)
                    )
                    VideoPlayActivity.forward(this@PersonHomeActivity, 0, "videoOne", 1)
                }
            })
        }
        // Routing: ispk 1 with videoid 0 fetches the PK record and opens the PK room; ispk 1 with
        // any other or missing videoid opens the challenge screen; anything else plays the video
        // by videoid.
        personHomeVideoAdapter.setOnItemClickListener { position ->
            val itemJson = personHomeVideoAdapter.list.getJSONObject(position)
            if (itemJson.getInteger("ispk") != null && itemJson.getInteger("ispk") == 1) {
                if (itemJson.getInteger("videoid") != null && itemJson.getInteger("videoid") == 0) {
                    // The pkid sent here is the same one later passed to PKRoomActivity, together
                    // with the lzvideoid from the response's lzinfo.
                    HttpClient.getInstance().get2("pk",this).params("pkid",itemJson.getString("pkid")).execute(object : StringCallback() {
                        override fun onSuccess(response: Response<String>) {
                            val jsonObject = JSON.parseObject(response.body())
                            // A null code also compares unequal to 1, so that case falls through
                            // to the toast with the server's msg.
                            if (jsonObject.getInteger("code") == 1) {
                                val data = jsonObject.getJSONObject("data")
                                val lzinfo = data.getJSONObject("lzinfo")
                                val lzvideoid = lzinfo.getString("lzvideoid")
                                val pkid = itemJson.getString("pkid")
                                PKRoomActivity.forward(this@PersonHomeActivity, lzvideoid, pkid)
                            } else {
                                ToastUtil.show(jsonObject.getString("msg"))
                            }
                        }
                    })
                } else {
                    ChallengePersonInfoActivity.forward(this@PersonHomeActivity, itemJson.getString("videoid"))
                }

            } else {
                // Same playback path as the liked tab, except the id comes from the "videoid"
                // field.
                HttpUtil.getVideoContent(itemJson.getString("videoid"), object : HttpCallback() {
                    override fun onSuccess(code: Int, msg: String?, info: Array<String>?) {
                        VideoStorge.getInstance().clear()
                        VideoStorge.getInstance().put(
                            "videoOne",
                            JSON.parseArray(Arrays.toString(info), VideoBean::class.java)
                        )
                        VideoPlayActivity.forward(this@PersonHomeActivity, 0, "videoOne", 1)
                    }
                })
            }
        }

        // The label changes only after the server answers, in focus(), not at the moment of the
        // tap.
        findViewById<TextView>(R.id.tv_focus).setOnClickListener {
            focus()
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        // Both tabs share one RecyclerView; choosing a tab swaps the adapter and keeps the
        // three-column grid.
        findViewById<TextView>(R.id.tv_tab_0).setOnClickListener {
            initTab()
            findViewById<TextView>(R.id.tv_tab_0).setBackgroundColor(0xffff1b1b.toInt())
            findViewById<RecyclerView>(R.id.recyclerView).adapter = personHomeVideoAdapter
        }

        findViewById<TextView>(R.id.tv_tab_1).setOnClickListener {
            initTab()
            findViewById<TextView>(R.id.tv_tab_1).setBackgroundColor(0xffff1b1b.toInt())
            findViewById<RecyclerView>(R.id.recyclerView).adapter = personHomeLikeVideoAdapter
        }

        // Created here, before initData runs, so the profile response can configure it.
        mUserHomeSharePresenter = UserHomeSharePresenter(this)
        findViewById<ImageView>(R.id.iv_share).setOnClickListener {
            share()
        }


        // Three-column vertical grid, with the user's own videos as the default tab.
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(this, 3, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = personHomeVideoAdapter
    }

    private fun focus() {
        // The logged-in user goes in as uid and the viewed profile as touid; the server's data
        // value decides the new label.
        HttpClient.getInstance().get2("gz", this)
            .params("uid", AppConfig.getInstance().uid)
            .params("touid", uid)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    val parseObject = JSON.parseObject(response.body())
                    val code = parseObject.getInteger("code")
                    if (code != null && code == 1) {
                        val data = parseObject.getInteger("data")
                        // data 1 means the viewer now follows this user; any other value, or null,
                        // shows the follow label again.
                        if (data != null && data == 1) {
                            findViewById<TextView>(R.id.tv_focus).text = "已关注"
                        } else {
                            findViewById<TextView>(R.id.tv_focus).text = "关注"
                        }
                    }
                }
            })
    }

    private fun copyLink() {
        mUserHomeSharePresenter?.copyLink()
    }

    private fun shareHomePage(type: String) {
        mUserHomeSharePresenter?.shareHomePage(type)
    }

    private fun share() {
        val shareDialog = LiveShareDialogFragment()
        shareDialog.setActionListener(object : LiveShareDialogFragment.ActionListener {
            override fun onItemClick(type: String) {
                // "link" copies the profile link; every other type is passed on unchanged as the
                // share target.
                if ("link" == type) {
                    copyLink()
                } else {
                    shareHomePage(type)
                }
            }
        })
        shareDialog.show(supportFragmentManager, "LiveShareDialogFragment")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releasing and then nulling the presenter means callbacks that arrive late skip the
        // presenter chain.
        mUserHomeSharePresenter?.release()
        mUserHomeSharePresenter = null
    }
}
