/*
 * Fetches one company's introduction by the id extra and shows its name, logo, and VIP and bond
 * badges, followed by a nested list. TypeAdapter gives one row per detail type, each row holds a
 * DetailAdapter of entries, and each entry has its own three-column picture grid. Only the first
 * entity of the reply is used; any others are ignored.
 */
package com.zenbenor.app.ui.decorate.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.zenbenor.app.R
import com.zenbenor.app.entity.CompanyInfoEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.utils.getPicUrl
import com.zenbenor.app.utils.image.loadImgRadius
import com.zenbenor.app.utils.showBottomToast

/**
 * 公司介绍：公司名、标志和按类型分组的介绍条目（文字与图片）。
 */
class CompanyInfoActivity : BaseActivity() {

    companion object {
        /**
         * The id extra is read back inside getCompanyInfo rather than stored in a field; without
         * it, the request goes out with GsId 0.
         */
        fun start(context: Context, gsId: Int) {
            context.startActivity(Intent(context, CompanyInfoActivity::class.java).putExtra("id", gsId))
        }
    }

    /**
     * Created with the activity and kept for its whole life, so the reply can fill it without a
     * null check.
     */
    private val typeAdapter = TypeAdapter()

    override fun setLayoutId(): Int = R.layout.activity_company_info_layout

    override fun init() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true, 0.2f)
            .fitsSystemWindows(true)
            .statusBarColor(R.color.colorWhite)
            .init()
        findViewById<TextView>(R.id.tv_title).text = "公司介绍"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = typeAdapter
        getCompanyInfo()
    }

    private fun getCompanyInfo() {
        RetrofitClient.getInstance()
            .invokePostBody(this, "Zsgs/GetCompanyInfo", mapOf("GsId" to intent.getIntExtra("id", 0)))
            .subscribe(object : RecObserver<BaseResponse<List<CompanyInfoEntity>>>(this, true, false) {
                override fun onSuccess(t: BaseResponse<List<CompanyInfoEntity>>?) {
                    // Past this check, t and its data are non-null and hold at least one entity,
                    // which t!!.data[0] relies on. An empty reply leaves the screen as laid out.
                    if (t?.data.isNullOrEmpty()) return
                    val entity = t!!.data[0]
                    findViewById<TextView>(R.id.tv_name).text = entity.gsName
                    loadImgRadius(this@CompanyInfoActivity, findViewById(R.id.iv_logo), getPicUrl(entity.gsImg ?: ""), 4)
                    // Each badge shows only for the value 1; 0 or any other number hides it.
                    findViewById<ImageView>(R.id.tv_vip).visibility = if (entity.isVip == 1) View.VISIBLE else View.GONE
                    findViewById<ImageView>(R.id.iv_bao).visibility = if (entity.isPayBond == 1) View.VISIBLE else View.GONE
                    // Each detail type becomes one TypeAdapter row, in the order received.
                    typeAdapter.setNewInstance(entity.detailTypeList?.toMutableList())
                }

                override fun onFail(msg: String, code: Int) {
                    showBottomToast(msg)
                }
            })
    }

    class TypeAdapter :
        BaseQuickAdapter<CompanyInfoEntity.DetailTypeListBean, BaseViewHolder>(R.layout.item_company_info_type_layout) {
        override fun convert(holder: BaseViewHolder, item: CompanyInfoEntity.DetailTypeListBean) {
            holder.setText(R.id.tv_title, item.title)
            val list = holder.getView<RecyclerView>(R.id.recyclerView)
            list.layoutManager = LinearLayoutManager(context)
            // A new DetailAdapter on each bind gets a fresh copy of gsdetail, or an empty list
            // when gsdetail is null.
            list.adapter = DetailAdapter(item.gsdetail?.toMutableList() ?: mutableListOf())
        }
    }

    class DetailAdapter(data: MutableList<CompanyInfoEntity.DetailTypeListBean.GsdetailBean>) :
        BaseQuickAdapter<CompanyInfoEntity.DetailTypeListBean.GsdetailBean, BaseViewHolder>(R.layout.item_company_info_detail_layout, data) {
        override fun convert(holder: BaseViewHolder, item: CompanyInfoEntity.DetailTypeListBean.GsdetailBean) {
            holder.setText(R.id.tv_name, item.title)
            holder.setText(R.id.tv_content, item.content)
            val images = item.imageList ?: listOf()
            // Entries without images hide the grid. Otherwise CommentListActivity.ImageAdapter
            // shows them as thumbnails with radius 8.
            holder.setGone(R.id.recyclerView, images.isEmpty())
            val list = holder.getView<RecyclerView>(R.id.recyclerView)
            list.layoutManager = GridLayoutManager(context, 3)
            list.adapter = CommentListActivity.ImageAdapter(images.toMutableList())
        }
    }
}
