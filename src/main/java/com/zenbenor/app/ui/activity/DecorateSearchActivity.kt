/*
 * Lets the user search decoration companies by name and shows the matches in a list. A keyboard
 * search action hides the history panel, shows the result list and posts a query, sending the
 * typed text and the current page number. The reply replaces the list when pageIndex is 1 and is
 * appended otherwise. Tapping a row opens that company's detail screen by gsId, and tapping its
 * picture opens the logo in a full-screen viewer.
 */
package com.zenbenor.app.ui.activity

import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.gyf.immersionbar.ImmersionBar
import com.lxj.xpopup.XPopup
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zenbenor.app.R
import com.zenbenor.app.entity.DecorateEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.ui.adapter.DecorateListAdapter
import com.zenbenor.app.ui.decorate.activity.NewDecorateDetailActivity
import com.zenbenor.app.utils.getPicUrl
import com.zenbenor.app.utils.showCenterToast
import com.zenbenor.app.utils.XpopImageLoader
import kotlinx.android.synthetic.main.activity_search_decorete_layout.*

/**
 * 装修公司搜索界面
 */
class DecorateSearchActivity : BaseActivity() {

    // Created in init and filled by the response handler, so init must run before any search
    // result arrives.
    var decorateListAdapter: DecorateListAdapter? = null
    // Page number sent as PageIndex; when it is 1 the response replaces the list, and any other
    // value appends to it.
    var pageIndex = 1

    override fun setLayoutId(): Int {
        return R.layout.activity_search_decorete_layout
    }

    override fun init() {
        // Dark status bar icons on a white bar; fitsSystemWindows keeps the content below the
        // status bar.
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).fitsSystemWindows(true)
            .statusBarColor(R.color.colorWhite).init()

        // Pull-to-refresh is turned off, so results only come from a keyboard search.
        findViewById<SmartRefreshLayout>(R.id.search_smart).setEnableRefresh(false)
        decorateListAdapter = DecorateListAdapter(this)
        result_recycler.layoutManager = LinearLayoutManager(this)
        result_recycler.adapter = decorateListAdapter
        // A row tap passes the company's gsId to the detail screen.
        decorateListAdapter?.setOnItemClickListener { adapter, view, position ->
            val item = adapter.data[position] as DecorateEntity
            NewDecorateDetailActivity.start(this, item.gsId)
        }
        decorateListAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.data[position] as DecorateEntity
            when (view.id) {
                R.id.iv_pic -> {
                    // Rows without a logo ignore the tap, which also keeps the !! below from
                    // throwing.
                    if(item.gsLogo != null){
                        loadBigImage(view as ImageView ,item.gsLogo!!.getPicUrl())
                    }
                }
            }
        }
        // Registers iv_pic as a child view, so taps on it reach the child click listener instead
        // of the row listener.
        decorateListAdapter?.addChildClickViewIds(R.id.iv_pic)
        decorateListAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.data[position] as DecorateEntity
            when (view.id) {
                R.id.iv_pic -> {
                    if(item.gsLogo != null){
                        loadBigImage(view as ImageView ,item.gsLogo!!.getPicUrl())
                    }
                }
            }
        }
        edit_search.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the search action starts a query; other editor actions just fall through.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    layout_history.visibility = View.GONE
                    search_smart.visibility = View.VISIBLE
                    // The raw text is sent as is, so an empty field still posts a query with an
                    // empty name.
                    getDecorationCompanyList(edit_search.text.toString())
                }
                // Returning false leaves the action unconsumed, so the keyboard's default handling
                // still runs.
                return false
            }
        })
        tv_cancel.setOnClickListener {
            finish()
        }

    }
    // Shows the url in a full-screen XPopup image viewer opened from the tapped view, with images
    // loaded by XpopImageLoader.
    fun loadBigImage(
        imageView: ImageView,
        url: String
    ) {
        XPopup.Builder(this)
            .asImageViewer(imageView, url, false, -1, -1, -1, false, XpopImageLoader())
            .show()
    }
    /**
     * 获取装修公司列表
     * @param gsName 公司名
     */
    private fun getDecorationCompanyList(gsName: String) {
        // Only PageIndex and GsName change between calls; page size is fixed at 20 and the other
        // filters are constants.
        val paramMap = mapOf(
            "PageIndex" to pageIndex,
            "PageSize" to 20,
            "GsType" to "all",
            "CityId" to 0,
            "AreaId" to 0,
            "GsName" to gsName,
            "Sort" to 0

        )
        RetrofitClient.getInstance().invokePostBody(this, "Zsgs/GetCompanyNewListSy", paramMap)
            .subscribe(object : RecObserver<BaseResponse<List<DecorateEntity>>>(this, false, false) {
                override fun onSuccess(t: BaseResponse<List<DecorateEntity>>?) {
                    // Both indicators are stopped through safe calls, so if this layout has no
                    // view with that id nothing happens.
                    findViewById<SmartRefreshLayout>(R.id.decorate_refreshLayout)?.finishRefresh()
                    findViewById<SmartRefreshLayout>(R.id.decorate_refreshLayout)?.finishLoadMore()
                    // Page 1 replaces the whole list with the response data.
                    if (pageIndex == 1) {
                        decorateListAdapter?.setNewInstance(t?.data as MutableList<DecorateEntity>?)
                    } else {
                        // Later pages are appended; a null data list leaves the current rows
                        // unchanged.
                        t?.data?.let {
                            decorateListAdapter?.addData(it)
                        }
                    }
                }

                // On failure the indicators stop, the message is toasted and the current list
                // stays as it was.
                override fun onFail(msg: String, code: Int) {
                    findViewById<SmartRefreshLayout>(R.id.decorate_refreshLayout)?.finishRefresh()
                    findViewById<SmartRefreshLayout>(R.id.decorate_refreshLayout)?.finishLoadMore()
                    msg.showCenterToast()
                }
            })
    }
}
