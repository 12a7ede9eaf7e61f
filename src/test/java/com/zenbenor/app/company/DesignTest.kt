/*
 * Tests the design screens under Robolectric against StubBackend: the design home previews,
 * filtering of 3D cases, designer case lists and their detail, a designer's profile and group
 * buying. Each test resets the stub and logs in, builds the screen, waits for its adapters or
 * views to load, then compares them as id sets with records filtered from the store. The home test
 * first gets its expected previews by calling the same endpoints the screen uses, with page size
 * 1.
 */
package com.zenbenor.app.company

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import androidx.viewpager.widget.ViewPager
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.support.StubBackend
import com.zenbenor.app.support.StubBackend.click
import com.zenbenor.app.support.StubBackend.waitUntil
import com.zenbenor.app.ui.design.CaseActivity
import com.zenbenor.app.ui.design.CaseFragment
import com.zenbenor.app.ui.design.DesignHomeActivity
import com.zenbenor.app.ui.design.Designer3DCaseFragment
import com.zenbenor.app.ui.design.DesignerDetailActivity
import com.zenbenor.app.ui.design.GroupPurchaseActivity
import com.zenbenor.app.ui.design.GroupPurchaseFragment
import com.zenbenor.app.ui.design.RoomCaseDetailActivity
import com.zenbenor.app.ui.design.ThreeDDesignScreenActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Design home, 3D cases, designer cases, designer profile, group buying. */
@RunWith(RobolectricTestRunner::class)
class DesignTest {
    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        StubBackend.reset()
        StubBackend.loginAs("13800000001")
    }

    /**
     * Unlike the list helper for companies, this returns a set, so every comparison that uses it
     * ignores order and duplicates.
     */
    private fun ids(collection: String, keep: (com.google.gson.JsonObject) -> Boolean) =
        StubBackend.store.all(collection).filter(keep).map { it["Id"].asInt }.toSet()

    @Test
    fun designHomeShowsTheNewestPreviewOfEachKind() {
        val home = Robolectric.buildActivity(DesignHomeActivity::class.java).setup().get()
        // With every filter at 0 and a page size of 1, each call returns only the first record,
        // which the home previews must match.
        val body = mapOf("houseType" to 0, "styleType" to 0, "areaType" to 0, "price" to 0, "pageIndex" to 1, "pageSize" to 1)
        // The 3D endpoint also takes an empty antistop, and the analysis endpoint is asked for
        // CaseType 2.
        val first3d = StubBackend.call("api/CaseDesign/GetPagingCASE_3D_EffectModel", body + ("antistop" to ""), UserDao.userToken)
            .getAsJsonArray("data")[0].asJsonObject
        val firstAnalysis = StubBackend.call("api/CaseDesign/GetPagingDesignerCaseModels", body + ("CaseType" to 2), UserDao.userToken)
            .getAsJsonArray("data")[0].asJsonObject
        // Waits until all three preview titles are filled before comparing.
        waitUntil { home.tvCaseTitle.text.isNotEmpty() && home.tvTitle2.text.isNotEmpty() && home.tvTitle.text.isNotEmpty() }
        assertEquals(first3d["CaseName"].asString, home.tvCaseTitle.text.toString())
        assertEquals(first3d["DesignerName"].asString, home.findViewById<TextView>(R.id.tv_name).text.toString())
        assertEquals(firstAnalysis["Title"].asString, home.tvTitle2.text.toString())
    }

    @Test
    fun aStyleFilterNarrowsThe3dCasesAndTappingItAgainClearsIt() {
        val screen = Robolectric.buildActivity(ThreeDDesignScreenActivity::class.java).setup().get()
        val all = ids("cases3d") { true }
        waitUntil { screen.styleAdapter!!.data.isNotEmpty() && screen.caseListAdapter!!.data.map { it.id }.toSet() == all }
        val style = screen.styleAdapter!!.data[0]
        val styles = screen.findViewById<RecyclerView>(R.id.rv_room_style)
        styles.click(0)
        // The style's numValue is converted to Int and matched against each stored case's
        // StyleType.
        val expected = ids("cases3d") { it["StyleType"].asInt == style.numValue.toInt() }
        waitUntil { screen.caseListAdapter!!.data.map { it.id }.toSet() == expected }
        assert(expected.size < all.size)
        // Tapping the same style again must clear the filter and bring back every 3D case.
        styles.click(0)
        waitUntil { screen.caseListAdapter!!.data.map { it.id }.toSet() == all }
    }

    @Test
    fun designerCasesSwitchBetweenFloorPlansAndAnalysesAndOpenTheirDetail() {
        // Both case types run the same checks, each on a fresh activity built with that type.
        for (type in listOf(1, 2)) {
            val screen = Robolectric.buildActivity(CaseActivity::class.java, Intent(context, CaseActivity::class.java).putExtra("type", type)).setup().get()
            // The list must match exactly the stored design cases of this CaseType.
            waitUntil { screen.caseListAdapter!!.data.map { it.id }.toSet() == ids("designCases") { it["CaseType"].asInt == type } }
            screen.findViewById<RecyclerView>(R.id.recyclerView).click(0)
            val intent = shadowOf(screen).nextStartedActivity
            assertEquals(RoomCaseDetailActivity::class.java.name, intent.component!!.className)
            val detail = Robolectric.buildActivity(RoomCaseDetailActivity::class.java, intent).setup().get()
            val title = screen.caseListAdapter!!.data[0].title
            // The detail opened from row 0 must show that row's title.
            waitUntil { detail.findViewById<TextView>(R.id.tv_title).text.toString() == title }
        }
    }

    @Test
    fun aDesignerProfileListsOnlyThatDesignersCases() {
        // The first stored designer; its id is passed as the id extra.
        val designer = StubBackend.store.all("designers")[0]
        val id = designer["Id"].asInt
        val screen = Robolectric.buildActivity(DesignerDetailActivity::class.java, Intent(context, DesignerDetailActivity::class.java).putExtra("id", id)).setup().get()
        waitUntil { screen.findViewById<TextView>(R.id.tv_name).text.toString() == designer["Name"].asString }
        // The fragment list is read once, after the name has loaded, and must already hold both
        // case fragments.
        val fragments = screen.supportFragmentManager.fragments
        val threeD = fragments.filterIsInstance<Designer3DCaseFragment>().first()
        waitUntil { threeD.caseListAdapter!!.data.map { it.id }.toSet() == ids("cases3d") { it["DesignerId"].asInt == id } }
        val plans = fragments.filterIsInstance<CaseFragment>().first()
        // The floor-plan tab shows only this designer's cases whose CaseType is 1.
        waitUntil { plans.caseListAdapter!!.data.map { it.id }.toSet() == ids("designCases") { it["DesignerId"].asInt == id && it["CaseType"].asInt == 1 } }
    }

    @Test
    fun groupBuyingShowsTheBrandsOnItsFirstPage() {
        val screen = Robolectric.buildActivity(GroupPurchaseActivity::class.java).setup().get()
        val brands = screen.findViewById<ViewPager>(R.id.view_pager)
        // Waits until the brand pager has exactly one page and one attached child, so all brands
        // must fit on the first page.
        waitUntil { brands.adapter?.count == 1 && brands.childCount == 1 }
        // The first page's RecyclerView must hold one item for each stored brand.
        assertEquals(StubBackend.store.all("brands").size, (brands.getChildAt(0) as RecyclerView).adapter!!.itemCount)
    }

    @Test
    fun groupBuyTabsListByStateAndJoiningRaisesTheCountOnTheServer() {
        val screen = Robolectric.buildActivity(GroupPurchaseActivity::class.java).setup().get()
        // Moving the tab pager to item 1 brings up the fragment whose type argument is 2.
        screen.findViewById<ViewPager>(R.id.viewpager).currentItem = 1
        val ongoing = screen.supportFragmentManager.fragments.filterIsInstance<GroupPurchaseFragment>()
            .first { it.requireArguments().getInt("type") == 2 }
        // That tab must list exactly the stored group buys whose GroupBuyingState is 2.
        waitUntil { ongoing.adapter!!.data.map { it.id }.toSet() == ids("groupBuys") { it["GroupBuyingState"].asInt == 2 } }
        val group = ongoing.adapter!!.data[0]
        val before = StubBackend.store.byId("groupBuys", group.id.toLong())["RealityPersonNum"].asInt
        // Clicks the tv_join view inside row 0; the server's RealityPersonNum for that group must
        // then rise by one.
        ongoing.requireView().findViewById<RecyclerView>(R.id.recyclerView).click(0, R.id.tv_join)
        waitUntil { StubBackend.store.byId("groupBuys", group.id.toLong())["RealityPersonNum"].asInt == before + 1 }
        ongoing.adapter!!.destroy()
    }
}
