/*
 * Fills a CaseActivity screen from a case-detail response, using only the first entry of the
 * returned list and ignoring any others. It writes straight into the activity's views through
 * findViewById and sets click handlers for ordering, company details, sharing and consulting. It
 * also stores case state on the activity (companyId, flagStr, typeName, collection and like flags
 * and counts) and starts the activity's two recommendation loads. On failure it only shows the
 * server message as a toast.
 */
package com.zenbenor.app.ui.decorate.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.zenbenor.app.R
import com.zenbenor.app.entity.CaseDetailEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.activity.WebViewActivity
import com.zenbenor.app.utils.clickOrderReport
import com.zenbenor.app.utils.clickReport
import com.zenbenor.app.utils.consult_Fitment
import com.zenbenor.app.utils.getChannel
import com.zenbenor.app.utils.getPicUrl
import com.zenbenor.app.utils.showCenterToast
import com.zenbenor.app.utils.showSharePopWindow
import com.zenbenor.app.utils.startCompanyWechat
import com.zenbenor.app.utils.image.loadCircleImg
import com.zenbenor.app.utils.image.loadImgRadius

/**
 * RecObserver gets the context together with the hasDialog and cancelable flags, while the
 * activity reference is kept for all UI and state writes.
 */
class CaseDetailObserver(
    private val activity: CaseActivity,
    context: Context,
    hasDialog: Boolean,
    cancelable: Boolean
) : RecObserver<BaseResponse<List<CaseDetailEntity>>>(context, hasDialog, cancelable) {

    override fun onSuccess(t: BaseResponse<List<CaseDetailEntity>>?) {
        // A null response or null data returns without touching the screen, and the isNotEmpty
        // check below makes an empty list do nothing as well.
        if (t?.data == null) return
        if (t.data.isNotEmpty()) {

            // The company click handler reads activity.companyId when tapped, so the value stored
            // here is the one used.
            activity.companyId = t.data[0].companyEntity.gsId
            activity.findViewById<TextView>(R.id.tv_title).text = t.data[0].zsalModel.alname
            activity.findViewById<TextView>(R.id.tv_content).text = t.data[0].zsalModel.aljs
            loadImgRadius(activity, activity.findViewById(R.id.iv_main),
                t.data[0].zsalModel.minpic.getPicUrl(), 0)
            activity.picAdapter?.setNewInstance(t.data[0].imgList)
            if (!TextUtils.isEmpty(t.data[0].zsalModel.hometypename)) {
                // flagStr is reset to the home type only when that name is non-empty; otherwise
                // any earlier value stays and the later parts are appended to it. For example,
                // home type "三居", case type "现代", area "120" and price "30" give "三居 | 现代 | 120㎡ |
                // 30万".
                activity.flagStr = "${t.data[0].zsalModel.hometypename} | "
            }
            // The order URL reads activity.typeName when clicked, which is assigned further down
            // in this method, and takes the case id from the captured response.
            activity.findViewById<TextView>(R.id.tv_order).setOnClickListener {
                activity.clickReport("A6-4")
                activity.startActivity(
                    Intent(
                        activity,
                        WebViewActivity().javaClass
                    ).putExtra(
                        "url",
                        "https://m.decor-app.example/app/matecase.html?${activity.getChannel()}&BidPageLocation=A6-4&AlStyle=${activity.typeName}&CaseId=${t.data[0].zsalModel.alid}"
                    )
                )
            }
            activity.findViewById<RelativeLayout>(R.id.layout_company).setOnClickListener {

                NewDecorateDetailActivity.start(activity, activity.companyId)
            }

            // Every "T" in the added-time string becomes a space, so an ISO-style timestamp reads
            // as date and time.
            activity.findViewById<TextView>(R.id.tv_date).text =
                t.data[0].zsalModel.aladdtime.replace("T", " ")

            if (!TextUtils.isEmpty(t.data[0].zsalModel.altypename)) {
                activity.flagStr = "${activity.flagStr}${t.data[0].zsalModel.altypename} | "
            }

            if (!TextUtils.isEmpty(t.data[0].zsalModel.almj)) {
                activity.flagStr = "${activity.flagStr}${t.data[0].zsalModel.almj}㎡ | "
            }
            t.data[0].zsalModel.alprice
            // The price and its unit are always appended, even when it is empty, so flagStr always
            // ends with "万".
            activity.flagStr = "${activity.flagStr}${t.data[0].zsalModel.alprice}万"

            // Sharing passes the case name, intro, cover image URL and a per-case page link built
            // from the case id.
            activity.findViewById<LinearLayout>(R.id.layout_share).setOnClickListener {
                activity.showSharePopWindow(
                    t.data[0].zsalModel.alname,
                    t.data[0].zsalModel.aljs,
                    t.data[0].zsalModel.minpic.getPicUrl(),
                    "https://m.decor-app.example/app/case/${t.data[0].zsalModel.alid}.html"
                )
            }

            activity.findViewById<TextView>(R.id.tv_content1).text =
                t.data[0].zsalModel.hometypename

            activity.findViewById<TextView>(R.id.tv_content2).text =
                t.data[0].zsalModel.altypename

            activity.typeName =
                t.data[0].zsalModel.altypename

            activity.findViewById<TextView>(R.id.tv_content3).text =
                t.data[0].zsalModel.almj

            activity.findViewById<TextView>(R.id.tv_content5).text =
                "${t.data[0].zsalModel.alprice}万"
            activity.findViewById<TextView>(R.id.tv_recommend2).text =
                "你也可以看看这些 ${t.data[0].zsalModel.hometypename}案例"
            activity.findViewById<TextView>(R.id.tv_recommend).text =
                "你也可以看看这些 ${t.data[0].zsalModel.altypename}案例"
            activity.findViewById<TextView>(R.id.tv_company_hint).text =
                "城市 ${t.data[0].companyEntity.gsAddr}| 案例 ${t.data[0].companyEntity.excellentCaseStr}"

            loadCircleImg(
                activity,
                activity.findViewById<ImageView>(R.id.iv_company_logo),
                t.data[0].companyEntity.gsLogo
            )

            activity.findViewById<TextView>(R.id.tv_company_name).text =
                t.data[0].companyEntity.gsName
            // Two recommendation lists are requested, one keyed by altype and one by hometype.
            activity.getCaseRecommendList(t.data[0].zsalModel.altype)
            activity.getCaseRecommendListAlType(t.data[0].zsalModel.hometype)
            activity.isCollection = t.data[0].zsalModel.isCollection
            // Only the value 1 switches to the highlighted star, and any other value leaves the
            // icon as it was.
            if (activity.isCollection == 1) {
                activity.findViewById<ImageView>(R.id.iv_star)
                    .setBackgroundResource(R.mipmap.btn_collection_pre)
            }

            activity.findViewById<TextView>(R.id.tv_consult).setOnClickListener {
                activity.clickReport("A6-2")
                activity.clickOrderReport(consult_Fitment)
                activity.startCompanyWechat("https://work.weixin.qq.com/kfid/KFID_PLACEHOLDER")
            }

            // Counts and flags are kept on the activity so that its own like and collect handlers
            // can work from them after this load.
            activity.likeCount = t.data[0].zsalModel.likecount
            activity.collecCount = t.data[0].zsalModel.collectionCount
            activity.isLike = t.data[0].zsalModel.isGiveUp

            activity.findViewById<TextView>(R.id.tv_like_num).text =
                "${t.data[0].zsalModel.likecount}"
            activity.findViewById<TextView>(R.id.tv_collec_num).text =
                "${t.data[0].zsalModel.collectionCount}"

            // As with the star, only 1 sets the highlighted like icon.
            if (activity.isLike == 1) {
                activity.findViewById<ImageView>(R.id.iv_like)
                    .setBackgroundResource(R.mipmap.btn_like_pre)
            }


        }


    }

    /**
     * The error code is ignored, and only the message is shown.
     */
    override fun onFail(msg: String, code: Int) {
        showCenterToast(msg)
    }

}
