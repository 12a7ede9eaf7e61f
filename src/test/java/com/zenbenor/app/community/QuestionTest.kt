/*
 * Robolectric tests of the Q&A tab: asking a question in PublishQAActivity, refusing one without a
 * title, paging NewFragment's newest-questions list, and dragging the hot-topic strip to open more
 * topics. The paging tests enlarge the store's questions so the list has a second page. They then
 * trigger load-more on the list's refresh layout and check both the list size and the PageIndex of
 * the last request StubBackend logged.
 */
package com.zenbenor.app.community

import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.zenbenor.app.R
import com.zenbenor.app.support.StubBackend
import com.zenbenor.app.support.StubBackend.waitUntil
import com.zenbenor.app.ui.activity.MainActivity
import com.zenbenor.app.ui.circle.activity.MoreTopicsActivity
import com.zenbenor.app.ui.circle.activity.PublishQAActivity
import com.zenbenor.app.ui.circle.fragment.NewFragment
import com.zenbenor.app.ui.circle.fragment.QAAndCircleFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The Q&A tab's newest list and asking a question. */
@RunWith(RobolectricTestRunner::class)
class QuestionTest {

    @Before
    fun setUp() {
        StubBackend.reset()
        StubBackend.loginAs("13800000001")
    }

    /**
     * Fills in a title and body and submits; the caller decides whether to wait for the screen to
     * finish or to check for a refusal.
     */
    private fun ask(title: String): PublishQAActivity {
        val ask = Robolectric.buildActivity(PublishQAActivity::class.java).setup().get()
        ask.findViewById<EditText>(R.id.edit_title).setText(title)
        ask.findViewById<EditText>(R.id.edit_content).setText("老房翻新，想做好一点。")
        ask.findViewById<View>(R.id.btn_commit).performClick()
        return ask
    }

    @Test
    fun askingAQuestionPutsItAtTheTopOfTheNewestList() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val newest = NewFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, newest).commitNow()
        waitUntil { newest.myAdapter!!.data.isNotEmpty() }

        val screen = ask("卫生间防水做几遍？")
        // Waiting until the ask screen finishes lets the submit complete before the newest list is
        // read.
        waitUntil { screen.isFinishing }

        assertEquals("卫生间防水做几遍？", newest.myAdapter!!.data[0].questionsTitle)
        assertTrue(StubBackend.store.all("questions").any { it["QuestionsTitle"].asString == "卫生间防水做几遍？" })
    }

    @Test
    fun anEmptyQuestionIsRefused() {
        val before = StubBackend.store.all("questions").size
        val screen = ask("")
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast())
        Thread.sleep(200)
        assertEquals(before, StubBackend.store.all("questions").size)
        assertTrue(!screen.isFinishing)
    }

    /** The newest-questions list, showing its first 20 of 23 questions. */
    private fun newestWithASecondPage(): NewFragment {
        val questions = StubBackend.store.all("questions")
        // Adds twenty copies of the first question with ids 101 to 120. Together with the 3
        // already stored, this gives 23, so page one holds 20 and page two holds 3.
        for (i in 1..20) questions.add(questions[0].deepCopy().apply { addProperty("Id", 100 + i) })
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val newest = NewFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, newest).commitNow()
        waitUntil { newest.myAdapter!!.data.size == 20 }
        return newest
    }

    @Test
    fun theNewestListLoadsItsSecondPageOnLoadMore() {
        val newest = newestWithASecondPage()

        // the pull-up gesture on common_list_fragment's refresh layout calls the list's load-more
        newest.requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh).autoLoadMore()
        // Each poll also runs the main looper for 100 ms, so work posted by the refresh layout can
        // progress while the test waits.
        waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); newest.myAdapter!!.data.size == 23 }
        // PageIndex 2 in the last list request shows that load-more asked for the next page rather
        // than reloading the first.
        assertEquals(2, StubBackend.store.requests("Social/GetNewQuestionsPageList").last()["Body"].asJsonObject["PageIndex"].asInt)
    }

    @Test
    fun aLoadMoreThatFailedAsksForTheSamePageAgain() {
        val newest = newestWithASecondPage()
        val refresh = newest.requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh)
        fun loadMore() {
            // Waits until the refresh layout is back in state None, so each pull-up starts from a
            // settled layout.
            waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); refresh.state == RefreshState.None }
            refresh.autoLoadMore()
        }

        // the server is out of reach for the first pull-up, so page 2 fails; the next pull-up asks for it again
        val server = StubBackend.start()
        server.stop()
        try {
            ShadowToast.reset()
            loadMore()
            // A toast marks the failed load; ShadowToast was reset first, so an older toast cannot
            // satisfy this wait.
            waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); ShadowToast.getTextOfLatestToast() != null }
        } finally {
            server.start(StubBackend.PORT)
        }
        loadMore()
        waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); newest.myAdapter!!.data.size == 23 }
        // After the failure the request again carries PageIndex 2, so the failed page was not
        // counted as loaded.
        assertEquals(2, StubBackend.store.requests("Social/GetNewQuestionsPageList").last()["Body"].asJsonObject["PageIndex"].asInt)
    }

    @Test
    fun draggingTheHotTopicStripLeftPastItsEndOpensMoreTopics() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.tab_circle).performClick()
        waitUntil { main.supportFragmentManager.fragments.any { it is QAAndCircleFragment } }
        val strip = main.supportFragmentManager.fragments.first { it is QAAndCircleFragment }.requireView().findViewById<View>(R.id.smart_refresh_horizontal)
        waitUntil { strip.width > 0 }
        // one finger across the strip, right to left: it scrolls the strip to its end, then pulls
        fun touch(action: Int, x: Int) = strip.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x.toFloat(), strip.height / 2f, 0))
        touch(MotionEvent.ACTION_DOWN, strip.width - 1)
        // Moves from the right edge towards 0 in steps of 10 pixels. On a 300-pixel strip the
        // steps are 299, 289 and so on down to 9, which scrolls the strip to its end and then
        // pulls past it.
        for (x in strip.width - 1 downTo 0 step 10) touch(MotionEvent.ACTION_MOVE, x)
        touch(MotionEvent.ACTION_UP, 0)
        assertEquals(MoreTopicsActivity::class.java.name, shadowOf(main).nextStartedActivity?.component?.className)
    }
}
