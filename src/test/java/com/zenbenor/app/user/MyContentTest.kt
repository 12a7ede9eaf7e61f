/*
 * Checks the my-collections, my-publications and my-comments screens. Each test first writes
 * content straight to the stub server with the logged-in user's token, then builds the screen and
 * polls its fragments' adapters until they show exactly that content. Fragments are found by type
 * in the activity's fragment manager, and for later pager tabs the page is selected before the
 * lookup. While an adapter is still null, the NullPointerException from myAdapter!! is caught by
 * waitUntil and counts as not ready.
 */
package com.zenbenor.app.user

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.UserInfoBean
import com.zenbenor.app.support.StubBackend
import com.zenbenor.app.support.StubBackend.click
import com.zenbenor.app.support.StubBackend.waitUntil
import com.zenbenor.app.ui.user.CollectionActivity
import com.zenbenor.app.ui.user.MyCommentActivity
import com.zenbenor.app.ui.user.MyPublishActivity
import com.zenbenor.app.ui.user.fragment.CollectionBBSFragment
import com.zenbenor.app.ui.user.fragment.CollectionCaseFragment
import com.zenbenor.app.ui.user.fragment.CollectionQAFragment
import com.zenbenor.app.ui.user.fragment.MyPublishBbsFragment
import com.zenbenor.app.ui.user.fragment.MyPublishQAFragment
import com.zenbenor.app.ui.user.fragment.MyTopicsCommentFragment
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** My collections, publications and comments list what I did on the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class MyContentTest {
    /**
     * The user from loginAs; its id is sent as AppUserId in the collect calls.
     */
    private lateinit var me: UserInfoBean

    @Before
    fun setUp() {
        StubBackend.reset()
        me = StubBackend.loginAs("13922220002")
    }

    /**
     * Posts a call as the logged-in user. StubBackend.call throws when the answer's success is
     * false, so a rejected setup call fails the test at once.
     */
    private fun send(path: String, vararg body: Pair<String, Any>) = StubBackend.call(path, mapOf(*body), UserDao.userToken)

    @Test
    fun aCollectedCaseShowsInMyCollections() {
        // The first seeded case. Once it is collected, it must be the only row.
        val case = StubBackend.store.all("cases")[0]["Id"].asInt
        // ColType differs with the kind of content: each test pairs its value with the collection
        // it reads, cases, posts or answers.
        send("Social/AddLikeCollection", "LogType" to 2, "ColType" to 2, "Id" to case, "AppUserId" to me.id)
        val screen = Robolectric.buildActivity(CollectionActivity::class.java).setup().get()
        val cases = screen.supportFragmentManager.fragments.filterIsInstance<CollectionCaseFragment>().first()
        // The ids must equal exactly [case], so any other collected case would fail the test.
        waitUntil { cases.myAdapter!!.data.map { it.id } == listOf(case) }
    }

    @Test
    fun aCollectedPostShowsInThePostsTabOfMyCollections() {
        val post = StubBackend.store.all("posts")[0]["Id"].asInt
        send("Social/AddLikeCollection", "LogType" to 2, "ColType" to 4, "Id" to post, "AppUserId" to me.id)
        val screen = Robolectric.buildActivity(CollectionActivity::class.java).setup().get()
        // The posts tab sits at page 2, and its fragment is looked up only after the pager has
        // moved there.
        screen.findViewById<ViewPager>(R.id.viewpager).currentItem = 2
        val posts = screen.supportFragmentManager.fragments.filterIsInstance<CollectionBBSFragment>().first()
        waitUntil { posts.myAdapter!!.data.map { it.id } == listOf(post) }
        // A collected post must come back marked with isCollection 1.
        assertEquals(1, posts.myAdapter!!.data[0].isCollection)
    }

    @Test
    fun aCollectedAnswersLikeAndCollectionTapsReachTheServer() {
        // The assertions below read the counts from this same object after the taps, so they rely
        // on the store changing its records in place.
        val answer = StubBackend.store.all("answers")[0]
        send("Social/AddLikeCollection", "LogType" to 2, "ColType" to 5, "Id" to answer["Id"].asInt, "AppUserId" to me.id)
        // The counts are taken after the collect call, so collections already includes this user.
        // The collect tap below therefore removes it, and the count drops by one.
        val likes = answer["LikeCount"].asInt
        val collections = answer["CollectionCount"].asInt
        val screen = Robolectric.buildActivity(CollectionActivity::class.java).setup().get()
        screen.findViewById<ViewPager>(R.id.viewpager).currentItem = 3
        val qa = screen.supportFragmentManager.fragments.filterIsInstance<CollectionQAFragment>().first()
        val list = qa.requireView().findViewById<RecyclerView>(R.id.recyclerView)

        // click waits for row 0, scrolls to it and taps the like area inside it.
        list.click(0, R.id.llyLike)
        // The row's number must update from the server's answer, so 5 likes must come to read "6".
        waitUntil { list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tv_star_num).text == "${likes + 1}" }
        assertEquals(likes + 1, answer["LikeCount"].asInt)
        list.click(0, R.id.llyCollection)
        waitUntil { list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tv_colllec_num).text == "${collections - 1}" }
        assertEquals(collections - 1, answer["CollectionCount"].asInt)
    }

    @Test
    fun myPublicationsListMyQuestionAndPost() {
        val topic = StubBackend.store.all("topics")[0]["Id"].asInt
        // Both items are created through the server with the user's token, so they belong to this
        // user.
        send("Social/AddQuestions", "QuestionsTitle" to "卫生间防水做几遍")
        send("Social/AddTopicsDiscuss", "TopicsId" to topic, "DiscussContent" to "我家的小阳台改造")
        val screen = Robolectric.buildActivity(MyPublishActivity::class.java).setup().get()
        val questions = screen.supportFragmentManager.fragments.filterIsInstance<MyPublishQAFragment>().first()
        val posts = screen.supportFragmentManager.fragments.filterIsInstance<MyPublishBbsFragment>().first()
        // Each fragment loads on its own and must list exactly the one item created above.
        waitUntil { questions.myAdapter!!.data.map { it.questionsTitle } == listOf("卫生间防水做几遍") }
        waitUntil { posts.myAdapter!!.data.map { it.discussContent } == listOf("我家的小阳台改造") }
    }

    @Test
    fun myCommentsListMyCommentOnAPost() {
        val post = StubBackend.store.all("posts")[0]["Id"].asInt
        // AnswerId carries the post's id here, and the comment must then appear in the topics tab
        // of my comments.
        send("Social/AddDiscussComment", "AnswerId" to post, "ComPId" to 0, "ComContent" to "同款，效果很好")
        val screen = Robolectric.buildActivity(MyCommentActivity::class.java).setup().get()
        val topics = screen.supportFragmentManager.fragments.filterIsInstance<MyTopicsCommentFragment>().first()
        waitUntil { topics.myAdapter!!.data.map { it.comContent } == listOf("同款，效果很好") }
    }
}
