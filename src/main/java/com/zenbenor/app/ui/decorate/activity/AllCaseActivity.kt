/*
 * Builds a tabbed screen of decoration cases. After styling the status bar and setting the title,
 * it fetches the case types and keeps those whose column category is 7. It then creates one
 * AllCaseFragment per tab inside a lazy view pager. The first tab has an empty type, and every tab
 * also receives the id passed to start.
 */
package com.zenbenor.app.ui.decorate.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.gyf.immersionbar.ImmersionBar
import com.zenbenor.app.R
import com.zenbenor.app.entity.CaseTypeFlagEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.ui.decorate.fragmet.AllCaseFragment
import com.zenbenor.app.utils.showCenterToast
import com.zenbenor.app.widget.BaseFragmentPagerAdapter
import com.zenbenor.app.widget.lazy.LazyViewPager

class AllCaseActivity : BaseActivity() {
    var pagerAdapter: BaseFragmentPagerAdapter? = null
    /**
     * Filtered case types; entry i backs tab i+1, because tab 0 is the one with the empty type.
     */
    private val mTitleList: MutableList<CaseTypeFlagEntity> = ArrayList()
    /**
     * Tab titles, kept index-aligned with the fragment list handed to the pager adapter.
     */
    private val mtypeList: MutableList<String> = ArrayList()

    override fun init() {
        ImmersionBar.with(this).apply {
            statusBarDarkFont(true, 0.2f)
            fitsSystemWindows(true)
            statusBarColor(R.color.colorWhite)
        }.init()
        findViewById<TextView>(R.id.tv_title).text = "装修案例"

        getCaseType()
    }

    private fun getCaseType(){
        val map: Map<String, Any> = mutableMapOf()
        RetrofitClient.getInstance().invokePostBody(this, "Zsal/GetZsalType", map)
            .subscribe(object : RecObserver<BaseResponse<List<CaseTypeFlagEntity>>>(this, true, false) {
                override fun onSuccess(data: BaseResponse<List<CaseTypeFlagEntity>>?) {
                    data?.data?.let { filterTags(it) }
                }

                // On failure the message is shown as a centered toast, and the pager is left
                // without an adapter, so no tabs appear.
                override fun onFail(msg: String, code: Int) {
                    msg.showCenterToast()
                }
            })
    }

    private fun filterTags(dataList: List<CaseTypeFlagEntity>){
        for (i in 0 until dataList.size){
            // Example: if the response holds five types and two of them have columnCategoryId 7,
            // the pager ends up with three tabs.
            if(dataList[i].columnCategoryId == 7){
                mTitleList.add(dataList[i])
            }
        }
        val mFragmentList = ArrayList<Fragment>()
        mtypeList.add("全部")
        val fragment = AllCaseFragment()
        val bundle = Bundle()
        // An empty type string marks the tab that is not narrowed to one case type.
        bundle.putString("type", "")
        bundle.putInt("id",intent.getIntExtra("id",0))
        fragment.arguments = bundle
        mFragmentList.add(fragment)
        for (i in 0 until mTitleList.size){
            mtypeList.add(mTitleList[i].title)
            val fragment = AllCaseFragment()
            val bundle = Bundle()
            // Each filtered tab passes its type's routeUrl as the fragment's type argument.
            bundle.putString("type", mTitleList[i].routeUrl)
            bundle.putInt("id",intent.getIntExtra("id",0))
            fragment.arguments = bundle
            mFragmentList.add(fragment)
        }
        pagerAdapter = BaseFragmentPagerAdapter(mFragmentList, mtypeList, supportFragmentManager)
        val mViewPager = findViewById<LazyViewPager>(R.id.viewpager)
        mViewPager.adapter = pagerAdapter
        // Tab labels come from the adapter's title list, so tabs exist only after this runs on the
        // success path.
        findViewById<TabLayout>(R.id.tab_layout_index).setupWithViewPager(mViewPager)
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_company_more_case_layout
    }

    companion object {
        /**
         * The view parameter is stored as the id extra, which filterTags forwards to every tab's
         * fragment.
         */
        fun start(context: Context,view: Int) {
            val starter = Intent(context, AllCaseActivity().javaClass)
            starter.putExtra("id",view)
            context.startActivity(starter)
        }
    }
}
