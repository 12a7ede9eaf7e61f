/*
 * Shows the detail page for one building site, whose id arrives as the "id" Intent extra set by
 * start. When init runs, it styles the status bar, wires the fixed buttons and asks the server for
 * the site's detail. The result callback fills the header texts, the company block and the share
 * and consult buttons, then hands the first entry's picture list to SiteAdapter. SiteAdapter draws
 * each picture row and numbers it from its adapter position.
 */
package com.zenbenor.app.ui.decorate.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.lxj.xpopup.XPopup
import com.zenbenor.app.R
import com.zenbenor.app.entity.SiteDetailEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.ui.activity.WebViewActivity
import com.zenbenor.app.utils.XpopImageLoader
import com.zenbenor.app.utils.callServicePhone
import com.zenbenor.app.utils.getChannel
import com.zenbenor.app.utils.getPicUrl
import com.zenbenor.app.utils.showBigImage
import com.zenbenor.app.utils.showBottomToast
import com.zenbenor.app.utils.showSharePopWindow
import com.zenbenor.app.utils.startCompanyWechat
import com.zenbenor.app.utils.image.loadCircleImg
import com.zenbenor.app.utils.image.loadImgRadiusFitCenter
import kotlinx.android.synthetic.main.activity_site_detail_layout.*

class SiteDetailActivity : BaseActivity() {
    override fun setLayoutId(): Int {
        return R.layout.activity_site_detail_layout
    }
    // Created when the activity is built, so init can attach the item click listener before any
    // picture data arrives; the list itself is set only in the success callback.
    var siteAdapter=SiteAdapter()
    override fun init() {
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).fitsSystemWindows(true)
            .statusBarColor(R.color.colorWhite).init()
        // The request is started before the listeners are wired, but the result comes back through
        // a callback, so the listeners below are in place before it is handled.
        getSiteDetailById()
        tv_order.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // The channel value from getChannel is put into the query string of the page
                // opened in WebViewActivity.
                startActivity(Intent(this@SiteDetailActivity,WebViewActivity::class.java).putExtra("url","https://m.decor-app.example/app/appsj.html?${getChannel(this@SiteDetailActivity)}&BidPageLocation=A6-1&"))
            }

        })
        tv_phone.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                callServicePhone(this@SiteDetailActivity)
            }

        })
        tv_back.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }

        })
        // Tapping a row opens that row's picture, found by the iv_pic view and the position's url,
        // in the large image viewer.
        siteAdapter.setOnItemClickListener { adapter, view, position ->
            showBigImage(this@SiteDetailActivity,view.findViewById(R.id.iv_pic) as ImageView, getPicUrl((adapter.data[position] as SiteDetailEntity.TBuildingImgListBean).url))

        }
    }

    // Posts the site id to the server and fills the screen from the reply. If the activity was
    // opened without an "id" extra, getIntExtra returns 0 and 0 is sent as the id.
    private fun getSiteDetailById() {
        RetrofitClient.getInstance().invokePostBody(this,"Zsgs/GetBuildingModelById",
            mapOf("Id" to intent.getIntExtra("id",0)))
            .subscribe(object : RecObserver<BaseResponse<List<SiteDetailEntity>>>(this,true,false){
                override fun onSuccess(t: BaseResponse<List<SiteDetailEntity>>?) {
                // The whole screen is filled only when the list holds at least one entry; a null
                // body, null data or an empty list leaves the views as they are. Only the first
                // entry, index 0, is ever read.
                if (t?.data?.isNotEmpty() == true) {
                    // The share listener is attached only here, so until a reply with data arrives
                    // this code gives layout_share no click action.
                    layout_share.setOnClickListener(object :View.OnClickListener{
                        override fun onClick(v: View?) {
                        // The entry's name is passed twice, in the two text slots of the share
                        // popup, and the share link is built from the city path, company id and
                        // building id.
                        showSharePopWindow(this@SiteDetailActivity,t?.data?.get(0)?.tBuildingEntity?.name,t?.data?.get(0)?.tBuildingEntity?.name,t?.data?.get(0)?.tBuildingEntity?.image,
                            "https://m.decor-app.example/${t?.data?.get(0)?.cityUrl?.toString()}/${t?.data?.get(0)?.gsId}/gd-${t?.data?.get(0)?.tBuildingEntity?.id}.html")
                        }

                    })
                    tv_title.text=t?.data?.get(0)?.tBuildingEntity?.name
                    tv_content1.text=t?.data?.get(0)?.tBuildingEntity?.houseType
                    // Kotlin turns a null area into the text "null", so a missing value shows as
                    // "null㎡"; for example, an area of 89.5 shows as "89.5㎡".
                    tv_content3.text=t?.data?.get(0)?.tBuildingEntity?.area.toString()+ "㎡"
                    tv_content5.text=t?.data?.get(0)?.tBuildingEntity?.price.toString()+ "万"
                    // The layout manager and adapter are set only after a good reply, so before
                    // that the list has no adapter.
                    rl_pic.layoutManager=
                        LinearLayoutManager(this@SiteDetailActivity)
                    rl_pic.adapter=siteAdapter
                    loadCircleImg(
                        this@SiteDetailActivity,
                        iv_company_logo,
                        t?.data?.get(0)?.url?.let { getPicUrl(it) }
                    )
                    tv_company_hint.text = "城市 ${t?.data?.get(0)?.cityName}|案例 ${t?.data?.get(0)?.anliCount}"
                    tv_company_name.text = t?.data?.get(0)?.companyName
                    tv_consult.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            startCompanyWechat(
                                this@SiteDetailActivity,
                                "https://work.weixin.qq.com/kfid/YOUR_KF_ID"
                            )
                        }
                    })
                    // setNewInstance replaces the adapter's list with this entry's pictures.
                    siteAdapter.setNewInstance(t?.data?.get(0)?.tBuildingImgList)
                    // A child click on iv_pic opens the viewer for that item's url. It reads the
                    // item from the adapter's current data at the clicked position.
                    siteAdapter.setOnItemChildClickListener { adapter, view, position ->
                        val item = adapter.data[position] as SiteDetailEntity.TBuildingImgListBean
                        if (view.id == R.id.iv_pic) {
                            XPopup.Builder(this@SiteDetailActivity)
                                .asImageViewer(
                                    view as ImageView,
                                    getPicUrl(item.url),
                                    false, -1, -1, -1,
                                    false,
                                    XpopImageLoader()
                                )
                                .show()
                        }
                    }

                }


                }

                // Any failed request shows the message from the observer as a toast, and the
                // screen stays unfilled.
                override fun onFail(msg: String, code: Int) {
                    showBottomToast(msg)
                }

            })
    }

    // Binds one picture row from item_site_pic_layout: its type title, an optional detail text, a
    // running number and the image.
    class SiteAdapter :
        BaseQuickAdapter<SiteDetailEntity.TBuildingImgListBean, BaseViewHolder>(R.layout.item_site_pic_layout) {
        override fun convert(helper: BaseViewHolder, item: SiteDetailEntity.TBuildingImgListBean) {
            var imageView = helper.getView<ImageView>(R.id.iv_pic)
            helper.setText(R.id.tv_pic_title, item.typeName)
            // Rows are reused, so both branches set visibility. Without the else, a row that
            // showed a detail could keep it when bound to an item with an empty or null detail.
            if (!TextUtils.isEmpty(item.detail)) {
                helper.setGone(R.id.tv_pic_content, false)
                helper.setText(R.id.tv_pic_content, item.detail)
            } else {
                helper.setGone(R.id.tv_pic_content, true)

            }
            // This shows the holder's adapter position plus one, so the first picture is numbered 1
            // while no header is added.
            helper.setText(R.id.tv_pic_num, (helper.adapterPosition + 1).toString())
            // The image is loaded fit-center into iv_pic with a radius value of 3.
            loadImgRadiusFitCenter(context, imageView, getPicUrl(item.url), 3)
        }
    }

    companion object {
        /**
         * Puts the id under the same "id" key that getSiteDetailById reads. The caller's context
         * starts the activity.
         */
        fun start(context: Context, id: Int) {
            val intent = Intent(context, SiteDetailActivity::class.java)
            intent.putExtra("id", id)
            context.startActivity(intent)
        }
    }
}
