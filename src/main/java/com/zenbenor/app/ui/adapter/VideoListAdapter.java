/*
 * Binds each video entry into a row, sizing its cover image by the entry's hstype before loading
 * the cover and showing the name.
 */
package com.zenbenor.app.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zenbenor.app.R;
import com.zenbenor.app.entity.VideoListEntity;
import com.zenbenor.app.utils.DensityUtil;
import com.zenbenor.app.utils.ExtKt;
import com.zenbenor.app.utils.image.ImageLoaderUtilKt;

public class VideoListAdapter extends BaseQuickAdapter<VideoListEntity, BaseViewHolder> {
    /**
     * Scratch value rewritten on every bind; it carries nothing between rows.
     */
    int height;
    Context context;
    public VideoListAdapter(Context context) {
        super(R.layout.item_videolist_layout);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoListEntity item) {
        // hstype 1 gives a 120dp-tall cover and any other value 200dp; dip2px turns these into
        // pixels for the screen density.
        if (item.getHstype() == 1) {
            height = DensityUtil.dip2px(context, 120f);
        } else {
            height = DensityUtil.dip2px(context, 200f);
        }
        ImageView imageView = helper.getView(R.id.iv_pic);
        // Fresh params are set on each bind because recycled holders move between entries of both
        // heights.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        imageView.setLayoutParams(layoutParams);
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(R.mipmap.icon_rank_empty)
                .error(R.mipmap.icon_rank_empty);

        helper.setText(R.id.tv_content, item.getName());
        ImageLoaderUtilKt.loadImgRadius(context, imageView, ExtKt.getPicUrl(item.getCoverImg()),3);
    }
}
