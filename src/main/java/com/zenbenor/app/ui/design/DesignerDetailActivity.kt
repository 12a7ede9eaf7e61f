/*
 * Shows one designer's profile header above three tabbed fragments. init styles the status bar and
 * builds the pager from the intent extra "id". It then requests the designer's details. The header
 * is filled from the first element of the returned list, and a failed request leaves it as laid
 * out.
 */
package com.zenbenor.app.ui.design

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.gyf.immersionbar.ImmersionBar
import com.zenbenor.app.R
import com.zenbenor.app.entity.DesignerDetailEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.DesignRetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.utils.image.loadHeadImg
import com.zenbenor.app.widget.BaseFragmentPagerAdapter
import kotlinx.android.synthetic.main.activity_designer_detail_layout.*

class DesignerDetailActivity : BaseActivity() {
    var pagerAdapter: BaseFragmentPagerAdapter? = null
    // Tab titles, matched by index to the three fragments added in init, so both lists must keep
    // the same order.
    private var mTitleList: List<String> = mutableListOf("3D设计", "户型方案", "案例解析")

    override fun setLayoutId(): Int = R.layout.activity_designer_detail_layout

    companion object {
        /**
         * Stores the designer id under "id"; the fragments and the detail request all read it back
         * and fall back to 0.
         */
        fun start(context: Context,id:Int) {
            val intent = Intent(context, DesignerDetailActivity().javaClass)
            intent.putExtra("id",id)
            context.startActivity(intent)
        }
    }

    override fun init() {
        // Dark status bar icons on a white status bar, with the content fitted below the bar.
        val immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarDarkFont(true, 0.2f)
        immersionBar.fitsSystemWindows(true)
        immersionBar.statusBarColor(R.color.colorWhite)
        immersionBar.init()

        val mFragmentList = ArrayList<Fragment>()
        // Tab 0 is the 3D case list. Tabs 1 and 2 are CaseFragment instances given the same id
        // with 1 and 2 as their second argument.
        mFragmentList.add(Designer3DCaseFragment.newInstance((intent.getIntExtra("id", 0))))
        mFragmentList.add(CaseFragment.newInstance((intent.getIntExtra("id", 0)),1))
        mFragmentList.add(CaseFragment.newInstance((intent.getIntExtra("id", 0)),2))

        pagerAdapter = BaseFragmentPagerAdapter(mFragmentList, mTitleList, supportFragmentManager)

        viewpager.adapter = pagerAdapter
        // The tab labels come from the titles held by the pager adapter.
        tab_layout_index.setupWithViewPager(viewpager)
        viewpager.currentItem = 0

        getDesignerDetailData()
    }

    private fun getDesignerDetailData() {
        DesignRetrofitClient
            .getInstance()
            .invokePostBody(
                this,
                "API/CaseDesigner/GetDesignerDetails",
                params = mapOf("Id" to intent.getIntExtra("id", 0))

            )
            .subscribe(object : RecObserver<BaseResponse<List<DesignerDetailEntity>>>(this, true, false) {

                override fun onSuccess(t: BaseResponse<List<DesignerDetailEntity>>?) {
                    t?.let {
                        // Only the first element is used; null or empty data leaves the header
                        // views as laid out.
                        if(!it.data.isNullOrEmpty()){
                            loadHeadImg(this@DesignerDetailActivity, iv_head, it.data!![0].headImage)
                            tv_name.text = it.data!![0].name
                            tv_info1.text = it.data!![0].experience
                            tv_info2.text = it.data!![0].adept
                            tv_info3.text = it.data!![0].introduction
                            tv_info4.text = it.data!![0].designWorks
                            // The numeric counts are turned into strings before being shown.
                            tv_order_num1.text = it.data!![0].signAmount.toString()
                            tv_order_num2.text = it.data!![0].reservations.toString()
                        }
                    }
                }

                // Failures are ignored: the header keeps its layout defaults and no message
                // appears.
                override fun onFail(msg: String, code: Int) {}
            })
    }
}
