/*
 * Shows a vertical, one-video-per-screen feed of recommended videos and plays them with a single
 * shared player. Pages of 20 are fetched for the video id passed in the intent. The first
 * successful page builds the pager and adapter over mVideoList, and later pages are appended to
 * that same list. Pull-to-refresh goes back to page 1, while a manual pull or reaching the last
 * page loads the next one. Page callbacks from the layout manager move the one VideoView into
 * whichever page becomes current, and the activity lifecycle pauses, resumes and releases it.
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

public class RecommendVideoListActivity extends BaseActivity {

    RecyclerView recyclerView;

    SmartRefreshLayout smartRefreshLayout;

    VideoViewAdapter videoViewAdapter;

    /**
     * 1-based page to request next; onLoadMore increments it before the request and onFail steps
     * it back.
     */
    int pageIndex=1;

    /**
     * Position played once the pager's first layout completes; it stays 0 here, so the feed starts
     * at its first video.
     */
    int playIndex=0;

    private VideoView mVideoView;

    TikTokController mController;

    /**
     * Position of the page that currently holds the player, starting at 0; onPageSelected skips a
     * position equal to it, so position 0 is first started from onInitComplete instead.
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

        // One player is built here and reused for every page; startPlay detaches it from the
        // previous page and inserts it into the new one.
        mVideoView = new VideoView(this);
        mVideoView.setRenderViewFactory(TikTokRenderViewFactory.create());
        mVideoView.setLooping(false);
        mController = new TikTokController(this);
        mVideoView.setVideoController(mController);

        getVideoList();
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
                // Stop the player only when the page leaving is the one it sits in, so releasing
                // some other page does not cut off the visible video.
                if (mCurPos == position) {
                    mVideoView.release();
                }
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                this.isBottom = isBottom;
                // Selecting the last page triggers the same onLoadMore path as a manual pull, so
                // the next page is appended while the user is still watching.
                if (isBottom) {
                    smartRefreshLayout.autoLoadMore();
                }
                // Re-selecting the page already playing returns here instead of restarting its
                // video from the beginning.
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
        // Child 0 is taken as the page for position, and its tag must hold a VideoHolder or the
        // cast fails.
        View itemView = recyclerView.getChildAt(0);
        VideoViewAdapter.VideoHolder viewHolder = (VideoViewAdapter.VideoHolder) itemView.getTag();

        // A View can have only one parent, so the player is released and removed from its old page
        // before addView below.
        mVideoView.release();
        Utils.removeViewFormParent(mVideoView);
        VideoListEntity tiktokBean = mVideoList.get(position);
        PreloadManager preloadManager = PreloadManager.getInstance(this);

        // PreloadManager maps the route to the address to play, which is then URL-decoded; UTF-8
        // is supported by every Java runtime, so the catch is not expected to run.
        String playUrl = preloadManager.getPlayUrl(tiktokBean.getRoute());
        try {
            playUrl=URLDecoder.decode(playUrl,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Set before starting so that later onPageSelected and onPageRelease calls compare against
        // this page.
        mCurPos = position;

        mVideoView.setUrl(playUrl);//加载预下载的视频路径，详情请点进 PreloadManager 类查看
        mController.addControlComponent(viewHolder.myVideoView, true);
        // Index 0 places the player beneath the holder's other children, which draw over it.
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
        // Id is the intent's "videoId", or 0 when it is absent; UserId comes from the stored user.
        params.put("Id",getIntent().getIntExtra("videoId",0));
        params.put("UserId",UserDao.INSTANCE.getUserId());

        RetrofitClient.getInstance()
                .invokePostBody(this,"App/GetVideoRecommendList",params)
                .subscribe(new RecObserver<BaseResponse<List<VideoListEntity>>>(this,false,false){
                    @Override
                    public void onSuccess(BaseResponse<List<VideoListEntity>> data) {
                        smartRefreshLayout.finishLoadMore();
                        smartRefreshLayout.finishRefresh();
                        // A null body or null list leaves the list and the pager unchanged; an
                        // empty list still shows the no-more-data toast and then appends nothing.
                        if (data !=null&& data.getData()!=null){
                            if (data.getData().size()<1)
                                ExtKt.showCenterToast("没有更多数据了");

                            // Page 1 recreates the layout manager and adapter over the same
                            // mVideoList, then empties the list so the fetched items replace the
                            // old ones instead of following them.
                            if (pageIndex==1) {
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
                        // Undo the increment made by onLoadMore so a retry asks for the same page;
                        // e.g. a failed request for page 3 leaves 2, and the next load more asks
                        // for 3 again.
                        if (pageIndex>1)
                            pageIndex--;
                        ExtKt.showCenterToast(errorMsg);
                    }
                });
    }
}
