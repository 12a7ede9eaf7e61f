/*
 * Covers the diary feature: stage tabs, publishing with photos, chasing an author, the picture
 * viewer, comments, replies and comment likes. Each test resets StubBackend and logs in, opens
 * activities with Robolectric, and waits with waitUntil until adapters fill or the store changes.
 * RecyclerView lays out and binds rows only on frames, so several waits call frame() inside their
 * condition to advance the main looper on each poll. Popups are found by searching the whole decor
 * view tree for an id and taking the last match.
 */
package com.zenbenor.app.diary

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.youth.banner.Banner
import com.youth.banner.util.BannerUtils
import com.zenbenor.app.R
import com.zenbenor.app.entity.PicSelectBean
import com.zenbenor.app.support.StubBackend
import com.zenbenor.app.support.StubBackend.click
import com.zenbenor.app.support.StubBackend.waitUntil
import com.zenbenor.app.ui.diary.activity.DiaryDetailActivity
import com.zenbenor.app.ui.diary.activity.DiaryHomeActivity
import com.zenbenor.app.ui.diary.activity.MyFollowDiaryActivity
import com.zenbenor.app.ui.diary.activity.PublishDiaryActivity
import com.zenbenor.app.ui.diary.activity.UserDiaryActivity
import com.zenbenor.app.ui.diary.adapter.DiaryCommentAdapter
import com.zenbenor.app.ui.diary.adapter.DiaryCommentSecondAdapter
import com.zenbenor.app.ui.diary.adapter.MyFollowDiaryAdapter
import com.zenbenor.app.ui.diary.fragment.DiaryListFragment
import com.zenbenor.app.widget.MultiPicSelectView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** Diaries by stage, publishing with photos, chasing, comments and replies. */
@RunWith(RobolectricTestRunner::class)
class DiaryTest {

    @Before
    fun setUp() {
        // Reset comes before login so every test starts from the same seeded store with the same
        // logged-in phone.
        StubBackend.reset()
        StubBackend.loginAs("13800000001")
    }

    /**
     * Runs the activity through create, start and resume with setup(); a plain intent for cls is
     * used unless extras are needed.
     */
    private fun <A : Activity> open(cls: Class<A>, intent: Intent = Intent(RuntimeEnvironment.getApplication(), cls)): A =
        Robolectric.buildActivity(cls, intent).setup().get()

    /**
     * Depth-first search that returns every view with the id: the view itself first, then each
     * child's matches in child order. For example, a popup attached after the content contributes
     * the final matches.
     */
    private fun View.find(id: Int): List<View> =
        (if (this.id == id) listOf(this) else emptyList()) +
            (if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).find(id) } else emptyList())

    /** Lets the host draw a frame (RecyclerView lays out and rebinds its rows on frames). */
    private fun frame() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))

    /**
     * The last match in the decor tree is taken as the popup's view; it throws when there is none,
     * so callers wait for the id to appear first.
     */
    private fun Activity.popupView(id: Int) = window.decorView.find(id).last()

    @Test
    fun aStageTabListsOnlyThatStagesDiaries() {
        val home = open(DiaryHomeActivity::class.java)
        // Stage tabs may load at different times, so the first DiaryListFragment whose adapter has
        // data is treated as the shown tab.
        waitUntil { home.supportFragmentManager.fragments.filterIsInstance<DiaryListFragment>().any { it.mAdapter?.data?.isNotEmpty() == true } }
        val shown = home.supportFragmentManager.fragments.filterIsInstance<DiaryListFragment>().first { it.mAdapter?.data?.isNotEmpty() == true }
        // Ids of every stored diary whose StageId equals the tab's typeId, sorted so that the
        // order of display does not matter.
        val expected = StubBackend.store.all("diaries").filter { it["StageId"].asInt == shown.typeId }.map { it["Id"].asInt }.sorted()
        assertEquals(expected, shown.mAdapter!!.data.map { it.id }.sorted())
    }

    @Test
    fun publishingADiaryWithAPhotoAddsItAndAnEmptyOneIsRefused() {
        val before = StubBackend.store.all("diaries").size
        val publish = open(PublishDiaryActivity::class.java)
        // Choosing a type opens a list; the wait pumps frames until some list_child has rows, and
        // then the first row of that list is clicked.
        publish.findViewById<View>(R.id.layout_type).performClick()
        waitUntil { frame(); publish.window.decorView.find(R.id.list_child).any { (it as ViewGroup).childCount > 0 } }
        (publish.window.decorView.find(R.id.list_child).first { (it as ViewGroup).childCount > 0 } as ViewGroup).getChildAt(0).performClick()
        publish.findViewById<View>(R.id.tv_publish).performClick()
        waitUntil { true }
        // Publishing with a type but no photo must not reach the server, which is checked as the
        // absence of any EditAppDecorationDiary request.
        assertTrue(StubBackend.store.requests("AppDecorationDiary/EditAppDecorationDiary").isEmpty())

        // A temp file with three bytes gives the picker a real path; the content of the file is
        // not checked.
        val photo = File.createTempFile("diary", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        publish.findViewById<MultiPicSelectView>(R.id.picview).addPic(listOf(PicSelectBean(photo.path)))
        publish.findViewById<View>(R.id.tv_publish).performClick()
        // Waiting for exactly one more record than before shows that the second publish added one
        // diary.
        waitUntil { StubBackend.store.all("diaries").size == before + 1 }
        val added = StubBackend.store.all("diaries").last()
        // The stored picture URL must contain "uploads/", so the local file path was replaced by
        // the uploaded one.
        assertTrue(added["PicUrl"].asJsonArray[0].asString.contains("uploads/"))
    }

    @Test
    fun chasingADiaryPutsItInMyChasedDiaries() {
        // The chased author is the UserId of the first diary not written by the first stored user.
        val author = StubBackend.store.all("diaries").first { it["UserId"].asInt != StubBackend.store.all("users")[0]["Id"].asInt }["UserId"].asInt
        val intent = Intent(RuntimeEnvironment.getApplication(), UserDiaryActivity::class.java).putExtra("beUserId", author).putExtra("type", 1)
        val page = open(UserDiaryActivity::class.java, intent)
        // tv_step starts with 已更新至 only once the author's diaries have loaded, so the chase button
        // is not clicked early.
        waitUntil { page.findViewById<TextView>(R.id.tv_step).text.startsWith("已更新至") }
        page.findViewById<TextView>(R.id.tv_action).performClick()
        // The button label changes to 取消追更 only after the chase has gone through.
        waitUntil { page.findViewById<TextView>(R.id.tv_action).text == "取消追更" }

        val mine = open(MyFollowDiaryActivity::class.java)
        val list = mine.findViewById<RecyclerView>(R.id.recyclerView)
        val chased = list.adapter as MyFollowDiaryAdapter
        waitUntil { chased.data.isNotEmpty() }
        // Only the chased author appears in the chased list.
        assertEquals(listOf(author), chased.data.map { it.userId })

        // a pull-up asks for page 2, which is empty, and adds nothing
        val refresh = mine.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        refresh.autoLoadMore()
        // Both conditions are needed: a second GetMyAfterMoreList request, and the layout back in
        // RefreshState.None, so the load has fully finished before the list is compared again.
        waitUntil { frame(); StubBackend.store.requests("AppDecorationDiary/GetMyAfterMoreList").size == 2 && refresh.state == RefreshState.None }
        assertEquals(listOf(author), chased.data.map { it.userId })
    }

    @Test
    fun aDiarysPictureOpensTheViewerOnThatPicture() {
        // The first picture URL is copied with diary-1 replaced by diary-2 and diary-3, which
        // gives diary 1 three pictures, so position 2 is the last one.
        val pics = StubBackend.store.byId("diaries", 1).getAsJsonArray("PicUrl")
        for (n in 2..3) pics.add(pics[0].asString.replace("diary-1", "diary-$n"))
        val intent = Intent(RuntimeEnvironment.getApplication(), DiaryDetailActivity::class.java).putExtra("id", 1)
        val detail = open(DiaryDetailActivity::class.java, intent)
        val list = detail.findViewById<RecyclerView>(R.id.list_pic)
        // Position 2 has to be bound as a holder before it can be clicked, so frames are pumped
        // until it exists.
        waitUntil { frame(); list.findViewHolderForAdapterPosition(2) != null }
        list.click(2)
        frame()
        val banner = detail.popupView(R.id.banner_main) as Banner<*, *>
        // With three pictures and position 2 tapped, the 1-based counter reads "3/3".
        assertEquals("3/3", (detail.popupView(R.id.tv_num) as TextView).text.toString())
        // The banner's currentItem may include the extra pages of an infinite loop, so
        // getRealPosition maps it back to picture index 2.
        assertEquals(2, BannerUtils.getRealPosition(banner.isInfiniteLoop, banner.currentItem, banner.realCount))
    }

    @Test
    fun aDiarysCommentRowShowsItsAuthorAndText() {
        // The first stored comment whose DiscussProId is 0; its DiaryId selects which diary detail
        // to open.
        val comment = StubBackend.store.all("diaryComments").first { it["DiscussProId"].asInt == 0 }
        val intent = Intent(RuntimeEnvironment.getApplication(), DiaryDetailActivity::class.java).putExtra("id", comment["DiaryId"].asInt)
        val comments = open(DiaryDetailActivity::class.java, intent).findViewById<RecyclerView>(R.id.list_comment)
        waitUntil { frame(); comments.findViewHolderForAdapterPosition(0) != null }
        // The shown record is looked up by the first row's discussId instead of assuming it is the
        // chosen comment, since a diary can have several comments.
        val shown = StubBackend.store.byId("diaryComments", (comments.adapter as DiaryCommentAdapter).data[0].discussId.toLong())
        val row = comments.findViewHolderForAdapterPosition(0)!!.itemView
        // The expected author name is the NickName of the user whose id is the comment's
        // SendUserId.
        val author = StubBackend.store.byId("users", shown["SendUserId"].asLong)["NickName"].asString
        for ((id, text) in listOf(R.id.tv_name to author, R.id.tv_comment_content to shown["ComContent"].asString)) {
            val view = row.findViewById<TextView>(id)
            assertEquals(text, view.text.toString())
            // Being shown with a positive width proves the text is laid out and visible, not
            // merely set on a hidden view.
            assertTrue(view.isShown && view.width > 0)
        }
    }

    @Test
    fun aCommentAndAReplyAppearInTheDiaryAndACommentLikeChangesItsCount() {
        val intent = Intent(RuntimeEnvironment.getApplication(), DiaryDetailActivity::class.java).putExtra("id", 1)
        val detail = open(DiaryDetailActivity::class.java, intent)
        waitUntil { detail.findViewById<TextView>(R.id.tv_content).text.isNotEmpty() }

        detail.findViewById<TextView>(R.id.tv_comment).performClick()
        // Clicking tv_comment opens an input popup; the wait ensures edit_content exists before
        // popupView is called.
        waitUntil { detail.window.decorView.find(R.id.edit_content).isNotEmpty() }
        (detail.popupView(R.id.edit_content) as EditText).setText("配色很好看")
        detail.popupView(R.id.btn_commit).performClick()
        val comments = detail.findViewById<RecyclerView>(R.id.list_comment)
        // The adapter must hold the new comment before the wait for row 0, which is where the new
        // comment is expected to be bound.
        waitUntil { (comments.adapter as DiaryCommentAdapter).data.any { it.discussContent == "配色很好看" } }
        waitUntil { frame(); comments.findViewHolderForAdapterPosition(0) != null }
        val row = comments.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("配色很好看", row.findViewById<TextView>(R.id.tv_comment_content).text.toString())

        val likes = row.findViewById<TextView>(R.id.tv_like)
        // The like count is parsed as an integer so the expected text is before + 1; for example,
        // "4" must become "5".
        val before = likes.text.toString().toInt()
        row.findViewById<View>(R.id.iv_like).performClick()
        waitUntil { frame(); likes.text.toString() == "${before + 1}" }

        // The reply opens the same kind of input popup; popupView takes the last edit_content, so
        // the newest popup is used even if the earlier one is still in the tree.
        row.findViewById<View>(R.id.tv_reply).performClick()
        waitUntil { detail.window.decorView.find(R.id.edit_content).isNotEmpty() }
        (detail.popupView(R.id.edit_content) as EditText).setText("谢谢")
        detail.popupView(R.id.btn_commit).performClick()
        // Replies live in a nested list inside the comment's row, not in the main comment list.
        val replies = row.findViewById<RecyclerView>(R.id.rv_topics_second_comment)
        waitUntil { (replies.adapter as DiaryCommentSecondAdapter).data.any { it.comContent == "谢谢" } }
        // The store is searched as raw JSON text, so the reply counts wherever it is nested in the
        // comment records.
        assertTrue(StubBackend.store.all("diaryComments").any { it.toString().contains("谢谢") })
    }
}
