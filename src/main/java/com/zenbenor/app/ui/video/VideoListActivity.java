/*
 * Plays a vertical, one-video-per-screen list handed over through the intent by another screen,
 * together with the position to start at and the last page fetched. The pager is built at once
 * over that list and scrolled to the start position, and its first layout then plays that video.
 * Load more appends further pages of 20 for the intent's type, while a refresh fetches page 1 and
 * replaces the list in place. A single VideoView is moved into whichever page becomes current and
 * is paused, resumed and released along with the activity.
 */
package com.zenbenor.app.ui.video;

import android.view.View;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import xyz.doikki.videoplayer.player.VideoView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.zenbenor.app.R;
import com.zenbenor.app.common.user.UserDao;
import com.zenbenor.app.entity.VideoListEntity;
import com.zenbenor.app.net.BaseResponse;
import com.zenbenor.app.net.api.RetrofitClient;
import com.zenbenor.app.net.observable.RecObserver;
import com.zenbenor.app.ui.BaseActivity;
import com.zenbenor.app.ui.adapter.VideoViewAdapter;
import com.zenbenor.app.ui.video.cache.PreloadManager;
import com.zenbenor.app.utils.ExtKt;
import com.zenbenor.app.utils.StatusBarUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoListActivity extends BaseActivity {

    RecyclerView recyclerView;

    SmartRefreshLayout smartRefreshLayout;

    VideoViewAdapter videoViewAdapter;

    /**
     * Last page already contained in the list, taken from the intent, so load more continues from
     * there; e.g. a handed-over 2 makes the first load more request page 3.
     */
    int pageIndex=1;

    /**
     * Position to start playing, from the intent's "index"; a reload of page 1 resets it to 0.
     */
    int playIndex=0;

    private VideoView mVideoView;

    TikTokController mController;

    /**
     * Position of the page holding the player, starting at 0; onPageSelected skips a position
     * equal to it, so startPlay runs only for a different page.
     */
    private int mCurPos;

    private int mPage = 1;

    List<VideoListEntity> mVideoList = new ArrayList<>();

    @Override
    public void init() {

        StatusBarUtil.setTranslucentStatus(this);

        recyclerView=(RecyclerView)findViewById(R.id.videolistview);
        smartRefreshLayout=(SmartRefreshLayout)findViewById(R.id.rv_main);
        smartRefreshLayout.setHeaderInsetStart(100.f);
        smartRefreshLayout.setEnableScrollContentWhenLoaded(false);// 是否在加载完成时滚动列表显示新的内容
        smartRefreshLayout.setEnableAutoLoadMore(true);//是否启用列表惯性滑动到底部时自动加载更多
        smartRefreshLayout.setEnableFooterTranslationContent(false);
        smartRefreshLayout.setEnableOverScrollDrag(false);  // 是否启用越界拖动（仿苹果效果）
        smartRefreshLayout.setEnableOverScrollBounce(false);//是否启用越界回弹
        smartRefreshLayout.setFooterHeight(0);
        smartRefreshLayout.setHeaderHeight(50);

        mVideoView = new VideoView(this);
        mVideoView.setRenderViewFactory(TikTokRenderViewFactory.create());
        mVideoView.setLooping(false);
        mController = new TikTokController(this);
        mVideoView.setVideoController(mController);
        playIndex = getIntent().getIntExtra("index", 0);
        pageIndex= getIntent().getIntExtra("pageIndex",1);
        // The handed-over list replaces the empty one declared above and is the list the adapter
        // shows and later pages append to; the cast requires a serializable List of
        // VideoListEntity under "data".
        mVideoList=(List<VideoListEntity>)getIntent().getSerializableExtra("data");

        initRecycler();

        // Scrolling before the first layout makes the start video the page that gets laid out,
        // which onInitComplete then plays through playIndex.
        recyclerView.scrollToPosition(playIndex);

        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {

                pageIndex++;
                getVideoList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageIndex=1;
                getVideoList();
            }
        });
    }

    private void initRecycler() {

        ViewPagerLayoutManager layoutManager = new ViewPagerLayoutManager(this, OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        videoViewAdapter = new VideoViewAdapter(this, mVideoList);
        recyclerView.setAdapter(videoViewAdapter);

        layoutManager.setOnViewPagerListener(new OnViewPagerListener() {

            private boolean isBottom;

            @Override
            public void onInitComplete() {
                // Plays playIndex (the handed-over start position, 0 after a refresh) after the
                // first layout, unless that page is already the bottom.
                if (mPage == 1) {
                    if (isBottom)
                        return;
                    startPlay(playIndex);
                }
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                if (isBottom) {   //如果是底部则不处理
                    return;
                }
                // Release only when the page leaving is the one holding the player.
                if (mCurPos == position) {
                    mVideoView.release();
                }
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                this.isBottom = isBottom;
                // At the last page, autoLoadMore fetches the next page through the same onLoadMore
                // listener.
                if (isBottom) {
                    smartRefreshLayout.autoLoadMore();
                }
                if (mCurPos == position) {
                    return;
                }
                startPlay(position);
            }
        });
    }

    /**
     * 开始播放
     */
    private void startPlay(int position) {
        // Child 0 is taken as the page for position, so its tag must hold a VideoHolder for the
        // cast to succeed.
        View itemView = recyclerView.getChildAt(0);
        VideoViewAdapter.VideoHolder viewHolder = (VideoViewAdapter.VideoHolder) itemView.getTag();

        // The player can sit in only one parent, so it is stopped and detached from its old page
        // before addView below.
        mVideoView.release();
        Utils.removeViewFormParent(mVideoView);
        VideoListEntity tiktokBean = mVideoList.get(position);
        PreloadManager preloadManager = PreloadManager.getInstance(this);

        String playUrl = preloadManager.getPlayUrl(tiktokBean.getRoute());
        try {
            // Decoding turns percent-escapes in the returned address back into characters; UTF-8
            // is always supported by Java, so the catch is not expected to run.
            playUrl=URLDecoder.decode(playUrl,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Updated before starting so that later page callbacks compare against this position.
        mCurPos = position;

        mVideoView.setUrl(playUrl);//加载预下载的视频路径，详情请点进 PreloadManager 类查看
        mController.addControlComponent(viewHolder.myVideoView, true);
        // Index 0 puts the player behind the holder's other children, which draw on top of it.
        viewHolder.mPlayerContainer.addView(mVideoView,0);
        mVideoView.start();
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoView != null) {
            mVideoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoView != null) {
            mVideoView.resume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVideoView != null) {
            mVideoView.release();
        }
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_videoplay_list_layout;
    }

    private void getVideoList() {
        Map<String,Object> params=new HashMap<>();
        params.put("PageIndex",pageIndex);
        params.put("PageSize",20);
        // Type is sent as a string, from the intent's "type", or 0 when it is absent.
        params.put("Type",String.valueOf(getIntent().getIntExtra("type",0)));
        params.put("UserId",UserDao.INSTANCE.getUserId());

        RetrofitClient.getInstance()
                .invokePostBody(this,"VideoCategory/Videolist",params)
                .subscribe(new RecObserver<BaseResponse<List<VideoListEntity>>>(this,false,false){
                    @Override
                    public void onSuccess(BaseResponse<List<VideoListEntity>> data) {
                        smartRefreshLayout.finishLoadMore();
                        smartRefreshLayout.finishRefresh();
                        // With a null body or null list, nothing changes besides ending the
                        // refresh and load-more indicators above.
                        if (data !=null&& data.getData()!=null){
                            if (data.getData().size()<1)
                                ExtKt.showCenterToast("没有更多数据了");

                            // Page 1 rebuilds the pager at its first video over the same list,
                            // so the player moves to the new items, then replaces the list in
                            // place. Later pages append.
                            if (pageIndex==1) {
                                playIndex = 0;
                                initRecycler();
                                mVideoList.clear();
                            }
                            mVideoList.addAll(data.getData());
                            videoViewAdapter.notifyDataSetChanged();

                        }


                    }

                    @Override
                    public void onFail(String errorMsg, int code) {
                        smartRefreshLayout.finishLoadMore();
                        smartRefreshLayout.finishRefresh();
                        // Steps back the page incremented by onLoadMore so a retry asks for the
                        // same page; e.g. failing on page 4 leaves 3, and the next load more
                        // requests 4 again.
                        if (pageIndex > 1) pageIndex--;
                        ExtKt.showCenterToast(errorMsg);
                    }
                });
    }
}
