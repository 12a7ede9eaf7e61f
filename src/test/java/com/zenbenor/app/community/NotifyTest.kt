/*
 * Robolectric tests of the notification centre and of opening a push notification. The first test
 * checks that the centre's first entry is the system notices with the store's count, that tapping
 * it starts SystemNotifyActivity, and that this screen lists every stored system notice, newest
 * title first. The second broadcasts a push-opened intent to the app and expects that same screen
 * to be started.
 */
package com.zenbenor.app.community

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import cn.jpush.android.api.JPushInterface
import com.zenbenor.app.R
import com.zenbenor.app.support.StubBackend
import com.zenbenor.app.support.StubBackend.waitUntil
import com.zenbenor.app.ui.circle.activity.NotifyActivity
import com.zenbenor.app.ui.circle.activity.SystemNotifyActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The notification centre and a push notification opened by the user. */
@RunWith(RobolectricTestRunner::class)
class NotifyTest {

    @Before
    fun setUp() {
        StubBackend.reset()
        StubBackend.loginAs("13800000001")
    }

    @Test
    fun theNotificationCentreListsTheServersNotices() {
        val centre = Robolectric.buildActivity(NotifyActivity::class.java).setup().get()
        waitUntil { centre.myAdapter!!.data.isNotEmpty() }
        val system = centre.myAdapter!!.data[0]
        assertEquals("系统通知", system.noticeName)
        assertEquals(StubBackend.store.all("systemNotices").size, system.noticeNum)

        // A row can be clicked only once the RecyclerView has bound a holder for it, and this can
        // lag behind the adapter's data.
        waitUntil { centre.findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(0) != null }
        centre.findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val opened = shadowOf(centre).nextStartedActivity
        assertEquals(SystemNotifyActivity::class.java.name, opened.component!!.className)
        val notices = Robolectric.buildActivity(SystemNotifyActivity::class.java, opened).setup().get()
        waitUntil { notices.myAdapter!!.data.size == StubBackend.store.all("systemNotices").size }
        assertEquals("社区公约已更新", notices.myAdapter!!.data[0].title)
    }

    @Test
    fun anOpenedPushStartsTheSystemNotices() {
        val app: Application = RuntimeEnvironment.getApplication()
        // The broadcast is addressed to the app's package, with the package name as its category,
        // and EXTRA_ACTION marks it as a notification the user opened.
        app.sendBroadcast(
            Intent(JPushInterface.ACTION_RECEIVE_MESSAGE).setPackage(app.packageName).addCategory(app.packageName)
                .putExtra(JPushInterface.EXTRA_ACTION, JPushInterface.ACTION_NOTIFICATION_OPENED)
        )
        // Broadcasts are delivered on the main looper, so it is idled before the started activity
        // is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(SystemNotifyActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
