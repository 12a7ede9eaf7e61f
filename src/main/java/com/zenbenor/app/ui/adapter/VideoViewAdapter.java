/*
 * Binds one video entry per row from a list held by reference: cover, title, intro, like and
 * collection state, and the action buttons. Like and collection taps post to the server; on
 * success the entity is changed in place and the row is notified with payload 1 or 2. The payload
 * overload of onBindViewHolder sends those payloads to refreshLike or refreshCollection, which
 * redraw only an icon and a count, while an empty payload list does a full bind. When a holder
 * leaves the window, the route of the entry it last fully bound is removed from PreloadManager.
 */
package com.zenbenor.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenbenor.app.R;
import com.zenbenor.app.common.user.UserDao;
import com.zenbenor.app.entity.VideoListEntity;
import com.zenbenor.app.net.BaseResponse;
import com.zenbenor.app.net.api.RetrofitClient;
import com.zenbenor.app.net.observable.RecObserver;
import com.zenbenor.app.ui.video.RecommendVideoListActivity;
import com.zenbenor.app.ui.video.VideoListActivity;
import com.zenbenor.app.ui.video.cache.PreloadManager;
import com.zenbenor.app.utils.ExtKt;
import com.zenbenor.app.widget.MyVideoView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoViewAdapter extends RecyclerView.Adapter<VideoViewAdapter.VideoHolder> {

    Context context;
    public  static class VideoHolder extends RecyclerView.ViewHolder {
        /**
         * Position from the last full bind; partial refreshes leave it unchanged, and
         * onViewDetachedFromWindow uses it to find the entry whose preload is cancelled.
         */
        public int mPosition;
        public RelativeLayout layoutBack; // 返回
        public LinearLayout layoutLike;     // 点赞
        public LinearLayout layoutShare;    // 分享
        public LinearLayout layoutCollection;     // 收藏
        public LinearLayout layoutOffer; // 礼物
        public ImageView thumb;//封面图
        public MyVideoView myVideoView;
        public FrameLayout mPlayerContainer;
        public TextView tvTitle;     // 标题
        public TextView likeNum;   // 点赞
        public TextView collectionNum;   // 收藏
        public ImageView imageCollection;   // 收藏按钮
        public ImageView imageLike;   // 点赞按钮
        public TextView tvContent;  // 内容
        VideoHolder(View itemView) {
            super(itemView);
            mPlayerContainer = itemView.findViewById(R.id.container);
            layoutOffer =  itemView.findViewById(R.id.vp_layout_offer);
            layoutCollection = itemView.findViewById(R.id.vp_layout_colectection);
            imageLike = itemView.findViewById(R.id.vp_img_like);
            thumb = itemView.findViewById(R.id.image_thumb);
            imageCollection = itemView.findViewById(R.id.vp_img_collection);
            layoutShare = itemView.findViewById(R.id.vp_layout_share);
            myVideoView = itemView.findViewById(R.id.my_videoview);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvContent = itemView.findViewById(R.id.tv_content);
            likeNum = itemView.findViewById(R.id.vp_like_num);
            layoutLike = itemView.findViewById(R.id.vp_layout_like);
            collectionNum = itemView.findViewById(R.id.vp_colection_num);
            layoutBack = itemView.findViewById(R.id.video_image_back);
            // Lets code that holds only the item view get its holder back through getTag().
            itemView.setTag(this);
        }
    }
    /**
     * The list passed in is kept as is, so the caller and this adapter share the same entries, and
     * like and collection results are written into them.
     */
    private List<VideoListEntity> videos;


    public VideoViewAdapter(Context context, List<VideoListEntity> videos) {
        this.videos = videos;
        this.context = context;
    }


    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_videoplay_layout, parent, false);
        return new VideoHolder(itemView);
    }


    @Override
    public void onBindViewHolder(VideoHolder holder, int position, List<Object> payloads) {
        // Check for partial update
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // Only the first payload is read; it must be an Integer, as passed by likeVideo and
            // collectionVideo, and values other than 1 and 2 change nothing.
            int type = (int) payloads.get(0);
            switch (type) {
                case 1:
                    refreshLike(holder, position);
                    break;
                case 2:
                    refreshCollection(holder, position);
                    break;
            }
        }
    }

    /**
     * Redraws only the like icon and count from the entity, which likeVideo has already updated.
     */
    public void refreshLike(VideoHolder holder, int position) {
        VideoListEntity videoListEntity = videos.get(position);
        if (videoListEntity.IsGiveUp == 1) {
            holder.imageLike.setBackgroundResource(R.mipmap.video_icon_like_click);
        } else {
            holder.imageLike.setBackgroundResource(R.mipmap.video_icon_like);
        }
        holder.likeNum.setText(videoListEntity.getEasyLike() + "");
    }

    /**
     * Any IsCollection other than 1, including the 2 written on cancel, shows the empty star.
     */
    public void refreshCollection(VideoHolder holder, int position) {
        VideoListEntity videoListEntity = videos.get(position);
        if (videoListEntity.IsCollection == 1) {
            holder.imageCollection.setBackgroundResource(R.mipmap.video_icon_star_click);
        } else {
            holder.imageCollection.setBackgroundResource(R.mipmap.video_icon_start);
        }
        holder.collectionNum.setText(videoListEntity.getCollectionTimes() + "");
    }


    @Override
    public void onBindViewHolder(VideoHolder holder, int position) {

        // Stored for onViewDetachedFromWindow, which receives no position of its own.
        holder.mPosition = position;
        VideoListEntity videoListEntity = videos.get(position);
        Glide.with(context)
                .load(ExtKt.getPicUrl(videoListEntity.getCoverImg()))
                .placeholder(android.R.color.black)
                .into(holder.thumb);
        // Same icon mapping as refreshCollection and refreshLike, so full and partial binds draw
        // the same state.
        if (videoListEntity.IsCollection == 1) {
            holder.imageCollection.setBackgroundResource(R.mipmap.video_icon_star_click);
        } else {
            holder.imageCollection.setBackgroundResource(R.mipmap.video_icon_start);
        }
        if (videoListEntity.IsGiveUp == 1) {
            holder.imageLike.setBackgroundResource(R.mipmap.video_icon_like_click);
        } else {
            holder.imageLike.setBackgroundResource(R.mipmap.video_icon_like);
        }
        holder.tvTitle.setText(videoListEntity.getName());
        holder.tvContent.setText(videoListEntity.Jianjie);
        holder.likeNum.setText(videoListEntity.getEasyLike() + "");
        holder.collectionNum.setText(videoListEntity.getCollectionTimes() + "");
        // These listeners capture this bind's entity and position; a later bind of the holder
        // replaces them.
        holder.layoutOffer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExtKt.showOfferPopWindow(context, 0, 10);
            }
        });
        holder.layoutShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExtKt.showSharePopWindow(context, videoListEntity.getName(), videoListEntity.getJianjie(),
                        videoListEntity.getCoverImg(), videoListEntity.getRoute());
            }
        });
        holder.layoutLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // IsGiveUp is read when the tap happens, so the request follows the state left by
                // any earlier successful toggle.
                likeVideo(videoListEntity.getID(), videoListEntity.IsGiveUp, position);
            }
        });
        holder.layoutCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collectionVideo(videoListEntity.getID(), videoListEntity.IsCollection, position);
            }
        });

        // 返回：关闭所在的页面
        holder.layoutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the host only when it is one of these two screens; in any other context
                // the tap does nothing.
                if (context instanceof VideoListActivity) {
                    ((VideoListActivity) context).finish();
                }
                if (context instanceof RecommendVideoListActivity) {
                    ((RecommendVideoListActivity) context).finish();
                }
            }
        });
    }

    // ViewHolder 离开屏幕时取消掉对应的预加载。
    @Override
    public void onViewDetachedFromWindow(VideoHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Cancels the preload by the entry's route, found from the position of the last full bind.
        VideoListEntity videoListEntity = videos.get(holder.mPosition);

        PreloadManager.getInstance(holder.itemView.getContext())
                .removePreloadTask(videoListEntity.Route);
    }

    // 点赞请求服务器
    void likeVideo(int videoId, int isLike, int position) {
        // Only success or failure of the request matters; the response body is not read.
        Map<String, Object> map = new HashMap<>();
        map.put("ID", videoId);
        map.put("UserId", UserDao.INSTANCE.getUserId());
        map.put("Type", 2);

        RetrofitClient.getInstance().invokePostBody(context, "VideoCategory/videoLove", map)
                .subscribe(new RecObserver<BaseResponse<List<Object>>>(context, false, false) {
                    @Override
                    public void onSuccess(BaseResponse<List<Object>> listBaseResponse) {
                        // The branch follows the flag passed at the tap: 1 with 10 likes becomes 0
                        // with 9 and a cancel toast, otherwise the flag becomes 1 and 10 becomes
                        // 11.
                        if (isLike == 1) {  // 取消
                            videos.get(position).IsGiveUp = 0;
                            videos.get(position).setEasyLike(videos.get(position).getEasyLike() - 1);
                            ExtKt.showCenterToast("取消点赞成功");
                        } else {
                            videos.get(position).IsGiveUp = 1;
                            videos.get(position).setEasyLike(videos.get(position).getEasyLike() + 1);
                            ExtKt.showCenterToast("点赞成功");
                        }
                        // Payload 1 routes to refreshLike, so only the like views are redrawn.
                        notifyItemChanged(position, 1);
                    }

                    @Override
                    public void onFail(String msg, int code) {
                        ExtKt.showCenterToast(msg);
                    }
                });
    }

    // 收藏请求服务器
    void collectionVideo(int videoId, int isCollection, int position) {
        Map<String, Object> map = new HashMap<>();
        map.put("ID", videoId);
        map.put("UserId", UserDao.INSTANCE.getUserId());
        map.put("Type", 2);

        RetrofitClient.getInstance().invokePostBody(context, "VideoCategory/ContentCollection", map)
                .subscribe(new RecObserver<BaseResponse<List<Object>>>(context, false, false) {
                    @Override
                    public void onSuccess(BaseResponse<List<Object>> listBaseResponse) {
                        // Cancelling writes 2 to IsCollection and false to the collected flag; the
                        // views and the next tap test only for 1, so 2 reads as not collected. For
                        // example, 1 with 5 collections becomes 2 with 4.
                        if (isCollection == 1) {  // 取消收藏
                            videos.get(position).setIsCollected(false);
                            videos.get(position).setIsCollection(2);
                            videos.get(position).setCollectionTimes(videos.get(position).getCollectionTimes() - 1);
                            ExtKt.showCenterToast("取消收藏成功");
                        } else {
                            videos.get(position).setIsCollected(true);
                            videos.get(position).setIsCollection(1);
                            videos.get(position).setCollectionTimes(videos.get(position).getCollectionTimes() + 1);
                            ExtKt.showCenterToast("收藏成功");
                        }
                        // Payload 2 routes to refreshCollection, so only the collection views are
                        // redrawn.
                        notifyItemChanged(position, 2);
                    }

                    @Override
                    public void onFail(String msg, int code) {
                        ExtKt.showCenterToast(msg);
                    }
                });
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the shared list, so whoever changes that list must notify
        // the adapter.
        return videos.size();
    }
}
