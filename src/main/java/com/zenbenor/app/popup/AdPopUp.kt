/*
 * Shows a centered home-page ad popup. The banner entry passed to the second constructor supplies
 * the image, loaded with rounded corners, and the jump target. Tapping the image reports a click,
 * opens the ad target and closes the popup; the close icon only dismisses it.
 */
package com.zenbenor.app.popup

import android.content.Context
import android.widget.ImageView
import com.lxj.xpopup.core.CenterPopupView
import com.zenbenor.app.R
import com.zenbenor.app.entity.HomeBannerEntity
import com.zenbenor.app.utils.clickReport
import com.zenbenor.app.utils.getPicUrl
import com.zenbenor.app.utils.image.loadImgRadius
import com.zenbenor.app.utils.startAdIntent

/**
@Description 首页广告
 **/
class AdPopUp : CenterPopupView {
    constructor(context: Context) : super(context)


    var bannerEntity: HomeBannerEntity? = null

    constructor(context: Context, bannerEntity: HomeBannerEntity) : this(context) {
        this.bannerEntity = bannerEntity
    }

    override fun getImplLayoutId(): Int {
        return R.layout.pop_ad_layout
    }

    override fun onCreate() {
        super.onCreate()

        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
        loadImgRadius(context, findViewById<ImageView>(R.id.image_ad), bannerEntity?.imgUrl?.getPicUrl(), 5)
        findViewById<ImageView>(R.id.image_ad).setOnClickListener {
            context.clickReport("A12-1")
            // bannerLocation, jumpUrl and id must be non-null here, since each is forced with !!;
            // code and orderCode may pass as null.
            startAdIntent(
                context,
                bannerEntity?.bannerLocation!!,
                bannerEntity?.jumpUrl!!,
                bannerEntity?.id!!,
                bannerEntity?.code,
                bannerEntity?.orderCode
            )
            dismiss()
        }
    }


}
