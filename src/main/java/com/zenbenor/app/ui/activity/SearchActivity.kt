/*
 * Search screen that fills the box from the "key" extra, shows stored search history, and loads a
 * ranking list plus two hot lists from one request. Taps lead either to SearchResultActivity with
 * the term in the "content" extra, or straight to a detail screen. Submitting from the keyboard or
 * tapping a ranking item saves the term to SearchHistoryDao before the results open. Tapping a
 * history item opens the results without saving it again. Each path to the results calls finish(),
 * so pressing back skips this screen.
 */
package com.zenbenor.app.ui.activity

import android.content.Context
import android.content.Intent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.zenbenor.app.R
import com.zenbenor.app.entity.HomeSearchEntity
import com.zenbenor.app.greendao.SearchHistoryDao
import com.zenbenor.app.greendaobean.SearchHistoryBean
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.ui.circle.activity.CommentDetailActivity
import com.zenbenor.app.ui.circle.activity.QuestionDetailActivity
import com.zenbenor.app.ui.circle.activity.TopicsDetailActivity
import com.zenbenor.app.ui.decorate.activity.CaseActivity
import com.zenbenor.app.ui.video.VideoPlayActivity
import com.zenbenor.app.utils.showBottomToast
import com.zenbenor.app.widget.EmptyView

/**
 * 搜索
 */
class SearchActivity : BaseActivity() {

    var historyAdapter: HistoryAdapter? = null
    var emptyView: EmptyView? = null
    var rankAdapter: RankAdapter? = null
    /**
     * Both hot lists use the same adapter class, so both show a 1-based rank number beside each
     * title. They are created eagerly, so the click listeners and getSearchHint can use them
     * without null checks.
     */
    var hotSearchAdapter: HotListAdapter = HotListAdapter()
    var hotTopicsAdapter: HotListAdapter = HotListAdapter()
    override fun setLayoutId(): Int {
        return R.layout.activity_search_layout
    }

    override fun init() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true, 0.2f)
            .fitsSystemWindows(true)
            .statusBarColor(R.color.layout_background)
            .init()

        findViewById<ImageView>(R.id.iv_finish).setOnClickListener { finish() }

        findViewById<ImageView>(R.id.iv_delete).setOnClickListener {
            findViewById<EditText>(R.id.edit_search).setText("")
        }
        // This only fills the box; no search runs until the user presses the keyboard search
        // action. Without the extra, the box keeps its layout default.
        intent.getStringExtra("key")?.let { findViewById<EditText>(R.id.edit_search).setText(it) }
        historyAdapter = HistoryAdapter()
        findViewById<RecyclerView>(R.id.recyclerView_history).layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.recyclerView_history).adapter = historyAdapter
        emptyView = EmptyView(this)

        // Clear-all deletes every stored row, then queries again so the grid redraws from what is
        // now stored.
        findViewById<ImageView>(R.id.search_delete).setOnClickListener {
            SearchHistoryDao.deleteAllHistory()
            historyAdapter?.setNewInstance(SearchHistoryDao.queryAllHistory())
        }
        // History appears in the order queryAllHistory returns. A null result leaves the grid
        // empty.
        if (SearchHistoryDao.queryAllHistory() != null) {
            historyAdapter?.setNewInstance(SearchHistoryDao.queryAllHistory())
        }
        // The stored content is passed unchanged and is not saved again, so repeating a history
        // search adds no duplicate row.
        historyAdapter?.setOnItemClickListener { adapter, view, position ->
            startActivity(Intent(this@SearchActivity, SearchResultActivity::class.java).putExtra("content",historyAdapter?.data?.get(position)?.content ))
            finish()
        }

        rankAdapter= RankAdapter()
        // A ranking tap searches for its searchTitle and also saves that title to history, unlike
        // a history tap.
        rankAdapter?.setOnItemClickListener { adapter, view, position ->
            startActivity(Intent(this@SearchActivity, SearchResultActivity::class.java).putExtra("content",rankAdapter?.data?.get(position)?.searchTitle ))
            SearchHistoryDao.insertHistory(SearchHistoryBean(rankAdapter?.data?.get(position)?.searchTitle))
 finish()
        }

        findViewById<RecyclerView>(R.id.recyclerView_rank).layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.recyclerView_rank).adapter = rankAdapter

        findViewById<RecyclerView>(R.id.recyclerView_1).layoutManager =  LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView_2).layoutManager =  LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView_1).adapter = hotSearchAdapter
        findViewById<RecyclerView>(R.id.recyclerView_2).adapter = hotTopicsAdapter
        // serachType picks the target screen: 1 topic, 2 question, 3 comment detail (extra
        // argument 0), 4 video, 5 case and 6 learn-decoration (both with the id in the "id"
        // extra). Any other value does nothing.
        hotSearchAdapter.setOnItemClickListener { adapter, view, position ->
            when ((adapter.getItem(position) as HomeSearchEntity.HotSearchListBean).serachType) {
                1-> {  TopicsDetailActivity.start(this@SearchActivity, (adapter.getItem(position) as HomeSearchEntity.HotSearchListBean).id) }
                2-> { QuestionDetailActivity.start(this@SearchActivity, (adapter.getItem(position) as HomeSearchEntity.HotSearchListBean).id) }
                3-> { CommentDetailActivity.start(this@SearchActivity, (adapter.getItem(position) as HomeSearchEntity.HotSearchListBean).id,0) }
                4-> { VideoPlayActivity.start(this@SearchActivity, (adapter.getItem(position) as HomeSearchEntity.HotSearchListBean).id) }
                5-> { startActivity(Intent(this@SearchActivity, CaseActivity::class.java).putExtra("id",(adapter.getItem(position) as HomeSearchEntity.HotSearchListBean).id)) }
                6-> { startActivity(Intent(this@SearchActivity, LearnDecorationDetailActivity::class.java).putExtra("id",(adapter.getItem(position) as HomeSearchEntity.HotSearchListBean).id)) }

            } }
        // Hot topics always open the topic detail, whatever their serachType.
        hotTopicsAdapter.setOnItemClickListener { adapter, view, position -> TopicsDetailActivity.start(this@SearchActivity, (adapter.getItem(position) as HomeSearchEntity.HotSearchListBean).id) }

        // Only IME_ACTION_SEARCH is handled. The trimmed text is saved and then passed as
        // "content", even when it is empty. Returning false leaves the editor's default action
        // handling in place.
        findViewById<EditText>(R.id.edit_search).setOnEditorActionListener{_, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH){
                SearchHistoryDao.insertHistory(SearchHistoryBean(findViewById<EditText>(R.id.edit_search).text.toString().trim()))
                startActivity(Intent(this,SearchResultActivity::class.java).putExtra("content",findViewById<EditText>(R.id.edit_search).text.toString().trim()))
                finish()
            }
            false
        }
        // Runs after every adapter is attached, so a quick response always has a list to fill.
        getSearchHint()
    }


    /**
     * 加载搜索排行与热门列表
     */
    private fun getSearchHint() {

        // Posts an empty body. Only the first element of data is read, and its three lists fill
        // the ranking, hot-search and hot-topic adapters.
        RetrofitClient.getInstance().invokePostBody(this, "App/HomeHistoryList", emptyMap())
            .subscribe(object : RecObserver<BaseResponse<List<HomeSearchEntity>>>(this, false, false) {
                override fun onSuccess(t: BaseResponse<List<HomeSearchEntity>>?) {
                    if (t?.data!=null){
                        if (!t.data.isNullOrEmpty()){
                            // Each list is replaced only when non-empty. A missing or empty list
                            // leaves that section as it was, which on first load means empty.
                            if ( !t.data[0].searchList.isNullOrEmpty()){
                                rankAdapter?.setNewInstance(t.data[0].searchList)
                            }
                            if ( !t.data[0].hotSearchList.isNullOrEmpty()){
                                hotSearchAdapter.setNewInstance(t.data[0].hotSearchList)
                            }
                            if ( !t.data[0].hotTopicsList.isNullOrEmpty()){
                                hotTopicsAdapter.setNewInstance(t.data[0].hotTopicsList)
                            }
                        }
                    }
                }

                // On failure the message is shown as a toast and all three sections stay empty.
                override fun onFail(msg: String, code: Int) {
                    showBottomToast(msg)
                }
            })
    }
    class HistoryAdapter : BaseQuickAdapter<SearchHistoryBean, BaseViewHolder>(R.layout.item_search_history_layout) {
        override fun convert(holder: BaseViewHolder, item: SearchHistoryBean) {
            holder.setText(R.id.tv_name, item.content)
        }
    }
    class RankAdapter : BaseQuickAdapter<HomeSearchEntity.SearchListBean, BaseViewHolder>(R.layout.item_search_history_layout) {
        override fun convert(holder: BaseViewHolder, item: HomeSearchEntity.SearchListBean) {
            holder.setText(R.id.tv_name, item.searchTitle)
        }
    }
    /**
     * Rows show their position plus one, so the first row reads "1".
     */
    class HotListAdapter : BaseQuickAdapter<HomeSearchEntity.HotSearchListBean, BaseViewHolder>(R.layout.item_search_rank_layout) {
        override fun convert(holder: BaseViewHolder, item: HomeSearchEntity.HotSearchListBean) {
            holder.setText(R.id.tv_position, (holder.adapterPosition + 1).toString())
            holder.setText(R.id.tv_name, item.title)
        }
    }
    companion object {

        /**
         * @param context
         */
        fun start(context: Context,key:String) {
            val starter = Intent(context, SearchActivity::class.java)
            starter.putExtra("key",key)
            context.startActivity(starter)
        }
    }
}
