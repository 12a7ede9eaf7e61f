/*
 * Robolectric tests of messaging: the message tab logging in to IM and joining a recommended
 * group, opening an already joined group's chat from the user's group list, and the join form
 * refusing a missing city. Each test resets StubBackend, logs in a user, drives real screens by
 * clicks, and polls with waitUntil until asynchronous loads land. Results are checked on screen
 * and in StubBackend's store and request log.
 */
package com.zenbenor.app.community

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout
import com.zenbenor.app.R
import com.zenbenor.app.support.StubBackend
import com.zenbenor.app.support.StubBackend.waitUntil
import com.zenbenor.app.ui.circle.activity.AddGroupActivity
import com.zenbenor.app.ui.fragment.MessageFragment
import com.zenbenor.app.ui.message.ChatActivity
import com.zenbenor.app.ui.message.activity.MyGroupChatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The message tab on IM, joining group chats, chatting, the join form. */
@RunWith(RobolectricTestRunner::class)
class MessageTest {

    /**
     * Returns null until the RecyclerView has laid out a holder for that position, which is why
     * the tests wait on it before clicking a row.
     */
    private fun RecyclerView.row(position: Int): View? = findViewHolderForAdapterPosition(position)?.itemView

    @Test
    fun theMessageTabLogsInJoinsARecommendedGroupAndListsItsChat() {
        StubBackend.reset()
        val me = StubBackend.loginAs("13800000001")
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val tab = MessageFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        val recommended = host.findViewById<RecyclerView>(R.id.recyclerView_recommend)
        // Both the tab's IM login as this user and the first recommended row must be in place
        // before the join button can be clicked.
        waitUntil { V2TIMManager.getInstance().loginUser == me.imId && recommended.row(0) != null }

        val group = tab.groupAdapter.data[0]
        recommended.row(0)!!.findViewById<View>(R.id.btn_add).performClick()
        val conversations = host.findViewById<ConversationLayout>(R.id.conversation_layout).conversationList
        // Joining both starts the chat activity and adds one conversation; the follow record in
        // the store is checked only after both have happened.
        waitUntil { shadowOf(host).peekNextStartedActivity() != null && conversations.adapter!!.itemCount == 1 }
        assertTrue(StubBackend.store.has("follow", "groups", group.id.toLong(), me.id.toLong()))

        val chatIntent = shadowOf(host).nextStartedActivity
        assertEquals(group.imGroupId, chatIntent.getStringExtra("chatId"))
        val chat = Robolectric.buildActivity(ChatActivity::class.java, chatIntent).setup().get()
        chat.findViewById<EditText>(R.id.edit_message).setText("大家好")
        chat.findViewById<View>(R.id.btn_send).performClick()
        val messages = chat.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { messages.row(0) != null }
        assertEquals("大家好", messages.row(0)!!.findViewById<TextView>(R.id.tv_content).text.toString())
    }

    @Test
    fun joiningAGroupAgainOpensItsChat() {
        StubBackend.reset()
        val me = StubBackend.loginAs("13800000002")
        val token = com.zenbenor.app.common.user.UserDao.userToken
        // The user joins group 2 on the server before any screen opens, and the member count is
        // read after that. The final assert then shows that opening the chat from the group list
        // does not add the member again.
        StubBackend.call("ImChat/AddGroup", mapOf("UserId" to me.id, "GroupId" to 2, "ImGroupId" to "@TGS#1002"), token)
        val members = StubBackend.store.byId("groups", 2)["MemberNum"].asInt
        val sig = StubBackend.call("App/GetImUserSig", mapOf("userid" to me.imId), token).getAsJsonArray("data")[0].asJsonObject["UserSig"].asString
        // No message tab is opened here, so the test performs the IM login itself, with a
        // signature fetched from the backend and callbacks that ignore the outcome.
        V2TIMManager.getInstance().login(me.imId, sig, object : com.tencent.imsdk.v2.V2TIMCallback {
            override fun onSuccess() {}
            override fun onError(code: Int, desc: String?) {}
        })

        val mine = Robolectric.buildActivity(MyGroupChatActivity::class.java).setup().get()
        val list = mine.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { list.row(0) != null }
        list.row(0)!!.performClick()
        waitUntil { shadowOf(mine).peekNextStartedActivity() != null }
        assertEquals("@TGS#1002", shadowOf(mine).nextStartedActivity.getStringExtra("chatId"))
        assertEquals(members, StubBackend.store.byId("groups", 2)["MemberNum"].asInt)
    }

    @Test
    fun theJoinFormRefusesAnEmptyCity() {
        StubBackend.reset()
        StubBackend.loginAs("13800000003")
        val form = Robolectric.buildActivity(AddGroupActivity::class.java).setup().get()
        form.findViewById<EditText>(R.id.tv_size).setText("90")
        form.findViewById<View>(R.id.btn_join).performClick()
        assertEquals("请选择城市", ShadowToast.getTextOfLatestToast())
        // The refusal is a toast shown on the click. The pause gives any request that was started
        // anyway time to reach the backend before the request log is checked.
        Thread.sleep(200)
        assertTrue(StubBackend.store.requests("Zsbb/NewAddZsbb").isEmpty())
    }
}
