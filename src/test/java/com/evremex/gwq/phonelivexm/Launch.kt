/*
 * Drives one screen through system properties and reports what it shows. run resolves the activity
 * class, opens it through a matching companion method or a plain Intent, and performs the actions
 * in order with a settle after each. It then advances the clock, prints the texts, the dialog, the
 * toast and the next started activity, and renders the root view to a PNG.
 */
package com.evremex.gwq.phonelivexm

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.net.URL
import java.net.URLEncoder

/**
 * The start: Robolectric is the host. Opens -Dscreen (an activity of ..activity) through its
 * companion forward/open/openPage with -Dargs (comma separated), else a plain Intent, then runs
 * -Dactions (';' separated): click:id, type:id=text (id: a view id, or a tag such as the chat's input/send; in the screen, else in
 * the dialog on top, whose alert buttons are button1/button2), ime:id=search|send, row:listId=position[/id of a view in that row],
 * im:from>to=text (an IM message from another user), wait:ms, follow (open the started screen).
 * Prints what the screen shows and saves target/<screen>.png. Not run by the plain test command.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Launch : ServerTest() {
    @Test
    fun run() {
        // Without -Dscreen, AboutUsActivity opens.
        val name = System.getProperty("screen") ?: "AboutUsActivity"
        val cls = Class.forName("com.evremex.gwq.phonelivexm.activity.$name")
        // An absent or empty -Dargs gives no arguments, because splitting an empty string would
        // yield one empty argument.
        val args = System.getProperty("args").orEmpty().let { if (it.isEmpty()) emptyList() else it.split(",") }
        val companion = cls.declaredClasses.firstOrNull { it.simpleName == "Companion" }
        // A start method matches by name and by taking a context plus exactly one parameter per
        // argument, e.g. -Dargs=5,abc picks a three-parameter forward.
        val start = companion?.methods?.firstOrNull { it.name in listOf("forward", "open", "openPage") && it.parameterTypes.size == args.size + 1 }
        // Arguments stay strings unless the parameter is Int, e.g. 5,abc for (Context, Int,
        // String) becomes 5 and "abc". The companion object is read from the static Companion
        // field, and the host context goes first.
        var screen: Activity = if (start != null) open<Activity> { c ->
            val values = start.parameterTypes.drop(1).mapIndexed { i, t -> if (t == Int::class.java) args[i].toInt() else args[i] }
            start.invoke(cls.getField("Companion").get(null), c, *values.toTypedArray())
        } else open<Activity> { c -> c.startActivity(Intent(c, cls)) }
        for (action in System.getProperty("actions").orEmpty().split(";").filter { it.isNotBlank() }) {
            // Appending an empty string lets an action without a colon, such as follow,
            // destructure to an empty rest.
            val (verb, rest) = (action.split(":", limit = 2) + "").let { it[0] to it[1] }
            // In the same way a missing = gives an empty value, e.g. click:send gives id send and
            // value "".
            val (id, value) = (rest.split("=", limit = 2) + "").let { it[0] to it[1] }
            // Resolves the name as an id in the app package first and then as a tag, so views
            // without a resource id can still be reached.
            fun find(root: View, name: String): View? = root.findViewById(root.resources.getIdentifier(name, "id", screen.packageName))
                ?: root.findViewWithTag(name)
            // The screen first, else the dialog on top (an alert's buttons by the framework's ids: button1, button2).
            fun <T : View> view(): T = (find(screen.window.decorView, id) ?: ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView
                ?.let { find(it, id) ?: it.findViewById(it.resources.getIdentifier(id, "id", "android")) }) as T
            // Unknown verbs do nothing, though settle still runs after them. After follow, later
            // actions and the final report target the newly started screen.
            when (verb) {
                "click" -> view<View>().performClick()
                "type" -> view<EditText>().setText(value)
                "ime" -> view<EditText>().onEditorAction(if (value == "send") EditorInfo.IME_ACTION_SEND else EditorInfo.IME_ACTION_SEARCH)
                "row" -> view<RecyclerView>().let { list ->
                    val (position, inner) = (value.split("/", limit = 2) + "").let { it[0].toInt() to it[1] }
                    // With an inner id, e.g. row:list=2/x, the click goes to view x inside the
                    // laid-out row 2; without one, the whole row is tapped.
                    if (inner.isEmpty()) tapRow(list, position) else find(rowView(list, position), inner)!!.performClick()
                }
                "im" -> URL(server.base + "/im/send?type=c2c&online=1&from=" + id.substringBefore(">") + "&to=" + id.substringAfter(">") + "&text=" + URLEncoder.encode(value, "UTF-8")).readText()
                "wait" -> value.ifEmpty { id }.toLong().let { ms ->
                    later(ms)
                    // The looper clock jumps first, then the same span passes in real time while
                    // settling, so both delayed messages and background work get their time.
                    val end = System.currentTimeMillis() + ms
                    while (System.currentTimeMillis() < end) settle()
                }
                "follow" -> screen = follow(screen)
            }
            settle()
        }
        // A last 1.5 s of clock lets pending delayed messages run before the report.
        later(1500)
        println("== ${screen.javaClass.simpleName}")
        printTexts(screen.window.decorView)
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let { println("== dialog"); printTexts(it) }
        println("== toast: ${toast()}")
        // peek leaves the started intent in place, unlike follow, which consumes it.
        shadowOf(screen).peekNextStartedActivity()?.let { println("== started: ${it.component?.className} ${it.extras?.keySet()}") }
        val root = screen.window.decorView
        // Measured and laid out at 1080x1920, so draw has real sizes to render into a bitmap of
        // the same size.
        layOut(root)
        val png = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) }
        File("target/$name.png").outputStream().use { png.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== saved target/$name.png")
    }

    private fun printTexts(v: View) {
        // Hidden views are skipped together with their whole subtrees.
        if (!v.isShown) return
        // Ids above 0xffffff are treated as resource ids and printed with their entry name, e.g.
        // "title: Hello". Generated or unset ids print only the text.
        if (v is TextView && v.text.isNotEmpty()) println((if (v.id > 0xffffff) v.resources.getResourceEntryName(v.id) + ": " else "") + v.text)
        if (v is ViewGroup) for (i in 0 until v.childCount) printTexts(v.getChildAt(i))
    }
}
