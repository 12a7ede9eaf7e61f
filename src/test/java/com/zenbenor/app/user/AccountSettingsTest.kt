/*
 * Each test starts from a freshly reset store and a user logged in through StubBackend.loginAs, so
 * UserDao holds a valid token before any screen is built. The screens reach the server on OkHttp
 * threads. Results are therefore awaited with waitUntil and then checked in the server's store,
 * and for the phone change in local storage as well.
 */
package com.zenbenor.app.user

import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.UserInfoBean
import com.zenbenor.app.greendao.UserAccountDao
import com.zenbenor.app.support.StubBackend
import com.zenbenor.app.support.StubBackend.waitUntil
import com.zenbenor.app.ui.user.ChangePhoneActivity
import com.zenbenor.app.ui.user.DestroyAccountActivity
import com.zenbenor.app.ui.user.NoticeSettingActivity
import com.zenbenor.app.utils.AESEncrypt
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Phone change, notification setting and the account destroy guard. */
@RunWith(RobolectricTestRunner::class)
class AccountSettingsTest {
    /**
     * The logged-in user from loginAs; its id keys the store lookups in user().
     */
    private lateinit var me: UserInfoBean

    @Before
    fun setUp() {
        StubBackend.reset()
        me = StubBackend.loginAs("13922220003")
    }

    /**
     * Reads the user's current record from the server's users collection, so the assertions see
     * what the screens actually saved.
     */
    private fun user() = StubBackend.store.byId("users", me.id.toLong())

    @Test
    fun changingThePhoneWithTheIssuedCodeMovesTheAccount() {
        val screen = Robolectric.buildActivity(ChangePhoneActivity::class.java).setup().get()
        val phone = "13922229999"
        screen.findViewById<TextView>(R.id.edit_phone).text = phone
        // The code request runs asynchronously. The wait below polls the store until a code has
        // been issued for the new phone, keyed by its AES-encrypted form as the app sends it.
        screen.findViewById<View>(R.id.tv_getcode).performClick()
        waitUntil { StubBackend.store.lastCode(AESEncrypt.encrypt(phone)) != null }
        screen.findViewById<TextView>(R.id.edit_code).text = StubBackend.store.lastCode(AESEncrypt.encrypt(phone))
        screen.findViewById<View>(R.id.btn_commit).performClick()
        // The screen finishes only after the change succeeds, so the store and local checks that
        // follow see the final state.
        waitUntil { screen.isFinishing }
        assertEquals(AESEncrypt.encrypt(phone), user()["Mobile"].asString)
        assertEquals(AESEncrypt.encrypt(phone), UserDao.getUserInfo()?.mobile)
        // The local account table must hold exactly one entry, the new phone, so the old number is
        // replaced rather than added.
        assertEquals(listOf(AESEncrypt.encrypt(phone)), UserAccountDao.loadAll().map { it.phone })
    }

    @Test
    fun theMessageSwitchIsReadFromAndSavedToTheServer() {
        val screen = Robolectric.buildActivity(NoticeSettingActivity::class.java).setup().get()
        val accept = screen.findViewById<CompoundButton>(R.id.btnSwitch)
        // Waits both for the read request and for the switch to show the loaded value, which is on
        // for this user. A flip made before the load lands could be overwritten by it.
        waitUntil { StubBackend.store.requests("User/GetIsAcceptMessage").isNotEmpty() && accept.isChecked }
        accept.isChecked = false
        screen.findViewById<View>(R.id.tv_forward).performClick()
        waitUntil { screen.isFinishing }
        assertFalse(user()["IsAcceptMessage"].asBoolean)
    }

    @Test
    fun destroyingTheAccountNeedsTheAgreement() {
        val screen = Robolectric.buildActivity(DestroyAccountActivity::class.java).setup().get()
        // The agreement was never ticked, so the submit is refused with a toast and the session
        // stays logged in.
        screen.findViewById<View>(R.id.tv_commit).performClick()
        assertEquals("请先阅读并同意账号销毁提示", ShadowToast.getTextOfLatestToast())
        assertTrue(UserDao.isLogin)
    }
}
