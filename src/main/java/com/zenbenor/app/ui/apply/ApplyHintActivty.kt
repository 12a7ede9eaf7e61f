/*
 * Hosts a tabbed pager of five separate ApplyHintFragment pages and shows the company name
 * returned by the examine-status endpoint. init styles the status bar, links the pager to the tab
 * layout, starts the status request and sets the offer button's click action. The request result
 * only updates tv_name, and a failure is shown as a centered toast.
 */
package com.zenbenor.app.ui.apply

import android.widget.TextView
import androidx.fragment.app.Fragment
import com.gyf.immersionbar.ImmersionBar
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.ExamineEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.utils.startSmallApp
import com.zenbenor.app.widget.BaseFragmentPagerAdapter
import com.zenbenor.app.utils.showCenterToast
import kotlinx.android.synthetic.main.activity_apply_hint.*

class ApplyHintActivty : BaseActivity() {

    var pagerAdapter: BaseFragmentPagerAdapter? = null
    // There is one title per page, and the pager adapter pairs titles with fragments by index, so
    // their order and count must match the fragments added in init.
    private var mTitleList: MutableList<String> = mutableListOf("案例","新闻","工地","视频","评价")


    override fun init() {
        val immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarDarkFont(true, 0.2f) //状态栏字体为深色
        immersionBar.fitsSystemWindows(true) //使用该属性,必须指定状态栏的颜色
        immersionBar.statusBarColor(R.color.colorWhite)
        immersionBar.init()

        val list :MutableList<Fragment> = ArrayList()
        list.add(ApplyHintFragment())
        list.add(ApplyHintFragment())
        list.add(ApplyHintFragment())
        list.add(ApplyHintFragment())
        list.add(ApplyHintFragment())
        pagerAdapter = BaseFragmentPagerAdapter(list,mTitleList,supportFragmentManager)
        viewpager.adapter = pagerAdapter
        // setupWithViewPager takes its tab labels from the pager adapter, so it has to run after
        // the adapter is assigned.
        tablayout.setupWithViewPager(viewpager)
        viewpager.currentItem = 0

        isExamine()

        tv_offer.setOnClickListener {
            startSmallApp(this,"place2")
        }
    }

    override fun setLayoutId()= R.layout.activity_apply_hint

    private fun isExamine(){
        // The stored user's mobile number is the only request field; if no user is stored, the
        // value sent is null.
        RetrofitClient.getInstance().invokePostBody(this, "Zsgs/AjaxZsCompanyIsExamine", mapOf("Phone" to UserDao.getUserInfo()?.mobile))
            .subscribe(object :
                RecObserver<BaseResponse<List<ExamineEntity>>?>(this,true,false){
                override fun onSuccess(t: BaseResponse<List<ExamineEntity>>?) {
                    t?.let {
                        // A 70000 code leaves the screen unchanged. Otherwise the first returned
                        // record supplies the name, and an empty list or a null gsName keeps the
                        // current text.
                        if (it.code==70000){
                        }else{
                            if (it.data?.isNotEmpty() == true){
                                val listBean: ExamineEntity = it.data!![0]
                                if (listBean.gsName!=null){
                                    findViewById<TextView>(R.id.tv_name).text = listBean.gsName.toString()
                                }
                            }
                        }
                    }
                }

                override fun onFail(msg: String, code: Int) {
                    showCenterToast(msg)
                }
            })
    }
}
