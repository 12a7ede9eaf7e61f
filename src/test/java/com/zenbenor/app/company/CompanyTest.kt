/*
 * Tests the company screens: the list tab with area and sort filters, search, the detail page and
 * its sub-screens, reviews, the quote popup, the my-decoration form and the merchant application.
 * Each test builds activities with Robolectric, drives them by clicks and text, and compares
 * adapters and views with StubBackend's store and its log of recorded requests. topPopup and
 * pickInPopup find the newest popup attached to an activity's decor view. answerToLastListRequest
 * replays the screen's last list request against the stub, so expected order comes from the same
 * server logic. Screens are chained by building the next activity from nextStartedActivity.
 */
package com.zenbenor.app.company

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lxj.xpopup.core.BasePopupView
import com.google.gson.Gson
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.CompanyDetailNewEntity
import com.zenbenor.app.entity.PicSelectBean
import com.zenbenor.app.support.StubBackend
import com.zenbenor.app.support.StubBackend.click
import com.zenbenor.app.support.StubBackend.waitUntil
import com.zenbenor.app.ui.activity.DecorateSearchActivity
import com.zenbenor.app.ui.activity.MainActivity
import com.zenbenor.app.ui.decorate.activity.AddCommentActivity
import com.zenbenor.app.ui.decorate.activity.CaseActivity
import com.zenbenor.app.ui.decorate.activity.CommentListActivity
import com.zenbenor.app.ui.decorate.activity.CompanyInfoActivity
import com.zenbenor.app.ui.decorate.activity.NewDecorateDetailActivity
import com.zenbenor.app.ui.fragment.DecorateFragment
import com.zenbenor.app.ui.user.ApplyFirstActivity
import com.zenbenor.app.ui.user.MyDecorateActivity
import com.zenbenor.app.ui.user.MyHouseActivity
import com.zenbenor.app.utils.AESEncrypt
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
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Company list and filters, search, detail, reviews, the quote form, my decoration, merchant application. */
@RunWith(RobolectricTestRunner::class)
class CompanyTest {
    /**
     * Application context, used only to build the intents that start the screens under test.
     */
    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        StubBackend.reset()
        StubBackend.loginAs("13800000001")
    }

    /**
     * Popups are attached as children of the window's decor view, and the last one attached is the
     * top one; last throws if no popup is showing, which fails the test.
     */
    private fun android.app.Activity.topPopup(): View {
        val decor = window.decorView as ViewGroup
        return (0 until decor.childCount).map { decor.getChildAt(it) }.last { it is BasePopupView }
    }

    /**
     * Returns the Id of every stored record that passes keep, in store order, as a list.
     */
    private fun ids(collection: String, keep: (com.google.gson.JsonObject) -> Boolean) =
        StubBackend.store.all(collection).filter(keep).map { it["Id"].asInt }

    /** The company ids the server answers to the last list request the screen sent. */
    private fun answerToLastListRequest(): List<Int> {
        // Takes the Body of the newest recorded list request and turns it into a Map with Gson so
        // it can be passed back to call unchanged.
        val body = StubBackend.store.requests("Zsgs/GetCompanyNewListSy").last()["Body"].asJsonObject
        val map = Gson().fromJson<Map<String, Any?>>(body, Map::class.java)
        // The answer keeps the server's order of GsId values, so comparing it with the adapter
        // also checks the order of the rows.
        return StubBackend.call("Zsgs/GetCompanyNewListSy", map, UserDao.userToken).getAsJsonArray("data").map { it.asJsonObject["GsId"].asInt }
    }

    /**
     * The cast is unchecked because the adapter's item type cannot be verified at runtime; rows
     * reads the data of the detail list with the given view id.
     */
    @Suppress("UNCHECKED_CAST")
    private fun NewDecorateDetailActivity.rows(list: Int) =
        (findViewById<RecyclerView>(list).adapter as BaseQuickAdapter<CompanyDetailNewEntity.DetailsDataBean, *>).data

    /** MainActivity with its company tab (DecorateFragment) selected. */
    private fun companyTab(): Pair<MainActivity, DecorateFragment> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The fragment is attached after the tab click, so the wait guards the lookup below.
        main.findViewById<View>(R.id.tab_decorate).performClick()
        waitUntil { main.supportFragmentManager.fragments.any { it is DecorateFragment } }
        return main to main.supportFragmentManager.fragments.filterIsInstance<DecorateFragment>().first()
    }

    @Test
    fun theCompanyTabFiltersByAreaAndSorts() {
        val (main, tab) = companyTab()
        // The first page must be loaded before the filter popup is opened.
        waitUntil { tab.decorateListAdapter!!.data.isNotEmpty() }

        tab.requireView().findViewById<View>(R.id.layout_screen1).performClick()
        // The wait below depends on the row at position 1 sending an AreaId other than 0.
        main.topPopup().findViewById<RecyclerView>(R.id.pop_recyclerView).click(1)
        waitUntil { StubBackend.store.requests("Zsgs/GetCompanyNewListSy").last()["Body"].asJsonObject["AreaId"].asInt != 0 }
        val areaId = StubBackend.store.requests("Zsgs/GetCompanyNewListSy").last()["Body"].asJsonObject["AreaId"].asInt
        // The expected ids are computed only after the filtered request has been recorded, then
        // the adapter is waited on until it matches them.
        val inArea = answerToLastListRequest()
        waitUntil { tab.decorateListAdapter!!.data.map { it.gsId } == inArea }
        // Every returned company must be stored with the picked AreaId.
        assertTrue(inArea.all { StubBackend.store.byId("companies", it.toLong())["AreaId"].asInt == areaId })

        tab.requireView().findViewById<View>(R.id.layout_sort).performClick()
        main.topPopup().findViewById<RecyclerView>(R.id.pop_recyclerView).click(1)
        // Picking sort row 1 must send Sort 1 while keeping the AreaId picked before, and tv_sort
        // must then show the sort's label.
        waitUntil { StubBackend.store.requests("Zsgs/GetCompanyNewListSy").last()["Body"].asJsonObject["Sort"].asInt == 1 }
        assertEquals(areaId, StubBackend.store.requests("Zsgs/GetCompanyNewListSy").last()["Body"].asJsonObject["AreaId"].asInt)
        val sorted = answerToLastListRequest()
        waitUntil { tab.decorateListAdapter!!.data.map { it.gsId } == sorted }
        assertEquals("口碑最好", tab.requireView().findViewById<TextView>(R.id.tv_sort).text.toString())
    }

    @Test
    fun aBannerOnTheCompanyTabOpensTheCompanyItsTitleNames() {
        val (main, tab) = companyTab()
        // Banner images exist only once the pages are laid out, so the click waits for one.
        waitUntil { tab.requireView().findViewById<View>(R.id.banner).findViewById<View>(R.id.imageView) != null }
        tab.requireView().findViewById<View>(R.id.banner).findViewById<View>(R.id.imageView).performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(NewDecorateDetailActivity::class.java.name, intent.component!!.className)
        // The same id extra is looked up as a banner record and as a company, and the banner's
        // ImgTitle must contain that company's name.
        val id = intent.getIntExtra("id", 0).toLong()
        assertTrue(StubBackend.store.byId("homeBanners", id)["ImgTitle"].asString.contains(StubBackend.store.byId("companies", id)["GsName"].asString))
    }

    @Test
    fun searchFindsCompaniesByNameAndOpensTheirDetail() {
        val search = Robolectric.buildActivity(DecorateSearchActivity::class.java).setup().get()
        val box = search.findViewById<EditText>(R.id.edit_search)
        box.setText("装饰")
        // The search runs on the IME search action and not on each change of text.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // Compared as sets, so row order does not matter; the size check below proves the search
        // really narrowed the list.
        val expected = ids("companies") { it["GsName"].asString.contains("装饰") }.toSet()
        waitUntil { search.decorateListAdapter!!.data.map { it.gsId }.toSet() == expected }
        assertTrue(expected.size < StubBackend.store.all("companies").size)
        search.findViewById<RecyclerView>(R.id.result_recycler).click(0)
        val intent = shadowOf(search).nextStartedActivity
        assertEquals(NewDecorateDetailActivity::class.java.name, intent.component!!.className)
        // Tapping row 0 must pass that row's gsId as the id extra.
        assertEquals(search.decorateListAdapter!!.data[0].gsId, intent.getIntExtra("id", 0))
    }

    @Test
    fun theDetailShowsTheCompanysCasesSitesAndReviews() {
        val gsId = 1
        val detail = Robolectric.buildActivity(NewDecorateDetailActivity::class.java,
            Intent(context, NewDecorateDetailActivity::class.java).putExtra("id", gsId)).setup().get()
        // Waits until the detail has loaded company 1 and rbList holds four entries before any
        // list is read.
        waitUntil { detail.companyId == gsId && detail.rbList.size == 4 }
        assertEquals(StubBackend.store.byId("companies", 1L)["GsName"].asString, detail.findViewById<TextView>(R.id.tv_name).text.toString())
        // Each detail list is compared as a set with the stored records for this company: cases,
        // sites and reviews.
        assertEquals(ids("cases") { it["GsId"].asInt == gsId }.toSet(), detail.rows(R.id.list_case).map { it.id }.toSet())
        assertEquals(ids("sites") { it["GsId"].asInt == gsId }.toSet(), detail.rows(R.id.list_pic).map { it.id }.toSet())
        assertEquals(ids("reviews") { it["GsId"].asInt == gsId }.toSet(), detail.rows(R.id.list_comment).map { it.id }.toSet())
        assertTrue(detail.flagList.isNotEmpty())

        detail.findViewById<View>(R.id.layout_info).performClick()
        // The info screen comes from the intent started by layout_info and must show the same
        // company name.
        val info = Robolectric.buildActivity(CompanyInfoActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get()
        waitUntil { info.findViewById<TextView>(R.id.tv_name).text.toString() == detail.findViewById<TextView>(R.id.tv_name).text.toString() }

        detail.findViewById<View>(R.id.tv_comment_more).performClick()
        val intent = shadowOf(detail).nextStartedActivity
        assertEquals(CommentListActivity::class.java.name, intent.component!!.className)
        val list = Robolectric.buildActivity(CommentListActivity::class.java, intent).setup().get()
        // The full review list must show as many rows as the company has stored reviews.
        waitUntil { list.commentAdapter!!.data.size == ids("reviews") { it["GsId"].asInt == gsId }.size }
    }

    @Test
    fun aTagNarrowsTheReviewListAndTappingItAgainShowsAll() {
        val gsId = 1
        val list = Robolectric.buildActivity(CommentListActivity::class.java,
            Intent(context, CommentListActivity::class.java).putExtra("id", gsId)).setup().get()
        val all = ids("reviews") { it["GsId"].asInt == gsId }.toSet()
        val tags = list.findViewById<ViewGroup>(R.id.tag_flow_layout)
        waitUntil { list.commentAdapter!!.data.map { it.id }.toSet() == all && tags.childCount > 0 }
        // Relies on the tag views being laid out in the same order as the stored appraiseTags, so
        // the stored index of tag Id 2 is also its view index.
        val index = StubBackend.store.all("appraiseTags").indexOfFirst { it["Id"].asInt == 2 }
        tags.getChildAt(index).performClick()
        // EvaluationTag is read as a comma-separated list: toString gives the quoted JSON form,
        // trim drops the quotes, then split on commas; for example a tag string of 1,2 includes 2.
        val tagged = ids("reviews") { it["GsId"].asInt == gsId && it["EvaluationTag"].toString().trim('"').split(",").contains("2") }.toSet()
        waitUntil { list.commentAdapter!!.data.map { it.id }.toSet() == tagged }
        assertTrue(tagged.size < all.size)
        // Tapping the same tag a second time must bring back every review of the company.
        tags.getChildAt(index).performClick()
        waitUntil { list.commentAdapter!!.data.map { it.id }.toSet() == all }
    }

    @Test
    fun aReviewWithoutProofIsRefusedAndOneWithProofAppearsInTheList() {
        val gsId = 3
        val add = Robolectric.buildActivity(AddCommentActivity::class.java,
            Intent(context, AddCommentActivity::class.java).putExtra("name", "木作空间设计").putExtra("id", gsId)).setup().get()
        // All three rating bars are set, so the missing proof is what the screen refuses.
        for (id in listOf(R.id.rating, R.id.rating2, R.id.rating3)) add.findViewById<RatingBar>(id).rating = 4f
        add.findViewById<EditText>(R.id.edit_content).setText("工期准时，做工细致")
        add.findViewById<View>(R.id.tv_add).performClick()
        assertEquals("请上传装修凭证", ShadowToast.getTextOfLatestToast())
        // No request is recorded, so the refusal happens in the screen before anything is sent.
        assertTrue(StubBackend.store.requests("Appraise/AddAppraiseModel").isEmpty())

        val proof = File.createTempFile("proof", ".png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // Adds one proof picture and submits again; finishing the screen marks the end of a
        // successful submit.
        add.findViewById<MultiPicSelectView>(R.id.picview_2).addPic(listOf(PicSelectBean(proof.path)))
        add.findViewById<View>(R.id.tv_add).performClick()
        waitUntil { add.isFinishing }

        val list = Robolectric.buildActivity(CommentListActivity::class.java,
            Intent(context, CommentListActivity::class.java).putExtra("id", gsId)).setup().get()
        waitUntil { list.commentAdapter!!.data.isNotEmpty() }
        assertEquals("工期准时，做工细致", list.commentAdapter!!.data[0].content)
        // The new review, built from the same content, must be first in the list and flagged with
        // isSign.
        assertTrue(list.commentAdapter!!.data[0].isSign)
    }

    @Test
    fun aCompanysRowShowsTheCountsAndScoreOfItsPageBeforeAndAfterANewReview() {
        val gsId = 3
        // Opens a fresh company tab and a fresh detail page on each call, then checks that the
        // row's strings and the page agree on a review count of the given size; for example 3
        // gives 3条评价 and a count of 3.
        fun rowMatchesPage(reviews: Int) {
            val tab = companyTab().second
            waitUntil { tab.decorateListAdapter!!.data.any { it.gsId == gsId } }
            val row = tab.decorateListAdapter!!.data.first { it.gsId == gsId }
            val page = Robolectric.buildActivity(NewDecorateDetailActivity::class.java,
                Intent(context, NewDecorateDetailActivity::class.java).putExtra("id", gsId)).setup().get()
            waitUntil { page.companyId == gsId && page.rows(R.id.list_comment).size == reviews }
            assertEquals("${reviews}条评价", row.evaluateCountStr)
            assertEquals("$reviews", page.findViewById<TextView>(R.id.tv_num_comment).text.toString())
            // The row's case text is built from the number of case rows on the detail page.
            assertEquals("${page.rows(R.id.list_case).size}套案例", row.excellentCaseStr)
            assertEquals("${row.overallEvaluation}", page.findViewById<TextView>(R.id.tv_point).text.toString())
            // scores to one decimal
            assertTrue(page.findViewById<TextView>(R.id.tv_score_content).text.split(" ").filter { it.isNotEmpty() }
                .all { Regex(".+：\\d+\\.\\d").matches(it) })
        }
        // The baseline is the stored review count, and the new review is added with a direct call,
        // bypassing the screen, so both the row and the page must then show one more.
        val before = ids("reviews") { it["GsId"].asInt == gsId }.size
        rowMatchesPage(before)
        StubBackend.call("Appraise/AddAppraiseModel", mapOf("GsId" to gsId, "PjTotalContent" to "细节到位",
            "PjDesigner" to 4, "PjArts" to 4, "PjService" to 4, "Proof" to "proof.png"), UserDao.userToken)
        rowMatchesPage(before + 1)
    }

    @Test
    fun theQuoteFormRefusesAnEmptyPhoneAndStoresAGoodOne() {
        val case = Robolectric.buildActivity(CaseActivity::class.java,
            Intent(context, CaseActivity::class.java).putExtra("id", 1)).setup().get()
        case.findViewById<View>(R.id.layout_offer).performClick()
        val form = case.topPopup()
        // The checkbox and the city are filled so that the phone is the only field left empty.
        form.findViewById<CheckBox>(R.id.checkbox).isChecked = true
        form.findViewById<TextView>(R.id.edit_phone).text = ""
        form.findViewById<TextView>(R.id.tv_city).text = "上海"
        form.findViewById<View>(R.id.btn_commit).performClick()
        assertEquals("请输入联系电话", ShadowToast.getTextOfLatestToast())
        // Source marks bids that came from this endpoint, so other stored bids don't affect the
        // check.
        assertTrue(StubBackend.store.all("bids").none { it["Source"].asString == "Zsbb/AddFreeZsbb" })

        form.findViewById<TextView>(R.id.edit_phone).text = "13912345678"
        form.findViewById<View>(R.id.btn_commit).performClick()
        waitUntil { StubBackend.store.all("bids").any { it["Source"].asString == "Zsbb/AddFreeZsbb" } }
        val bid = StubBackend.store.all("bids").last { it["Source"].asString == "Zsbb/AddFreeZsbb" }
        // The phone is stored encrypted and is decrypted before comparing.
        assertEquals("13912345678", AESEncrypt.decrypt(bid["Phone"].asString))
        assertEquals("上海", bid["CityName"].asString)
    }

    /** Picks a row of the bottom list popup shown after [previous] and returns that popup. */
    private fun android.app.Activity.pickInPopup(position: Int, previous: View? = null): View {
        val decor = window.decorView as ViewGroup
        // Waits for a popup other than previous, so the row is clicked in the newly opened popup
        // and not in the one returned by the last call.
        waitUntil { (0 until decor.childCount).map { decor.getChildAt(it) }.lastOrNull { it is BasePopupView }.let { it != null && it !== previous } }
        val pop = topPopup()
        pop.findViewById<RecyclerView>(R.id.bottom_list_recycler).click(position)
        return pop
    }

    @Test
    fun myDecorationSavesItsChoicesAndTheHousePageListsMatchedCompanies() {
        val form = Robolectric.buildActivity(MyDecorateActivity::class.java).setup().get()
        // The type grid and the date list must be loaded before their rows are clicked.
        waitUntil { form.typeAdapter!!.data.isNotEmpty() && form.timeAdapter!!.data.isNotEmpty() }
        form.findViewById<TextView>(R.id.tv_city).text = "上海"
        form.findViewById<View>(R.id.layout_area).performClick()
        val areas = form.pickInPopup(0)
        form.findViewById<View>(R.id.layout_house_type).performClick()
        // Each pick passes the popup returned by the pick before it, so the three popups are told
        // apart.
        val houseTypes = form.pickInPopup(0, areas)
        form.findViewById<View>(R.id.layout_decorate_type).performClick()
        form.pickInPopup(2, houseTypes)
        form.findViewById<EditText>(R.id.edit_size).setText("90")
        form.findViewById<EditText>(R.id.edit_money).setText("20")
        form.findViewById<RecyclerView>(R.id.recycler_type).click(0)
        form.findViewById<RecyclerView>(R.id.recycler_date).click(0)
        form.findViewById<View>(R.id.btn_commit).performClick()
        waitUntil { form.isFinishing }
        // The last stored bid is the one this form just saved.
        val bid = StubBackend.store.all("bids").last()
        assertEquals("上海", bid["CityName"].asString)
        assertEquals(form.findViewById<TextView>(R.id.tv_area).text.toString(), bid["Bbaddr"].asString)
        assertEquals(form.hourseType, bid["HouseType"].asString)
        assertEquals(form.timeAdapter!!.data[0].value, bid["ZxTime"].asString)
        // the grid's pick is the decoration type, the 房屋状态 row's pick the house status
        assertEquals(form.typeAdapter!!.data[0].key, bid["ZxType"].asString)
        // Row 2 of the decoration-type popup must map to the Key of the third stored house status.
        assertEquals(StubBackend.store.all("houseStatus")[2]["Key"].asInt, bid["HouseStatus"].asInt)

        val house = Robolectric.buildActivity(MyHouseActivity::class.java).setup().get()
        // The house page must list exactly the stored companies whose CityName is the city chosen
        // in the form.
        val matched = ids("companies") { it["CityName"].asString == "上海" }.toSet()
        waitUntil { house.decorateListAdapter!!.data.map { it.gsId }.toSet() == matched }
    }

    @Test
    fun theMerchantApplicationIsStoredAndShowsItsExamineState() {
        val apply = Robolectric.buildActivity(ApplyFirstActivity::class.java).setup().get()
        apply.findViewById<TextView>(R.id.edit_city).text = "上海"
        apply.findViewById<TextView>(R.id.edit_name).text = "新锐装饰"
        // The three picked values are set directly on the activity rather than through its
        // pickers.
        apply.value1 = "1"
        apply.value2 = "全包,"
        apply.value3 = "设计,"
        apply.findViewById<TextView>(R.id.edit_call).text = "王先生"
        apply.findViewById<View>(R.id.btn_commit).performClick()
        waitUntil { apply.isFinishing }
        // single requires exactly one application whose decrypted phone is the logged-in number.
        val application = StubBackend.store.all("applications").single { AESEncrypt.decrypt(it["Phone"].asString) == "13800000001" }
        assertEquals("新锐装饰", application["GsName"].asString)

        // Reopening the screen must load the stored application back into the form and show its
        // examine state.
        val again = Robolectric.buildActivity(ApplyFirstActivity::class.java).setup().get()
        waitUntil { again.findViewById<TextView>(R.id.edit_name).text.toString() == "新锐装饰" }
        assertEquals("上海", again.findViewById<TextView>(R.id.edit_city).text.toString())
        assertEquals("审核中...", again.findViewById<TextView>(R.id.tv_remark).text.toString())
    }
}
