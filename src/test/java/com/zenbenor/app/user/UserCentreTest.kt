/*
 * Tests profile editing, the other-user page, following and feedback. Each test resets the stub
 * store and logs a user in. The screens then fetch and save over OkHttp, so the assertions poll
 * with waitUntil and cross-check the server's store. A follow is checked twice: on the other
 * user's page by the button's text, and on the follow list. assertFollows rebuilds the follow list
 * after each change and waits for a fresh list request.
 */
package com.zenbenor.app.user

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenbenor.app.R
import com.zenbenor.app.entity.UserInfoBean
import com.zenbenor.app.support.StubBackend
import com.zenbenor.app.support.StubBackend.waitUntil
import com.zenbenor.app.ui.user.AdviceActivity
import com.zenbenor.app.ui.user.MyFollowActivity
import com.zenbenor.app.ui.user.OtherUserInfoActivity
import com.zenbenor.app.ui.user.PersonalDataActivity
import com.zenbenor.app.ui.user.fragment.OtherPostsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Profile, feedback and follows against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class UserCentreTest {
    private lateinit var me: UserInfoBean

    @Before
    fun setUp() {
        StubBackend.reset()
        me = StubBackend.loginAs("13922220001")
    }

    /**
     * Reads a TextView's text as a String for comparison with store values.
     */
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun aNicknameEditRoundTrips() {
        val edit = Robolectric.buildActivity(PersonalDataActivity::class.java).setup().get()
        // The edit screen must be filled from the user info saved at login.
        assertEquals(me.nickName, edit.text(R.id.edit_nickname))
        edit.findViewById<TextView>(R.id.edit_nickname).text = "新的昵称"
        edit.findViewById<View>(R.id.tv_forward).performClick()
        // Saving finishes the screen once the server has answered, so the store check below sees
        // the new name.
        waitUntil { edit.isFinishing }
        assertEquals("新的昵称", StubBackend.store.byId("users", me.id.toLong())["NickName"].asString)
        // A second screen must load the saved name, which shows the name went through the server
        // and back rather than staying in the old field.
        val again = Robolectric.buildActivity(PersonalDataActivity::class.java).setup().get()
        assertEquals("新的昵称", again.text(R.id.edit_nickname))
    }

    private fun assertFollows(expected: List<Int>) {
        // Counts the earlier list requests, so the wait below passes only once this new screen has
        // asked the server.
        val before = StubBackend.store.requests("User/GetUserFollowPageList").size
        val list = Robolectric.buildActivity(MyFollowActivity::class.java).setup().get()
        waitUntil { StubBackend.store.requests("User/GetUserFollowPageList").size > before }
        // When the expected list is empty, an adapter that has not loaded yet would match at once;
        // this pause gives the answer time to arrive first.
        Thread.sleep(300)
        waitUntil { list.adapter!!.data.map { it.followUserId } == expected }
    }

    @Test
    fun followingAndUnfollowingFlipTheButtonAndTheList() {
        // User 2 is a seeded user other than the one logged in.
        val other = StubBackend.store.byId("users", 2)
        val page = Robolectric.buildActivity(OtherUserInfoActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), OtherUserInfoActivity::class.java).putExtra("userId", 2)).setup().get()
        // The button shows the follow label once the page has loaded that user 2 is not followed.
        waitUntil { page.text(R.id.tv_fellow) == "关注TA" }
        assertEquals(other["NickName"].asString, page.text(R.id.tv_name))
        page.findViewById<View>(R.id.tv_fellow).performClick()
        // The label changes only after the server has confirmed the follow, and the list check
        // below must then find user 2.
        waitUntil { page.text(R.id.tv_fellow) == "取消关注" }
        assertFollows(listOf(2))
        page.findViewById<View>(R.id.tv_fellow).performClick()
        waitUntil { page.text(R.id.tv_fellow) == "关注TA" }
        assertFollows(emptyList())
    }

    @Test
    fun anotherUsersPostShowsItsPictures() {
        // The first seeded post by user 2. Its image count is what the nested picture list must
        // show.
        val post = StubBackend.store.all("posts").first { it["AppUserId"].asInt == 2 }
        val page = Robolectric.buildActivity(OtherUserInfoActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), OtherUserInfoActivity::class.java).putExtra("userId", 2)).setup().get()
        val posts = page.supportFragmentManager.fragments.filterIsInstance<OtherPostsFragment>().single()
        val list = posts.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // row 0 is the empty view until the posts arrive
        fun pictures() = list.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<RecyclerView>(R.id.recycler_view)
        // pictures() stays null while row 0 is the empty view. The extra idle inside the condition
        // gives the nested picture list its own pass before each check.
        waitUntil { shadowOf(Looper.getMainLooper()).idle(); pictures() != null }
        val pictures = pictures()!!
        assertEquals(post.getAsJsonArray("DiscussImgList").size(), pictures.adapter?.itemCount)
    }

    @Test
    fun myOwnIdOnOtherUserInfoOpensPersonalData() {
        val host = Robolectric.buildActivity(AdviceActivity::class.java).setup().get()
        // start chooses the screen by id: the user's own id opens PersonalDataActivity, and user 2
        // opens OtherUserInfoActivity. Each nextStartedActivity takes the intents in the order
        // they were started.
        OtherUserInfoActivity.start(host, me.id)
        assertEquals(PersonalDataActivity::class.java.name, shadowOf(host).nextStartedActivity.component?.className)
        OtherUserInfoActivity.start(host, 2)
        assertEquals(OtherUserInfoActivity::class.java.name, shadowOf(host).nextStartedActivity.component?.className)
    }

    @Test
    fun anEmptyFeedbackIsRefused() {
        val advice = Robolectric.buildActivity(AdviceActivity::class.java).setup().get()
        // The toasts are read right after each click with no wait, so these checks happen on the
        // click itself, and the screen stays open while a field is missing.
        advice.findViewById<View>(R.id.tv_commit).performClick()
        assertEquals("请输入您的意见或反馈", ShadowToast.getTextOfLatestToast())
        assertFalse(advice.isFinishing)
        advice.findViewById<TextView>(R.id.edit_content).text = "希望增加夜间模式"
        advice.findViewById<View>(R.id.tv_commit).performClick()
        assertEquals("请输入您的联系方式", ShadowToast.getTextOfLatestToast())
        advice.findViewById<TextView>(R.id.edit_phone).text = "13922220001"
        advice.findViewById<View>(R.id.tv_commit).performClick()
        // With both fields filled, the success toast and the finish are both in place as soon as
        // the click returns.
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast())
        assertTrue(advice.isFinishing)
    }
}
