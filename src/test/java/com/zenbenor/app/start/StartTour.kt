/*
 * Walks the app from a launcher intent through consent, one-key login, SMS login and the welcome
 * screen into MainActivity. It prints what each screen shows rather than asserting. next() waits
 * for the intent the previous activity started, builds that activity from it, idles the looper and
 * prints it, so each step needs the one before to have started something. texts() gathers visible
 * text depth first, and show() prints at most 40 entries per line. The tab loop catches failures
 * per tab, so one broken page does not stop the others.
 */
package com.zenbenor.app.start

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import com.lxj.xpopup.core.BasePopupView
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.support.StubBackend
import com.zenbenor.app.support.StubBackend.waitUntil
import com.zenbenor.app.ui.SplashActivity
import com.zenbenor.app.ui.activity.MainActivity
import com.zenbenor.app.utils.AESEncrypt
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The start command (`mvn -B test -Dtest=StartTour`): starts the stand-in server, launches the app
 * from its launcher (MyApplication, then SplashActivity) and walks a first start, printing every
 * screen it reaches (the activity, then its visible texts): consent popup, one-key login, SMS login,
 * the first-login welcome, and MainActivity with each of its tabs.
 */
@RunWith(RobolectricTestRunner::class)
class StartTour {
    /**
     * Advances the main looper by the given number of seconds, one by default, so delayed posts
     * run.
     */
    private fun idle(seconds: Long = 1) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    private fun texts(view: View, out: MutableList<String>) {
        // A view that is not shown is skipped together with all its children.
        if (!view.isShown) return
        if (view is TextView) {
            val text = view.text?.toString()?.trim()
            // Newlines are flattened so each screen stays on one line. A TextView with no text
            // contributes its hint in brackets, or nothing when the hint is null.
            if (!text.isNullOrEmpty()) out += text.replace('\n', ' ') else view.hint?.let { out += "[$it]" }
        }
        if (view is ViewGroup) (0 until view.childCount).forEach { texts(view.getChildAt(it), out) }
    }

    private fun show(title: String, view: View) {
        val out = mutableListOf<String>()
        texts(view, out)
        // Only the first 40 texts are printed, followed by ... when there are more. For example,
        // 55 texts print 40 entries and then ...
        println("    $title: " + out.take(40).joinToString(" | ") + if (out.size > 40) " | ..." else "")
    }

    private fun screen(activity: Activity) {
        println("== ${activity.javaClass.simpleName}")
        // android.R.id.content holds the activity's own layout. Popups are attached to the decor
        // view, so they are read separately below.
        show("texts", activity.findViewById(android.R.id.content))
        val decor = activity.window.decorView as ViewGroup
        (0 until decor.childCount).map { decor.getChildAt(it) }.filterIsInstance<BasePopupView>()
            .forEach { show("popup ${it.javaClass.simpleName}", it) }
    }

    /** Opens the activity the given one started, the way the system would. */
    @Suppress("UNCHECKED_CAST")
    private fun next(from: Activity): Activity {
        // Passes 10000 to waitUntil instead of its default, then pops the intent so the next call
        // sees the one that follows.
        waitUntil(10000) { shadowOf(from).peekNextStartedActivity() != null }
        val intent = shadowOf(from).nextStartedActivity
        // The class named in the intent is loaded and built with that same intent, so its extras
        // reach the new activity.
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(cls, intent).setup().get()
        idle()
        screen(activity)
        return activity
    }

    @Test
    fun tour() {
        StubBackend.reset()
        UserDao.permissionAuth = false
        UserDao.isLogin = false
        UserDao.firstLogin = true
        // Printing PORT shows in the output where the app's requests go.
        println("stand-in server on 127.0.0.1:${StubBackend.PORT}; launching ${SplashActivity::class.java.name}")
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launcher).setup().get()
        idle()
        screen(splash)
        println("-> agree to the consent popup")
        splash.findViewById<View>(R.id.btn_sure).performClick()
        // Two seconds let the splash start the next activity after consent.
        idle(2)
        val oneKey = next(splash)
        println("-> one-key login not available on this host")
        val login = next(oneKey)
        val phone = "13966668888"
        println("-> SMS login with $phone and the code the server issues")
        login.findViewById<CheckBox>(R.id.checkbox).isChecked = true
        login.findViewById<TextView>(R.id.edit_phone).text = phone
        login.findViewById<View>(R.id.tv_getcode).performClick()
        waitUntil { StubBackend.store.lastCode(AESEncrypt.encrypt(phone)) != null }
        // The code typed in is whatever StubBackend issued for the encrypted phone, so the login
        // succeeds without knowing the code in advance.
        login.findViewById<TextView>(R.id.edit_code).text = StubBackend.store.lastCode(AESEncrypt.encrypt(phone))
        login.findViewById<View>(R.id.btn_code).performClick()
        val welcome = next(login)
        println("-> 先随便看看")
        welcome.findViewById<View>(R.id.tv_look_around).performClick()
        val main = next(welcome) as MainActivity
        listOf(R.id.tab_decorate, R.id.tab_circle, R.id.tab_message, R.id.tab_home).forEach { tab ->
            println("-> tab ${main.findViewById<TextView>(tab).text}")
            try {
                main.findViewById<View>(tab).performClick()
                idle(2)
                // The first visible fragment is taken as the tab's page. If none is visible, first
                // throws, and the catch prints that failure.
                val page = main.supportFragmentManager.fragments.first { it.isVisible }
                show(page.javaClass.simpleName, page.requireView())
            } catch (e: Throwable) {
                println("    the page failed: $e")
            }
        }
    }
}
