/*
 * Lists a decoration company's reviews in pages of 20, filtered by the tag held in evaluationTag.
 * init starts three requests together: the company header, the tag list and page 1 of reviews.
 * Observers built with this activity fill the header and the tags. Refresh, load-more and
 * onRestart share pageIndex: they reset it to 1 to replace the list or increment it to append, and
 * a failed later page steps it back. Every review's text is highlighted with the words passed in
 * at start.
 */
package com.zenbenor.app.ui.decorate.activity

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.zenbenor.app.R
import com.zenbenor.app.entity.CompanyCommentEntity
import com.zenbenor.app.entity.CompanyCommentFlagEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.utils.KeywordUtil
import com.zenbenor.app.utils.getPicUrl
import com.zenbenor.app.utils.image.loadHeadImg
import com.zenbenor.app.utils.image.loadImgRadius
import com.zenbenor.app.utils.showBigImage
import com.zenbenor.app.utils.showBottomToast
import com.zenbenor.app.widget.EmptyView
import com.zhy.view.flowlayout.FlowLayout

/**
 * 装修公司评价列表：头部由 DecorateCompanyObserver 填充，标签由 FlagListObserver 填充，
 * 选中的标签（evaluationTag）筛选评价。
 */
class CommentListActivity : BaseActivity() {

    companion object {
        /**
         * key 为详情页点中的评价标签，flagList 为评价里要高亮的 "#标签#"。
         */
        fun start(context: Context, companyId: Int, key: String?, flagList: Array<String?>) {
            // flagList travels as an array extra and is read back in init with
            // getSerializableExtra, where every entry that is not a String is dropped, nulls
            // included.
            val intent = Intent(context, CommentListActivity::class.java)
            intent.putExtra("id", companyId)
            intent.putExtra("key", key)
            intent.putExtra("flagList", flagList)
            context.startActivity(intent)
        }
    }

    var companyId = 0
    /**
     * Sent as EvaluationTag with every page. init turns a missing key extra into "".
     */
    var evaluationTag: String? = ""
    var pageIndex = 1
    var commentAdapter: CommentAdapter? = null

    override fun setLayoutId(): Int = R.layout.activity_comment_list_layout

    override fun init() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true, 0.2f)
            .fitsSystemWindows(true)
            .statusBarColor(R.color.colorWhite)
            .init()
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        companyId = intent.getIntExtra("id", 0)
        evaluationTag = intent.getStringExtra("key") ?: ""
        // The as? cast makes a missing or non-array extra yield an empty list, and
        // filterIsInstance keeps only strings; for example, ["#a#", null] becomes ["#a#"].
        val flags = (intent.getSerializableExtra("flagList") as? Array<*>)?.filterIsInstance<String>() ?: listOf()
        commentAdapter = CommentAdapter(flags.toTypedArray())
        commentAdapter?.setEmptyView(EmptyView(this))
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = commentAdapter
        // One listener covers both gestures. Only pageIndex differs between them, and
        // getCommentList chooses replace or append from it.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageIndex = 1
                getCommentList()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                pageIndex++
                getCommentList()
            }
        })
        // The header and tag requests are made only in init; refresh and onRestart reload reviews
        // alone.
        RetrofitClient.getInstance()
            .invokePostBody(this, "Zsgs/GetZxgsModelNew", mapOf("GsId" to companyId))
            .subscribe(DecorateCompanyObserver(this, this, false, false))
        RetrofitClient.getInstance()
            .invokePostBody(this, "Appraise/GetAppraiseBicList", mapOf())
            .subscribe(FlagListObserver(this, this, false, false))
        getCommentList()
    }

    /** 回到本页（如评价提交后）时重新加载第一页 */
    override fun onRestart() {
        super.onRestart()
        pageIndex = 1
        getCommentList()
    }

    /**
     * Requests page pageIndex for the current tag. The reply replaces the rows on page 1 and is
     * appended otherwise, so after two load-mores with full pages the list holds 60 reviews.
     */
    fun getCommentList() {
        RetrofitClient.getInstance().invokePostBody(
            this, "Appraise/GetAppraiseList", mapOf(
                "GsId" to companyId,
                "EvaluationTag" to evaluationTag,
                "PageIndex" to pageIndex,
                "PageSize" to 20
            )
        ).subscribe(object : RecObserver<BaseResponse<List<CompanyCommentEntity>>>(this, false, false) {
            override fun onSuccess(t: BaseResponse<List<CompanyCommentEntity>>?) {
                // Both spinners are stopped because this callback serves refresh and load-more
                // alike.
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                t?.data?.let {
                    if (pageIndex == 1) commentAdapter?.setNewInstance(it.toMutableList())
                    else commentAdapter?.addData(it)
                }
            }

            override fun onFail(msg: String, code: Int) {
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                // Undoes the load-more increment so the next pull retries the same page; page 1
                // never drops below 1.
                if (pageIndex > 1) pageIndex--
                showBottomToast(msg)
            }
        })
    }

    /**
     * Binds one review per row: author, time, three scores, the badge, highlighted text and a
     * thumbnail grid. Every row uses the same flagList.
     */
    class CommentAdapter(private val flagList: Array<String>) :
        BaseQuickAdapter<CompanyCommentEntity, BaseViewHolder>(R.layout.item_company_comment_layout) {
        override fun convert(holder: BaseViewHolder, item: CompanyCommentEntity) {
            loadHeadImg(context, holder.getView(R.id.iv_head), getPicUrl(item.userLogo ?: ""))
            holder.setText(R.id.tv_title, item.userName)
            holder.setText(R.id.tv_time, item.addTime)
            // Scores are printed as received. For example, designer 5, arts 4 and service 5 give
            // "设计：5   施工：4   服务：5".
            holder.setText(R.id.tv_point, "设计：${item.designer}   施工：${item.arts}   服务：${item.service}")
            // The iv_vip icon shows only when isSign is true.
            holder.setGone(R.id.iv_vip, !item.isSign)
            holder.setText(R.id.tv_comment, KeywordUtil.matcherSearchTitle(R.color.comment_highlight, item.content, flagList))
            // Image entries are reduced to their url fields. A null imgList gives an empty list,
            // which hides the grid.
            val images = item.imgList?.map { it.url } ?: listOf()
            holder.setGone(R.id.recyclerView, images.isEmpty())
            val recyclerView = holder.getView<RecyclerView>(R.id.recyclerView)
            // A new adapter on each bind holds only this review's urls, so recycled rows never
            // show another review's thumbnails.
            val imageAdapter = ImageAdapter(images.toMutableList())
            // The tapped thumbnail view goes to showBigImage together with its url, looked up from
            // the adapter's data by position.
            imageAdapter.setOnItemClickListener { adapter, view, position ->
                showBigImage(context, view.findViewById(R.id.iv_pic), getPicUrl(adapter.data[position] as String))
            }
            recyclerView.layoutManager = GridLayoutManager(context, 3)
            recyclerView.adapter = imageAdapter
        }
    }

    /**
     * Takes its rows in the constructor. CompanyInfoActivity.DetailAdapter reuses it, so a change
     * to its layout or radius shows on both screens.
     */
    class ImageAdapter(data: MutableList<String>) :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_pic_thumb_layout, data) {
        override fun convert(holder: BaseViewHolder, item: String) {
            loadImgRadius(context, holder.getView(R.id.iv_pic), getPicUrl(item), 8)
        }
    }

    /**
     * 评价标签；flagStr 为当前筛选的标签 id，对应的标签一开始即为选中。
     */
    class TagAdapter(data: List<CompanyCommentFlagEntity>, private val context: Context, flagStr: String?) :
        com.zhy.view.flowlayout.TagAdapter<CompanyCommentFlagEntity>(data) {
        /**
         * The id is compared as text, so id 3 matches "3"; a null or unmatched flagStr selects
         * nothing. isChoice is written on the entity objects passed in.
         */
        init {
            for (item in data) {
                // Only sets true and never clears, so entities already marked as chosen stay
                // marked.
                if (item.id.toString() == flagStr) item.isChoice = true
            }
        }

        override fun getView(parent: FlowLayout?, position: Int, t: CompanyCommentFlagEntity?): View {
            // A new view is inflated for every position, with no parent. Its look comes from
            // isChoice: my_red text on shape_ffd0c2 when chosen, otherwise color_979595 on
            // shape_company_comment_flag.
            val view = LayoutInflater.from(context).inflate(R.layout.flag_company_comment, null)
            val tvTag = view.findViewById<TextView>(R.id.tv_tag)
            if (t?.isChoice == true) {
                tvTag.setTextColor(context.getColor(R.color.my_red))
                tvTag.setBackgroundResource(R.drawable.shape_ffd0c2)
            } else {
                tvTag.setTextColor(context.getColor(R.color.color_979595))
                tvTag.setBackgroundResource(R.drawable.shape_company_comment_flag)
            }
            tvTag.text = t?.name
            return view
        }
    }
}
