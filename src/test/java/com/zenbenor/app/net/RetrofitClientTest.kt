/*
 * Drives RetrofitClient requests through RecObserver subclasses against StubBackend and checks
 * which callback fires. Each test resets StubBackend and subscribes an anonymous RecObserver whose
 * onSuccess and onFail write into a Probe. It then blocks in waitUntil until the probe holds a
 * result, and only then asserts. The first test chains a paged list query, a logged-in write and a
 * detail read, so the read depends on the write having landed. The others cover a success-false
 * reply, a stale token that leads to LoginPop, and an unparsable body fed straight to onNext.
 */
package com.zenbenor.app.net

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.CaseDetailEntity
import com.zenbenor.app.entity.DecorateEntity
import com.zenbenor.app.entity.TokenEntity
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.popup.LoginPop
import com.zenbenor.app.support.StubBackend
import com.zenbenor.app.support.StubBackend.waitUntil
import com.zenbenor.app.utils.AESEncrypt
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The app's RetrofitClient and RecObserver against the stand-in backend: lists, writes and the error paths. */
@RunWith(RobolectricTestRunner::class)
class RetrofitClientTest {
    /**
     * Built fresh in setUp. Every request and RecObserver below takes it as context, and the
     * stale-token test searches its decor view for LoginPop.
     */
    private lateinit var activity: Activity

    @Before
    fun setUp() {
        // StubBackend is reset before the activity exists, so each test starts from the reset
        // state rather than from what an earlier test wrote.
        StubBackend.reset()
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    /** Collects what a RecObserver is told. */
    private class Probe<T> {
        /**
         * Set from onSuccess. A non-null value here is one of the two things done() accepts as a
         * finished call.
         */
        var success: T? = null
        /**
         * Holds the message and code passed to onFail, so a test can compare both at once, as the
         * success-false test does with a single Pair.
         */
        var fail: Pair<String, Int>? = null
        /**
         * True once either callback has run. waitUntil polls this, so the wait ends on success and
         * on failure alike.
         */
        fun done() = success != null || fail != null
    }

    @Test
    fun listIsFilteredAndPagedAndAWriteIsReadBack() {
        val page = Probe<BaseResponse<List<DecorateEntity>>>()
        // PageSize 2 with PageIndex 1 asks for the first two matches. The assertions expect
        // pageCount 2 for three matches, because three rows at two per page round up to two pages.
        RetrofitClient.getInstance().invokePostBody(activity, "Zsgs/GetCompanyNewListSy", mapOf(
            "PageIndex" to 1, "PageSize" to 2, "GsType" to "65", "CityId" to 1, "AreaId" to 0,
            "IsReassOption" to 0, "GsName" to "", "Sort" to 1))
            .subscribe(object : RecObserver<BaseResponse<List<DecorateEntity>>>(activity, false, false) {
                override fun onSuccess(t: BaseResponse<List<DecorateEntity>>) { page.success = t }
                override fun onFail(message: String, code: Int) { page.fail = message to code }
            })
        // subscribe returns at once, so asserting before this wait would read an empty probe.
        waitUntil { page.done() }
        // three companies of type 65 in city 1, best score first, two to a page
        assertEquals(listOf("匠心家居装饰", "木作空间设计"), page.success!!.data.map { it.gsName })
        assertEquals(2, page.success!!.pageCount)

        // loginAs returns the user record. Its id goes into both the write and the detail read, so
        // both refer to the same account.
        val user = StubBackend.loginAs("13912345678")
        val like = Probe<BaseResponse<Any>>()
        RetrofitClient.getInstance().invokePostBody(activity, "Social/AddLikeCollection",
            mapOf("LogType" to 1, "ColType" to 2, "Id" to 1, "AppUserId" to user.id))
            .subscribe(object : RecObserver<BaseResponse<Any>>(activity, true, false) {
                override fun onSuccess(t: BaseResponse<Any>) { like.success = t }
                override fun onFail(message: String, code: Int) { like.fail = message to code }
            })
        waitUntil { like.done() }
        // Only the absence of a failure is checked here; the effect of the write is checked
        // through the detail read that follows.
        assertNull(like.fail)

        val detail = Probe<BaseResponse<List<CaseDetailEntity>>>()
        // Reached through the instance property instead of getInstance(), with the same user id,
        // so the detail reflects the like written just above.
        RetrofitClient.instance.invokePostBody(activity, "Zsal/GetZsalModelNew", mapOf("ZsalId" to 1, "UserId" to user.id))
            .subscribe(object : RecObserver<BaseResponse<List<CaseDetailEntity>>>(activity, false, false) {
                override fun onSuccess(t: BaseResponse<List<CaseDetailEntity>>) { detail.success = t }
                override fun onFail(message: String, code: Int) { detail.fail = message to code }
            })
        waitUntil { detail.done() }
        val case = detail.success!!.data[0].zsalModel
        // The expected isGiveUp and likecount are what StubBackend returns for case 1 once this
        // user's write has been stored.
        assertEquals(1, case.isGiveUp)
        assertEquals(36, case.likecount)
        assertEquals("匠心家居装饰", detail.success!!.data[0].companyEntity.gsName)
    }

    @Test
    fun successFalseReachesOnFailWithTheServersMessage() {
        // The mobile is sent AES-encrypted, and that same encrypted string is the key
        // StubBackend.store uses for lastCode.
        val mobile = AESEncrypt.encrypt("13900000000")
        // Requests a code directly from StubBackend, without a token, so that a code exists for
        // this number before a wrong one is tried.
        StubBackend.call("App/SendCode", mapOf("Mobile" to mobile), null)
        // Picks a code that always differs from the issued one: if the issued code is 000000 the
        // test sends 111111, otherwise it sends 000000.
        val wrong = if (StubBackend.store.lastCode(mobile) == "000000") "111111" else "000000"
        val probe = Probe<BaseResponse<List<TokenEntity>>>()
        RetrofitClient.getInstance().invokePostBodyNoToken(activity, "App/GetToken",
            mapOf("Mobile" to mobile, "PhoneVCode" to wrong, "LoginType" to 2))
            .subscribe(object : RecObserver<BaseResponse<List<TokenEntity>>>(activity, true, false) {
                override fun onSuccess(t: BaseResponse<List<TokenEntity>>) { probe.success = t }
                override fun onFail(message: String, code: Int) { probe.fail = message to code }
            })
        waitUntil { probe.done() }
        // The server's message and the code 400 reach onFail together as one Pair.
        assertEquals("验证码错误" to 400, probe.fail)
    }

    @Test
    fun staleTokenOpensTheLoginPopupInsteadOfOnFail() {
        // The first token is saved, and a second login for the same phone supersedes it. The old
        // token is then written back to UserDao, so the next request carries a token the server no
        // longer accepts.
        StubBackend.loginAs("13911112222")
        val stale = UserDao.userToken
        StubBackend.loginAs("13911112222") // a new login makes the first token stale
        UserDao.userToken = stale
        val probe = Probe<BaseResponse<Any>>()
        RetrofitClient.getInstance().invokePostBody(activity, "Social/AddLikeCollection",
            mapOf("LogType" to 2, "ColType" to 2, "Id" to 1))
            .subscribe(object : RecObserver<BaseResponse<Any>>(activity, false, false) {
                override fun onSuccess(t: BaseResponse<Any>) { probe.success = t }
                override fun onFail(message: String, code: Int) { probe.fail = message to code }
            })
        // Waits for LoginPop in the activity's view tree rather than for a probe, because on this
        // path neither callback is expected to run.
        waitUntil { find(activity.window.decorView, LoginPop::class.java) != null }
        assertNull(probe.fail)
        assertNull(probe.success)
        // The last request logged for this path carries Code 403, which ties the popup to that
        // rejection.
        assertEquals(403, StubBackend.store.requests("Social/AddLikeCollection").last()["Code"].asInt)
        // No relation record was stored, so the rejected write left no trace.
        assertTrue(StubBackend.store.records("relations").isEmpty())
    }

    @Test
    fun malformedBodyReachesOnFail() {
        val probe = Probe<BaseResponse<Any>>()
        val observer = object : RecObserver<BaseResponse<Any>>(activity, false, false) {
            override fun onSuccess(t: BaseResponse<Any>) { probe.success = t }
            override fun onFail(message: String, code: Int) { probe.fail = message to code }
        }
        // onNext is called directly with an HTML body and no network, so only the parsing step
        // runs. The assertions follow without any wait, so the failure must be delivered within
        // onNext itself.
        observer.onNext(ResponseBody.create(null, "<html>502 Bad Gateway</html>"))
        assertNotNull(probe.fail)
        assertNull(probe.success)
    }

    /**
     * Depth-first search that checks a node before its children and returns the first view of the
     * given class, or null if none matches.
     */
    private fun <V : View> find(v: View, type: Class<V>): V? {
        if (type.isInstance(v)) return type.cast(v)
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), type)?.let { return it }
        return null
    }
}
