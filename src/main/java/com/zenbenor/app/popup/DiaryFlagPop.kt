/*
 * A bottom popup that shows diary flags as a category list beside a detail list, both built from
 * the same flagList. The two lists are kept in step: scrolling the detail list highlights the
 * category of its first visible row, and tapping a category scrolls the detail list to that row.
 * The first category starts highlighted. Choices made in the detail list go to choiceListener
 * through DiaryFlagSecondAdapter, which also receives this popup.
 */
package com.zenbenor.app.popup

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lxj.xpopup.core.BottomPopupView
import com.zenbenor.app.R
import com.zenbenor.app.entity.DiaryFlagEntity
import com.zenbenor.app.ui.diary.adapter.DiaryFlagAdapter
import com.zenbenor.app.ui.diary.adapter.DiaryFlagSecondAdapter
import kotlinx.android.synthetic.main.pop_diary_flag_layout.view.*

class DiaryFlagPop(context: Context) : BottomPopupView(context) {
    var flagList: List<DiaryFlagEntity>? = null
    var choiceListener: ChoiceListener? = null

    constructor(
        context: Context, flagList: List<DiaryFlagEntity>,
        choiceListener: ChoiceListener
    ) : this(context) {
        this.flagList = flagList
        this.choiceListener = choiceListener
    }

    override fun onCreate() { //必须调用
        super.onCreate()
        val flagAdapter = DiaryFlagAdapter()
        list_flag!!.layoutManager = LinearLayoutManager(context)
        list_flag!!.adapter = flagAdapter

        // The same list instance backs both adapters, so row positions match one to one between
        // them.
        flagAdapter.setNewInstance(flagList as MutableList<DiaryFlagEntity>?)
        if (!flagList.isNullOrEmpty())
            flagAdapter.setChecked(0)

        // With no choiceListener the detail list gets no adapter, so it stays empty and has
        // nothing to sync.
        val secondAdapter = if (null != choiceListener)
            DiaryFlagSecondAdapter(choiceListener!!, this@DiaryFlagPop) else null
        list_detail!!.layoutManager = LinearLayoutManager(context)
        list_detail!!.adapter = secondAdapter
        secondAdapter?.setNewInstance(flagList as MutableList<DiaryFlagEntity>?)
        list_detail.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The highlight updates when a drag starts and when scrolling stops. The settling
                // phase in between is ignored, so a fling updates the category only once it comes
                // to rest.
                when (newState) {
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        val curPosition =
                            (list_detail.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                        flagAdapter.setChecked(curPosition)
                    }
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        val curPosition =
                            (list_detail.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                        flagAdapter.setChecked(curPosition)
                    }
                    else -> {
                    }
                }
            }
        })
        flagAdapter.setOnItemClickListener { _, _, position ->
            flagAdapter.setChecked(position)
            // Scrolling with offset 0 puts the tapped category's row at the top of the detail
            // list. For example, tapping index 3 aligns detail row 3 to the top.
            list_detail!!.scrollToPosition(position)
            (list_detail!!.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
                position,
                0
            )
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.pop_diary_flag_layout
    }

    interface ChoiceListener {
        fun choiceSuccess(item: DiaryFlagEntity.ChildsBean)
    }
}
