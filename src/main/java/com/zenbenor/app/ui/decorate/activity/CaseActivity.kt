/*
 * Shows the detail screen for one decoration case, whose id arrives as the "id" extra of the
 * launching Intent. init wires every view and then calls getCaseDetail, which posts that id with
 * the current user id and hands the reply to CaseDetailObserver. getCaseRecommendList and
 * getCaseRecommendListAlType fill two horizontal recommendation lists, and each list's heading
 * appears only when the server returns items. Tapping a recommended item starts another
 * CaseActivity for that item's alid. Like and collect taps post to the social endpoint and, on
 * success, flip the local flags and counters behind the bottom bar, while a scroll listener fades
 * the top bar from transparent to white.
 */
package com.zenbenor.app.ui.decorate.activity

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.CaseDetailEntity
import com.zenbenor.app.entity.CaseListBean
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.ui.activity.WebViewActivity
import com.zenbenor.app.ui.adapter.HomeCaseListAdapter
import com.zenbenor.app.utils.DensityUtil
import com.zenbenor.app.utils.MyStatusBarUtil
import com.zenbenor.app.utils.callServicePhone
import com.zenbenor.app.utils.clickOrderReport
import com.zenbenor.app.utils.consult_Design
import com.zenbenor.app.utils.getChannel
import com.zenbenor.app.utils.getPicUrl
import com.zenbenor.app.utils.showBottomToast
import com.zenbenor.app.utils.showCenterToast
import com.zenbenor.app.utils.showOfferPopWindow
import com.zenbenor.app.utils.startCompanyWechat
import com.zenbenor.app.utils.image.loadImgRadiusFitCenter
import com.zenbenor.app.widget.DragLayout

class CaseActivity : BaseActivity() {

    var flagStr: String? = ""
    /**
     * Created with the activity and attached to rl_pic in init, so any code holding this reference
     * updates the picture list on screen.
     */
    var picAdapter: PicAdapter? = PicAdapter()
    /**
     * recommendAdapter feeds rl_recommend and recommendAdapter2 feeds rl_recommend2; each is
     * filled by its own request method.
     */
    var recommendAdapter: HomeCaseListAdapter? = HomeCaseListAdapter(this)
    var recommendAdapter2: HomeCaseListAdapter? = HomeCaseListAdapter(this)
    /**
     * 0 means not liked or not collected; likeOrCollection treats null or any non-zero value as
     * already liked or collected.
     */
    var isLike: Int? = 0
    var isCollection: Int? = 0
    /**
     * Display counters, each changed by exactly one per successful toggle in likeOrCollection.
     */
    var collecCount = 0
    var likeCount = 0
    /**
     * Last clamped scroll offset, kept between 0 and the fade height, from which the top bar's
     * alpha is computed.
     */
    var mScrollY = 0
    /**
     * Sent as GsId by both recommendation requests and read when each request is built, so it must
     * be set before either is called.
     */
    var companyId = 0
    var typeName: String = ""
    /**
     * Always true and returned by getWhiteStatus.
     */
    private val whiteStatus = true

    /**是否沉浸状态栏*/
    override fun getWhiteStatus(): Boolean? {
        return whiteStatus
    }

    override fun init() {


        // The layout is drawn under the status bar, so layout_top is the view that gets the
        // status-bar padding.
        MyStatusBarUtil.immersive(this)
        MyStatusBarUtil.setPaddingSmart(this, findViewById(R.id.layout_top))
        MyStatusBarUtil.darkMode(this);//白色状态栏修改图标颜色为黑色
        findViewById<ImageView>(R.id.tv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        //商家报价
        var layout_offer = findViewById<ImageView>(R.id.layout_offer)
        layout_offer.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {

                showOfferPopWindow(this@CaseActivity, 1, 9)
            }
        })

        findViewById<TextView>(R.id.tv_connect).setOnClickListener {
            // The consult click is reported before the customer-service chat opens.
            clickOrderReport(this@CaseActivity, consult_Design)
            startCompanyWechat(this@CaseActivity, "https://work.weixin.qq.com/kfid/YOUR_KF_ID")
        }

        findViewById<DragLayout>(R.id.tv_offer).setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                // The channel value is appended as the query string of the page URL passed to
                // WebViewActivity.
                startActivity(
                    Intent(this@CaseActivity, WebViewActivity::class.java).putExtra(
                        "url",
                        "https://m.decor-app.example/app/matecompany.html?" + getChannel(this@CaseActivity)
                    )
                )
            }
        })
        findViewById<ImageView>(R.id.service_close).setOnClickListener(object :
            View.OnClickListener {

            override fun onClick(v: View?) {
                // Hides the floating DragLayout; no code in this class makes it visible again.
                findViewById<DragLayout>(R.id.tv_offer).visibility = View.GONE
            }
        })

        findViewById<NestedScrollView>(R.id.scrollView).setOnScrollChangeListener(object :
            View.OnScrollChangeListener {
            private var lastScrollY = 0
            // 150 dp converted to pixels, so the fade distance stays the same physical length on
            // every screen density.
            private val h = DensityUtil.dip2px(this@CaseActivity, 150f)
            // White with its alpha byte cleared, so an alpha value can be OR-ed into the top byte.
            private val color =
                ContextCompat.getColor(
                    this@CaseActivity.getApplicationContext(),
                    R.color.white
                ) and 0x00ffffff

            override fun onScrollChange(
                v: View,
                scrollX: Int,
                scrollY: Int,
                oldScrollX: Int,
                oldScrollY: Int
            ) {
                var scrollY = scrollY
                // The colour only changes while the previous or new position is under h. The event that
                // crosses h is clamped to h, so the bar ends fully opaque, and further scrolling
                // skips the repaint.
                if (lastScrollY < h || scrollY < h) {
                    scrollY = Math.min(h, scrollY)
                    mScrollY = if (scrollY > h) h else scrollY
                    // Alpha grows linearly with offset: if h were 450 px, scrollY 225 gives
                    // 225*255/450 = 127, shifted into the top byte for half-transparent white, and
                    // scrollY 450 gives 255 for fully opaque.
                    findViewById<RelativeLayout>(R.id.layout_top).setBackgroundColor(color or (mScrollY * 255 / h shl 24))
                }
                lastScrollY = scrollY
            }
        })

        // Vertical list of the case's pictures.
        val layoutManager = LinearLayoutManager(this@CaseActivity)
        findViewById<RecyclerView>(R.id.rl_pic).run {
            this.layoutManager = layoutManager
            this.adapter = picAdapter
        }

        // Each RecyclerView needs its own LayoutManager, because one manager cannot be attached to
        // two lists at once.
        val linearLayoutManager = LinearLayoutManager(this@CaseActivity)
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL)

        val linearLayoutManager2 = LinearLayoutManager(this@CaseActivity)
        linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL)

        findViewById<RecyclerView>(R.id.rl_recommend).run {
            this.layoutManager = linearLayoutManager
            this.adapter = recommendAdapter
        }

        findViewById<RecyclerView>(R.id.rl_recommend2).run {
            this.layoutManager = linearLayoutManager2
            this.adapter = recommendAdapter2
        }
        // Child clicks fire only for view ids registered here, so taps on iv_pic reach the
        // listener below.
        picAdapter?.addChildClickViewIds(R.id.iv_pic)
        // The case id is reread from the Intent, defaulting to 0, and CasePicActivity opens at the
        // tapped picture's position.
        picAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val intent = intent
            if (intent != null) {
                val id = intent.getIntExtra("id", 0)
                CasePicActivity.start(this@CaseActivity, id, position)
            }
        }
        // Each tap stacks a new CaseActivity on this one; the cast assumes the adapter holds
        // CaseListBean items.
        recommendAdapter?.setOnItemClickListener { adapter, view, position ->
            val item = adapter.data[position] as CaseListBean
            val intent = Intent(this@CaseActivity, CaseActivity::class.java).putExtra("id", item.alid)
            startActivity(intent)
        }
        recommendAdapter2?.setOnItemClickListener { adapter, view, position ->
            val item = adapter.data[position] as CaseListBean
            val intent = Intent(this@CaseActivity, CaseActivity::class.java).putExtra("id", item.alid)
            startActivity(intent)
        }
        // Action type 1 is a like and 2 is a collect, matching the branches in likeOrCollection.
        findViewById<LinearLayout>(R.id.layout_like).setOnClickListener {
            val intent = intent
            if (intent != null) {
                val id = intent.getIntExtra("id", 0)
                likeOrCollection(1, id)
            }
        }
        findViewById<LinearLayout>(R.id.layout_collect).setOnClickListener {
            val intent = intent
            if (intent != null) {
                val id = intent.getIntExtra("id", 0)
                likeOrCollection(2, id)
            }
        }
        // Runs after every adapter and listener is attached, so the detail reply lands on fully
        // wired views.
        getCaseDetail()
        findViewById<TextView>(R.id.tv_phone).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                callServicePhone(this@CaseActivity)
            }
        })
    }

    /**
     * A missing "id" extra sends ZsalId 0.
     */
    private fun getCaseDetail() {

        val id = intent.getIntExtra("id", 0)
        RetrofitClient.getInstance().invokePostBody(
            this,
            "Zsal/GetZsalModelNew", mapOf(Pair("ZsalId", id), Pair("UserId", UserDao.getUserId().toInt()))
        )
            .subscribe(CaseDetailObserver(this,this,false,false))

    }

    /**
     * Fetches cases matching altype from the given company and shows them in the first
     * recommendation row.
     */
    fun getCaseRecommendList(altype: String) {
        RetrofitClient.getInstance().invokePostBody(
            this,
            "Zsal/GetZsalRecommendListNew", mapOf(Pair("altype", altype), Pair("GsId", companyId))
        )
            .subscribe(object : RecObserver<BaseResponse<List<CaseListBean>>>(this, false, false) {
                override fun onSuccess(t: BaseResponse<List<CaseListBean>>?) {
                    // A null or empty list leaves both the heading and the adapter as they were.
                    if ( t?.data!=null && !t.data.isEmpty()){

                        findViewById<TextView>(R.id.tv_recommend).visibility =View.VISIBLE
                        // setNewInstance replaces the adapter's data with this list and redraws
                        // the row.
                        recommendAdapter?.setNewInstance(t.data as MutableList<CaseListBean>)
                    }
                }

                override fun onFail(msg: String, code: Int) {
                    showCenterToast(msg)
                }

            })
    }

    /**
     * Calls the same endpoint keyed by hometype instead of altype and fills the second row and its
     * heading.
     */
    fun getCaseRecommendListAlType(hometype: String) {
        RetrofitClient.getInstance().invokePostBody(
            this,
            "Zsal/GetZsalRecommendListNew", mapOf(Pair("hometype", hometype), Pair("GsId", companyId))
        )
            .subscribe(object : RecObserver<BaseResponse<List<CaseListBean>>>(this, false, false) {
                override fun onSuccess(t: BaseResponse<List<CaseListBean>>?) {
                    if (t?.data!=null && !t.data.isEmpty()){

                        findViewById<TextView>(R.id.tv_recommend2).visibility =View.VISIBLE
                        recommendAdapter2?.setNewInstance(t.data as MutableList<CaseListBean>)
                    }
                }

                override fun onFail(msg: String, code: Int) {
                    showCenterToast(msg)
                }

            })
    }

    /**
     * Posts a like or collect for case id, then toggles local state; the response body is not
     * read.
     */
    private fun likeOrCollection(actionType: Int, id: Int) {
        RetrofitClient.getInstance()
            .invokePostBody(
                this,
                "Social/AddLikeCollection",
                mapOf(
                    Pair("LogType", actionType),
                    Pair("ColType", 2),
                    Pair("Id", id),
                    Pair("AppUserId", UserDao.getUserId().toInt())
                )
            )
            .subscribe(object : RecObserver<BaseResponse<Any>>(this, true, false) {


                // The toggle direction comes only from the local flag: with isLike 0 and likeCount
                // 5, success sets isLike to 1, shows 6 and the pressed icon, and the next success
                // shows 5 again.
                override fun onSuccess(t: BaseResponse<Any>?) {
                    when (actionType) {
                        1 -> {
                            // Null counts as liked, so a success from that state switches to not
                            // liked and decrements.
                            if (isLike == null || isLike != 0) {
                                showCenterToast("取消点赞成功")
                                isLike = 0
                                likeCount -= 1
                                findViewById<TextView>(R.id.tv_like_num).text = likeCount.toString()
                                findViewById<ImageView>(R.id.iv_like).setBackgroundResource(R.mipmap.btn_like_def)
                            } else {
                                showCenterToast("点赞成功")
                                isLike = 1
                                likeCount += 1
                                findViewById<TextView>(R.id.tv_like_num).text = likeCount.toString()
                                findViewById<ImageView>(R.id.iv_like).setBackgroundResource(R.mipmap.btn_like_pre)
                            }
                        }
                        2 -> {
                            if (isCollection == null || isCollection != 0) {
                                showCenterToast("取消收藏成功")
                                isCollection = 0
                                collecCount -= 1
                                findViewById<TextView>(R.id.tv_collec_num).text = collecCount.toString()
                                findViewById<ImageView>(R.id.iv_star).setBackgroundResource(R.mipmap.btn_collection_def)
                            } else {
                                showCenterToast("收藏成功")
                                isCollection = 1
                                collecCount += 1
                                findViewById<TextView>(R.id.tv_collec_num).text = collecCount.toString()
                                findViewById<ImageView>(R.id.iv_star).setBackgroundResource(R.mipmap.btn_collection_pre)
                            }
                        }
                    }
                }

                // On failure the flags, counters and icons stay unchanged and only the message is
                // shown.
                override fun onFail(msg: String, code: Int) {
                    showBottomToast(msg)
                }

            })
    }

    /**
     * Binds one picture of the case with its optional room title and description.
     */
    class PicAdapter :
        BaseQuickAdapter<CaseDetailEntity.ImgListBean, BaseViewHolder>(R.layout.item_case_detail_layout) {
        override fun convert(helper: BaseViewHolder, item: CaseDetailEntity.ImgListBean) {
            val iv_pic = helper.getView<ImageView>(R.id.iv_pic)
            helper.setText(R.id.tv_pic_title, item.roomtypename)
            // TextUtils.isEmpty treats null and "" alike, so a missing room type name hides the
            // title.
            helper.setGone(R.id.tv_pic_title, TextUtils.isEmpty(item.roomtypename))

            // The description row shows only when imgjs has text and is hidden otherwise, so
            // recycled rows do not keep an old description.
            if (!TextUtils.isEmpty(item.imgjs)) {
                helper.setGone(R.id.tv_title, false)
                helper.setText(R.id.tv_title, item.imgjs)
            } else {
                helper.setGone(R.id.tv_title, true)
            }
            // The image URL is resolved through getPicUrl before loading, with radius argument 3.
            loadImgRadiusFitCenter(context, iv_pic, getPicUrl(item.picurl), 3)
        }

    }

    /**
     * Inflated by BaseActivity; every findViewById in init depends on ids from this layout.
     */
    override fun setLayoutId(): Int = R.layout.activity_case_detail_layout

}
