/*
 * Fills a design home screen from network data and routes taps to the design, case and designer
 * screens. init styles the status bar, binds the lateinit views inside the included card layouts
 * and wires click listeners. It then fires three independent POST requests: one for 3D effect
 * cases and two for designer cases with CaseType 1 and 2. Each success callback writes only into
 * its own card. Views must be bound before the requests start, since the callbacks write to the
 * lateinit fields.
 */
package com.zenbenor.app.ui.design

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.gyf.immersionbar.ImmersionBar
import com.zenbenor.app.R
import com.zenbenor.app.entity.Case3DEntity
import com.zenbenor.app.entity.FuXianCase
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.DesignRetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.ui.activity.WebViewActivity
import com.zenbenor.app.utils.getChannel
import com.zenbenor.app.utils.getPicUrl
import com.zenbenor.app.utils.image.loadHeadImg
import com.zenbenor.app.utils.image.loadImg
import com.zenbenor.app.utils.showBottomToast
import com.zenbenor.app.widget.DragLayout
import kotlinx.android.synthetic.main.activity_find_design_layout.*

class DesignHomeActivity : BaseActivity() {
    // picMain, tvTitle and tvContent live in include3 and show the CaseType 1 case; the fields
    // ending in 2 live in include2 and show CaseType 2.
    lateinit var picMain: ImageView
    lateinit var picMain2: ImageView
    lateinit var tvTitle: TextView
    lateinit var tvTitle2: TextView
    lateinit var tvContent: TextView
    lateinit var tvContent2: TextView

    // Bound inside include1 and set only by the 3D effect request.
    lateinit var tvCaseTitle: TextView

    override fun setLayoutId(): Int {
        return R.layout.activity_find_design_layout
    }


    override fun init() {
        // Configuration calls only take effect once init() applies them at the end.
        val immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarDarkFont(true, 0.2f)
        immersionBar.fitsSystemWindows(true)
        immersionBar.statusBarColor(R.color.colorWhite)
        immersionBar.init()

        // include2 and include3 reuse the same child ids (iv_main, tv_title, tv_info), so each
        // lookup must go through its include container to reach the right card.
        picMain = include3.findViewById(R.id.iv_main)
        tvTitle = include3.findViewById(R.id.tv_title)
        picMain2 = include2.findViewById(R.id.iv_main)
        tvTitle2 = include2.findViewById(R.id.tv_title)
        tvContent2 = include2.findViewById(R.id.tv_info)
        tvContent = include3.findViewById(R.id.tv_info)
        tvCaseTitle = include1.findViewById(R.id.tv_title)
        // Tap routing: iv_design1, include1 and tv_1 open the 3D design screen; iv_design2,
        // include2 and tv_2 open CaseActivity with 2; iv_design3, include3 and tv_3 open it with
        // 1.
        iv_design1.setOnClickListener {
            startActivity(Intent(this@DesignHomeActivity, ThreeDDesignScreenActivity::class.java))
        }
        iv_design2.setOnClickListener {
            CaseActivity.start(this@DesignHomeActivity, 2)

        }

        iv_design3.setOnClickListener {
            CaseActivity.start(this@DesignHomeActivity, 1)

        }

        include1.setOnClickListener {
            startActivity(Intent(this@DesignHomeActivity, ThreeDDesignScreenActivity::class.java))

        }
        tv_1.setOnClickListener {
            startActivity(Intent(this@DesignHomeActivity, ThreeDDesignScreenActivity::class.java))
        }

        include2.setOnClickListener {
            CaseActivity.start(this@DesignHomeActivity, 2)


        }
        tv_2.setOnClickListener {
            CaseActivity.start(this@DesignHomeActivity, 2)
        }

        include3.setOnClickListener {
            CaseActivity.start(this@DesignHomeActivity, 1)
        }
        tv_3.setOnClickListener {
            CaseActivity.start(this@DesignHomeActivity, 1)
        }
        // The channel string from getChannel is appended as the query string of the offer page
        // URL.
        tv_offer.setOnClickListener {
            startActivity(
                Intent(
                    this@DesignHomeActivity,
                    WebViewActivity::class.java
                ).putExtra("url", "https://m.decor.example/app/appsj.html?${getChannel(this)}")
            )
        }

        // Closing only hides tv_offer; nothing else changes.
        service_close.setOnClickListener {
            tv_offer.visibility = View.GONE
        }

        // The three responses can arrive in any order, which is harmless because each writes to a
        // separate set of views.
        getCaseList()


        getCaseList(1)

        getCaseList(2)


    }

    // Requests page 1 of 3D effect cases with every filter at 0 and an empty antistop. Two items
    // are asked for, but only data[0] is displayed.
    private fun getCaseList() {
        val map: MutableMap<String, Any> = LinkedHashMap()
        map["houseType"] = 0
        map["styleType"] = 0
        map["areaType"] = 0
        map["price"] = 0
        map["antistop"] = ""
        map["pageIndex"] = 1
        map["pageSize"] = 2
        DesignRetrofitClient.getInstance().invokePostBody(
            this,
            "api/CaseDesign/GetPagingCASE_3D_EffectModel",
            map
        ).subscribe(object : RecObserver<BaseResponse<List<Case3DEntity>>>(
            this,
            false, false
        ) {
            override fun onSuccess(t: BaseResponse<List<Case3DEntity>>?) {
                // On a null body or an empty list, the card keeps whatever its layout already
                // shows.
                if (t?.data == null || t.data.isEmpty()) return
                loadImg(
                    this@DesignHomeActivity,
                    iv_main,
                    t.data[0].coverPicture.getPicUrl()
                )
                loadHeadImg(
                    this@DesignHomeActivity,
                    iv_head,
                    t.data[0].designerHeadImage.getPicUrl()
                )
                // The listener captures this response, so the tap opens the designer of the case
                // that is currently shown.
                iv_head.setOnClickListener {
                    DesignerDetailActivity.start(
                        this@DesignHomeActivity,
                        t.data[0].designerId
                    )
                }
                tv_name.text = t.data[0].designerName
                tvCaseTitle.setText(t.data[0].caseName)
            }

            // Only the message is used; code is ignored.
            override fun onFail(msg: String, code: Int) {
                msg.showBottomToast()
            }
        })
    }

    // Fetches one designer case of the given CaseType; pageSize 1 means only data[0] can be
    // present.
    private fun getCaseList(type: Int) {
        val map: MutableMap<String, Any> = LinkedHashMap()
        map["houseType"] = 0
        map["styleType"] = 0
        map["areaType"] = 0
        map["price"] = 0
        map["CaseType"] = type
        map["pageIndex"] = 1
        map["pageSize"] = 1
        DesignRetrofitClient.getInstance().invokePostBody(
            this,
            "api/CaseDesign/GetPagingDesignerCaseModels",
            map
        ).subscribe(object : RecObserver<BaseResponse<List<FuXianCase>>>(
            this,
            false, false
        ) {
            override fun onSuccess(t: BaseResponse<List<FuXianCase>>?) {
                if (t?.data == null || t.data.isEmpty()) return
                // type 2 fills include2. Any other value, such as the 1 passed from init, fills
                // include3.
                if (type == 2) {
                    loadImg(this@DesignHomeActivity, picMain2, t.data[0].mainPic.getPicUrl())
                    tvTitle2.text = t.data[0].title
                    tvContent2.text = t.data[0].name
                } else {
                    loadImg(this@DesignHomeActivity, picMain, t.data[0].mainPic.getPicUrl())
                    tvTitle.text = t.data[0].title
                    tvContent.text = t.data[0].name
                }

            }

            // Same failure handling as the 3D request: the server message is shown as a bottom
            // toast.
            override fun onFail(msg: String, code: Int) {
                msg.showBottomToast()
            }
        })
    }
}
