/*
 * Drives the home tab of MainActivity against StubBackend: banners and notices, the update popup,
 * the unread dot, quick buttons, city picking, ad routes, the service button and the feed. home()
 * builds MainActivity and keeps its controller in main, so tests can later pause, resume or
 * destroy it and read its shadow; the fragment is found by the tag "home". Server calls are
 * checked through StubBackend.store.requests and their recorded Body, and popups or marquee texts
 * are found by walking the decor view tree by type. The location test installs a Geocoder shadow
 * and clears the LocationUtils singleton so the picker's location lookup runs with the granted
 * permission.
 */
package com.zenbenor.app.home

import android.Manifest
import android.graphics.drawable.BitmapDrawable
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.popup.CheckUpdatePop
import com.zenbenor.app.support.StubBackend
import com.zenbenor.app.support.StubBackend.waitUntil
import com.zenbenor.app.ui.activity.CaseListActivity
import com.zenbenor.app.ui.activity.MainActivity
import com.zenbenor.app.ui.activity.WebViewAdActivity
import com.zenbenor.app.ui.design.DesignHomeActivity
import com.zenbenor.app.ui.diary.activity.DiaryHomeActivity
import com.zenbenor.app.ui.fragment.HomeFragment
import com.zenbenor.app.ui.user.CustomServiceActivity
import com.zenbenor.app.ui.fragment.RecommendFragment
import com.zenbenor.app.utils.LocationUtils
import com.zenbenor.app.utils.startAdIntent
import com.zenbenor.app.widget.citypicker.CityPickerDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.time.Duration
import java.util.Locale

/** The Home tab of MainActivity against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    /**
     * Controller of the MainActivity built most recently by home(), used for lifecycle calls and
     * for the activity's shadow.
     */
    private lateinit var main: ActivityController<MainActivity>

    @Before
    fun setUp() {
        // Reset comes before login so each test starts from the seeded store with a logged-in
        // user.
        StubBackend.reset()
        StubBackend.loginAs("13800000001")
    }

    /**
     * Each call builds a new MainActivity and replaces main; the update test destroys the first
     * activity before calling this again.
     */
    private fun home(): HomeFragment {
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        return main.get().supportFragmentManager.findFragmentByTag("home") as HomeFragment
    }

    private fun called(path: String) = StubBackend.store.requests(path).isNotEmpty()

    /**
     * Depth-first collection of views of cls; a matching view is returned alone and its children
     * are not searched.
     */
    private fun <T : View> View.all(cls: Class<T>): List<T> =
        if (cls.isInstance(this)) listOf(cls.cast(this)!!)
        else if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).all(cls) } else emptyList()

    @Test
    fun homeShowsTheServersBannersAndNotices() {
        val home = home()
        // The first quick-button row is expected to show the stored banners of Kind "kingkong", in
        // store order and with the same count.
        val kingkong = StubBackend.store.all("banners").filter { it["Kind"].asString == "kingkong" }
        waitUntil { home.kingkongAdapter.data.size == kingkong.size && home.kingkongSecondAdapter.data.isNotEmpty() }
        assertEquals(kingkong.map { it["BannerTitle"].asString }, home.kingkongAdapter.data.map { it.bannerTitle })
        val notice = StubBackend.store.all("hotNotices")[0]["Name"].asString
        // The marquee may hold several TextViews, so any one of them showing the first hot
        // notice's Name is enough.
        waitUntil { home.requireView().findViewById<View>(R.id.marqueeView).all(TextView::class.java).any { it.text.toString() == notice } }
    }

    @Test
    fun aNewerServerVersionOpensTheUpdatePopupAndAnEqualOneDoesNot() {
        val installed = com.blankj.utilcode.util.AppUtils.getAppVersionCode()
        val version = StubBackend.store.all("appVersions")[0]
        // The seeded version must equal the installed one, so the first pass covers the equal
        // case.
        assertEquals(version["VersionCode"].asInt, installed)
        home()
        waitUntil { called("App/GetAppVersion") }
        // Idling after the version request lets its response be handled; otherwise the missing
        // popup could only mean that no reply had arrived yet.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(main.get().window.decorView.all(CheckUpdatePop::class.java).isEmpty())
        // The first activity is torn down so its window cannot add to the popup search of the
        // second one.
        main.pause().stop().destroy()

        // The version record is changed in place in the store, so the next GetAppVersion answers
        // with a newer code.
        version.addProperty("VersionCode", installed + 1)
        home()
        waitUntil { main.get().window.decorView.all(CheckUpdatePop::class.java).isNotEmpty() }
    }

    @Test
    fun anUnreadNoticeShowsTheDot() {
        // Clearing both notice collections makes the unread count zero, so the dot must start
        // hidden.
        StubBackend.store.all("systemNotices").clear()
        StubBackend.store.all("commentNotices").clear()
        val dot = home().requireView().findViewById<View>(R.id.view_noread)
        waitUntil { called("Social/GetNoticeNumber") }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, dot.visibility)

        val notice = JsonObject()
        notice.addProperty("Id", 900)
        // The notice is addressed to the current user, so it counts as unread for them.
        notice.addProperty("ToUserId", UserDao.userId.toLong())
        notice.addProperty("Title", "新通知")
        StubBackend.store.all("systemNotices").add(notice)
        // Pausing and resuming the activity is what makes the home tab ask for the notice count
        // again, after which the dot must show.
        main.pause().resume()
        waitUntil { dot.visibility == View.VISIBLE }
    }

    /** Taps the home's banner (quick button) of that title, in either of its two rows. */
    private fun HomeFragment.tap(title: String) {
        // Picks whichever row's adapter holds the title; first throws when neither row has it.
        val (list, adapter) = listOf(R.id.home_banner1 to kingkongAdapter, R.id.home_banner2 to kingkongSecondAdapter)
            .first { (_, a) -> a.data.any { it.bannerTitle == title } }
        val row = requireView().findViewById<RecyclerView>(list)
        val position = adapter.data.indexOfFirst { it.bannerTitle == title }
        // Scrolling first makes the RecyclerView bind a holder for a position that may be off
        // screen.
        row.scrollToPosition(position)
        waitUntil { row.findViewHolderForAdapterPosition(position) != null }
        row.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    @Test
    fun theQuickButtonsOpenWhatTheirTitlesName() {
        val home = home()
        waitUntil { home.kingkongAdapter.data.isNotEmpty() && home.kingkongSecondAdapter.data.isNotEmpty() }
        val started = shadowOf(main.get())
        for ((title, screen) in listOf("看案例" to CaseListActivity::class.java, "装修日记" to DiaryHomeActivity::class.java,
                "免费设计" to DesignHomeActivity::class.java, "装修报价" to WebViewAdActivity::class.java)) {
            home.tap(title)
            // The title is passed as the failure message, so a mismatch names the button that
            // misrouted.
            assertEquals(title, screen.name, started.nextStartedActivity.component!!.className)
        }
        // 找公司 is expected to switch MainActivity to tab index 1 instead of starting a new
        // activity.
        home.tap("找公司")
        assertEquals(1, main.get().currentIndex)
    }

    @Test
    fun pickingACityStoresItAndReloadsTheFeedForIt() {
        val home = home()
        shadowOf(main.get().application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // Waiting for the first feed request means the last feed request checked later is the one
        // sent after the city change.
        waitUntil { called("App/GetNewRecommendListNew") }
        home.requireView().findViewById<TextView>(R.id.tv_city).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val picker = home.childFragmentManager.findFragmentByTag("CityPicker") as CityPickerDialogFragment
        val hot = picker.requireView().findViewById<RecyclerView>(R.id.rv_picker_hot)
        waitUntil { hot.findViewHolderForAdapterPosition(0) != null }
        // The first hot city is clicked, and it is expected to be 重庆.
        hot.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        assertEquals("重庆", UserDao.cityName)
        assertEquals("重庆", home.requireView().findViewById<TextView>(R.id.tv_city).text.toString())
        // The latest feed request's CityId must equal the city id stored in UserDao after picking.
        waitUntil { StubBackend.store.requests("App/GetNewRecommendListNew").last()["Body"].asJsonObject["CityId"].asInt == UserDao.cityId }
    }

    @Test
    fun adRoutesSelectTheCaseAndQaTabs() {
        val tabs = home().requireView().findViewById<TabLayout>(R.id.tab_layout_index)
        // Ad route code 6 must select the tab named 案例, and code 4 the tab named 问答; each switch
        // gets 200 ms of looper time.
        startAdIntent(main.get(), 6, "", 0)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertEquals("案例", tabs.getTabAt(tabs.selectedTabPosition)!!.customView!!.findViewById<TextView>(R.id.tv_tab_name).text)
        startAdIntent(main.get(), 4, "", 0)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertEquals("问答", tabs.getTabAt(tabs.selectedTabPosition)!!.customView!!.findViewById<TextView>(R.id.tv_tab_name).text)
    }

    /** The device's geocoder, which places every fix in Chongqing, the default city (UserDao outlives a test). */
    @Implements(Geocoder::class)
    class ChongqingGeocoder {
        companion object {
            /**
             * isPresent returns true so code that checks Geocoder.isPresent goes on to call
             * getFromLocation.
             */
            @JvmStatic @Implementation fun isPresent() = true
        }

        /**
         * Returns one fixed address whatever the coordinates and max are.
         */
        @Implementation
        fun getFromLocation(lat: Double, lng: Double, max: Int) =
            listOf(Address(Locale.CHINA).apply { locality = "重庆市"; subLocality = "渝中区" })
    }

    @Test
    @Config(shadows = [ChongqingGeocoder::class])
    fun thePickersCurrentLocationLooksTheCityUpOnTheServer() {
        // Clears the static instance field by reflection so LocationUtils is created again in this
        // test, using the granted permission and the shadowed location manager.
        LocationUtils::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val fix = Location(LocationManager.GPS_PROVIDER).apply { latitude = 29.56; longitude = 106.55; time = 1 }
        // The fix is set as the GPS provider's last known location.
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix)
        val home = home()
        home.requireView().findViewById<TextView>(R.id.tv_city).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val picker = home.childFragmentManager.findFragmentByTag("CityPicker") as CityPickerDialogFragment
        val located = picker.requireView().findViewById<TextView>(R.id.tv_picker_located)
        waitUntil { located.text.toString() == "重庆" }
        // The locality 重庆市 from the geocoder is sent to Citytbl/GetLocation, and the picker shows
        // the server's answer 重庆.
        assertEquals("重庆市", StubBackend.store.requests("Citytbl/GetLocation").last()["Body"].asJsonObject["City"].asString)
    }

    @Test
    fun theFloatingServiceButtonOpensServiceAndItsCrossClosesIt() {
        val offer = home().requireView().findViewById<ViewGroup>(R.id.tv_offer)
        // Sends real DOWN and UP events at the view's centre through the decor view, so the touch
        // handling of the floating button runs rather than just performClick.
        fun tap(v: View) {
            val at = IntArray(2).also { v.getLocationInWindow(it) }
            for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) main.get().window.decorView
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + v.width / 2f, at[1] + v.height / 2f, 0))
            shadowOf(Looper.getMainLooper()).idle()
        }
        // The first child of tv_offer is the part of the button that opens CustomServiceActivity.
        tap(offer.getChildAt(0))
        assertEquals(CustomServiceActivity::class.java.name, shadowOf(main.get()).nextStartedActivity.component!!.className)
        tap(offer.findViewById(R.id.service_close))
        // The cross hides the whole floating group.
        assertEquals(View.GONE, offer.visibility)
    }

    @Test
    fun theFeedPagesOnLoadMore() {
        val articles = StubBackend.store.all("articles")
        // Twenty copies of the first article with Id and NewsId from 101 to 120 give the feed
        // enough rows to page.
        for (i in 1..20) articles.add(articles[0].deepCopy().apply { addProperty("Id", 100 + i); addProperty("NewsId", 100 + i) })
        val home = home()
        lateinit var feed: RecommendFragment
        waitUntil {
            // The first page is expected to hold 20 items before load more is triggered.
            home.childFragmentManager.fragments.filterIsInstance<RecommendFragment>().firstOrNull()?.let { feed = it } != null &&
                feed.adapter?.data?.size == 20
        }
        // the pull-up gesture: the layout's footer opens and calls the feed's load-more listener
        feed.requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoLoadMore()
        // Each poll advances the looper by 100 ms until the adapter grows from 20 to 39 items.
        waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); feed.adapter!!.data.size == 39 }
        // The load-more request is recorded with PageIndex 2.
        assertEquals(2, StubBackend.store.requests("App/GetNewRecommendListNew").last()["Body"].asJsonObject["PageIndex"].asInt)
    }

    @Test
    fun theFeedsBannerAndAdCardShowTheirPictures() {
        val home = home()
        lateinit var feed: RecommendFragment
        waitUntil {
            home.childFragmentManager.fragments.filterIsInstance<RecommendFragment>().firstOrNull()?.let { feed = it } != null &&
                feed.adapter?.data?.isNotEmpty() == true
        }
        val list = feed.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Checks the first feed item of itemType 0 and the first of itemType 4.
        for (type in listOf(0, 4)) {
            val position = feed.adapter!!.data.indexOfFirst { it.itemType == type }
            list.scrollToPosition(position)
            // the picture the server serves for the seed's address comes in, in place of the blank placeholder
            waitUntil {
                val card = list.findViewHolderForAdapterPosition(position)?.itemView
                // A BitmapDrawable taller than 10 pixels sets a loaded picture apart from the
                // blank placeholder.
                card?.all(ImageView::class.java)?.any { it.drawable is BitmapDrawable && it.height > 10 } == true
            }
        }
    }
}
