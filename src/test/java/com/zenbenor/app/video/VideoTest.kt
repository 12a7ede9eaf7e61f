/*
 * Tests the three video screens against the stub server. Setup gives Robolectric's media player
 * info for any source and logs a user in. The player's current source is read by reflection from
 * the mUrl field of VideoView's superclass. Like and collection counts are compared both on screen
 * and in the server's video records. The feed tests scroll with smoothScrollToPosition and advance
 * the main looper's clock in 100 ms steps, so scrolling, paging and playback callbacks run.
 */
package com.zenbenor.app.video

import android.content.Intent
import android.os.Looper
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zenbenor.app.R
import com.zenbenor.app.entity.VideoListEntity
import com.zenbenor.app.support.StubBackend
import com.zenbenor.app.support.StubBackend.waitUntil
import com.zenbenor.app.ui.adapter.VideoViewAdapter
import com.zenbenor.app.ui.video.RecommendVideoListActivity
import com.zenbenor.app.ui.video.VideoListActivity
import com.zenbenor.app.ui.video.VideoPlayActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import xyz.doikki.videoplayer.player.VideoView
import java.time.Duration

/** A video plays with its title, likes and collections reach the server, the feed starts at the given video and pages on, a refreshed feed plays the video it shows. */
@RunWith(RobolectricTestRunner::class)
class VideoTest {

    @Before
    fun setUp() {
        // the host's media player plays any source (Robolectric needs media info for each)
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
        StubBackend.reset()
        StubBackend.loginAs("13800000001")
    }

    /**
     * Finds a video record by its Id in the current store, seeded or inserted; it throws if there
     * is none.
     */
    private fun video(id: Int) = StubBackend.store.all("videos").first { it["Id"].asInt == id }

    /** The url a player was last given. */
    private val url = VideoView::class.java.superclass.getDeclaredField("mUrl").apply { isAccessible = true }

    @Test
    fun aVideoOpensWithItsTitleAndUrlAndLikesAndCollectionsChangeItsCounts() {
        // The seed record gives the expected title and play route.
        val seed = video(1)
        val intent = Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity::class.java).putExtra("videoId", 1)
        val activity = Robolectric.buildActivity(VideoPlayActivity::class.java, intent).setup().get()
        val title = activity.findViewById<TextView>(R.id.tv_title)
        waitUntil { title.text.isNotEmpty() }
        assertEquals(seed["Name"].asString, title.text.toString())
        // The player found by R.id.player must have been given the record's Route.
        assertEquals(seed["Route"].asString, url.get(activity.findViewById(R.id.player)))

        val likes = activity.findViewById<TextView>(R.id.tv_like)
        // The count starts from what the screen shows, not from the seed.
        val before = likes.text.toString().toInt()
        activity.findViewById<LinearLayout>(R.id.layout_like).performClick()
        waitUntil { likes.text.toString() == "${before + 1}" }
        // The server's EasyLike must be the shown count plus one.
        assertEquals(before + 1, video(1)["EasyLike"].asInt)

        val collections = activity.findViewById<TextView>(R.id.tv_collect)
        val collected = collections.text.toString().toInt()
        activity.findViewById<LinearLayout>(R.id.layout_star).performClick()
        waitUntil { collections.text.toString() == "${collected + 1}" }
        // A second tap undoes the collection, so the count returns to where it began and the store
        // must agree.
        activity.findViewById<LinearLayout>(R.id.layout_star).performClick()
        waitUntil { collections.text.toString() == "$collected" }
        assertEquals(collected, video(1)["CollectionTimes"].asInt)
    }

    @Test
    fun theVerticalFeedStartsAtTheGivenVideoAndPagesOnAtItsLastPage() {
        // more videos than one page of 20
        repeat(20) { StubBackend.store.insert("videos", video(1).deepCopy().apply { remove("Id"); remove("ID") }) }
        // Starts the recommend feed at video 3, and the first row shown must be that video.
        val intent = Intent(RuntimeEnvironment.getApplication(), RecommendVideoListActivity::class.java).putExtra("videoId", 3)
        val activity = Robolectric.buildActivity(RecommendVideoListActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.videolistview)
        // Waits for a full first page of 20 items and at least one attached row.
        waitUntil { (list.adapter?.itemCount ?: 0) == 20 && list.childCount > 0 }
        assertEquals(video(3)["Name"].asString, list.getChildAt(0).findViewById<TextView>(R.id.tv_title).text.toString())

        // Scrolling to the last row of page one must make the screen ask for the next page.
        list.smoothScrollToPosition(19)
        // The 20 inserted copies plus the seeded videos are more than one page. The list must grow
        // to hold all of them.
        val total = StubBackend.store.all("videos").size
        waitUntil {
            // idleFor moves the looper's clock forward, which lets the smooth scroll and delayed
            // callbacks run; a plain idle does not move time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            list.adapter!!.itemCount == total
        }
        // The last recorded feed request must have asked for PageIndex 2.
        assertEquals(2, StubBackend.store.requests("App/GetVideoRecommendList").last()["Body"].asJsonObject["PageIndex"].asInt)
    }

    @Test
    fun aRefreshOfTheTypeFeedPlaysTheVideoItShows() {
        // Videos handed in through the intent, video 2 first and then video 1.
        val handed = listOf(video(2), video(1)).map { Gson().fromJson(it, VideoListEntity::class.java) }
        val intent = Intent(RuntimeEnvironment.getApplication(), VideoListActivity::class.java)
            .putExtra("type", 1).putExtra("data", ArrayList(handed))
        val activity = Robolectric.buildActivity(VideoListActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.videolistview)
        // The activity's one player, read from its private field. It gets moved into the container
        // of the row that plays.
        val player = VideoListActivity::class.java.getDeclaredField("mVideoView").apply { isAccessible = true }.get(activity) as VideoView
        // Scrolling to row 1 must switch the player to video 1's route.
        list.smoothScrollToPosition(1)
        waitUntil {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            url.get(player) == video(1)["Route"].asString
        }

        // Inserts a new video whose Route has video-1 replaced by video-5. The playing record can
        // then be told apart by its route.
        StubBackend.store.insert("videos", video(1).deepCopy().apply { remove("Id"); addProperty("Name", "新视频"); addProperty("Route", video(1)["Route"].asString.replace("video-1", "video-5")) })
        // The refresh reloads the feed from the server, so the list reaching 3 items shows that
        // the new video came in.
        activity.findViewById<SmartRefreshLayout>(R.id.rv_main).autoRefresh()
        waitUntil {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            list.adapter!!.itemCount == 3
        }
        // A further 500 ms lets playback after the refresh settle before row 0 is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        // Each row view carries its VideoHolder as its tag.
        val shown = list.getChildAt(0).tag as VideoViewAdapter.VideoHolder
        val playing = StubBackend.store.all("videos").first { it["Route"].asString == url.get(player) }
        // The record matched by the player's route must be the one shown in row 0. A refreshed
        // feed must play what it shows, not the video from before.
        assertEquals(playing["Name"].asString, shown.tvTitle.text.toString())
        // The player must also sit inside that row's container.
        assertEquals(shown.mPlayerContainer, player.parent)
    }
}
