/*
 * Shows a room for one video, identified by videoId: the left pane plays that video, and once a
 * pkid is known the right pane plays the tzinfo video of that pkid. onCreate reads pkid from the
 * Intent, then initView wires the listeners and players, then initData sends a set of independent
 * HTTP requests whose replies fill the cards, labels and lists in whatever order they arrive. pkid
 * is shared state: nearly every request and click handler returns early while it is empty.
 * publishVideo takes a recorded file path, uploads the clip and a cover frame, posts tzpk, and on
 * success stores the returned pkid, restarts the gift poll through the Handler and reruns
 * initData.
 */
package com.evremex.gwq.phonelivexm.activity

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.CardView
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.makeramen.roundedimageview.RoundedImageView
import com.evremex.gwq.phonelivexm.AppConfig
import com.evremex.gwq.phonelivexm.R
import com.evremex.gwq.phonelivexm.adapter.GiftMsgAdapter
import com.evremex.gwq.phonelivexm.adapter.LogoAdapter
import com.evremex.gwq.phonelivexm.bean.ConfigBean
import com.evremex.gwq.phonelivexm.bean.MusicBean
import com.evremex.gwq.phonelivexm.bean.VideoBean
import com.evremex.gwq.phonelivexm.dialog.GiftDialog
import com.evremex.gwq.phonelivexm.dialog.LiveShareDialogFragment
import com.evremex.gwq.phonelivexm.extend.load
import com.evremex.gwq.phonelivexm.http.HttpCallback
import com.evremex.gwq.phonelivexm.http.HttpClient
import com.evremex.gwq.phonelivexm.http.HttpUtil
import com.evremex.gwq.phonelivexm.interfaces.CommonCallback
import com.evremex.gwq.phonelivexm.mob.MobCallback
import com.evremex.gwq.phonelivexm.mob.MobShareUtil
import com.evremex.gwq.phonelivexm.mob.ShareData
import com.evremex.gwq.phonelivexm.upload.VideoUploadBean
import com.evremex.gwq.phonelivexm.upload.VideoUploadCallback
import com.evremex.gwq.phonelivexm.upload.VideoUploadQnImpl
import com.evremex.gwq.phonelivexm.upload.VideoUploadStrategy
import com.evremex.gwq.phonelivexm.upload.VideoUploadTxImpl
import com.evremex.gwq.phonelivexm.utils.DialogUitl
import com.evremex.gwq.phonelivexm.utils.ToastUtil
import com.evremex.gwq.phonelivexm.utils.WordUtil
import com.evremex.gwq.phonelivexm.views.VideoPlayViewHolder
import kotlinx.android.synthetic.main.activity_pkroom.*
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class PKRoomActivity : AppCompatActivity() {
   /**
    * Assigned near the end of initView. Because onCreate calls initView before initData, it exists
    * before the detail reply calls startPlay on it.
    */
   lateinit  var mVideoPlayViewHolder: VideoPlayViewHolder
    /**
     * Null until the Video.getVideoListxq reply arrives. publishVideo reads userBean.id from it as
     * lzuid, and the cv_focus card reads the same id.
     */
    internal var mVideoBean: VideoBean? = null
    /**
     * Replaced by a new holder on every successful "pk" reply. It stays null while no pkid exists,
     * which is why onDestroy uses a safe call on it.
     */
    private var videoPlayViewHolder_right: VideoPlayViewHolder? = null
    private var mPlayView: View? = null
    /**
     * Set by the AppConfig.getConfig callback in initView. publishVideo reads videoCloudType from
     * it to choose the upload implementation.
     */
    private var mConfigBean: ConfigBean? = null
    /**
     * Taken from the "videoSaveType" extra, with a default of 1. A value of 3 makes a successful
     * upload delete its local files.
     */
    internal var mSaveType: Int = 0
    /**
     * A new strategy is built on every publish, so it always matches the current mConfigBean.
     */
    private var mUploadStrategy: VideoUploadStrategy? = null
    /**
     * Fed with the "logos" array from zzshang. It backs the horizontal recyclerView_zzs.
     */
    private val logoAdapter = LogoAdapter()
    /**
     * On every poll reply its list is replaced as a whole, not appended to.
     */
    private val giftMsgAdapter = GiftMsgAdapter()
    /**
     * The publish progress dialog. It is dismissed when the cover fails, when the upload fails, or
     * as soon as the tzpk request has been queued.
     */
    internal var mLoading: Dialog? = null

    /**
     * Per instance, from the Intent that forward built. An empty pkid means no PK exists yet:
     * polling, judges, scoring, gifts, voting and the right-hand video are all skipped, until a
     * posted challenge sets it.
     */
    private val videoId by lazy { intent.getStringExtra("videoId") ?: "" }
    /**
     * Set in onCreate from the "pkid" extra, defaulting to empty, and replaced by the data of a
     * successful tzpk reply.
     */
    private var pkid = ""

    // 轮询礼物消息，成功后每5秒再取一次
    @SuppressLint("HandlerLeak")
    private val handler = object :Handler(){
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            // With an empty pkid the message is consumed and nothing is rescheduled. The send from
            // initView therefore does nothing for a room opened without a pkid, and publishVideo
            // sends the message again once a pkid exists.
            if(msg!!.what==0 && pkid != ""){
                HttpClient.getInstance().get2("giftorder", this@PKRoomActivity)
                    .params("pkid", pkid)
                    .execute(object : StringCallback() {
                        override fun onSuccess(response: Response<String>?) {
                            val jsonObject = JSON.parseObject(response!!.body())
                            val code = jsonObject.getInteger("code")
                            if (code == 1) {
                                giftMsgAdapter.list = jsonObject.getJSONArray("data")
                                // Scrolls to the last index so the newest entry of the fresh list
                                // is shown. With 12 entries it scrolls to index 11.
                                recyclerView_msg.scrollToPosition(giftMsgAdapter.list.size-1)
                                sendEmptyMessageDelayed(0,5*1000)
                            }else{
                                // A non-1 code empties the list, so old gift rows are not left on
                                // screen.
                                giftMsgAdapter.list = JSONArray()
                            }
                        }

                    })
            }
        }
    }

    /**
     * Runs the teardown in order. Both players are paused, the queued poll message is removed so
     * the loop cannot fire after destruction, the pending requests are cancelled and the static
     * reference is cleared.
     */
    override fun onDestroy() {
        super.onDestroy()
        videoPlayViewHolder_right?.pausePlay()
        mVideoPlayViewHolder.pausePlay()
        handler.removeMessages(0)
        // Each request in this class is created with this activity as its second argument, and the
        // same object is passed here.
        HttpClient.getInstance().cancel(this)
        mActivity = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pkroom)
        mActivity = this
        // Read before initView, because initView uses pkid to decide whether iv_upload is shown
        // and whether the first poll does anything.
        pkid = intent.getStringExtra("pkid") ?: ""
        initView()
        initData()
    }

    /**
     * Requests seleavatar for the current pkid and shows up to three avatars from it. An empty
     * array or a non-1 code leaves the section as it was.
     */
    private fun getPingShenTuan(){
        if (pkid=="") return
        HttpClient.getInstance().get2("seleavatar",this)
                .params("pkid",pkid)
                .execute(object :StringCallback(){
                    override fun onSuccess(response: Response<String>?) {
                        val jsonObject = JSON.parseObject(response!!.body())
                        val code = jsonObject.getInteger("code")
                        if (code==1){
                            val data = jsonObject.getJSONArray("data")
                            if (!data.isEmpty()){
                                findViewById<LinearLayout>(R.id.ll_pingshen).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.tv2).visibility = View.VISIBLE
                                findViewById<RoundedImageView>(R.id.iv_pingshen_1).visibility = View.INVISIBLE
                                findViewById<RoundedImageView>(R.id.iv_pingshen_2).visibility = View.INVISIBLE
                                // All three slots are first set to INVISIBLE. This hides avatars
                                // left over from an earlier run, since initData reruns after a
                                // challenge is posted.
                                findViewById<RoundedImageView>(R.id.iv_pingshen_3).visibility = View.INVISIBLE

                                // Slots are filled from the right-hand end. Entry 0 goes to
                                // iv_pingshen_3, entry 1 to _2 and entry 2 to _1, and any further
                                // entries are ignored. With two entries, slots 3 and 2 are shown
                                // and slot 1 stays invisible.
                                if (data.size>0){
                                    findViewById<RoundedImageView>(R.id.iv_pingshen_3).visibility = View.VISIBLE
                                    load(findViewById(R.id.iv_pingshen_3),this@PKRoomActivity,data.getJSONObject(0).getString("avatar"))
                                }
                                if (data.size>1){
                                    findViewById<RoundedImageView>(R.id.iv_pingshen_2).visibility = View.VISIBLE
                                    load(findViewById(R.id.iv_pingshen_2),this@PKRoomActivity,data.getJSONObject(1).getString("avatar"))
                                }
                                if (data.size>2){
                                    findViewById<RoundedImageView>(R.id.iv_pingshen_1).visibility = View.VISIBLE
                                    load(findViewById(R.id.iv_pingshen_1),this@PKRoomActivity,data.getJSONObject(2).getString("avatar"))
                                }
                            }
                        }
                    }
                })
    }

    /**
     * Calls the same zzshang endpoint as getActivityDetail, and both run from initData. The
     * tv_guize listener is set by whichever reply arrives last, and on failure the two methods set
     * recyclerView_zzs to different hidden states (INVISIBLE here, GONE there), so the final state
     * depends on the order the replies arrive in.
     */
    private fun getZanZhuShang() {
        HttpClient.getInstance().get2("zzshang", this)
                .params("videoid", videoId)
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>?) {
                        val jsonObject = JSON.parseObject(response!!.body())
                        val code = jsonObject.getInteger("code")
                        if (code == 1) {
                            // Fills the logo strip. Whether it is shown is decided in
                            // getActivityDetail.
                            logoAdapter.list = jsonObject.getJSONObject("data").getJSONArray("logos")
                            recyclerView_zzs.setOnClickListener(object :View.OnClickListener{
                                override fun onClick(v: View?) {
                                    // The href is read from the captured reply at click time, so
                                    // it always matches the logos of this reply.
                                    val uri = Uri.parse(jsonObject.getJSONObject("data").getString("href"))
                                    val  intent = Intent(Intent.ACTION_VIEW, uri)
                                    startActivity(intent)
                                }

                            })
                            tv_guize.setOnClickListener(object : View.OnClickListener{
                                override fun onClick(v: View?) {
                                    // The hdgz content is read when the view is clicked and passed
                                    // as a string to ExerciseRuleActivity.
                                    ExerciseRuleActivity.open(this@PKRoomActivity,jsonObject.getJSONObject("data").getJSONObject("hdgz").getString("content"))
                                }

                            })
                        }else{
                            tv_guize.visibility = View.GONE
                            recyclerView_zzs.visibility = View.INVISIBLE
                            tv1.visibility = View.GONE
                        }
                    }

                })
    }

    /**
     * Asks ispf whether the current uid may act on this pkid and gives cv_pingfen a listener to
     * match. Until the reply arrives, and when the code is not 1, this code sets no listener on
     * the card.
     */
    private fun isHaveEvaluatePermission(){
        if (pkid=="") return
        HttpClient.getInstance().get2("ispf",this)
                .params("pkid",pkid)
                .params("uid",AppConfig.getInstance().uid)
                .execute(object :StringCallback(){
                    override fun onSuccess(response: Response<String>?) {
                        val jsonObject = JSON.parseObject(response!!.body())
                        val code = jsonObject.getInteger("code")
                        if (code==1){
                            val data = jsonObject.getInteger("data")
                            // A data value of 1 opens WriteScoreActivity with the videoId. Any
                            // other value opens TotalScoreActivity with the pkid.
                            if (data==1){
                                findViewById<CardView>(R.id.cv_pingfen).setOnClickListener(object :View.OnClickListener{
                                    override fun onClick(v: View?) {
                                        if (pkid=="") return
                                        WriteScoreActivity.open(this@PKRoomActivity, videoId)
                                    }

                                })
                            }else{
                                findViewById<CardView>(R.id.cv_pingfen).setOnClickListener(object :View.OnClickListener{
                                    override fun onClick(v: View?) {
                                        if (pkid=="") return
                                        TotalScoreActivity.open(this@PKRoomActivity, pkid)
                                    }
                                })
                            }
                        }
                    }
                })
    }

    /**
     * Posts pktp with the pkid and the uid. On code 1 the dialog is dismissed; otherwise the
     * server's msg is shown as a toast.
     */
    private fun toupiao(dialog:DialogInterface){
        HttpClient.getInstance().get2("pktp",this)
                .params("pkid",pkid)
                .params("uid",AppConfig.getInstance().uid)
                .execute(object :StringCallback(){
                    override fun onSuccess(response: Response<String>?) {
                        val jsonObject = JSON.parseObject(response!!.body())
                        val code = jsonObject.getInteger("code")
                        if (code==1){
                            dialog.dismiss()
                        }else{
                            ToastUtil.show(jsonObject.getString("msg"))
                        }
                    }
                })
    }

    /**
     * Rebuilds the right pane on every call. The old views are removed, a new holder is added, and
     * a VideoBean is played whose only field set is href, taken from tzinfo.tzvideourl.
     */
    private fun initPKVideo() {
        if (pkid=="") return
        HttpClient.getInstance().get2("pk",this)
                .params("pkid",pkid)
                .execute(object :StringCallback(){
                    override fun onSuccess(response: Response<String>?) {
                        val jsonObject = JSON.parseObject(response!!.body())
                        val code = jsonObject.getInteger("code")
                        if (code==1){
                            val data = jsonObject.getJSONObject("data")
                            fl_right.removeAllViews()
                            videoPlayViewHolder_right =  VideoPlayViewHolder(this@PKRoomActivity,null)
                            fl_right.addView(videoPlayViewHolder_right!!.contentView)
                            val bean = VideoBean()
                            bean.href=data.getJSONObject("tzinfo").getString("tzvideourl")
                            videoPlayViewHolder_right!!.startPlay(bean)
                        }
                    }
                })
    }

    /**
     * Shows tv1 and recyclerView_zzs only when logos is non-empty. An empty array leaves their
     * visibility as it already is.
     */
    private fun getActivityDetail() {
        HttpClient.getInstance().get2("zzshang", this)
                .params("videoid", videoId)
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>?) {
                        val jsonObject = JSON.parseObject(response!!.body())
                        val code = jsonObject.getInteger("code")
                        if (code == 1) {
                            val logos = jsonObject.getJSONObject("data").getJSONArray("logos")
                            if (!logos.isEmpty()){
                                tv1.visibility = View.VISIBLE
                                recyclerView_zzs.visibility = View.VISIBLE
                            }
                            tv_guize.setOnClickListener(object : View.OnClickListener{
                                override fun onClick(v: View?) {
                                    ExerciseRuleActivity.open(this@PKRoomActivity,jsonObject.getJSONObject("data").getJSONObject("hdgz").getString("content"))
                                }

                            })
                        } else {
                            tv1.visibility = View.GONE
                            recyclerView_zzs.visibility = View.GONE
                            tv_guize.visibility = View.GONE
                        }
                    }

                })
    }

    /**
     * When data is 1, this replaces the listener set in initView with one that has the same pkid
     * check. Otherwise the vote card is hidden.
     */
    private fun isCanTouPiao() {
        // The query is by videoId, not pkid, so it runs even before a PK exists. A non-1 code
        // shows the server's msg and leaves the card as it is.
        HttpClient.getInstance().get2("istp", this)
            .params("videoid",videoId)
            .execute(object :StringCallback(){
                override fun onSuccess(response: Response<String>?) {
                    val jsonObject = JSON.parseObject(response!!.body())
                    val code = jsonObject.getInteger("code")
                    if (code==1){
                        val data = jsonObject.getInteger("data")
                        if (data==1){
                            cv_toupiao.visibility = View.VISIBLE
                            cv_toupiao.setOnClickListener(object :View.OnClickListener{
                                override fun onClick(v: View?) {
                                    if (pkid=="") return
                                    var builder = AlertDialog.Builder(this@PKRoomActivity)
                                    builder.setMessage("投上您宝贵的一票")
                                    builder.setNegativeButton("取消",object :DialogInterface.OnClickListener{
                                        override fun onClick(dialog: DialogInterface, which: Int) {
                                            dialog.dismiss()
                                        }
                                    })
                                    builder.setPositiveButton("确定",object :DialogInterface.OnClickListener{
                                        override fun onClick(dialog: DialogInterface, which: Int) {
                                            toupiao(dialog)
                                        }
                                    })
                                    builder.show()
                                }
                            })
                        }else{
                            cv_toupiao.visibility = View.GONE
                        }
                    }else{
                        ToastUtil.show(jsonObject.getString("msg"))
                    }
                }
            })
    }

    /**
     * Every request here is asynchronous, so the replies update the views in any order. The method
     * runs once from onCreate and again after each successful tzpk, which calls startPlay on the
     * left holder a second time.
     */
    private fun initData() {
        initPKVideo()
        isCanTouPiao()
        getActivityDetail()
        getZanZhuShang()
        getPingShenTuan()
        isHaveEvaluatePermission()

        // This endpoint goes through HttpCallback, where code 0 means success, while the get2
        // endpoints in this class check for code 1. info[0] holds the VideoBean JSON.
        HttpClient.getInstance().get("Video.getVideoListxq", this)
            .params("uid", AppConfig.getInstance().uid)
            .params("videoid", videoId)
            .execute(object : HttpCallback() {
                override fun onSuccess(code: Int, msg: String, info: Array<String>) {
                    if (code == 0) {
                        val videoBean = JSON.parseObject(info[0], VideoBean::class.java)
                        mVideoBean = videoBean
                        mVideoPlayViewHolder.startPlay(videoBean)
                        // attent 1 selects the first label and any other value the second. The
                        // cv_focus handler keeps the same rule.
                        if (videoBean.attent == 1) {
                            findViewById<TextView>(R.id.tv_focus).text = "已关注"
                        } else {
                            findViewById<TextView>(R.id.tv_focus).text = "关注"
                        }
                    }
                }
            })

        // Fills the owner's nickname, the avatar and the iv_ad image from pkviddinfo. A non-1 code
        // leaves them unchanged.
        HttpClient.getInstance().get2("pkviddinfo", this)
                .params("videoid", videoId)
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>?) {
                        val jsonObject = JSON.parseObject(response!!.body())
                        val code = jsonObject.getInteger("code")
                        if (code == 1) {
                            findViewById<TextView>(R.id.tv_nickname).text = jsonObject.getJSONObject("data").getString("username")
                            load(findViewById<RoundedImageView>(R.id.iv_avatar), this@PKRoomActivity, jsonObject.getJSONObject("data").getString("avatar"))
                            load(findViewById<ImageView>(R.id.iv_ad), this@PKRoomActivity, jsonObject.getJSONObject("data").getString("image"))
                        }
                    }

                })
    }

    /**
     * Works in two stages. First it writes a JPEG cover from the clip's first frame, then it
     * uploads both files and posts the challenge with the resulting URLs.
     */
    fun publishVideo(generateVideoPath: String, musicBean: MusicBean?) {
        // The config arrives asynchronously from initView, and the challenge needs the video
        // detail's owner. Until both have arrived, publishing returns silently, as it does for an
        // empty path.
        if (mConfigBean == null || mVideoBean == null) {
            return
        }
        if (TextUtils.isEmpty(generateVideoPath)) {
            return
        }
        mLoading = DialogUitl.loadingDialog(this, WordUtil.getString(R.string.video_pub_ing))
        mLoading!!.show()
        //1创建视频封面文件
        var videoFile: File?
        var bitmap: Bitmap? = null
        var retriever: MediaMetadataRetriever? = null
        // Takes the frame closest to time 0. Any exception leaves bitmap null, and the retriever
        // is released in finally whether or not the read succeeded.
        try {
            retriever = MediaMetadataRetriever()
            retriever.setDataSource(generateVideoPath)
            bitmap = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            retriever?.release()
        }
        if (bitmap == null) {
            mLoading?.dismiss()
            ToastUtil.show(R.string.video_cover_img_failed)
            return
        }
        // The cover path is the video path with ".mp4" replaced by ".jpg". For example,
        // /d/clip.mp4 becomes /d/clip.jpg next to the video.
        val videoImagePath = generateVideoPath.replace(".mp4", ".jpg")
        videoFile = File(videoImagePath)
        var fos: FileOutputStream? = null
        try {
            fos = FileOutputStream(videoFile)
            // Compresses at JPEG quality 100. Any exception while writing sets videoFile to null,
            // which makes the check below abort the publish.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            fos.flush()
            fos.close()
        } catch (e: Exception) {
            videoFile = null
            e.printStackTrace()
        } finally {
            if (fos != null) {
                try {
                    fos.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

            }
        }
        // The bitmap is no longer used after this point, whether the write succeeded or not.
        bitmap.recycle()
        if (videoFile == null) {
            mLoading?.dismiss()
            ToastUtil.show(R.string.video_cover_img_failed)
            return
        }

        //2上传视频文件和封面到云端
        if (mConfigBean!!.videoCloudType == 1) {
            mUploadStrategy = VideoUploadQnImpl(mConfigBean)
        } else {
            mUploadStrategy = VideoUploadTxImpl(mConfigBean)
        }
        // Sends the video file and the cover file together. On success the callback's bean carries
        // the resulting URLs that go into tzpk.
        mUploadStrategy!!.upload(VideoUploadBean(File(generateVideoPath), videoFile), object : VideoUploadCallback {
            override fun onSuccess(videoBean: VideoUploadBean) {
                // Only a save type of 3 removes the local files. With the default of 1 they are
                // kept.
                if (mSaveType == 3) {
                    videoBean.deleteFile()
                }
                // lzuid is the owner of the displayed video and tzuid is the current user. musicid
                // is 0 when no music was chosen.
                HttpClient.getInstance().get2("tzpk", this@PKRoomActivity)
                    .params("lzuid", mVideoBean!!.userBean.id)
                    .params("tzuid", AppConfig.getInstance().uid)
                    .params("videoid", videoId)
                    .params("tzvideourl", videoBean.resultVideoUrl)
                    .params("tzthumb", videoBean.resultImageUrl)
                    .params("musicid", musicBean?.id ?: 0).execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>?) {
                        val jsonObject = JSON.parseObject(response!!.body())
                        val code = jsonObject.getInteger("code")
                        if (code == 1) {
                            // data is the new PK's id. The gift poll starts for it, and every
                            // initial request reruns so the page reflects the posted challenge.
                            pkid = jsonObject.getString("data")
                            handler.sendEmptyMessage(0)
                            initData()
                        }else{
                            ToastUtil.show(jsonObject.getString("msg"))
                        }
                    }

                })
             // Runs right after the request is queued, so the dialog is gone before the tzpk reply
             // arrives.
             mLoading?.dismiss()
            }

            // On failure pkid stays unchanged, so the room keeps showing its previous state.
            override fun onFailure() {
                ToastUtil.show(R.string.video_pub_failed)
                mLoading?.dismiss()
            }
        })

    }

    /**
     * Needs a pkid and non-empty text. It posts pkpl with both, ignores the reply and does not
     * clear the field.
     */
    private fun evaluate(){
        if (pkid=="") return
        if (TextUtils.isEmpty(et_evaluate.text.toString())) return
        HttpClient.getInstance().get2("pkpl",this)
                .params("pkid",pkid)
                .params("user_id",AppConfig.getInstance().uid)
                .params("content",et_evaluate.text.toString())
                .execute(object :StringCallback(){
                    override fun onSuccess(response: Response<String>?) {
                    }
                })
    }

    /**
     * The "link" type copies fixed text to the clipboard. Every other type is passed to
     * MobShareUtil, and only its onSuccess does anything: it calls setjifen for the uid and
     * ignores the reply.
     */
    private fun share() {

        val dialogFragment = LiveShareDialogFragment()
        dialogFragment.setActionListener(object : LiveShareDialogFragment.ActionListener {

            override fun onItemClick(shareType: String) {
                if ("link" == shareType) {
                    val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    // 将文本内容放到系统剪贴板里。
                    cm.primaryClip = ClipData.newPlainText("text", "下载apk连接")
                    ToastUtil.show(R.string.copy_success)
                } else {
                    val shareData = ShareData()

                    shareData.title = "欢迎下载示例APP"
                    shareData.des = "更多精彩视频等你来看~~~"
                    shareData.imgUrl = "http://media.example/logo.png"
                    shareData.webUrl = "下载apk连接"
                    MobShareUtil().execute(shareType, shareData, object : MobCallback {
                        override fun onSuccess(data: Any?) {
                            HttpClient.getInstance().get2("setjifen", this@PKRoomActivity)
                                    .params("uid", AppConfig.getInstance().uid).execute(object : StringCallback() {
                                        override fun onSuccess(response: Response<String>?) {

                                        }
                                    })

                        }

                        override fun onFinish() {

                        }

                        override fun onError() {

                        }

                        override fun onCancel() {

                        }
                    })

                }
            }
        })

        dialogFragment.show(supportFragmentManager, "LiveShareDialogFragment")

    }

    /**
     * Sets up the listeners, the lists and the left player. The first poll message is only queued
     * here, and it is handled after onCreate returns, so the gift list's layout manager and
     * adapter are already in place when a reply arrives.
     */
    private fun initView() {
        iv_share.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                share()
            }
        })
        et_evaluate.setOnEditorActionListener(object :TextView.OnEditorActionListener{
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Every action returns true, so the keyboard never handles it by default.
                if (actionId==EditorInfo.IME_ACTION_SEND) {
                    evaluate()
                }
                return true
            }
        })
        // Starts the gift poll. It only fetches anything when the Intent carried a pkid.
        handler.sendEmptyMessage(0)
        recyclerView_msg.layoutManager = LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false)
        recyclerView_msg.adapter = giftMsgAdapter
        iv_close.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        iv_upload.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Opens the recorder with the argument 1.
                VideoRecordActivity.forward(this@PKRoomActivity, 1)
            }
        })
        mSaveType = intent.getIntExtra("videoSaveType", 1)
        // The config arrives asynchronously. Until it does, publishVideo returns without doing
        // anything.
        AppConfig.getInstance().getConfig(object : CommonCallback<ConfigBean>() {
            override fun callback(bean: ConfigBean) {
                mConfigBean = bean
            }
        })
        // iv_upload is made visible only when the room opened without a pkid. Otherwise it keeps
        // its layout default.
        if (pkid==""){
            iv_upload.visibility = View.VISIBLE
        }
        findViewById<ImageView>(R.id.iv_gift).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (pkid=="")return
                val view = window.decorView as ViewGroup
                // GiftDialog receives the window's decor view and the current pkid.
                GiftDialog(this@PKRoomActivity,view, pkid).show()
            }

        })

        cv_toupiao.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Until isCanTouPiao replies with data 1, this guarded listener is the one in
                // effect.
                if (pkid=="") return
                var builder = AlertDialog.Builder(this@PKRoomActivity)
                builder.setMessage("投上您宝贵的一票")
                builder.setNegativeButton("取消",object :DialogInterface.OnClickListener{
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        dialog.dismiss()
                    }
                })
                builder.setPositiveButton("确定",object :DialogInterface.OnClickListener{
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        toupiao(dialog)
                    }
                })
                builder.show()
            }

        })

        // A horizontal strip that shows the zzshang logos.
        recyclerView_zzs.layoutManager = LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false)
        recyclerView_zzs.adapter = logoAdapter
        findViewById<CardView>(R.id.cv_focus).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Ignored until the video detail has loaded. The returned attent is stored on the
                // bean and drives the label, as in initData.
                if (mVideoBean == null) return
                // Sends the owner's id from the loaded detail together with the two fixed
                // arguments shown.
                HttpUtil.setAttention("aa",1007, mVideoBean!!.userBean.id, object : CommonCallback<Int>() {
                    override fun callback(attent: Int?) {
                        mVideoBean!!.attent = attent!!
                        if (attent == 1) {
                            findViewById<TextView>(R.id.tv_focus).text = "已关注"
                        } else {
                            findViewById<TextView>(R.id.tv_focus).text = "关注"
                        }
                    }
                })
            }

        })
        // The left player's view is added to fl_video_left. initData later gives this holder the
        // VideoBean to play.
        mVideoPlayViewHolder = VideoPlayViewHolder(this, null)
        mPlayView =  mVideoPlayViewHolder.contentView
        fl_video_left.addView(mPlayView)
        }

    companion object {
        // The room that is open, for the recorder to publish to; onDestroy clears it.
        var mActivity:PKRoomActivity? = null

        /**
         * The room is identified by the videoId and pkid extras. No "videoSaveType" extra is
         * attached, so mSaveType always falls back to its default of 1 when opened this way.
         */
        fun forward(context: Context, videoId: String,pkid: String){
            context.startActivity(Intent(context,PKRoomActivity::class.java).putExtra("videoId", videoId).putExtra("pkid", pkid))
        }

    }
}
