/*
 * Shows a bottom popup that walks the user through up to three levels of choice, each held in its
 * own RecyclerView stacked in one layout and swapped in and out with slide animations. The first
 * level is a single tap that records a key and label. The second and third levels are multi-select
 * lists whose items toggle an isChoice flag. stepIndex records which list is showing, and the
 * shared "before" and "next" buttons branch on it. Once a path is complete, the collected keys go
 * to ChoiceListener and the popup dismisses itself.
 */
package com.zenbenor.app.popup

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.xpopup.core.BottomPopupView
import com.zenbenor.app.R
import com.zenbenor.app.entity.CompanyTypeThirdEntity
import com.zenbenor.app.utils.showBottomToast

class CompanyTypePop(context: Context) : BottomPopupView(context) {
    /**
     * 1 means the first list is showing, 2 the second and 3 the third; onCreate sets it to 1 and
     * both button handlers branch on it.
     */
    var stepIndex = 0

    var firstAdapter: FirstChoiceAdapter? = null
    var secondAdapter: SecondChoiceAdapter? = null
    var thirdAdapter: ThirdChoiceAdapter? = null
    /**
     * value1 holds the tapped first-level key; value2 and value3 hold the selected keys joined
     * with a trailing comma, e.g. keys "a" and "c" give "a,c,".
     */
    var value1: String? = ""
    var value2: String? = ""
    var value3: String? = ""
    /**
     * Holds the display value of the tapped first-level entry and is passed unchanged to the
     * listener.
     */
    var typeStr: String = ""

    /**
     * These are reassigned by initAnim before each transition, so every view change gets newly
     * loaded Animation objects.
     */
    private var right_to_left: Animation? = null
    private var left_to_right: Animation? = null
    private var left_to_left_in: Animation? = null
    private var left_to_left: Animation? = null

    /**
     * Read only once, in onCreate, so it must be set (for example through the secondary
     * constructor) before the popup is created.
     */
    var dataList: List<CompanyTypeThirdEntity>? = null
    var choiceListener: ChoiceListener? = null

    override fun getImplLayoutId(): Int {
        return R.layout.pop_company_type_layout
    }

    /**
     * Builds all three lists up front; only the first is filled here, and the other two are filled
     * as the user advances.
     */
    override fun onCreate() {
        super.onCreate()
        stepIndex = 1
        findViewById<TextView>(R.id.tv_title).text = "业务类别"
        findViewById<RecyclerView>(R.id.list_first).layoutManager = LinearLayoutManager(context)
        firstAdapter = FirstChoiceAdapter()
        findViewById<RecyclerView>(R.id.list_first).adapter = firstAdapter
        // setNewInstance takes a MutableList, so the read-only List is cast.
        firstAdapter?.setNewInstance(dataList as MutableList<CompanyTypeThirdEntity>?)
        findViewById<RecyclerView>(R.id.list_second).layoutManager = LinearLayoutManager(context)
        secondAdapter = SecondChoiceAdapter()
        findViewById<RecyclerView>(R.id.list_second).adapter = secondAdapter

        findViewById<RecyclerView>(R.id.list_third).layoutManager = LinearLayoutManager(context)
        thirdAdapter = ThirdChoiceAdapter()
        findViewById<RecyclerView>(R.id.list_third).adapter = thirdAdapter

        // Tapping a first-level item either finishes the choice at once or advances to the second
        // list.
        firstAdapter?.setOnItemClickListener { adapter, view, position ->
            initAnim()
            findViewById<TextView>(R.id.tv_title).text = "房屋类别"
            findViewById<RecyclerView>(R.id.list_first).animation = left_to_left
            findViewById<RecyclerView>(R.id.list_first).visibility = View.GONE
            var entity: CompanyTypeThirdEntity = adapter.data[position] as CompanyTypeThirdEntity
            value1 = entity.key
            typeStr = entity.value
            // A leaf entry with no next list reports "," for both value2 and value3 and closes
            // without showing later steps.
            if (entity.nextList == null || entity.nextList!!.size < 1) {
                choiceListener?.choiceSuccess(value1!!, ",", ",", typeStr)
                dismiss()
            } else {
                // Clears leftover selections so that returning to this entry shows nothing
                // preselected.
                for (i in 0 until entity.nextList!!.size) {
                    (entity.nextList!![i]).isChoice = false
                }
                secondAdapter?.setNewInstance(entity.nextList!!)
                secondAdapter?.notifyDataSetChanged()
                findViewById<TextView>(R.id.tv_before).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_next).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.list_second).animation = right_to_left
                findViewById<RecyclerView>(R.id.list_second).visibility = View.VISIBLE
                stepIndex = 2
            }
        }

        // Second- and third-level taps only toggle selection, which allows multiple choices; the
        // redraw then recolours the rows.
        secondAdapter?.setOnItemClickListener { adapter, view, position ->
            var entity: CompanyTypeThirdEntity.NextListBeanX = adapter.data[position] as CompanyTypeThirdEntity.NextListBeanX
            entity.isChoice = !entity.isChoice
            secondAdapter?.notifyDataSetChanged()
        }

        thirdAdapter?.setOnItemClickListener { adapter, view, position ->
            var entity: CompanyTypeThirdEntity.NextListBeanX.NextListBean = adapter.data[position] as CompanyTypeThirdEntity.NextListBeanX.NextListBean
            entity.isChoice = !entity.isChoice
            thirdAdapter?.notifyDataSetChanged()
        }
        // Reverses one step: from 2 it restores the first list and hides both buttons, and from 3
        // it restores the second list.
        findViewById<TextView>(R.id.tv_before).setOnClickListener {
            initAnim()
            if (stepIndex == 2) {
                findViewById<TextView>(R.id.tv_title).text = "业务类型"
                findViewById<RecyclerView>(R.id.list_second).animation = left_to_right
                findViewById<RecyclerView>(R.id.list_second).visibility = View.GONE

                findViewById<RecyclerView>(R.id.list_first).animation = left_to_left_in
                findViewById<RecyclerView>(R.id.list_first).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_before).visibility = View.GONE
                findViewById<TextView>(R.id.tv_next).visibility = View.GONE
            } else if (stepIndex == 3) {
                findViewById<TextView>(R.id.tv_title).text = "房屋类别"
                findViewById<RecyclerView>(R.id.list_third).animation = left_to_right
                findViewById<RecyclerView>(R.id.list_third).visibility = View.GONE

                findViewById<RecyclerView>(R.id.list_second).animation = left_to_left_in
                findViewById<RecyclerView>(R.id.list_second).visibility = View.VISIBLE
            }
            // Decrements on every press; the button is only visible once the user has reached step
            // 2.
            stepIndex--

        }

        // At step 2 it checks that a second-level item is selected before showing the third list;
        // at step 3 it checks the third level before reporting.
        findViewById<TextView>(R.id.tv_next).setOnClickListener {
            initAnim()
            if (stepIndex == 2) {
                // The third list is filled from the nextList of the second list's item at index 0,
                // and its flags are cleared first.
                for (i in 0 until (secondAdapter?.data?.get(0)?.nextList?.size ?: 0)) {
                    (secondAdapter!!.data[0].nextList!![i]).isChoice = false
                }
                thirdAdapter?.setNewInstance(secondAdapter?.data?.get(0)?.nextList)

                // Reset before rebuilding, so going back and forward again reflects the current
                // selection only.
                value2 = ""
                for (i in 0 until secondAdapter!!.data.size) {
                    if (secondAdapter!!.data[i].isChoice) {
                        value2 += secondAdapter!!.data[i].key + ","
                    }
                }
                // With nothing selected, a toast is shown and stepIndex stays at 2, leaving the
                // second list visible.
                if (TextUtils.isEmpty(value2)) {
                    showBottomToast("请选择房屋类别")
                } else {
                    findViewById<TextView>(R.id.tv_title).text = "装修方式"
                    findViewById<RecyclerView>(R.id.list_second).animation = left_to_left
                    findViewById<RecyclerView>(R.id.list_second).visibility = View.GONE

                    findViewById<RecyclerView>(R.id.list_third).animation = right_to_left
                    findViewById<RecyclerView>(R.id.list_third).visibility = View.VISIBLE
                    stepIndex++
                }
            } else if (stepIndex == 3) {
                // Collects the selected third-level keys in the same trailing-comma form as
                // value2.
                for (i in 0 until thirdAdapter!!.data.size) {
                    if (thirdAdapter!!.data[i].isChoice) {
                        value3 += thirdAdapter!!.data[i].key + ","
                    }
                }
                if (TextUtils.isEmpty(value3)) {
                    showBottomToast("请选择装修方式")
                } else {
                    // The listener is called only when all three values are non-null; the popup is
                    // dismissed either way.
                    value1?.let { v1 ->
                        value2?.let { v2 ->
                            value3?.let { v3 ->
                                choiceListener?.choiceSuccess(v1, v2, v3, typeStr)
                            }
                        }
                    }
                    dismiss()
                }
            }
        }
    }

    /**
     * Lets callers supply the data and the callback in one call, before onCreate reads them.
     */
    constructor(context: Context, dataList: List<CompanyTypeThirdEntity>, choiceListener: ChoiceListener) : this(context) {
        this.dataList = dataList
        this.choiceListener = choiceListener
    }

    /**
     * Receives the final selection: value1 is a single key, and value2 and value3 are
     * comma-terminated key lists or ",".
     */
    interface ChoiceListener {
        fun choiceSuccess(value1: String, value2: String, value3: String, typeStr: String)
    }

    /**
     * Must run before any animation field is assigned to a view, because the fields start out
     * null.
     */
    fun initAnim() {
        left_to_left = AnimationUtils.loadAnimation(context, R.anim.left_to_left)
        left_to_left_in = AnimationUtils.loadAnimation(context, R.anim.left_to_left_in)
        left_to_right = AnimationUtils.loadAnimation(context, R.anim.left_to_right)
        right_to_left = AnimationUtils.loadAnimation(context, R.anim.right_to_left)
    }

    /**
     * Shows only the label; the first level has no selected state because a tap advances
     * immediately.
     */
    class FirstChoiceAdapter : BaseQuickAdapter<CompanyTypeThirdEntity, BaseViewHolder>(R.layout.item_company_type1_layout) {
        override fun convert(holder: BaseViewHolder, entity: CompanyTypeThirdEntity) {
            holder.setText(R.id.tv, entity.value)
        }
    }

    /**
     * Colours a row by its isChoice flag, so the click handler's notifyDataSetChanged is what
     * makes a toggle visible.
     */
    class SecondChoiceAdapter : BaseQuickAdapter<CompanyTypeThirdEntity.NextListBeanX, BaseViewHolder>(R.layout.item_company_type1_layout) {
        override fun convert(holder: BaseViewHolder, entity: CompanyTypeThirdEntity.NextListBeanX) {
            holder.setText(R.id.tv, entity.value)
            var tv = holder.getView<TextView>(R.id.tv)
            if (entity.isChoice) {
                tv.setTextColor(Color.parseColor("#24c77e"))
            } else {
                tv.setTextColor(Color.parseColor("#171717"))
            }
        }
    }

    /**
     * Same rendering as the second level, applied to the third-level item type.
     */
    class ThirdChoiceAdapter : BaseQuickAdapter<CompanyTypeThirdEntity.NextListBeanX.NextListBean, BaseViewHolder>(R.layout.item_company_type1_layout) {
        override fun convert(holder: BaseViewHolder, entity: CompanyTypeThirdEntity.NextListBeanX.NextListBean) {
            holder.setText(R.id.tv, entity.value)
            var tv = holder.getView<TextView>(R.id.tv)
            if (entity.isChoice) {
                tv.setTextColor(Color.parseColor("#24c77e"))
            } else {
                tv.setTextColor(Color.parseColor("#171717"))
            }
        }
    }


}
