/*
 * Exercises behaviour that spans several screens: share logging, the customer-service dial intent,
 * the codes that consult clicks send, and the JavaScript bridge. Each test starts activities under
 * Robolectric against StubBackend, clicks views with performClick and polls with waitUntil until
 * the UI or StubBackend's store shows the result. Assertions compare records in the store (share
 * logs, browse logs, consults, service phones) or the intents captured by the activity's shadow.
 * Popups are found as BasePopupView children of the window's decor view, so a popup can only be
 * seen once it is attached there.
 */
package com.zenbenor.app.crosscut

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.lxj.xpopup.core.BasePopupView
import com.zenbenor.app.R
import com.zenbenor.app.popup.SharePopup
import com.zenbenor.app.support.StubBackend
import com.zenbenor.app.support.StubBackend.waitUntil
import com.zenbenor.app.ui.activity.CaseListActivity
import com.zenbenor.app.ui.activity.IntoFirstActivity
import com.zenbenor.app.ui.activity.IntoSecondActivity
import com.zenbenor.app.ui.design.GroupPurchaseActivity
import com.zenbenor.app.ui.user.CustomServiceActivity
import com.zenbenor.app.ui.video.VideoPlayActivity
import com.zenbenor.app.utils.JsBridge
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.Shadows.shadowOf

/** Sharing is recorded, customer service dials, consult clicks carry their codes, the JS bridge acts. */
@RunWith(RobolectricTestRunner::class)
class CrossCutTest {

    /**
     * Id of the user logged in by setUp, kept as a string so it can be compared directly with the
     * UserId the server stores on a share log.
     */
    private lateinit var userId: String

    @Before
    fun setUp() {
        // the host's media player plays any source (Robolectric needs media info for each)
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
        // The reset must come before loginAs so the login lands in a fresh store; loginAs returns
        // the user whose id is kept for later assertions.
        StubBackend.reset()
        userId = StubBackend.loginAs("13800000001").id.toString()
    }

    /**
     * Runs the activity through create, start and resume with setup(); a plain intent for cls is
     * used unless a test needs extras.
     */
    private fun <A : Activity> open(cls: Class<A>, intent: Intent = Intent(RuntimeEnvironment.getApplication(), cls)): A =
        Robolectric.buildActivity(cls, intent).setup().get()

    /**
     * Looks only at the direct children of the decor view and keeps those that are BasePopupView,
     * in child order, so last() is the most recently attached popup.
     */
    private fun Activity.popups(): List<View> =
        (window.decorView as ViewGroup).let { d -> (0 until d.childCount).map { d.getChildAt(it) }.filter { it is BasePopupView } }

    /**
     * Newest record of a store collection; it throws on an empty collection, which is why each
     * call follows a waitUntil that checks isNotEmpty.
     */
    private fun last(collection: String) = StubBackend.store.all(collection).last()

    @Test
    fun sharingAVideoRecordsTheShareOnTheServer() {
        val video = open(VideoPlayActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity::class.java).putExtra("videoId", 1))
        // The title is filled only once the video's detail has loaded, so sharing is not tried on
        // an empty page.
        waitUntil { video.findViewById<TextView>(R.id.tv_title).text.isNotEmpty() }
        video.findViewById<View>(R.id.layout_share).performClick()
        waitUntil { video.popups().any { it is SharePopup } }
        // The newest popup is taken as the share popup, and its wechat button is the one that
        // should trigger the share log.
        video.popups().last().findViewById<View>(R.id.tv_share_wechat).performClick()
        waitUntil { StubBackend.store.all("shareLogs").isNotEmpty() }
        assertEquals(userId, last("shareLogs")["UserId"].asString)
    }

    @Test
    fun consultClicksRecordTheirCodes() {
        open(IntoFirstActivity::class.java).findViewById<View>(R.id.tv_1).performClick()
        waitUntil { StubBackend.store.all("browseLogs").isNotEmpty() }
        assertEquals("A11-1", last("browseLogs")["ModuleCode"].asString)

        open(GroupPurchaseActivity::class.java).findViewById<View>(R.id.tv_join).performClick()
        waitUntil { StubBackend.store.all("consults").isNotEmpty() }
        assertEquals("Consult_Association", last("consults")["DataButton"].asString)
    }

    @Test
    fun customerServiceDialsTheServersNumber() {
        val service = open(CustomServiceActivity::class.java)
        service.findViewById<View>(R.id.tv_phone).performClick()
        waitUntil { shadowOf(service).peekNextStartedActivity() != null }
        val dial = shadowOf(service).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        // The expected dial data is "tel:" plus the Value of the first servicePhones record, so
        // the number must come from the server.
        assertEquals("tel:" + StubBackend.store.all("servicePhones")[0]["Value"].asString, dial.data.toString())
    }

    @Test
    fun theJsBridgeOpensTheCaseListAndTheSharePopup() {
        val page = open(IntoSecondActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), IntoSecondActivity::class.java).putExtra("url", "http://127.0.0.1:18080/x?a=1"))
        // The bridge object is fetched from the WebView's shadow under the name JsBridge.JS_BRIDGE
        // and its methods are called directly, as page script would call them.
        val bridge = shadowOf(page.findViewById<WebView>(R.id.webview)).getJavascriptInterface(JsBridge.JS_BRIDGE) as JsBridge
        bridge.lookCase()
        // nextStartedActivity is read without waiting, so lookCase must start CaseListActivity
        // synchronously.
        assertEquals(CaseListActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)

        // The JSON carries the Title, Content, PictureUrl and PictureLinking keys; the popup's
        // title is then expected to equal Title.
        bridge.nativeShare("""{"Title":"装修","Content":"看看","PictureUrl":"http://127.0.0.1:18080/p","PictureLinking":""}""")
        waitUntil { page.popups().any { it is SharePopup } }
        assertTrue((page.popups().last() as SharePopup).title == "装修")
    }
}
