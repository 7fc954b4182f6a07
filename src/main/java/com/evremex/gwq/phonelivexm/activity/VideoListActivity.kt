/*
 * Shows the videos of one hdid, grouped by category in a horizontal list above a two-column grid.
 * onCreate wires the views first, then initData fetches the categories. Once they arrive, the
 * first category is selected and loadActivityVideo fetches its videos. Tapping a category reloads
 * the grid for whatever entry sortAdapter marks as selected. Tapping a video hands the whole typed
 * list to VideoStorge under videoHome before opening the player. Every request is tagged with the
 * activity.
 */
package com.evremex.gwq.phonelivexm.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.widget.ImageView

import com.alibaba.fastjson.JSON
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.evremex.gwq.phonelivexm.AppConfig
import com.evremex.gwq.phonelivexm.R
import com.evremex.gwq.phonelivexm.adapter.SortAdapter
import com.evremex.gwq.phonelivexm.adapter.VideoAdapter
import com.evremex.gwq.phonelivexm.bean.VideoBean
import com.evremex.gwq.phonelivexm.http.HttpClient
import com.evremex.gwq.phonelivexm.utils.ToastUtil
import com.evremex.gwq.phonelivexm.utils.VideoStorge

import kotlinx.android.synthetic.main.activity_video_list.*

class VideoListActivity : AppCompatActivity() {

    companion object {

        /**
         * The id becomes the hdid sent by both requests; it travels as an Int extra, and hdid
         * reads 0 when it is absent.
         */
        fun forward(context: Context, id: Int) {

            context.startActivity(Intent(context, VideoListActivity::class.java).putExtra("id", id))

        }

    }

    /**
     * The hdid that forward() put in this screen's Intent.
     */
    private val hdid by lazy { intent.getIntExtra("id", 0) }

    // Typed copy of the last successful video reply, kept only for handing to the player; it stays
    // null until the first load succeeds.
    private var videoList: List<VideoBean>? = null

    // Both adapters exist from construction, so initView can attach them to their lists before any
    // data arrives.
    private val sortAdapter = SortAdapter()

    private val videoAdapter = VideoAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_list)
        initView()
        initData()

    }


    override fun onDestroy() {
        super.onDestroy()
        // Cancels the requests tagged with this screen, so their replies do not reach it.
        HttpClient.getInstance().cancel(this)
    }

    private fun initData() {

        HttpClient.getInstance().get2("fenleiinfo", this)
            .params("hdid", hdid)
            .execute(object : StringCallback() {

                override fun onSuccess(response: Response<String>?) {
                    val jsonObject = JSON.parseObject(response!!.body())
                    val code = jsonObject.getInteger("code")
                    // This endpoint signals success with code 1, while the video endpoint uses ret
                    // 200, so each reply is checked by its own field.
                    if (code != null && code == 1) {

                        // 分类
                        sortAdapter.setList(jsonObject.getJSONArray("data"))
                        // Selects the first category before loading, because loadActivityVideo
                        // takes flname from the selected entry. With an empty data array there is
                        // no entry, and no videos are requested.
                        sortAdapter.setSelectPosition(0)

                        if (!sortAdapter.list.isEmpty()) loadActivityVideo()

                    }
                }

            })

    }


    private fun loadActivityVideo() {

        // flname is read from the selected category when the request is built, so the grid always
        // follows the entry selected at call time.
        HttpClient.getInstance().get("Video.getVideoListhd", this)
            .params("uid", AppConfig.getInstance().uid)
            .params("hdid", hdid)
            .params("flname",sortAdapter.list.getJSONObject(sortAdapter.selectPosition).getString("name"))
            .execute(object : StringCallback() {

                override fun onSuccess(response: Response<String>?) {
                    val jsonObject = JSON.parseObject(response!!.body())
                    val ret = jsonObject.getInteger("ret")
                    if(ret!=null&&ret==200){

                        // The same info array is parsed twice, into VideoBean objects for the
                        // player and as raw JSON for the grid, so both keep one order and a grid
                        // position also indexes videoList.
                        videoList = JSON.parseArray(jsonObject.getJSONObject("data").getString("info"),VideoBean::class.java)
                        videoAdapter.setList(jsonObject.getJSONObject("data").getJSONArray("info"))
                    }else{
                        ToastUtil.show(jsonObject.getString("msg"))
                    }
                }

            })





    }


    private fun initView() {

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }


        // 分类
        recyclerView_sort.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        recyclerView_sort.adapter = sortAdapter
        // The listener ignores the tapped item and simply reloads, relying on the adapter's
        // selectPosition for which category to request.
        sortAdapter.setOnItemClickListener {

            loadActivityVideo()
        }

        // 视频
        recyclerView.layoutManager = GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)
        recyclerView.adapter = videoAdapter
        videoAdapter.setOnItemClickListener {

            // Clearing first leaves only this screen's list in storage; the player then receives
            // the tapped item together with the same videoHome key.
            VideoStorge.getInstance().clear()
            VideoStorge.getInstance().put("videoHome",videoList)

            VideoPlayActivity.forward(this,it,"videoHome",1)

        }




    }


}
