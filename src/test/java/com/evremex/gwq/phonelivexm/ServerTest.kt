/*
 * Shared setup for the screen tests. StubServer starts once per JVM and its base address goes into
 * app.host. Each test resets the server and signs in user 1, and the helpers open, follow and
 * drive activities under Robolectric. settle is the step every helper ends with: it idles the main
 * looper until OkGo's dispatcher and the IM layer report nothing pending. Server state can be read
 * back through call and state.
 */
package com.evremex.gwq.phonelivexm

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.lzy.okgo.OkGo
import com.tencent.imsdk.TIMManager
import org.junit.Before
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import java.net.URL
import java.time.Duration

/**
 * Base of the screen tests: the server replacement on loopback, the signed-in user "1", and the
 * main looper run until the answers have arrived.
 */
@RunWith(RobolectricTestRunner::class)
abstract class ServerTest {
    companion object {
        /**
         * lazy starts the server only once, however many test classes touch it.
         */
        val server: StubServer by lazy { StubServer.start().also { System.setProperty("app.host", it.base) } }

        /** Before the first application starts, so its IM part gets the server's address. */
        @JvmStatic
        @BeforeClass
        fun start() {
            server
        }
    }

    @Before
    fun signIn() {
        // The reset comes first so each test sees fresh server state before signing in.
        server.reset()
        signIn("1")
    }

    /** The sign-in stand-in: stores the user's id where sign-in keeps it and logs in to IM. */
    fun signIn(uid: String) {
        // commit writes synchronously, unlike apply, so the uid is stored before anything reads
        // it.
        AppContext.sInstance.getSharedPreferences("app_config", Context.MODE_PRIVATE).edit().putString("uid", uid).commit()
        TIMManager.getInstance().login(uid, "", null)
        settle()
    }

    /** Runs the main looper until no HTTP or IM call is pending (at most 10 s). */
    fun settle() {
        val dispatcher = OkGo.getInstance().okHttpClient.dispatcher()
        val end = System.currentTimeMillis() + 10000
        var quiet = 0
        // Three quiet polls in a row are needed, because a callback handled in one idle pass may
        // start the next request. E.g. busy, quiet, quiet, quiet ends after four passes of about
        // 15 ms each.
        while (quiet < 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            val busy = dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() + TIMManager.pendingCalls() > 0
            quiet = if (busy) 0 else quiet + 1
            Thread.sleep(15)
        }
    }

    /** Settles until [done] holds (at most 10 s), for work that no HTTP count shows: IM arrivals, uploads. */
    fun until(done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 10000
        // Returns the final check, so the caller can tell success from a timeout.
        while (!done() && System.currentTimeMillis() < end) { settle(); Thread.sleep(50) }
        return done()
    }

    /** Moves the clock on (polls, delayed messages), then settles. */
    fun later(ms: Long) {
        // idleFor advances the paused looper's clock and runs the messages that fall due within
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        settle()
    }

    /**
     * setup runs create, start and resume before settling.
     */
    inline fun <reified T : Activity> launch(): T = Robolectric.buildActivity(T::class.java).setup().get().also { settle() }

    /** Opens a screen the way the app does: through its companion call from another screen. */
    fun <T : Activity> open(forward: (Context) -> Unit): T {
        // A bare Activity serves only as the context that issues startActivity.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        forward(host)
        return follow(host)
    }

    /** Starts the activity that [from] asked for. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> follow(from: Activity): T {
        // nextStartedActivity consumes the intent, so each started screen can be followed only
        // once, and [from] must have started one.
        val intent = shadowOf(from).nextStartedActivity
        val cls = Class.forName(intent.component!!.className) as Class<T>
        // The intent is passed on, so the new screen sees its extras.
        return Robolectric.buildActivity(cls, intent).setup().get().also { settle() }
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    /** Asks the server directly, as any user. */
    fun call(path: String): JSONObject = JSON.parseObject(URL(server.base + path).readText())

    /** A table of the server's stored state (feedback, apply, orders...). */
    fun state(table: String): JSONArray = JSON.parseArray(URL(server.base + "/state/" + table).readText())

    /** Taps row [position] of a list. */
    fun tapRow(list: RecyclerView, position: Int) {
        rowView(list, position).performClick()
        settle()
    }

    /** Row [position] of [list], laid out on a 1080x1920 screen. */
    fun rowView(list: RecyclerView, position: Int): View {
        layOut(list)
        // Laying out first makes the RecyclerView bind its rows, so the position must be among the
        // rows that fit on that screen size.
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    fun layOut(v: View) {
        // Exact specs give the tree real sizes whatever the display reports.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        v.layout(0, 0, 1080, 1920)
    }
}
