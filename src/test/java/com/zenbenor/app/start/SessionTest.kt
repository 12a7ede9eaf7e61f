/*
 * Walks three session flows through real activities against StubBackend: re-login from LoginPop
 * after a rejected token, binding a phone to a WeChat sign-in in BindPhoneActivity, and the
 * IntoFirstActivity welcome. Each test fills in views and clicks the same buttons a user would. It
 * reads the issued SMS code from StubBackend.store through code(), then waits on a visible effect
 * such as a started activity or a replaced fragment. setUp resets StubBackend and sets
 * UserDao.firstLogin true before every test.
 */
package com.zenbenor.app.start

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.popup.LoginPop
import com.zenbenor.app.support.StubBackend
import com.zenbenor.app.support.StubBackend.waitUntil
import com.zenbenor.app.ui.activity.IntoFirstActivity
import com.zenbenor.app.ui.activity.IntoSecondActivity
import com.zenbenor.app.ui.activity.MainActivity
import com.zenbenor.app.ui.user.BindPhoneActivity
import com.zenbenor.app.ui.user.NoticeSettingActivity
import com.zenbenor.app.utils.AESEncrypt
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Re-login from the popup, binding a phone to a WeChat login, the first-login welcome. */
@RunWith(RobolectricTestRunner::class)
class SessionTest {
    @Before
    fun setUp() {
        StubBackend.reset()
        UserDao.firstLogin = true
    }

    /**
     * The request sent by tv_getcode finishes asynchronously, so this polls until
     * StubBackend.store holds a code for the encrypted phone, then returns that code.
     */
    private fun code(phone: String): String {
        waitUntil { StubBackend.store.lastCode(AESEncrypt.encrypt(phone)) != null }
        return StubBackend.store.lastCode(AESEncrypt.encrypt(phone))!!
    }

    @Test
    fun loggingInFromThePopupAfterA403ReloadsTheMainPages() {
        StubBackend.loginAs("13933330001")
        // This MainActivity stays alive for the whole test. Its current home fragment is kept so
        // the test can later prove that logging in replaced it.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val home = main.supportFragmentManager.findFragmentByTag("home")
        // The server does not know this token, so requests from the NoticeSettingActivity opened
        // next are expected to be rejected, which brings up LoginPop.
        UserDao.userToken = "stale-token"
        val screen = Robolectric.buildActivity(NoticeSettingActivity::class.java).setup().get()
        val decor = screen.window.decorView as ViewGroup
        waitUntil { (0 until decor.childCount).any { decor.getChildAt(it) is LoginPop } }
        val pop = (0 until decor.childCount).map { decor.getChildAt(it) }.last { it is LoginPop }
        pop.findViewById<CheckBox>(R.id.checkbox).isChecked = true
        pop.findViewById<TextView>(R.id.edit_phone).text = "13933330009"
        pop.findViewById<View>(R.id.tv_getcode).performClick()
        // The code is read only after tv_getcode has been clicked, because code() waits for the
        // code that click requests.
        pop.findViewById<TextView>(R.id.edit_code).text = code("13933330009")
        pop.findViewById<View>(R.id.btn_commit).performClick()
        // Success shows up as a new home fragment instance in the earlier MainActivity, not as
        // anything on the popup's own screen.
        waitUntil { main.supportFragmentManager.findFragmentByTag("home").let { it != null && it !== home } }
        assertNotSame(home, main.supportFragmentManager.findFragmentByTag("home"))
        // The token UserDao now holds must resolve to a user in StubBackend.store.
        assertTrue(StubBackend.store.userOf(UserDao.userToken) != null)
    }

    @Test
    fun bindingAPhoneToAWechatLoginKeepsTheWechatProfile() {
        // The Bundle is passed as the data extra. It carries the WeChat name, uid, iconurl and
        // gender for BindPhoneActivity.
        val wechat = Bundle().apply {
            putString("name", "微信用户小周"); putString("uid", "wx-openid-42"); putString("iconurl", ""); putString("gender", "男")
        }
        val bind = Robolectric.buildActivity(BindPhoneActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), BindPhoneActivity::class.java).putExtra("data", wechat)).setup().get()
        bind.findViewById<TextView>(R.id.edit_phone).text = "13933330002"
        bind.findViewById<View>(R.id.tv_getcode).performClick()
        bind.findViewById<TextView>(R.id.edit_code).text = code("13933330002")
        bind.findViewById<CheckBox>(R.id.checkbox).isChecked = true
        bind.findViewById<View>(R.id.btn_commit).performClick()
        // The commit is asynchronous, so the test waits for a started activity before checking
        // where it leads.
        waitUntil { shadowOf(bind).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(bind).nextStartedActivity.component?.className)
        val user = StubBackend.store.userOf(UserDao.userToken)!!
        // The uid from the Bundle ends up as OpenId on the server-side user, and the stored
        // nickname comes from the WeChat name.
        assertEquals("wx-openid-42", user["OpenId"].asString)
        assertEquals("微信用户小周", UserDao.getUserInfo()?.nickName)
    }

    @Test
    fun theFirstLoginWelcomeOpensTheOfferPageOnceAndThenTheMainScreen() {
        StubBackend.loginAs("13933330003")
        val welcome = Robolectric.buildActivity(IntoFirstActivity::class.java).setup().get()
        welcome.findViewById<View>(R.id.tv_1).performClick()
        // tv_1 starts IntoSecondActivity with a url that ends in the BidPageLocation parameter,
        // and it clears firstLogin.
        val page = shadowOf(welcome).nextStartedActivity
        assertEquals(IntoSecondActivity::class.java.name, page.component?.className)
        assertTrue(page.getStringExtra("url")!!.endsWith("&BidPageLocation=A11-1"))
        assertFalse(UserDao.firstLogin)
        // The click also logs a browse request. Waiting confirms that request reached StubBackend
        // before the next click.
        waitUntil { StubBackend.store.requests("User/AddKUserBrowseLog").isNotEmpty() }
        welcome.findViewById<View>(R.id.tv_3).performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(welcome).nextStartedActivity.component?.className)
        // tv_3 both starts MainActivity and finishes the welcome screen.
        assertTrue(welcome.isFinishing)
    }
}
