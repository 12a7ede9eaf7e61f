/*
 * Covers the start-up and sign-in screens end to end: the consent popup on SplashActivity,
 * OneKeyLoginActivity handing over to LoginActivity, SMS login with correct, wrong and empty
 * input, and switching between accounts saved in UserAccountDao. setUp resets StubBackend and the
 * UserDao flags, so each test begins as a first start with nobody logged in. The login helper runs
 * the whole SMS form and returns the LoginActivity. Tests then wait for the activity it starts, or
 * for a toast.
 */
package com.zenbenor.app.start

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.greendao.UserAccountDao
import com.zenbenor.app.greendaobean.UserAccountBean
import com.zenbenor.app.popup.PermissionAuthPop
import com.zenbenor.app.support.StubBackend
import com.zenbenor.app.support.StubBackend.waitUntil
import com.zenbenor.app.ui.OneKeyLoginActivity
import com.zenbenor.app.ui.SplashActivity
import com.zenbenor.app.ui.activity.IntoFirstActivity
import com.zenbenor.app.ui.activity.MainActivity
import com.zenbenor.app.ui.activity.user.LoginActivity
import com.zenbenor.app.ui.user.ChangeAccountActivity
import com.zenbenor.app.utils.AESEncrypt
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Consent, one-key login, SMS login and saved accounts against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Before
    fun setUp() {
        StubBackend.reset()
        // Clearing these flags makes SplashActivity show the consent popup, and makes the next SMS
        // login count as the first one.
        UserDao.permissionAuth = false
        UserDao.isLogin = false
        UserDao.firstLogin = true
        // An empty token, so no request starts out carrying a token from an earlier test.
        UserDao.userToken = ""
    }

    /**
     * Peeks instead of popping, so calling it repeatedly inside waitUntil and again in an
     * assertion sees the same intent.
     */
    private fun Activity.started(): String? = shadowOf(this).peekNextStartedActivity()?.component?.className

    /**
     * Returns the last PermissionAuthPop among the decor view's direct children, or null.
     */
    private fun Activity.popup(): View? = (window.decorView as ViewGroup).let { d ->
        (0 until d.childCount).map { d.getChildAt(it) }.lastOrNull { it is PermissionAuthPop }
    }

    /**
     * When code is null, the code StubBackend issued is typed in. Passing a code lets a test send
     * a wrong one instead.
     */
    private fun login(phone: String, code: String? = null): LoginActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<CheckBox>(R.id.checkbox).isChecked = true
        login.findViewById<TextView>(R.id.edit_phone).text = phone
        login.findViewById<View>(R.id.tv_getcode).performClick()
        val mobile = AESEncrypt.encrypt(phone)
        // Waits both for the issued code and for tv_getcode to turn disabled, so the screen has
        // handled the send before the code is typed.
        waitUntil { StubBackend.store.lastCode(mobile) != null && !login.findViewById<View>(R.id.tv_getcode).isEnabled }
        login.findViewById<TextView>(R.id.edit_code).text = code ?: StubBackend.store.lastCode(mobile)
        login.findViewById<View>(R.id.btn_code).performClick()
        return login
    }

    @Test
    fun firstStartShowsTheConsentPopupAndOnceAgreedReachesOneKeyLogin() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Advances the main looper by two seconds, so work the splash posts with a delay has run
        // before the popup is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val pop = splash.popup()!!
        assertTrue(splash.started() == null)
        pop.findViewById<View>(R.id.btn_sure).performClick()
        assertTrue(UserDao.permissionAuth)
        // The clock is advanced again after agreeing, so the splash can start OneKeyLoginActivity
        // and finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(OneKeyLoginActivity::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)
        assertTrue(splash.isFinishing)

        // No carrier network here: one-key login hands over to the SMS login, which exits the app on back.
        val oneKey = Robolectric.buildActivity(OneKeyLoginActivity::class.java).setup().get()
        waitUntil { oneKey.started() != null }
        val next = shadowOf(oneKey).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component?.className)
        // Only the presence of the oneKeyLogin extra is checked, not its value.
        assertTrue(next.getStringExtra("oneKeyLogin") != null)
    }

    @Test
    fun smsLoginReachesIntoFirstOnTheFirstLoginAndMainAfter() {
        // On a fresh state the first login goes to IntoFirstActivity. It saves the encrypted phone
        // as the only UserAccountDao entry.
        val first = login("13911112222")
        waitUntil { first.started() != null }
        assertEquals(IntoFirstActivity::class.java.name, shadowOf(first).nextStartedActivity.component?.className)
        assertTrue(UserDao.isLogin)
        assertFalse(UserDao.firstLogin)
        assertEquals(listOf(AESEncrypt.encrypt("13911112222")), UserAccountDao.loadAll().map { it.phone })

        // A second login with the same phone, now with firstLogin false, goes to MainActivity
        // instead.
        val again = login("13911112222")
        waitUntil { again.started() != null }
        assertEquals(MainActivity::class.java.name, again.started())
        // UserDao.userId must equal the Id that StubBackend holds for the current token.
        assertEquals(StubBackend.store.userOf(UserDao.userToken)!!["Id"].asString, UserDao.userId)
    }

    @Test
    fun aWrongCodeStaysOnTheLoginScreenWithTheServersMessage() {
        // Sends 000000 in place of the issued code. The assertions expect the server to refuse it
        // with its message.
        val login = login("13911113333", "000000")
        // Waits for both the request reaching StubBackend and the toast. It then idles, so any
        // activity start queued by the response would already show in started().
        waitUntil { StubBackend.store.requests("App/GetToken").isNotEmpty() && ShadowToast.getTextOfLatestToast() == "验证码错误" }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(login.started() == null)
        assertFalse(login.isFinishing)
        assertFalse(UserDao.isLogin)
    }

    @Test
    fun anEmptyPhoneIsRefusedBeforeAnyRequest() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<CheckBox>(R.id.checkbox).isChecked = true
        login.findViewById<View>(R.id.tv_getcode).performClick()
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast())
        login.findViewById<TextView>(R.id.edit_code).text = "123456"
        login.findViewById<View>(R.id.btn_code).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast())
        // requests() with no path covers every call, so the empty list shows that neither click
        // sent anything.
        assertTrue(StubBackend.store.requests().isEmpty())
    }

    @Test
    fun switchingSavedAccountsRestartsMainWithTheChosenToken() {
        val other = StubBackend.loginAs("13911114444")
        val otherToken = UserDao.userToken
        val me = StubBackend.loginAs("13911115555")
        // Both accounts are saved with their own tokens. The second loginAs left UserDao.userToken
        // on this user, so switching to the other user must change it.
        listOf(me to UserDao.userToken, other to otherToken).forEach { (user, token) ->
            UserAccountDao.insertUser(bean = UserAccountBean().apply {
                phone = user.mobile; this.token = token; userName = user.nickName; userIcon = user.headImage
            })
        }
        val accounts = Robolectric.buildActivity(ChangeAccountActivity::class.java).setup().get()
        val list = accounts.findViewById<RecyclerView>(R.id.account_list)
        // measure(0, 0) passes UNSPECIFIED specs, and the 1000 by 1000 layout gives the rows real
        // view holders.
        list.measure(0, 0); list.layout(0, 0, 1000, 1000)
        // The row is found by phone rather than by position, so the test does not depend on the
        // adapter's order.
        val row = (0 until list.adapter!!.itemCount).first { accounts.adapter!!.getItem(it).phone == other.mobile }
        list.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        waitUntil { accounts.started() != null }
        assertEquals(MainActivity::class.java.name, accounts.started())
        // The switch writes the chosen account's token and id into UserDao.
        assertEquals(otherToken, UserDao.userToken)
        assertEquals(other.id.toString(), UserDao.userId)
    }
}
