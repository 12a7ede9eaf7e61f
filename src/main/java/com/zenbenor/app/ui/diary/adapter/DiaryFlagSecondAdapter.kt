/*
 * Shows each top-level diary flag as a titled row with its child flags laid out as a flow of tags.
 * Tapping a tag hands that child to the choice listener and dismisses the popup. The nested
 * TagAdapter inflates one title view per child. The adapter is normally built with both the
 * listener and the popup so that both callbacks have a target.
 */
package com.zenbenor.app.ui.diary.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenbenor.app.R
import com.zenbenor.app.entity.DiaryFlagEntity
import com.zenbenor.app.popup.DiaryFlagPop
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagFlowLayout

class DiaryFlagSecondAdapter() : BaseQuickAdapter<DiaryFlagEntity, BaseViewHolder>(R.layout.item_diary_flag_second_layout) {

    /**
     * Supplies one tag view per child flag to the TagFlowLayout. The context must come from the
     * three-argument constructor, because the one-argument form leaves it null for
     * LayoutInflater.from.
     */
    class TagAdapter:com.zhy.view.flowlayout.TagAdapter<DiaryFlagEntity.ChildsBean>{
        var context:Context? = null
        var flagStr:String?=""

        constructor(data:List<DiaryFlagEntity.ChildsBean>):super(data)
        constructor(data:List<DiaryFlagEntity.ChildsBean>,context:Context,flagStr:String?):this(data){
            this.context = context
            this.flagStr = flagStr
        }


        override fun getView(parent: FlowLayout?, position: Int, t: DiaryFlagEntity.ChildsBean?): View {
            val view = LayoutInflater.from(context).inflate(R.layout.item_diary_pop_flag_layout,null)
            val title = view.findViewById<TextView>(R.id.tv_tab_title)
            title.setText(t?.name)
            return view
        }
    }

    /**
     * Both fields stay null with the no-argument constructor, so a tag click then only consumes
     * the event.
     */
    var choiceListener: DiaryFlagPop.ChoiceListener? = null

    var pop: DiaryFlagPop? = null

    constructor(choiceListener: DiaryFlagPop.ChoiceListener,pop: DiaryFlagPop):this(){
        this.choiceListener = choiceListener
        this.pop = pop
    }


    override fun convert(holder: BaseViewHolder, item: DiaryFlagEntity) {
        holder.setText(R.id.tv_tab_title,item.name)
        val listChild:TagFlowLayout = holder.getView(R.id.list_child)
        // A fresh TagAdapter and click listener are set on every bind, so a recycled row shows and
        // reports the children of its current item.
        listChild.adapter = TagAdapter(item.childs,context,"")
        listChild.setOnTagClickListener(object :TagFlowLayout.OnTagClickListener{
            override fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean {
                // The tag position indexes item.childs, the same list given to the TagAdapter, so
                // it selects the tapped child; returning true marks the click as handled.
                choiceListener?.choiceSuccess(item.childs[position])
                pop?.dismiss()
                return true
            }
        })
    }

    // 更新选中状态
    fun setChecked(position:Int){
        for (i in 0 until data.size) {
            data[i].isChecked = i == position
        }
        notifyDataSetChanged()
    }
}
