package com.gartetro.wukongshipin

import android.app.Activity
import android.app.Dialog
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import com.bytedance.sdk.dp.DPSdk
import wukongserver.WukongServer
import java.io.File
import java.time.Duration

/**
 * Plays the host's part around the app under Robolectric: runs the replacement server on the port the app's
 * host_url setting names, launches the manifest's launcher activity, follows the activities the app starts and
 * finishes (with their results) and reads the screen. The tests and the start command (AppHost) both use it.
 * [ranges]: the server's home-region addresses (CIDR), its default when none.
 */
class AppDriver(vararg ranges: String) {
    private class Entry(val controller: ActivityController<out Activity>, val requestCode: Int, val starter: Activity?)

    private val app = RuntimeEnvironment.getApplication()
    private val stack = mutableListOf<Entry>()
    private var toasts = 0
    private var answered: Any? = null
    val server: WukongServer = WukongServer.start(
        android.net.Uri.parse(app.getString(R.string.host_url)).port, app.getString(R.string.hmac_key), *ranges)

    init {
        // Robolectric plays no media unless told how long it lasts (the coin sound).
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(200, 0) }
        // The app's statics outlive a test, Robolectric's clock does not: the reward ad's 1-s throttle starts afresh.
        Class.forName("com.gartetro.wukongshipin.utils.RewardAdExtKt").getDeclaredField("lastShowInfoTime")
            .apply { isAccessible = true }.setLong(null, 0)
        forgetDramaHistory()
    }

    /** The drama stand-in keeps what was played in memory, which a new app process starts without. */
    fun forgetDramaHistory() = (DPSdk::class.java.getDeclaredField("history").apply { isAccessible = true }
        .get(null) as MutableMap<*, *>).clear()

    val top: Activity get() = stack.last().controller.get()
    val activities: List<Activity> get() = stack.map { it.controller.get() }

    fun launch(): AppDriver {
        start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!, -1, null)
        return settle()
    }

    /** Ends the test: its screens close (LiveEventBus outlives a test, so they would hear the next one) and the server stops. */
    fun stop() {
        activities.forEach { it.finish() }
        runCatching { follow() }
        server.stop()
    }

    /** Closes every screen and starts the app again, as a person reopening it (its storage and the server stay). */
    fun relaunch(): AppDriver {
        activities.forEach { it.finish() }
        follow()
        return launch()
    }

    /** Runs [block] while the server lacks the route [path] (its requests fail, as a server that is down), then puts it back. */
    fun offline(path: String, block: AppDriver.() -> Unit): AppDriver {
        @Suppress("UNCHECKED_CAST")
        val routes = WukongServer::class.java.getDeclaredField("routes").apply { isAccessible = true }.get(server) as MutableMap<String, Any>
        val route = routes.remove("/wukong/$path")!!
        try { block() } finally { routes["/wukong/$path"] = route }
        return this
    }

    /** The top screen is made again, as on a configuration change (rotation). */
    fun recreate(): AppDriver {
        stack.last().controller.recreate()
        return settle()
    }

    /** First launch: agrees to the privacy dialog and waits for the home screen. */
    fun home(): AppDriver = launch().until { find("btn_dialog_custom_ok") != null }.tap("btn_dialog_custom_ok")
        .until { top.javaClass.simpleName == "HomeActivity" }.settle(1000)

    /** Logs in as a new user the way a person does: the home screen's red packet, then WeChat on the login screen. */
    fun login(): AppDriver = home().tap("imageView4").until { find("btn_login_wechat") != null }.tap("btn_login_wechat")
        .until { top.javaClass.simpleName == "HomeActivity" && stack.size == 2 }.settle(1000)

    /** A new user past the new-user dialogs (which start the theater's 10-minute countdown). */
    fun newUser(): AppDriver = login().until { find("rlGoExperience") != null }.tap("rlGoExperience")

    /** Lets [millis] of app time pass in small steps, with real time for the network, following navigation. */
    fun settle(millis: Long = 300): AppDriver {
        var left = millis
        do {
            step(minOf(left, 50))
            left -= 50
        } while (left > 0)
        return this
    }

    /** Settles until [done] holds, or fails after [millis] of app time. */
    fun until(millis: Long = 8000, done: AppDriver.() -> Boolean): AppDriver {
        var left = millis
        while (!done()) {
            check(left > 0) { "timed out; screen:\n" + screen() }
            step(50)
            left -= 50
        }
        return this
    }

    private fun step(millis: Long) {
        val looper = shadowOf(Looper.getMainLooper())
        looper.idle()
        Thread.sleep(15)
        looper.idleFor(Duration.ofMillis(millis))
        // Robolectric draws nothing, so scrolls (a ViewPager's page change) advance here as a frame would.
        if (stack.isNotEmpty()) roots().forEach { root -> all(root).forEach { it.computeScroll() } }
        follow()
    }

    private fun follow() {
        while (true) {
            val intent = shadowOf(app).nextStartedActivity ?: break
            val starter = stack.last().controller.get()
            // Robolectric records each start in both lists, so they are taken in step.
            start(intent, shadowOf(starter).nextStartedActivityForResult?.requestCode ?: -1, starter)
            shadowOf(Looper.getMainLooper()).idle()
        }
        val finished = stack.filter { it.controller.get().isFinishing }
        if (finished.isEmpty()) return
        val wasTop = stack.last()
        finished.forEach { entry ->
            stack.remove(entry)
            val activity = entry.controller.get()
            entry.controller.pause().stop().destroy()
            val starter = entry.starter
            if (entry.requestCode >= 0 && starter != null && stack.any { it.controller.get() === starter }) {
                shadowOf(starter).callOnActivityResult(entry.requestCode, shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
            }
        }
        if (stack.isNotEmpty() && stack.last() !== wasTop) stack.last().controller.restart().resume()
        follow()
    }

    private fun start(intent: Intent, requestCode: Int, starter: Activity?) {
        val info = intent.resolveActivityInfo(app.packageManager, 0)
        if (info == null || info.packageName != app.packageName) {
            println("(outside the app: $intent)")
            return
        }
        val cls = Class.forName(info.name).asSubclass(Activity::class.java)
        intent.setClassName(app, info.name)
        if (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP && stack.lastOrNull()?.controller?.get()?.javaClass == cls) {
            stack.last().controller.newIntent(intent)
            return
        }
        val index = stack.indexOfFirst { it.controller.get().javaClass == cls }
        if (index >= 0 && info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
            // The screens above it close (follow() ends them and brings it back to the front).
            stack.drop(index + 1).forEach { it.controller.get().finish() }
            stack[index].controller.newIntent(intent)
            return follow()
        }
        stack.lastOrNull()?.controller?.takeIf { !it.get().isFinishing }?.pause()?.stop()
        stack += Entry(Robolectric.buildActivity(cls, intent).setup(), requestCode, starter)
    }

    /** The showing dialog of the top activity (a gone activity's dialogs leave the screen with it). */
    val dialog: Dialog? get() = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && owner(it).let { a -> a == null || a === top } }

    private fun owner(dialog: Dialog): Activity? {
        var context = dialog.context
        while (context is ContextWrapper && context !is Activity) context = context.baseContext
        return context as? Activity
    }

    private fun roots(): List<View> = listOfNotNull(dialog?.window?.decorView, top.window.decorView)

    private fun visible(view: View) = view.isShown && view.getGlobalVisibleRect(Rect())

    /** [root] and every view under it, in layout order. */
    fun all(root: View): Sequence<View> = sequence {
        yield(root)
        if (root is ViewGroup) for (i in 0 until root.childCount) yieldAll(all(root.getChildAt(i)))
    }

    fun idName(view: View): String? =
        if (view.id > 0) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null

    /** What the print shows of a view beside its id name: its text, or else its content description. */
    private fun label(view: View): String? =
        ((view as? TextView)?.text?.takeIf { it.isNotBlank() } ?: view.contentDescription)?.toString()?.takeIf { it.isNotBlank() }

    /**
     * The first visible view whose id name or label is [name], in the showing dialog first; `NAME#N` is the N-th
     * visible view of that name in the order the print lists them.
     */
    fun find(name: String): View? {
        val n = name.substringAfterLast('#', "").toIntOrNull()
        if (n != null) {
            val base = name.substringBeforeLast('#')
            return roots().flatMap { root -> all(root).filter { visible(it) && (idName(it) == base || label(it) == base) } }.getOrNull(n - 1)
        }
        return roots().firstNotNullOfOrNull { root ->
            all(root).firstOrNull { visible(it) && idName(it) == name } ?: all(root).firstOrNull { visible(it) && label(it) == name }
        }
    }

    fun view(name: String): View = find(name) ?: error("no view '$name' on screen:\n" + screen())

    fun text(name: String): String = (view(name) as TextView).text.toString()

    /** Taps [name] as a finger does: the touch goes to it or, when it takes no clicks, to the nearest parent that does. */
    fun tap(name: String): AppDriver {
        var target = view(name)
        while (!target.isClickable && target.parent is View) target = target.parent as View
        target.performClick()
        return settle()
    }

    fun type(name: String, text: String): AppDriver {
        (view(name) as EditText).setText(text)
        return settle()
    }

    fun back(): AppDriver {
        dialog?.takeIf { it.isShowing }?.onBackPressed() ?: top.onBackPressed()
        return settle()
    }

    /** Drags a finger over [name] from below its middle to above it ([up]) or back down, as a person scrolls or pages. */
    fun swipe(name: String, up: Boolean): AppDriver {
        val view = view(name)
        val area = Rect().also { view.getGlobalVisibleRect(it) }
        val x = area.exactCenterX()
        val (from, to) = listOf(area.top + area.height() * 0.8f, area.top + area.height() * 0.2f).let { if (up) it else it.reversed() }
        val down = SystemClock.uptimeMillis()
        fun send(action: Int, y: Float) = view.rootView.dispatchTouchEvent(
            MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0).also { it.source = android.view.InputDevice.SOURCE_TOUCHSCREEN })
        send(MotionEvent.ACTION_DOWN, from)
        for (i in 1..10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            send(MotionEvent.ACTION_MOVE, from + (to - from) * i / 10)
        }
        send(MotionEvent.ACTION_UP, to)
        return settle(1000)
    }

    /** The permission request the top screen made that nobody has answered yet. */
    val permissionRequest get() = shadowOf(top).lastRequestedPermission?.takeIf { it !== answered }

    /**
     * Answers the waiting permission request as a person does in Android's dialog: the answer comes back through the
     * activity's result path, which also ends its pending request, so that the screen can ask again.
     */
    fun answer(allow: Boolean): AppDriver {
        val asked = permissionRequest ?: error("no permission request waiting")
        answered = asked
        if (allow) shadowOf(app).grantPermissions(*asked.requestedPermissions) else shadowOf(app).denyPermissions(*asked.requestedPermissions)
        val result = if (allow) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        val data = Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked.requestedPermissions)
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", IntArray(asked.requestedPermissions.size) { result })
        shadowOf(top).internalCallDispatchActivityResult("@android:requestPermissions:", asked.requestCode, Activity.RESULT_OK, data)
        return settle()
    }

    /** The latest toast's text, also when it shows its text in a view of its own (utilcode's ToastUtils). */
    fun toast(): String? = ShadowToast.getTextOfLatestToast()
        ?: ShadowToast.getLatestToast()?.view?.let { it as? TextView ?: it.findViewById<TextView>(android.R.id.message) }?.text?.toString()

    /** The current activity, the showing dialog, the latest toast and the visible views' id names and texts. */
    fun screen(): String = buildString {
        if (stack.isEmpty()) return "the app has closed every screen\n"
        append("activity: ${top.javaClass.simpleName}\n")
        dialog?.let { append("dialog: ${it.javaClass.simpleName}\n") }
        if (ShadowToast.shownToastCount() != toasts) {
            toasts = ShadowToast.shownToastCount()
            append("toast: ${toast()}\n")
        }
        permissionRequest?.let { append("permission asked: ${it.requestedPermissions.joinToString()} (allow / deny)\n") }
        roots().forEach { root ->
            all(root).filter { visible(it) }.forEach { view ->
                val text = label(view)
                val id = idName(view)
                if (id != null || text != null) append("  ${id ?: "-"}${text?.let { " \"$it\"" } ?: ""}\n")
            }
        }
    }

    /** Saves a PNG of the screen where Robolectric can draw it. */
    fun snapshot(file: File) = runCatching {
        val root = top.window.decorView
        val bitmap = Bitmap.createBitmap(maxOf(root.width, 1), maxOf(root.height, 1), Bitmap.Config.ARGB_8888)
        // A dialog's window stands centred on the screen, or at its foot.
        val bottom = (dialog?.window?.attributes?.gravity ?: 0) and android.view.Gravity.VERTICAL_GRAVITY_MASK == android.view.Gravity.BOTTOM
        roots().reversed().forEach {
            it.draw(Canvas(bitmap).apply { translate((root.width - it.width) / 2f, (root.height - it.height) / if (bottom) 1f else 2f) })
        }
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
