/*
 * Company detail screen. init measures the header to get the starting height and wires the four
 * section tabs. It then sends two requests that are not chained to each other: one for the header
 * and one for the sections. The tab handlers depend on rbList and heightList growing in step, with
 * one entry per section that has been added. A tab whose section was never added is not in rbList,
 * so tapping it does nothing.
 */
package com.zenbenor.app.ui.decorate.activity

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.zenbenor.app.R
import com.zenbenor.app.entity.CompanyDetailNewEntity
import com.zenbenor.app.entity.CompanyTypeThirdEntity
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.utils.getPicUrl
import com.zenbenor.app.utils.image.loadImgRadius
import com.zhy.view.flowlayout.FlowLayout

/**
 * 装修公司详情：头部由 DecorateCompanyObserver 填充，各栏目（活动、案例、工地、评价）由
 * NewDecorateDetailObserver 按返回顺序加入，顶部的 rb_2..rb_5 滚动到对应栏目。
 */
class NewDecorateDetailActivity : BaseActivity() {

    companion object {
        /**
         * gsId travels as the "id" extra. Both requests read it back with a default of 0.
         */
        fun start(context: Context, gsId: Int) {
            val intent = Intent(context, NewDecorateDetailActivity::class.java)
            intent.putExtra("id", gsId)
            context.startActivity(intent)
        }
    }

    /** 0 直到头部数据返回 */
    var companyId = 0
    var companyUserId = 0
    /** 评价标签，形如 "#value#" */
    var flagList: Array<String?> = arrayOf()
    /** 已显示栏目的 tab，与 heightList 一一对应 */
    var rbList = mutableListOf<RadioButton>()
    /** 已加入栏目的累计高度 */
    var height = 0
    /** 每个栏目结束处的位置 */
    var heightList = mutableListOf<Int>()

    override fun setLayoutId(): Int = R.layout.activity_new_decorate_detail_layout

    override fun init() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true, 0.2f)
            .fitsSystemWindows(true)
            .statusBarColor(R.color.colorWhite)
            .init()
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        // 栏目从头部之下开始
        height = getMeasureHeight(findViewById<LinearLayout>(R.id.layout_header))
        // Listeners go on all four tabs up front. A tab starts to scroll only after its
        // RadioButton appears in rbList.
        val rbIds = listOf(R.id.rb_2, R.id.rb_3, R.id.rb_4, R.id.rb_5)
        for (id in rbIds) {
            findViewById<RadioButton>(id).setOnClickListener { view ->
                val index = rbList.indexOf(view)
                if (index >= 0) {
                    // heightList 记的是栏目结束处，减去栏目本身高度即其开始处
                    val top = heightList[index] - getMeasureHeight(sectionOf(view.id))
                    // The y value is an offset inside the NestedScrollView's content, and
                    // smoothScrollTo animates to it.
                    findViewById<NestedScrollView>(R.id.scrollView).smoothScrollTo(0, top)
                }
            }
        }
        getCompanyDetail()
        getDetailList()
    }

    /**
     * Maps a tab to its section view. Any id other than rb_2, rb_3 or rb_4 falls through to the
     * comment section, which is how rb_5 is handled.
     */
    private fun sectionOf(rbId: Int): View = findViewById(
        when (rbId) {
            R.id.rb_2 -> R.id.layout_active
            R.id.rb_3 -> R.id.layout_case
            R.id.rb_4 -> R.id.layout_pic
            else -> R.id.layout_comment
        }
    )

    /**
     * Measures with UNSPECIFIED in both directions, so the view reports the size it asks for with
     * no limit from its parent. This works before any layout pass has run, as it does in init.
     */
    fun getMeasureHeight(view: View): Int {
        val spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        view.measure(spec, spec)
        return view.measuredHeight
    }

    /** 公司头部信息 */
    private fun getCompanyDetail() {
        // Fills the header. This request runs independently of getDetailList, so neither waits for
        // the other.
        RetrofitClient.getInstance()
            .invokePostBody(this, "Zsgs/GetZxgsModelNew", mapOf("GsId" to intent.getIntExtra("id", 0)))
            .subscribe(DecorateCompanyObserver(this, this, false, false))
    }

    /** 活动、案例、工地、评价 */
    private fun getDetailList() {
        // Sends the same GsId. The observer subscribed here decides the order in which the
        // sections are added.
        RetrofitClient.getInstance()
            .invokePostBody(this, "Zsgs/GetZxgsDetailNew", mapOf("GsId" to intent.getIntExtra("id", 0)))
            .subscribe(NewDecorateDetailObserver(this, this, false, false))
    }

    /**
     * Activity coupons of the company. isIsReceive chooses the button text: "received" when true,
     * "receive" otherwise.
     */
    class ActiveAdapter :
        BaseQuickAdapter<CompanyDetailNewEntity.DetailsDataBean, BaseViewHolder>(R.layout.item_company_active_layout) {
        override fun convert(holder: BaseViewHolder, item: CompanyDetailNewEntity.DetailsDataBean) {
            holder.setText(R.id.tv_title, item.name)
            holder.setText(R.id.tv_time, item.time)
            holder.setText(R.id.tv_type, item.type)
            holder.setText(R.id.tv_receive, if (item.isIsReceive) "已领取" else "领取")
        }
    }

    /**
     * Case cards. The cover is loaded with a corner radius of 8, and the case type is shown as its
     * description.
     */
    class CaseAdapter :
        BaseQuickAdapter<CompanyDetailNewEntity.DetailsDataBean, BaseViewHolder>(R.layout.item_company_case_layout) {
        override fun convert(holder: BaseViewHolder, item: CompanyDetailNewEntity.DetailsDataBean) {
            loadImgRadius(context, holder.getView<ImageView>(R.id.iv_Image), getPicUrl(item.iconImage), 8)
            holder.setText(R.id.tv_titleName, item.name)
            holder.setText(R.id.tv_des, item.type)
        }
    }

    /**
     * Site cards, with the same 8 radius as the cases. Here type fills tv_title, and name fills
     * tv_name.
     */
    class PicAdapter :
        BaseQuickAdapter<CompanyDetailNewEntity.DetailsDataBean, BaseViewHolder>(R.layout.item_company_pic_layout) {
        override fun convert(holder: BaseViewHolder, item: CompanyDetailNewEntity.DetailsDataBean) {
            loadImgRadius(context, holder.getView<ImageView>(R.id.iv_Image), getPicUrl(item.iconImage), 8)
            holder.setText(R.id.tv_name, item.name)
            holder.setText(R.id.tv_title, item.type)
        }
    }

    /**
     * Review tags for the FlowLayout. Each view is inflated with a null parent, so the root
     * layout_ attributes of flag_company_comment are not applied. A null entry shows no text.
     */
    class TagAdapter(data: List<CompanyTypeThirdEntity>, private val context: Context) :
        com.zhy.view.flowlayout.TagAdapter<CompanyTypeThirdEntity>(data) {
        override fun getView(parent: FlowLayout?, position: Int, t: CompanyTypeThirdEntity?): View {
            val view = LayoutInflater.from(context).inflate(R.layout.flag_company_comment, null)
            view.findViewById<TextView>(R.id.tv_tag).text = t?.value
            return view
        }
    }
}
