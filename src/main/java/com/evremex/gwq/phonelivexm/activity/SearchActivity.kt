/*
 * Runs a video search screen with two panels: a history panel of keyword chips and a two-column
 * result grid, only one of them visible at a time. Typing a keyword and pressing the search button
 * or the keyboard's search action calls search, and so does tapping any chip. An empty box instead
 * shows a toast and brings the history panel back. Each search reply, whether it has results or
 * not, ends by calling getSearchHistory, which rebuilds all four chip boxes. A successful search
 * stores the parsed videos in videoBeans, and a grid tap later hands that list to the player
 * through VideoStorge.
 */
package com.evremex.gwq.phonelivexm.activity

import android.content.Context
import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.google.android.flexbox.FlexboxLayout
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.evremex.gwq.phonelivexm.AppConfig
import com.evremex.gwq.phonelivexm.R
import com.evremex.gwq.phonelivexm.adapter.VideoAdapter
import com.evremex.gwq.phonelivexm.bean.VideoBean
import com.evremex.gwq.phonelivexm.http.HttpClient
import com.evremex.gwq.phonelivexm.http.HttpUtil
import com.evremex.gwq.phonelivexm.utils.ToastUtil
import com.evremex.gwq.phonelivexm.utils.VideoStorge

class SearchActivity : AbsActivity() {
    /**
     * Filled with the raw "info" JSON array in search. Because videoBeans is parsed from the same
     * field, grid position i matches videoBeans[i].
     */
    private val videoAdapter: VideoAdapter = VideoAdapter()

    private var imm: InputMethodManager? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_search
    }

    override fun main() {
        initRecyclerView()
        imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        findViewById<EditText>(R.id.edit).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                return actionId == EditorInfo.IME_ACTION_SEARCH
            }
        })
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }

        // With an empty box the button does not search; it shows a toast, hides the grid and shows
        // the history panel again.
        findViewById<TextView>(R.id.btn_search).setOnClickListener {
            val edit: EditText = findViewById(R.id.edit)
            if (TextUtils.isEmpty(edit.getText().toString())) {
                ToastUtil.show("请输入关键字")
                val llHistory: LinearLayout = findViewById(R.id.ll_history)
                llHistory.setVisibility(View.VISIBLE)
                val recyclerView: RecyclerView = findViewById(R.id.recyclerView)
                recyclerView.setVisibility(View.GONE)
                return@setOnClickListener
            }
            search(edit.getText().toString())
        }
        // Handles the keyboard's search action in the same way as the button. It returns true for
        // every action id, so the editor event is always consumed.
        findViewById<EditText>(R.id.edit).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    val edit: EditText = findViewById(R.id.edit)
                    if (TextUtils.isEmpty(edit.getText().toString())) {
                        ToastUtil.show("请输入关键字")
                        val llHistory: LinearLayout = findViewById(R.id.ll_history)
                        llHistory.setVisibility(View.VISIBLE)
                        val recyclerView: RecyclerView = findViewById(R.id.recyclerView)
                        recyclerView.setVisibility(View.GONE)
                        return true
                    }
                    search(edit.getText().toString())
                }
                return true
            }
        })

        // Fills the chip boxes as soon as the screen opens, before any search has been made.
        getSearchHistory()

        //清空搜索历史
        findViewById<TextView>(R.id.tv_delete).setOnClickListener(View.OnClickListener { clearSearchHistory() })

    }

    /**
     * Sends the uid to "delsearch", then reloads the history on any successful reply without
     * reading its body, so the boxes show whatever the server now returns.
     */
    private fun clearSearchHistory(){
        HttpClient.getInstance().get2("delsearch", this)
                .params("uid", AppConfig.getInstance().getUid())
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String?>?) {
                        getSearchHistory()
                    }
                })
    }

    /**
     * Empty until the first successful search, then replaced as a whole. The grid's click handler
     * reads it, so it must stay in step with the adapter's list.
     */
    private var videoBeans: List<VideoBean> = ArrayList<VideoBean>()

    private fun initRecyclerView() {
        val recyclerView: RecyclerView = findViewById(R.id.recyclerView)
        recyclerView.setLayoutManager(GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false))
        recyclerView.setAdapter(videoAdapter)
        // Clears the shared VideoStorge before storing the current results under "videoHome". The
        // player is then opened with that same key and the tapped position, so it looks up this
        // list.
        videoAdapter.setOnItemClickListener { position: Int ->
            VideoStorge.getInstance().clear()
            VideoStorge.getInstance().put("videoHome", videoBeans)
            VideoPlayActivity.forward(this@SearchActivity, position, "videoHome", 1)
        }
    }

    /**
     * Rebuilds four chip boxes from one reply: lsinfo entries (field "keyword") go to fbl_history,
     * and cnxx, rmss and phb entries (field "name") go to fbl_favorite, fbl_hot and fbl_rank.
     * Nothing is added unless code is 1, but the boxes are emptied first in either case.
     */
    fun getSearchHistory() {
        HttpClient.getInstance().get2("sysearch", this)
                .params("uid", AppConfig.getInstance().getUid())
                .execute(object: StringCallback() {
                    // The boxes are cleared when a reply arrives, so overlapping requests do not
                    // add their chips twice.
                    override fun onSuccess(response: Response<String?>?) {
                        //清空已有历史搜索记录
                        findViewById<FlexboxLayout>(R.id.fbl_history).removeAllViews()
                        findViewById<FlexboxLayout>(R.id.fbl_favorite).removeAllViews()
                        //清空热搜榜
                        findViewById<FlexboxLayout>(R.id.fbl_hot).removeAllViews()
                        //清空排行榜
                        findViewById<FlexboxLayout>(R.id.fbl_rank).removeAllViews()
                        val obj: JSONObject = JSON.parseObject(response!!.body())
                        if (obj.getInteger("code") == 1) {
                            val data: JSONObject = obj.getJSONObject("data")
                            val lsinfo: JSONArray = data.getJSONArray("lsinfo")
                            // The range runs from 0 to size-1, so an array of 3 gives i = 0, 1, 2.
                            // An empty array gives 0..-1, which runs no iterations and leaves the
                            // box empty.
                            for (i in 0..lsinfo.size-1) {
                                // Each chip is a fresh inflation of item_search_history and is
                                // attached to its box only by the addView call at the end of the
                                // loop.
                                val view: View = LayoutInflater.from(this@SearchActivity).inflate(R.layout.item_search_history, null)
                                val textView: TextView = view.findViewById(R.id.tv)
                                textView.setText(lsinfo.getJSONObject(i).getString("keyword"))
                                // The chip's own text is read when it is tapped, and that exact
                                // string is what gets searched.
                                textView.setOnClickListener {
                                    search(textView.getText().toString())
                                }
                                findViewById<FlexboxLayout>(R.id.fbl_history).addView(view)
                            }
                            val cnxx: JSONArray = data.getJSONArray("cnxx")
                            for (i in 0..cnxx.size-1) {
                                val view: View = LayoutInflater.from(this@SearchActivity).inflate(R.layout.item_search_history, null)
                                val textView: TextView = view.findViewById(R.id.tv)
                                textView.setText(cnxx.getJSONObject(i).getString("name"))
                                textView.setOnClickListener {
                                    search(textView.getText().toString())
                                }
                                findViewById<FlexboxLayout>(R.id.fbl_favorite).addView(view)
                            }
                            val rmss: JSONArray = data.getJSONArray("rmss")
                            for (i in 0..rmss.size-1) {
                                val view: View = LayoutInflater.from(this@SearchActivity).inflate(R.layout.item_search_history, null)
                                val textView: TextView = view.findViewById(R.id.tv)
                                textView.setText(rmss.getJSONObject(i).getString("name"))
                                textView.setOnClickListener {
                                    search(textView.getText().toString())
                                }
                                findViewById<FlexboxLayout>(R.id.fbl_hot).addView(view)
                            }
                            val phb: JSONArray = data.getJSONArray("phb")
                            for (i in 0..phb.size-1) {
                                val view: View = LayoutInflater.from(this@SearchActivity).inflate(R.layout.item_search_history, null)
                                val textView: TextView = view.findViewById(R.id.tv)
                                textView.setText(phb.getJSONObject(i).getString("name"))
                                textView.setOnClickListener {
                                    search(textView.getText().toString())
                                }
                                findViewById<FlexboxLayout>(R.id.fbl_rank).addView(view)
                            }

                        }
                    }

                })
    }

    /**
     * Uses get, not get2 like the history calls, and sends both uid and keyword. The reply is
     * checked at two levels: ret must be 200, and then data.code must be 0.
     */
    fun search(keyword: String){
        HttpClient.getInstance().get("Video.getVideoListsearch" , this)
                .params("uid" , AppConfig.getInstance().getUid())
                .params("keyword" , keyword)
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String?>?) {
                        // If ret is not 200, a toast is shown and the screen falls back to the
                        // history panel. videoBeans and the adapter keep their previous contents.
                        if(JSON.parseObject(response!!.body()).getInteger("ret") != 200){
                            ToastUtil.show("暂无结果")
                            val llHistory: LinearLayout = findViewById(R.id.ll_history)
                            llHistory.setVisibility(View.VISIBLE)
                            val recyclerView: RecyclerView = findViewById(R.id.recyclerView)
                            recyclerView.setVisibility(View.GONE)
                        }else{
                            val obj: JSONObject = JSON.parseObject(response.body()).getJSONObject("data")
                            // When ret is 200 but data.code is not 0, neither panel changes and
                            // videoBeans keeps the previous results.
                            if (obj.getInteger("code") == 0) {
                                // videoBeans is assigned before the adapter gets the same array,
                                // so a tap arriving right after the refresh maps to the new list.
                                videoBeans = JSON.parseArray(obj.getString("info"), VideoBean::class.java)
                                val llHistory: LinearLayout = findViewById(R.id.ll_history)
                                llHistory.setVisibility(View.GONE)
                                val recyclerView: RecyclerView = findViewById(R.id.recyclerView)
                                recyclerView.setVisibility(View.VISIBLE)
                                videoAdapter.setList(obj.getJSONArray("info"))
                            }
                        }
                        // Runs after both outcomes, so the chip boxes are refreshed from the
                        // server after every search reply.
                        getSearchHistory()

                    }
                })
    }



    override fun onDestroy() {
        // Passes the activity, the same object given to every get and get2 call in this screen,
        // and does so before the base class teardown runs.
        HttpUtil.cancel(this)
        super.onDestroy()
    }



    companion object {
        /**
         * Starts the screen with a plain intent that carries no extras and adds no new-task flag,
         * so the caller is expected to pass an Activity context.
         */
        fun forward(context: Context) {
            context.startActivity(Intent(context, SearchActivity::class.java))
        }
    }
}
