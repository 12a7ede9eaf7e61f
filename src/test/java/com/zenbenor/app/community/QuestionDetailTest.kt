/*
 * Robolectric tests of a question's detail screen. Each test starts on question 1, opened by open,
 * which waits until the answers are loaded and the first row is laid out. One test posts an
 * answer, opens the question again to see the stored answer first, replies to it, and checks the
 * reply in the store. The other likes the first answer and checks its count on screen.
 */
package com.zenbenor.app.community

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.zenbenor.app.R
import com.zenbenor.app.support.StubBackend
import com.zenbenor.app.support.StubBackend.waitUntil
import com.zenbenor.app.ui.circle.activity.QuestionDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A question's detail, its answers, replies and likes. */
@RunWith(RobolectricTestRunner::class)
class QuestionDetailTest {

    private lateinit var screen: QuestionDetailActivity

    @Before
    fun setUp() {
        StubBackend.reset()
        StubBackend.loginAs("13800000001")
        screen = open()
    }

    private fun open(): QuestionDetailActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), QuestionDetailActivity::class.java).putExtra("id", 1)
        val opened = Robolectric.buildActivity(QuestionDetailActivity::class.java, intent).setup().get()
        // Data alone is not enough, because the row's views are clicked afterwards, so the holder
        // must exist too.
        waitUntil { opened.answerAdapter!!.data.isNotEmpty() && row(0, opened) != null }
        return opened
    }

    /**
     * Defaults to the screen from setUp; pass another activity to read a screen opened later.
     */
    private fun row(position: Int, on: QuestionDetailActivity = screen): View? =
        on.findViewById<RecyclerView>(R.id.answer_list).findViewHolderForAdapterPosition(position)?.itemView

    @Test
    fun anAnswerAndAReplyAppearUnderTheQuestion() {
        screen.findViewById<View>(R.id.layout_answer).performClick()
        screen.sendInPopup("建议哑光砖，做好防滑。")
        waitUntil { screen.answerAdapter!!.data[0].answerContent == "建议哑光砖，做好防滑。" }

        // the stored answer is listed first when the question is opened again; reply to it there
        val again = open()
        val answer = row(0, again)!!
        assertEquals("建议哑光砖，做好防滑。", answer.findViewById<TextView>(R.id.tv_commend_content).text.toString())
        answer.findViewById<View>(R.id.tv_commend_text).performClick()
        again.sendInPopup("谢谢，很有用")
        // The replies list is nested inside the answer row, so a count above 0 shows the reply
        // landed under that answer.
        val replies = answer.findViewById<RecyclerView>(R.id.rc_reback_commend)
        waitUntil { replies.adapter!!.itemCount > 0 }

        val answerId = again.answerAdapter!!.data[0].id.toLong()
        assertTrue(StubBackend.store.all("comments").any {
            it["ComContent"].asString == "谢谢，很有用" && it["AnswerId"].asLong == answerId
        })
    }

    @Test
    fun likingAnAnswerChangesItsCount() {
        val before = screen.answerAdapter!!.data[0].likeCount
        row(0)!!.findViewById<View>(R.id.img_commend_dz).performClick()
        // For example, with 3 likes before the click, the test waits for 4 in the data and then
        // expects the row to show the text 4.
        waitUntil { screen.answerAdapter!!.data[0].likeCount == before + 1 }
        assertEquals("${before + 1}", row(0)!!.findViewById<TextView>(R.id.tv_commend_dz).text.toString())
    }
}
