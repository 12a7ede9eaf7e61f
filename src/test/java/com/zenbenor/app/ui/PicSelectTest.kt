/*
 * Tests the picture grids of the two publish screens under Robolectric. Pictures are handed
 * straight to addPic, the main looper is idled so the adapter catches up, and then the rows are
 * laid out by hand so their delete buttons can be clicked. A delete goes through a
 * ConfirmPopupView attached to the activity's decor view, which confirmDelete finds and confirms
 * by its button text. The diary grid, MultiPicSelectView, counts an add tile after its pictures
 * until it is full. The topic grid, CustomPicSelectView, counts only its pictures in these tests.
 */
package com.zenbenor.app.ui

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.impl.ConfirmPopupView
import com.lxj.xpopup.impl.ImageViewerPopupView
import com.zenbenor.app.R
import com.zenbenor.app.entity.PicSelectBean
import com.zenbenor.app.ui.adapter.PicSelectViewAdapter
import com.zenbenor.app.ui.circle.activity.PublishPicActivity
import com.zenbenor.app.ui.diary.activity.PublishDiaryActivity
import com.zenbenor.app.widget.CustomPicSelectView
import com.zenbenor.app.widget.MultiPicSelectView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Picked pictures show in the publish screens' grids, one can be removed, a tap opens the viewer. */
@RunWith(RobolectricTestRunner::class)
class PicSelectTest {

    /**
     * Runs every task queued on the main looper; adapter updates and popups posted there only take
     * effect after this.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Popups of this library are attached as direct children of the decor view, so filtering on
     * BasePopupView finds them, with the newest one last.
     */
    private fun Activity.popups(): List<View> {
        val decor = window.decorView as ViewGroup
        return (0 until decor.childCount).map { decor.getChildAt(it) }.filter { it is BasePopupView }
    }

    /**
     * Under Robolectric a RecyclerView has no child rows until it is measured and laid out. This
     * gives it an exact width of 1080 and a height of at most 1920, so getChildAt(i) returns the
     * i-th attached row. That row matches adapter position i only while the list is unscrolled.
     */
    private fun RecyclerView.itemAt(i: Int): View {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        layout(0, 0, 1080, measuredHeight)
        return getChildAt(i)
    }

    /** Confirms the delete question of the grid (asConfirm: "确定"). */
    private fun Activity.confirmDelete() {
        // Takes the newest popup, so this must run right after the click that asked the question;
        // the cast fails if the newest popup is not the confirm dialog.
        val pop = popups().last() as ConfirmPopupView
        // A depth-first search for the first TextView whose text is exactly the confirm label. The
        // !! below fails the test if the dialog has no such button.
        fun find(v: View): View? = if (v is TextView && v.text == "确定") v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        find(pop)!!.performClick()
        // Lets the removal and the adapter refresh posted by the confirm run before the
        // assertions.
        idle()
    }

    @Test
    fun diaryPicturesAppearAndOneCanBeRemoved() {
        val activity = Robolectric.buildActivity(PublishDiaryActivity::class.java).setup().get()
        val grid = activity.findViewById<MultiPicSelectView>(R.id.picview)
        // what the gallery's result callback hands over
        grid.addPic(listOf(PicSelectBean("/sdcard/DCIM/a.jpg"), PicSelectBean("/sdcard/DCIM/b.jpg")))
        idle()
        assertEquals(listOf("/sdcard/DCIM/a.jpg", "/sdcard/DCIM/b.jpg"), grid.picList.map { it.picPath })
        assertEquals(3, grid.adapter!!.itemCount) // the two pictures and the add tile

        // The delete button only asks the question; nothing is removed until confirmDelete.
        grid.itemAt(0).findViewById<View>(R.id.iv_delete).performClick()
        idle()
        activity.confirmDelete()
        assertEquals(listOf("/sdcard/DCIM/b.jpg"), grid.picList.map { it.picPath })
    }

    @Test
    fun aFullGridGetsItsAddTileBackWhenAPictureIsRemoved() {
        val activity = Robolectric.buildActivity(PublishDiaryActivity::class.java).setup().get()
        val grid = activity.findViewById<MultiPicSelectView>(R.id.picview)
        // Nine pictures fill the grid. With two pictures the count is 3, that is 2 plus the add
        // tile, but with nine it is exactly 9.
        grid.addPic((1..9).map { PicSelectBean("/sdcard/DCIM/$it.jpg") })
        idle()
        assertEquals(9, grid.adapter!!.itemCount) // nine pictures, no add tile

        grid.itemAt(0).findViewById<View>(R.id.iv_delete).performClick()
        idle()
        activity.confirmDelete()
        assertEquals(8, grid.picList.size)
        // After one of nine is removed, the adapter's last entry is a bean whose picPath is "add",
        // the entry this adapter uses for the add tile.
        assertEquals("add", (grid.adapter as PicSelectViewAdapter).data.last().picPath)
    }

    @Test
    fun topicPicturesAppearOneCanBeRemovedAndATapOpensTheViewer() {
        val activity = Robolectric.buildActivity(PublishPicActivity::class.java).setup().get()
        val grid = activity.findViewById<CustomPicSelectView>(R.id.picview)
        grid.addPic(listOf(PicSelectBean("/sdcard/DCIM/a.jpg"), PicSelectBean("/sdcard/DCIM/b.jpg")))
        idle()
        // picList holds only the picked pictures and no add entry.
        assertEquals(2, grid.picList.size)

        // A tap on the row itself, not on its delete button, must open an ImageViewerPopupView.
        grid.itemAt(1).performClick()
        idle()
        val viewer = activity.popups().last()
        assertTrue(viewer is ImageViewerPopupView)

        grid.itemAt(0).findViewById<View>(R.id.iv_delete).performClick()
        idle()
        activity.confirmDelete()
        assertEquals(listOf("/sdcard/DCIM/b.jpg"), grid.picList.map { it.picPath })
        // One picture is left and the adapter counts one item, so this grid shows no add tile.
        assertEquals(1, grid.adapter!!.itemCount)
    }
}
