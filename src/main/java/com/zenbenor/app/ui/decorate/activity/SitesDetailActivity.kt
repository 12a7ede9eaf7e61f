/*
 * Shows one building's details from the int extra "id": the request's first result fills the
 * title, introduction and area/cost line, and its image list feeds PicAdapter's vertical list. The
 * request starts once at the end of init, after the adapter and its click handler are attached.
 * Tapping a picture opens an XPopup viewer for that one image URL. A failed request only shows the
 * server message as a centered toast.
 */
package com.zenbenor.app.ui.decorate.activity

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.lxj.xpopup.XPopup
import com.zenbenor.app.R
import com.zenbenor.app.entity.SitesDetailEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.utils.XpopImageLoader
import com.zenbenor.app.utils.getPicUrl
import com.zenbenor.app.utils.showCenterToast
import com.zenbenor.app.utils.image.loadImgRadius

class SitesDetailActivity : BaseActivity() {
    var myAdapter: PicAdapter? = null
    /**
     * Filled from each successful response: the area part is assigned and the cost part appended,
     * so area 120 and price 50 give the area label with 120㎡, a " | " separator, then the cost
     * label with 50万.
     */
    var flagStr = ""

    override fun setLayoutId(): Int {
        return R.layout.activity_sites_detail_layout
    }

    override fun init() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .fitsSystemWindows(true)
                .statusBarColor(com.zenbenor.app.R.color.colorWhite)
                .init()

        myAdapter = PicAdapter()
        findViewById<RecyclerView>(R.id.rl_pic).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rl_pic).adapter = myAdapter

        // Registering iv_pic is what lets the child-click listener below receive taps on the
        // picture.
        myAdapter?.addChildClickViewIds(R.id.iv_pic)
        myAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val bean = adapter.data[position] as SitesDetailEntity.ImgListBean
            when(view.id){
                R.id.iv_pic->{
                    XPopup.Builder(this)
                            .asImageViewer((view as ImageView), getPicUrl(bean.url), false, -1, -1, -1, false, XpopImageLoader())
                            .show()
                }
            }
        }

        // A missing "id" extra falls back to 0, which is still sent in the request.
        getBuildingDetail(intent.getIntExtra("id", 0))

    }

    private fun getBuildingDetail(id: Int) {
        RetrofitClient.getInstance().invokePostBody(this, "TBuilding/GetTBuildingModel", mapOf(
                "Id" to id))
                .subscribe(object : RecObserver<BaseResponse<List<SitesDetailEntity>>>(this, true, false) {
                    override fun onSuccess(t: BaseResponse<List<SitesDetailEntity>>?) {
                        // Stops on a null response or an empty list, so each get(0) below refers
                        // to an existing first entry.
                        if (t?.data.isNullOrEmpty()) return

                        if (t?.data?.get(0)?.get_TBuildImg() != null) {
                            findViewById<TextView>(R.id.tv_titleName).text = t?.data?.get(0)?.get_TBuildImg()!!.name
                            findViewById<TextView>(R.id.tv_content).text = t?.data?.get(0)?.get_TBuildImg()!!.introducing
                            // Area and price are each optional; a null value leaves its part out
                            // of the line.
                            if (t?.data?.get(0)?.get_TBuildImg()!!.area != null) {
                                flagStr = "面积：${t?.data?.get(0)?.get_TBuildImg()!!.area}㎡ | "
                            }
                            if (t?.data?.get(0)?.get_TBuildImg()!!.price != null) {
                                flagStr += "造价：${t?.data?.get(0)?.get_TBuildImg()!!.price}万"
                            }
                            findViewById<TextView>(R.id.tv_flag).text = flagStr
                        }

                        if (t?.data?.get(0)?.get_ImgList() != null) {
                            // Replaces whatever the adapter held with this list; a null image list
                            // leaves the adapter unchanged.
                            myAdapter?.setNewInstance(t?.data?.get(0)?.get_ImgList())
                        }

                    }

                    override fun onFail(msg: String, code: Int) {
                        showCenterToast(msg)
                    }

                })
    }

    class PicAdapter : BaseQuickAdapter<SitesDetailEntity.ImgListBean, BaseViewHolder>(R.layout.item_sites_detail_layout) {
        override fun convert(holder: BaseViewHolder, item: SitesDetailEntity.ImgListBean) {
            // Each row loads its picture through getPicUrl with a corner radius of 3.
            loadImgRadius(context, holder.getView<ImageView>(R.id.iv_pic), getPicUrl(item.url), 3)
        }
    }


}
