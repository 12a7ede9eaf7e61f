/*
 * Checks the list screens reached from home: daily picks, case grid and case detail, strategy
 * articles, the encyclopedia, search and web page hosts. Each test resets StubBackend and logs in,
 * builds activities with Robolectric, and polls with waitUntil until adapters match what the store
 * holds. Expected contents are computed from StubBackend.store by the same field the screen
 * filters on (StyleId, NewsType, a word in title or author) and are compared as sets, so order is
 * ignored. Navigation is followed by reading the shadow's nextStartedActivity and building the
 * next activity from that intent.
 */
package com.zenbenor.app.home

import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.greendao.SearchHistoryDao
import com.zenbenor.app.support.StubBackend
import com.zenbenor.app.support.StubBackend.click
import com.zenbenor.app.support.StubBackend.waitUntil
import com.zenbenor.app.ui.StrategyListActivity
import com.zenbenor.app.ui.activity.CaseListActivity
import com.zenbenor.app.ui.activity.DailyRecommendActivity
import com.zenbenor.app.ui.activity.EncyclopediasActivity
import com.zenbenor.app.ui.activity.LearnDecorationDetailActivity
import com.zenbenor.app.ui.activity.SearchActivity
import com.zenbenor.app.ui.activity.SearchResultActivity
import com.zenbenor.app.ui.activity.WebViewActivity
import com.zenbenor.app.ui.activity.WebViewAdActivity
import com.zenbenor.app.ui.activity.fragment.SearchResultCaseFragment
import com.zenbenor.app.ui.decorate.activity.CaseActivity
import com.zenbenor.app.ui.fragment.CaseFragment
import com.zenbenor.app.ui.fragment.EncyclopediasFragment
import com.zenbenor.app.utils.getChannel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Daily picks, cases, strategy, encyclopedia, search and web pages. */
@RunWith(RobolectricTestRunner::class)
class HomeListsTest {
    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Reset comes before login so each test sees the seeded store and a logged-in user.
        StubBackend.reset()
        StubBackend.loginAs("13800000001")
    }

    @Test
    fun collectingADailyPickChangesItsStateOnTheServer() {
        val screen = Robolectric.buildActivity(DailyRecommendActivity::class.java).setup().get()
        // The first pick is held as an object; the wait at isCollection relies on the adapter
        // updating that same item in place.
        waitUntil { screen.mAdapter!!.data.isNotEmpty() }
        val pick = screen.mAdapter!!.data[0]
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.iv_like).performClick()
        waitUntil { pick.isCollection == 1 }
        // The server's collect relation must link the pick's id and the current UserDao user.
        assertTrue(StubBackend.store.has("collect", "cases", pick.id.toLong(), UserDao.userId.toLong()))
    }

    @Test
    fun aFilterChipNarrowsTheCaseGridAndACaseOpensItsDetailWhereLikingCounts() {
        val list = Robolectric.buildActivity(CaseListActivity::class.java, Intent(context, CaseListActivity::class.java).putExtra("type", 10)).setup().get()
        val cases = list.supportFragmentManager.fragments.filterIsInstance<CaseFragment>().first()
        // The grid is in its unfiltered state when it shows every stored case and the style chips
        // have loaded; the chip is clicked only then.
        waitUntil { cases.styleList.isNotEmpty() && cases.caseListAdapter!!.data.size == StubBackend.store.all("cases").size }
        // styleList[1] matches the chip at position 1 that is clicked next.
        val style = cases.styleList[1]
        cases.requireView().findViewById<RecyclerView>(R.id.rv_room_style).click(1)
        // Expected Alid values are those of stored cases whose StyleId equals the chip's typeId.
        val expected = StubBackend.store.all("cases").filter { it["StyleId"].asInt == style.typeId }.map { it["Alid"].asInt }
        waitUntil { cases.caseListAdapter!!.data.map { it.alid }.toSet() == expected.toSet() }

        cases.requireView().findViewById<RecyclerView>(R.id.recyclerView).click(0)
        val intent = shadowOf(list).nextStartedActivity
        assertEquals(CaseActivity::class.java.name, intent.component!!.className)
        // The stored record of the first grid item is kept; its Images and Likecount give the
        // detail's expected values.
        val record = StubBackend.store.all("cases").first { it["Alid"].asInt == cases.caseListAdapter!!.data[0].alid }
        val detail = Robolectric.buildActivity(CaseActivity::class.java, intent).setup().get()
        waitUntil { detail.picAdapter!!.data.size == record["Images"].asJsonArray.size() }
        val likes = record["Likecount"].asInt
        detail.findViewById<View>(R.id.layout_like).performClick()
        // The store's record object is read again, so the like must first reach the server and
        // only then show in tv_like_num.
        waitUntil { record["Likecount"].asInt == likes + 1 }
        waitUntil { detail.findViewById<TextView>(R.id.tv_like_num).text.toString() == (likes + 1).toString() }
    }

    @Test
    fun aStrategyCategoryListsOnlyItsArticlesAndAnArticleOpensItsDetail() {
        val screen = Robolectric.buildActivity(StrategyListActivity::class.java).setup().get()
        waitUntil { screen.flagAdapter.data.isNotEmpty() && screen.listAdapter.data.isNotEmpty() }
        // flagAdapter.data[1] is the category of the list_screen position 1 clicked next.
        val type = screen.flagAdapter.data[1]
        screen.findViewById<RecyclerView>(R.id.list_screen).click(1)
        // Expected NewsId values are those of stored articles whose NewsType equals the category's
        // id.
        val expected = StubBackend.store.all("articles").filter { it["NewsType"].asInt == type.id }.map { it["NewsId"].asInt }
        waitUntil { screen.listAdapter.data.map { it.newsId }.toSet() == expected.toSet() }

        screen.findViewById<RecyclerView>(R.id.list_data).click(0)
        val intent = shadowOf(screen).nextStartedActivity
        assertEquals(LearnDecorationDetailActivity::class.java.name, intent.component!!.className)
        val detail = Robolectric.buildActivity(LearnDecorationDetailActivity::class.java, intent).setup().get()
        // The detail is checked by its title matching the first list item's newsTitle.
        waitUntil { detail.findViewById<TextView>(R.id.tv_detail_title).text.toString() == screen.listAdapter.data[0].newsTitle }
    }

    @Test
    fun theEncyclopediaTabsAndListStayInStep() {
        val sections = StubBackend.store.all("encyclopedia")
        // Six deep copies of the second section, with ids 11 to 16 and names 分类1 to 分类6, make the
        // list long enough to scroll; deepCopy keeps the original section unchanged.
        for (i in 1..6) sections.add(sections[1].deepCopy().apply { addProperty("Id", 10 + i); addProperty("Name", "分类$i") })
        val screen = Robolectric.buildActivity(EncyclopediasActivity::class.java).setup().get()
        val baike = screen.supportFragmentManager.fragments.filterIsInstance<EncyclopediasFragment>().first()
        waitUntil { baike.baikeAdapter!!.data.size > 2 }
        // The tab strip and the content list must name the same sections in the same order.
        assertEquals(baike.baikeTabAdapter!!.data.map { it.name }, baike.baikeAdapter!!.data.map { it.name })
        baike.requireView().findViewById<RecyclerView>(R.id.list_tab).click(2)
        val content = baike.requireView().findViewById<RecyclerView>(R.id.list_data)
        // Clicking tab 2 must scroll the content so that section 2 becomes the first visible item.
        waitUntil { (content.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() == 2 }
        // Exactly one tab is checked, and it is tab 2.
        assertEquals(listOf(2), baike.baikeTabAdapter!!.data.indices.filter { baike.baikeTabAdapter!!.data[it].isChecked })
    }

    @Test
    fun aSearchStoresItsWordAndListsMatchingResults() {
        val search = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        // 大家都在搜: the words searched most, the seed's past searches before any new one
        val past = StubBackend.store.all("searchWords").sortedByDescending { it["Times"].asInt }.map { it["Word"].asString }
        // The ranking is expected to be the seeded words sorted by Times, highest first.
        waitUntil { search.rankAdapter!!.data.map { it.searchTitle } == past }
        val box = search.findViewById<EditText>(R.id.edit_search)
        // The surrounding spaces are typed on purpose: the stored history entry must be the
        // trimmed word.
        box.setText(" 简约 ")
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // The history is read without waiting, so the word must be saved synchronously with the
        // search action.
        assertEquals("简约", SearchHistoryDao.queryAllHistory()[0].content)
        val intent = shadowOf(search).nextStartedActivity
        assertEquals(SearchResultActivity::class.java.name, intent.component!!.className)

        val results = Robolectric.buildActivity(SearchResultActivity::class.java, intent).setup().get()
        lateinit var cases: SearchResultCaseFragment
        waitUntil {
            // The lateinit is assigned inside the condition once the fragment exists, and then its
            // adapter is checked in the same pass.
            results.supportFragmentManager.fragments.filterIsInstance<SearchResultCaseFragment>().firstOrNull()?.let { cases = it } != null &&
                cases.caseAdapter!!.data.isNotEmpty()
        }
        // A case matches when the word appears in its AnliTitle followed by its Author.
        val expected = StubBackend.store.all("cases").filter { "简约" in it["AnliTitle"].asString + it["Author"].asString }
        assertEquals(expected.map { it["Alid"].asInt }.toSet(), cases.caseAdapter!!.data.map { it.alid }.toSet())
        val again = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        // A new SearchActivity must show the seeded ranking with the new word appended at the end.
        waitUntil { again.rankAdapter!!.data.map { it.searchTitle } == past + "简约" }
    }

    @Test
    fun aWebPageHostLoadsItsUrlWithTheChannel() {
        // The given URL already carries the channel query and ends in "&"; the loaded URL must
        // start with it and also contain CityName set to UserDao.cityName.
        val given = "http://127.0.0.1:18080/app/calculator.html?${getChannel(context)}&BidPageLocation=19&"
        val page = Robolectric.buildActivity(WebViewActivity::class.java, Intent(context, WebViewActivity::class.java).putExtra("url", given)).setup().get()
        val loaded = shadowOf(page.findViewById<WebView>(R.id.webview)).lastLoadedUrl
        assertTrue(loaded, loaded.startsWith(given) && loaded.contains("CityName=${UserDao.cityName}"))

        val ad = Robolectric.buildActivity(WebViewAdActivity::class.java).setup().get()
        // WebViewAdActivity is built with no url extra and must still load a URL that contains the
        // channel query.
        assertTrue(shadowOf(ad.findViewById<WebView>(R.id.webview)).lastLoadedUrl.contains("?${getChannel(context)}&"))
    }
}
