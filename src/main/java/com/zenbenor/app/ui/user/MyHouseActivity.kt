/*
 * Shows the user's decoration booking. One request keyed by phone number loads it, the first
 * record fills five summary lines, and its status chooses between a hint panel with a service
 * button and a list of matched companies. The edit button opens MyDecorateActivity, and the
 * service button opens a customer-service chat through startCompanyWechat. Data is requested only
 * once, at the end of init.
 */
package com.zenbenor.app.ui.user

import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.gyf.immersionbar.ImmersionBar
import com.zenbenor.app.R
import com.zenbenor.app.common.user.UserDao
import com.zenbenor.app.entity.MyHouseEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.ui.adapter.DecorateListAdapter
import com.zenbenor.app.utils.showBottomToast
import com.zenbenor.app.utils.startCompanyWechat
import com.zenbenor.app.widget.EmptyView
import kotlinx.android.synthetic.main.activity_my_hourse_layout.*

class MyHouseActivity : BaseActivity() {
    var emptyView: EmptyView? = null
    var decorateListAdapter: DecorateListAdapter? = null

    override fun init() {
        val bar = ImmersionBar.with(this)
        bar.statusBarDarkFont(true, 0.2F)
        bar.fitsSystemWindows(true)
        bar.statusBarColor(R.color.colorWhite)
        bar.init()
        // The adapter shows this default empty view while it has no companies, which covers
        // statuses 1 and 2.
        emptyView = EmptyView(this@MyHouseActivity)
        decorateListAdapter = DecorateListAdapter(this@MyHouseActivity)
        decorateListAdapter?.run {
            this.setEmptyView(emptyView!!)
        }
        list_company.layoutManager = LinearLayoutManager(this@MyHouseActivity)
        list_company.adapter = decorateListAdapter
        tv_edit.setOnClickListener {
            startActivity(Intent(this@MyHouseActivity, MyDecorateActivity::class.java))
        }
        tv_service.setOnClickListener {
            startCompanyWechat(this@MyHouseActivity,"https://work.weixin.qq.com/kfid/YOUR_KF_ID")
        }
        getMyDecorate()
    }

    private fun getMyDecorate() {
        // The phone comes from UserDao.userInfo and becomes null in the body if no user info is
        // stored.
        RetrofitClient.getInstance().invokePostBody(
            this, "User/GetMyDecoration", mapOf("phone" to UserDao.userInfo?.mobile)
        ).subscribe(object : RecObserver<BaseResponse<List<MyHouseEntity>>?>(
            this, true, false
        ) {
            override fun onSuccess(t: BaseResponse<List<MyHouseEntity>>?) {
                t?.run {
                    if (!t.data.isNullOrEmpty()) {
                        // Only the first record is displayed, and any further records in the
                        // response are ignored.
                        val item = t.data[0]
                        tv1.text = "房屋户型：${item.bbhxtname}"
                        tv2.text = "房屋面积：${item.bbmj}㎡"
                        tv3.text = "动工时间：${item.zxTime}"
                        tv4.text = "装修预算：${item.bbys}万元"
                        tv5.text = "小区名称：${item.bbaddr}"
                        // Statuses 1 and 2 keep the service panel with different hints, 3 and 4
                        // replace it with the company list from companyList, and any other value
                        // leaves both layouts as inflated.
                        when (item.status) {
                            1 -> {
                                layout_service.visibility = View.VISIBLE
                                tv_hint.text = "装修预约已收到，装修顾问稍后将与您核实~"
                            }
                            2 -> {
                                layout_service.visibility = View.VISIBLE
                                tv_hint.text = "装小酷正在根据您的情况和要求，为您匹配最适合 您的装修公司。"
                            }
                            3 -> {
                                layout_service.visibility = View.GONE
                                layout_company.visibility = View.VISIBLE
                                decorateListAdapter?.run {
                                    setNewInstance(item.companyList)
                                }
                            }
                            4 -> {
                                layout_service.visibility = View.GONE
                                layout_company.visibility = View.VISIBLE
                                decorateListAdapter?.run {
                                    setNewInstance(item.companyList)
                                }
                            }
                        }
                    }
                }
            }

            // On failure only a toast appears, and the text views keep their layout defaults.
            override fun onFail(msg: String, code: Int) {
                msg.showBottomToast()
            }

        })
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_my_hourse_layout
    }
}
