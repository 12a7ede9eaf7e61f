/*
 * Checks that ApplyFirstActivity's city field shows PermissionHintPop while the location
 * permission is requested, and that a hot city picked from the CityPicker fragment lands in that
 * field. setUp resets StubBackend, logs in and clears UserDao.permissionLocation. The tests then
 * click the field and drain the main looper with idle(). They answer the request through
 * onRequestPermissionsResult, as the system would.
 */
package com.zenbenor.app.popup

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.support.StubBackend
import com.zenbenor.app.ui.user.ApplyFirstActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The location request of the company application (城市 field) explains itself in
 * PermissionHintPop while the system asks, and no longer once the user refused for good.
 */
@RunWith(RobolectricTestRunner::class)
class PermissionHintTest {

    @Before
    fun setUp() {
        StubBackend.reset()
        StubBackend.loginAs("13800000001")
        // Starts each test with the flag false. The first test expects it to be true after a
        // denial, and expects no hint on the later click.
        UserDao.permissionLocation = false
    }

    /**
     * Runs posted main-thread work, so popups and fragment transactions started by a click exist
     * before the assertions look for them.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Only direct children of the decor view are searched, and the last hint wins when several
     * have been added.
     */
    private fun Activity.hint(): PermissionHintPop? {
        val decor = window.decorView as ViewGroup
        return (0 until decor.childCount).map { decor.getChildAt(it) }.filterIsInstance<PermissionHintPop>().lastOrNull()
    }

    /** Answers the permission request the activity made last. */
    private fun Activity.answer(granted: Boolean) {
        // Robolectric records the last request. Its code and permission array are echoed back,
        // with every result set the same way from granted.
        val request = shadowOf(this).lastRequestedPermission
        onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED })
        idle()
    }

    @Test
    fun locationRequestIsExplainedFirstButNotAfterAPermanentRefusal() {
        val activity = Robolectric.buildActivity(ApplyFirstActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.edit_city).performClick()
        idle()
        // The click must ask for exactly one permission, and that permission is fine location.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(activity).lastRequestedPermission.requestedPermissions.single())
        val hint = activity.hint()!!
        assertTrue(hint.findViewById<TextView>(R.id.textView).text.startsWith("地理位置权限使用说明"))

        // refused, and the system would not ask again: the explanation closes, the picker opens anyway
        activity.answer(granted = false)
        assertEquals(null, activity.hint())
        // The denial sets UserDao.permissionLocation to true. The second click below relies on
        // this and expects no hint.
        assertTrue(UserDao.permissionLocation)
        assertTrue(activity.supportFragmentManager.findFragmentByTag("CityPicker") != null)

        // After the refusal, clicking the city field again must not bring the explanation back.
        activity.findViewById<View>(R.id.edit_city).performClick()
        idle()
        assertEquals(null, activity.hint())
    }

    @Test
    fun pickingAHotCityFillsTheCityField() {
        val activity = Robolectric.buildActivity(ApplyFirstActivity::class.java).setup().get()
        // Granting the permission beforehand means the click opens the picker without a request,
        // so no hint is expected.
        shadowOf(activity.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        activity.findViewById<View>(R.id.edit_city).performClick()
        idle()
        assertEquals(null, activity.hint())
        val picker = activity.supportFragmentManager.findFragmentByTag("CityPicker")!!.requireView()
        val hot = picker.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_picker_hot)
        // The RecyclerView is not attached to a real window here, so it is measured and laid out
        // by hand at 1080 wide. Without this, findViewHolderForAdapterPosition would find no
        // holder.
        hot.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        hot.layout(0, 0, 1080, hot.measuredHeight)
        hot.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()
        assertEquals("重庆", activity.findViewById<TextView>(R.id.edit_city).text.toString())
        // After a pick the picker fragment must no longer be added. A missing fragment also
        // counts, because the null case compares as not true.
        assertFalse(activity.supportFragmentManager.findFragmentByTag("CityPicker")?.isAdded == true)
    }
}
