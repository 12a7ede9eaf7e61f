/*
 * Robolectric tests of search. The first test adds a question and a post containing a search word,
 * opens TopicsSearchActivity with its three tabs, and checks that after searching, each tab lists
 * only items containing that word. The second fills the cases store beyond one page and checks
 * that load-more in SearchResultCaseFragment appends the next page while leaving the first
 * unchanged.
 */
package com.zenbenor.app.community

import android.os.Looper
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zenbenor.app.R
import com.zenbenor.app.support.StubBackend
import com.zenbenor.app.support.StubBackend.waitUntil
import com.zenbenor.app.ui.activity.SearchResultActivity
import com.zenbenor.app.ui.activity.fragment.SearchResultCaseFragment
import com.zenbenor.app.ui.circle.activity.TopicsSearchActivity
import com.zenbenor.app.ui.circle.fragment.SearchAllFragment
import com.zenbenor.app.ui.circle.fragment.SearchFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Community search lists matching questions, posts and topics in its three tabs. */
@RunWith(RobolectricTestRunner::class)
class SearchTest {

    @Test
    fun searchListsMatchingQuestionsPostsAndTopics() {
        StubBackend.reset()
        val me = StubBackend.loginAs("13800000001")
        val token = com.zenbenor.app.common.user.UserDao.userToken
        // The items are created through backend calls with the logged-in user's token rather than
        // through the UI, so only the search is driven by screens.
        StubBackend.call("Social/AddQuestions", mapOf("QuestionsTitle" to "水电怎么避坑？", "QuestionsContent" to "", "QuestionsUserId" to me.id), token)
        StubBackend.call("Social/AddTopicsDiscuss", mapOf("TopicsId" to 1, "AppUserId" to me.id, "Title" to "", "DiscussContent" to "我的避坑清单"), token)
        val screen = Robolectric.buildActivity(TopicsSearchActivity::class.java).setup().get()
        // Three tab fragments are expected: two SearchFragments, told apart by their type argument
        // (2 for questions, 1 for topics), and one SearchAllFragment for posts.
        waitUntil { screen.supportFragmentManager.fragments.count { it is SearchFragment || it is SearchAllFragment } == 3 }
        val all = screen.supportFragmentManager.fragments
        val questions = all.filterIsInstance<SearchFragment>().first { it.arguments!!.getInt("type") == 2 }
        val topics = all.filterIsInstance<SearchFragment>().first { it.arguments!!.getInt("type") == 1 }
        val posts = all.filterIsInstance<SearchAllFragment>().first()
        // the question and topic tabs first list everything, before any key is typed
        waitUntil { questions.qaAdapter!!.data.size > 1 && topics.topicsAdapter!!.data.size > 1 }

        val box = screen.findViewById<EditText>(R.id.edit_search)
        box.setText("避坑")
        // Calling onEditorAction directly acts as pressing the keyboard's search key.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)

        // Each list must be non-empty and every item must contain the word in its title or
        // content, so results that the key did not narrow never satisfy the wait.
        waitUntil {
            questions.qaAdapter!!.data.let { l -> l.isNotEmpty() && l.all { "避坑" in it.questionsTitle + it.questionsContent } } &&
                topics.topicsAdapter!!.data.let { l -> l.isNotEmpty() && l.all { "避坑" in it.topicsTitle + it.topicsContent } } &&
                posts.topicsAdapter!!.data.let { l -> l.isNotEmpty() && l.all { "避坑" in it.title + it.discussContent } }
        }
        assertTrue(posts.topicsAdapter!!.data.any { it.discussContent == "我的避坑清单" })
    }

    @Test
    fun aSecondPageOfCaseResultsIsAddedToTheFirst() {
        StubBackend.reset()
        StubBackend.loginAs("13800000001")
        // more cases than one page of 20 (no search word: every case is a result)
        val cases = StubBackend.store.all("cases")
        // Copies of the first case are added until there are at least 21, each with id 100 plus
        // the list size at that moment, so the new ids all differ.
        while (cases.size <= 20) cases.add(cases[0].deepCopy().apply { addProperty("Id", 100 + cases.size) })
        val screen = Robolectric.buildActivity(SearchResultActivity::class.java).setup().get()
        lateinit var results: SearchResultCaseFragment
        waitUntil { screen.supportFragmentManager.fragments.filterIsInstance<SearchResultCaseFragment>().firstOrNull()?.let { results = it } != null }
        waitUntil { results.caseAdapter!!.data.size == 20 }
        val first = results.caseAdapter!!.data.toList()

        results.requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh).autoLoadMore()
        // minOf caps the expected size at two pages: with 21 cases the wait is for 21, and with 50
        // it would be for 40.
        waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); results.caseAdapter!!.data.size == minOf(cases.size, 40) }
        // The first 20 must equal the list as it was before load-more, so the second page was
        // appended after the first rather than replacing it or going ahead of it.
        assertEquals(first, results.caseAdapter!!.data.take(20))
    }
}
