/*
 * Displays the images of one decoration case as a swipeable banner with a "current / total"
 * counter, along with the case text, the company name and logo, and a collect toggle. init wires
 * the back, detail and quote buttons, then calls getCaseDetail. getCaseDetail posts the case id
 * and user id and fills the screen from the first entry of the response. The collect button is
 * attached inside that success callback and calls likeOrCollection with action type 2, whose
 * success flips isCollection and swaps the icon. The case id and starting image position arrive as
 * the "id" and "position" extras set by start.
 */
package com.zenbenor.app.ui.decorate.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.gyf.immersionbar.ImmersionBar
import com.youth.banner.Banner
import com.youth.banner.listener.OnPageChangeListener
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.CaseDetailEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.ui.activity.WebViewActivity
import com.zenbenor.app.ui.adapter.ImageAdapter
import com.zenbenor.app.utils.getChannel
import com.zenbenor.app.utils.getPicUrl
import com.zenbenor.app.utils.image.loadCircleImg
import com.zenbenor.app.utils.showBottomToast
import com.zenbenor.app.utils.showCenterToast

class CasePicActivity : BaseActivity() {
    override fun setLayoutId(): Int {
        return R.layout.activity_case_pic_layout
    }

    /**
     * Local view of whether the user has collected this case. It is seeded from
     * zsalModel.isCollection in getCaseDetail and flipped after each successful collect request,
     * so the icon and toast follow it rather than the server reply.
     */
    var isCollection = false
    override fun init() {
        val immersionBar = ImmersionBar.with(this@CasePicActivity)
        immersionBar.fitsSystemWindows(true)
        immersionBar.statusBarColor(R.color.black)
        immersionBar.init()

        findViewById<TextView>(R.id.tv_back).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })

        findViewById<TextView>(R.id.tv_detail).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Opens CaseActivity for the same case id this screen was started with.
                startActivity(Intent(this@CasePicActivity,CaseActivity::class.java).putExtra("id",intent.getIntExtra("id",0)))
            }
        })

        findViewById<LinearLayout>(R.id.layout_offer).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Opens WebViewActivity on a page whose query carries the getChannel value for
                // this activity.
                startActivity(Intent(this@CasePicActivity,WebViewActivity::class.java).putExtra("url",
                    "https://m.homedecor.example/app/appsj.html?"+getChannel(this@CasePicActivity)+"&BidPageLocation=A6-1&"))
            }
        })

        // Auto-looping is off and swiping is on, so the image changes only on a user swipe or a
        // setCurrentItem call.
        findViewById<Banner<*, *>>(R.id.banner).isAutoLoop(false)
        findViewById<Banner<*, *>>(R.id.banner).setUserInputEnabled(true)

        getCaseDetail()
    }

    private fun collection() {
        RetrofitClient.instance.invokePostBody(
            this@CasePicActivity, "VideoCategory/ContentCollection",
            mapOf("ID" to intent.getIntExtra("id", 0), "UserId" to UserDao.getUserId().toInt(), "Type" to 1)
        ).subscribe(object : RecObserver<BaseResponse<Any>>(this@CasePicActivity, false, false) {
            override fun onSuccess(t: BaseResponse<Any>?) {
                if (isCollection) {
                    isCollection = false
                    findViewById<ImageView>(R.id.iv_collect).setBackgroundResource(R.mipmap.btn_collect_def)
                    showCenterToast("取消收藏成功")
                } else {
                    isCollection = true
                    findViewById<ImageView>(R.id.iv_collect).setBackgroundResource(R.mipmap.btn_collect_pre)
                    showCenterToast("收藏成功")
                }
            }

            override fun onFail(msg: String, code: Int) {
                showCenterToast(msg)
            }

        })
    }

    private fun getCaseDetail() {

        val entityList: List<CaseDetailEntity> = ArrayList()
        val imgList: List<String> = ArrayList()
        RetrofitClient.instance.invokePostBody(
            this@CasePicActivity, "Zsal/GetZsalModelNew",
            mapOf("ZsalId" to intent.getIntExtra("id", 0), "UserId" to UserDao.getUserId().toInt())
        ).subscribe(object : RecObserver<BaseResponse<List<CaseDetailEntity>>>(this@CasePicActivity, false, false) {
            // This runs even when data is null or empty. The star listener is set here, so taps
            // cannot send a collect request before the detail request has answered.
            override fun onSuccess(t: BaseResponse<List<CaseDetailEntity>>?) {
                // Toggles the collected state of this case
                findViewById<LinearLayout>(R.id.layout_star).setOnClickListener(object :View.OnClickListener{
                    override fun onClick(v: View?) {
                        likeOrCollection(2, intent.getIntExtra("id", 0))
                    }
                })
                // Only the first CaseDetailEntity is used. With an empty list the screen keeps its
                // layout defaults and the banner gets no adapter.
                if (t?.data != null && t.data.isNotEmpty()) {
                    // The counter starts at the first image, e.g. "1 / 5" for five images, before
                    // the banner jumps to the requested position.
                    findViewById<TextView>(R.id.tv_num).text = ("1 / " + t.data[0].imgList.size)
                    findViewById<TextView>(R.id.tv_content).text = t.data[0].zsalModel.aljs
                    // Any nonzero value counts as collected. Zero leaves the default icon and
                    // isCollection false.
                    if (t.data[0].zsalModel.isCollection != 0) {
                        isCollection = true
                        findViewById<ImageView>(R.id.iv_collect).setBackgroundResource(R.mipmap.btn_collect_pre)
                    }
                    findViewById<TextView>(R.id.tv_name).text = t.data[0].zsalModel.gsname
                    loadCircleImg(this@CasePicActivity,findViewById<ImageView>(R.id.iv_logo),t.data[0].zsalModel.gsLogo.getPicUrl())
                    findViewById<Banner<*, *>>(R.id.banner)
                        .addBannerLifecycleObserver(this@CasePicActivity)
                        .setAdapter(ImageAdapter(t.data[0].imgList, this@CasePicActivity), false)
                        .addOnPageChangeListener(object : OnPageChangeListener {
                            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                            }

                            override fun onPageSelected(position: Int) {
                                // Positions are zero-based, so selecting position 2 of five images
                                // shows "3 / 5".
                                findViewById<TextView>(R.id.tv_num).text =
                                    ("" + (position + 1) + " / " + t.data[0].imgList.size)
                            }

                            override fun onPageScrollStateChanged(state: Int) {
                            }
                        })
                    if (this@CasePicActivity.intent.getIntExtra("position", 0) != null) {

                    }
                    // Jumps to the image index passed to start, or to the first image when the
                    // extra is missing.
                    findViewById<Banner<*, *>>(R.id.banner).setCurrentItem(
                        this@CasePicActivity.intent.getIntExtra(
                            "position",
                            0
                        )
                    )
                }
            }

            override fun onFail(msg: String, code: Int) {

                showCenterToast(msg)
            }

        })
    }
    /**
     * Posts a like-or-collect action for the given id, with ColType fixed at 2 and the user id
     * from UserDao. The request carries no target state, so the success handler treats each
     * success as a toggle and uses isCollection to pick the new icon and message.
     */
    internal fun likeOrCollection(actionType: Int, id: Int) {
        RetrofitClient.instance.invokePostBody(
            this@CasePicActivity, "Social/AddLikeCollection",
            mapOf(
                "LogType" to actionType,
                "ColType" to 2,
                "Id" to id,
                "AppUserId" to UserDao.getUserId().toInt()
            )
        ).subscribe(object : RecObserver<BaseResponse<Any>>(this@CasePicActivity, true, false) {
            override fun onSuccess(t: BaseResponse<Any>?) {
                // Only action type 2 changes the collect state. A success for any other type
                // leaves the screen unchanged.
                if (actionType == 2) {
                    // Flipping here keeps isCollection in step with the icon. For example, a case
                    // loaded as collected shows the pressed icon, and one successful tap returns
                    // it to the default icon.
                    if (isCollection) {
                        isCollection = false
                        findViewById<ImageView>(R.id.iv_collect).setBackgroundResource(R.mipmap.btn_collect_def)
                        showCenterToast("取消收藏成功")
                    } else {
                        isCollection = true
                        findViewById<ImageView>(R.id.iv_collect).setBackgroundResource(R.mipmap.btn_collect_pre)
                        showCenterToast("收藏成功")
                    }
                }
            }

            override fun onFail(msg: String, code: Int) {
                showBottomToast(msg)
            }

        })
    }
    companion object {
        /**
         * Stores the case id and the zero-based image position that getCaseDetail later passes to
         * the banner.
         */
        fun start(context: Context, id: Int, position: Int) {
            val intent = Intent(context, CasePicActivity::class.java)
            intent.putExtra("id", id)
            intent.putExtra("position", position)
            context.startActivity(intent)
        }
    }
}
