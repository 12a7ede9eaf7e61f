/*
 * Shows one designer case fetched from api/CaseDesign/GetDesignerCaseDetails using the "id" extra.
 * The header fields come from the case record. imagesDatas fills a vertical list in which each
 * group has its own inner list of pictures. Tapping a picture opens showBigImagePop on that
 * group's URLs. The designer block opens DesignerDetailActivity.
 */
package com.zenbenor.app.ui.design

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.zenbenor.app.R
import com.zenbenor.app.entity.FuXianCaseDetailEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.DesignRetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.utils.getPicUrl
import com.zenbenor.app.utils.image.loadHeadImg
import com.zenbenor.app.utils.image.loadImg
import com.zenbenor.app.utils.showBigImagePop
import com.zenbenor.app.utils.showBottomToast

/**
 * 户型方案 / 案例解析详情：封面、标题、户型信息、设计师，以及按类别分组的图片与说明。
 */
class RoomCaseDetailActivity : BaseActivity() {

    companion object {
        fun start(context: Context, id: Int) {
            // The id is read back in getCaseDetail with a default of 0.
            context.startActivity(Intent(context, RoomCaseDetailActivity::class.java).putExtra("id", id))
        }
    }

    /**
     * Created with the activity and attached in init. It stays empty until a successful reply.
     */
    private val imageAdapter = ImageGroupAdapter()

    override fun setLayoutId(): Int = R.layout.activity_room_case_detail_layout

    override fun init() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true, 0.2f)
            .fitsSystemWindows(true)
            .statusBarColor(R.color.colorWhite)
            .init()
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = imageAdapter
        getCaseDetail()
    }

    private fun getCaseDetail() {
        DesignRetrofitClient.getInstance()
            .invokePostBody(this, "api/CaseDesign/GetDesignerCaseDetails", mapOf("id" to intent.getIntExtra("id", 0)))
            .subscribe(object : RecObserver<BaseResponse<FuXianCaseDetailEntity>>(this, true, false) {
                override fun onSuccess(t: BaseResponse<FuXianCaseDetailEntity>?) {
                    // A reply without data or without a case record returns here. The screen then
                    // keeps its inflated layout, and the list stays empty.
                    val case = t?.data?.getCASE_DesignerCaseDatas() ?: return
                    // A null main picture is passed to getPicUrl as an empty string.
                    loadImg(this@RoomCaseDetailActivity, findViewById(R.id.iv_main), getPicUrl(case.mainPic ?: ""))
                    findViewById<TextView>(R.id.tv_title).text = case.title
                    // For example, a house type A, area 120, style B and price 30 read "A | 120㎡ |
                    // B | 30万". The string template prints a null field as the text null.
                    findViewById<TextView>(R.id.tv_info).text =
                        "${case.houseTypeName} | ${case.area}㎡ | ${case.styleTypeName} | ${case.price}万"
                    loadHeadImg(this@RoomCaseDetailActivity, findViewById(R.id.iv_head), getPicUrl(case.designerHeadImage ?: ""))
                    findViewById<TextView>(R.id.tv_name).text = case.designerName
                    findViewById<TextView>(R.id.tv_position).text = case.designPosition
                    findViewById<TextView>(R.id.tv_content).text = case.description
                    findViewById<LinearLayout>(R.id.layout_designer).setOnClickListener {
                        // designerId is taken from the case record of this reply.
                        DesignerDetailActivity.start(this@RoomCaseDetailActivity, case.designerId)
                    }
                    // setNewInstance receives null when imagesDatas is null, and the adapter then
                    // holds an empty list.
                    imageAdapter.setNewInstance(t.data.imagesDatas?.toMutableList())
                }

                override fun onFail(msg: String, code: Int) {
                    showBottomToast(msg)
                }
            })
    }

    /**
     * One block per image category, each with its own inner list. The URLs are resolved once with
     * getPicUrl, so the inner list and the big-image popup share the same list and index. For
     * example, tapping the second picture opens the popup at index 1.
     */
    class ImageGroupAdapter :
        BaseQuickAdapter<FuXianCaseDetailEntity.ImagesDatasBean, BaseViewHolder>(R.layout.item_room_case_image_layout) {
        override fun convert(holder: BaseViewHolder, item: FuXianCaseDetailEntity.ImagesDatasBean) {
            holder.setText(R.id.tv_title, item.imgTypeName)
            holder.setText(R.id.tv_content, item.description)
            val urls = (item.imgUrl ?: listOf()).map { getPicUrl(it) }
            val list = holder.getView<RecyclerView>(R.id.recyclerView)
            list.layoutManager = LinearLayoutManager(context)
            val adapter = PicAdapter(urls.toMutableList())
            adapter.setOnItemClickListener { _, _, position -> showBigImagePop(context, urls, position) }
            list.adapter = adapter
        }
    }

    /**
     * Receives URLs that ImageGroupAdapter has already resolved, so it loads each item directly.
     */
    class PicAdapter(data: MutableList<String>) :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_pic_list_layout, data) {
        override fun convert(holder: BaseViewHolder, item: String) {
            loadImg(context, holder.getView(R.id.iv_pic), item)
        }
    }
}
