/*
 * Drives the topic screens under Robolectric against StubBackend and checks both what the screens
 * show and what the stub store recorded. Each test starts from a reset backend, a logged-in user
 * and the detail screen of topic 1 built in setUp. From there the tests follow the topic, post
 * photos through the publish screen that the detail screen launches, and check the more-topics
 * banner and list. Answers arrive asynchronously, so every check on loaded data first waits with
 * waitUntil.
 */
package com.zenbenor.app.community

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.youth.banner.Banner
import com.zenbenor.app.R
import com.zenbenor.app.entity.PicSelectBean
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.support.StubBackend
import com.zenbenor.app.support.StubBackend.waitUntil
import com.zenbenor.app.ui.circle.activity.MoreTopicsActivity
import com.zenbenor.app.ui.circle.activity.PublishPicActivity
import com.zenbenor.app.ui.circle.activity.TopicsDetailActivity
import com.zenbenor.app.ui.circle.fragment.TopicsPageListFragment
import com.zenbenor.app.widget.CustomPicSelectView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File

/** A topic's detail, following it, and posting in it; the more-topics screen. */
@RunWith(RobolectricTestRunner::class)
class TopicsTest {

    /**
     * Rebuilt before every test, so follow state and list contents never carry over between tests.
     */
    private lateinit var topic: TopicsDetailActivity
    /**
     * Id of the logged-in user, which the follow check uses as part of the record's key.
     */
    private var userId = 0L

    @Before
    fun setUp() {
        // Reset comes first so the login below and everything after it run against the same
        // starting stub data.
        StubBackend.reset()
        userId = StubBackend.loginAs("13800000001").id.toLong()
        // The topicsId extra 1 picks the topic whose follow record and newest list the tests
        // inspect.
        val intent = Intent(RuntimeEnvironment.getApplication(), TopicsDetailActivity::class.java).putExtra("topicsId", 1)
        topic = Robolectric.buildActivity(TopicsDetailActivity::class.java, intent).setup().get()
    }

    @Test
    fun followingATopicFlipsTheButton() {
        val button = topic.findViewById<TextView>(R.id.tv_collection)
        // Waits for both the click listener and the first label, because a click before the detail
        // has loaded has no listener to run and the flip could not be seen.
        waitUntil { button.hasOnClickListeners() && button.text.toString() == "收藏话题" }
        button.performClick()
        waitUntil { button.text.toString() == "已收藏" }
        // The follow is stored under the kind "topics", topic id 1 and this user's id.
        assertTrue(StubBackend.store.has("follow", "topics", 1, userId))
    }

    @Test
    fun aPostWithPhotosAppearsInTheTopicsNewestList() {
        // The detail screen is expected to hold two list fragments, and the one whose type is 1 is
        // the newest list.
        waitUntil { topic.supportFragmentManager.fragments.filterIsInstance<TopicsPageListFragment>().size == 2 }
        val newest = topic.supportFragmentManager.fragments.filterIsInstance<TopicsPageListFragment>().first { it.type == 1 }
        // Waits for the first load so that the row checked later at index 0 comes from the refresh
        // after posting.
        waitUntil { newest.myAdapter!!.data.isNotEmpty() }

        topic.findViewById<View>(R.id.btn_join).performClick()
        // The publish screen is built from the intent the join button started, so the extras set
        // by the detail screen carry over.
        val started = org.robolectric.Shadows.shadowOf(topic).nextStartedActivity
        val post = Robolectric.buildActivity(PublishPicActivity::class.java, started).setup().get()
        // A three-byte temp file is enough for the upload to be counted, because its content is
        // never checked.
        val photo = File.createTempFile("room", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        post.findViewById<CustomPicSelectView>(R.id.picview).addPic(mutableListOf(PicSelectBean(photo.path)))
        post.findViewById<EditText>(R.id.edit_title).setText("新家阳台")
        post.findViewById<EditText>(R.id.edit_content).setText("阳台改成了小花园。")
        post.findViewById<View>(R.id.btn_commit).performClick()
        // The publish screen finishing is the signal that the submit round trip has ended.
        waitUntil { post.isFinishing }

        // The new post must head the newest list, with one image and exactly one upload recorded
        // in the store.
        assertEquals("阳台改成了小花园。", newest.myAdapter!!.data[0].discussContent)
        assertEquals(1, newest.myAdapter!!.data[0].discussImgList.size)
        assertEquals(1, StubBackend.store.uploadCount())
    }

    @Test
    fun moreTopicsShowsTheHotTopicsBannerAndTheList() {
        val more = Robolectric.buildActivity(MoreTopicsActivity::class.java).setup().get()
        val banner = more.findViewById<Banner<*, *>>(R.id.banner)
        // the banner's pages are laid out as they come in: each shows a hot topic's title
        waitUntil { more.myAdapter!!.data.isNotEmpty() && banner.findViewById<TextView>(R.id.tv_name)?.text?.isNotEmpty() == true }
        // Hot topics are the stored ones with IsHot set whose CityId is 0 or the user's city, and
        // the banner must hold exactly that many pages.
        val hot = StubBackend.store.all("topics").filter { it["IsHot"].asBoolean && it["CityId"].asInt in listOf(0, UserDao.cityId) }
        assertEquals(hot.size, banner.realCount)
        assertTrue(banner.findViewById<TextView>(R.id.tv_name).text.toString() in hot.map { it["TopicsTitle"].asString })
        // Only membership is checked, so the order of the list is not tested here.
        assertTrue(more.myAdapter!!.data[0].topicsTitle in StubBackend.store.all("topics").map { it["TopicsTitle"].asString })
    }
}
