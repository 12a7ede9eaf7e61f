/*
 * Pages through review pictures horizontally, one per screen, starting at the given index.
 * startShort passes the list and the index. init builds a horizontal RecyclerView, makes it snap
 * like a pager and shows a "current/total" label. The label is refreshed each time scrolling comes
 * to rest.
 */
package com.zenbenor.app.ui.decorate.activity

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.zenbenor.app.R
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.utils.getPicUrl
import com.zenbenor.app.utils.image.loadImg

/**
 * 评价图片浏览：左右翻页，从 position 开始，顶部显示 "当前/总数"。
 */
class PicListActivity : BaseActivity() {

    companion object {
        /**
         * The list is copied into an ArrayList because putStringArrayListExtra requires one.
         */
        fun startShort(context: Context, picList: List<String>, position: Int) {
            val intent = Intent(context, PicListActivity::class.java)
            intent.putStringArrayListExtra("picList", ArrayList(picList))
            intent.putExtra("position", position)
            context.startActivity(intent)
        }
    }

    override fun setLayoutId(): Int = R.layout.activity_pic_list_layout

    override fun init() {
        ImmersionBar.with(this).statusBarDarkFont(false).init()
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        // A missing extra gives an empty list. The pager then stays empty and showIndex never sets
        // the label.
        val picList = intent.getStringArrayListExtra("picList") ?: arrayListOf()
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = PicAdapter(picList)
        // PagerSnapHelper makes each fling settle on a single picture, which the idle check below
        // relies on.
        PagerSnapHelper().attachToRecyclerView(recyclerView)
        val position = intent.getIntExtra("position", 0)
        // The jump happens without animation, so the first label matches the page that is showing.
        recyclerView.scrollToPosition(position)
        showIndex(position, picList.size)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // The position is read only once scrolling stops, when the snap has settled on one
                // picture. For example, resting on the third of five pictures shows "3/5".
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // This can return -1 when no item is fully visible; showIndex ignores that
                    // value.
                    showIndex(layoutManager.findFirstCompletelyVisibleItemPosition(), picList.size)
                }
            }
        })
    }

    private fun showIndex(position: Int, size: Int) {
        // A negative position or an empty list leaves the previous label. Position 2 with size 5
        // shows "3/5".
        if (position >= 0 && size > 0) findViewById<TextView>(R.id.tv_num).text = "${position + 1}/$size"
    }

    /**
     * Receives the raw paths and resolves each one with getPicUrl at bind time.
     */
    class PicAdapter(data: MutableList<String>) :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_pic_list_layout, data) {
        override fun convert(holder: BaseViewHolder, item: String) {
            loadImg(context, holder.getView(R.id.iv_pic), getPicUrl(item))
        }
    }
}
