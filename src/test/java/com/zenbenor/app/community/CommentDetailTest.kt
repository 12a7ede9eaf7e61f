/*
 * Robolectric test that opens the comment detail screen for post 1 and sends a comment through the
 * popup. It then checks that the comment is listed first, that StubBackend stored it against that
 * post, and that it is listed first again on a second screen opened with the same intent.
 */
package com.zenbenor.app.community

import android.content.Intent
import android.view.View
import org.robolectric.RuntimeEnvironment
import com.zenbenor.app.R
import com.zenbenor.app.support.StubBackend
import com.zenbenor.app.support.StubBackend.waitUntil
import com.zenbenor.app.ui.circle.activity.CommentDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Commenting on a post from its detail screen. */
@RunWith(RobolectricTestRunner::class)
class CommentDetailTest {

    @Test
    fun aCommentOnAPostAppearsInItsDetail() {
        StubBackend.reset()
        StubBackend.loginAs("13800000001")
        val intent = Intent(RuntimeEnvironment.getApplication(), CommentDetailActivity::class.java)
            .putExtra("id", 1).putExtra("commentId", 0)
        val screen = Robolectric.buildActivity(CommentDetailActivity::class.java, intent).setup().get()
        // The screen loads asynchronously, so waiting for its existing comments keeps the click
        // below from racing the first load.
        waitUntil { screen.commentAdapter!!.data.isNotEmpty() }

        screen.findViewById<View>(R.id.layout_comment).performClick()
        screen.sendInPopup("配色真好看")
        waitUntil { screen.commentAdapter!!.data[0].comContent == "配色真好看" }

        assertTrue(StubBackend.store.all("comments").any { it["ComContent"].asString == "配色真好看" && it["AnswerId"].asLong == 1L })
        // A new activity built from the same intent reads comments back from the backend, so the
        // comment must have been stored and not only added to the first screen's list.
        val again = Robolectric.buildActivity(CommentDetailActivity::class.java, intent).setup().get()
        waitUntil { again.commentAdapter!!.data.isNotEmpty() }
        assertEquals("配色真好看", again.commentAdapter!!.data[0].comContent)
    }
}
