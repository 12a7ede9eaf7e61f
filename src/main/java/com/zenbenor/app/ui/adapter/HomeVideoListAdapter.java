/*
 * Binds video list entries into cards whose cover height depends on the entry's hstype, then fills
 * the title, author avatar, author name and like count. Each bind recomputes the cover height and
 * replaces the cover's layout params, so a recycled card never keeps another entry's height.
 */
package com.zenbenor.app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zenbenor.app.R;
import com.zenbenor.app.entity.VideoListEntity;
import com.zenbenor.app.utils.DensityUtil;
import com.zenbenor.app.utils.ExtKt;
import com.zenbenor.app.utils.image.ImageLoaderUtilKt;

public class HomeVideoListAdapter extends BaseQuickAdapter<VideoListEntity, BaseViewHolder> {
    Context context;
    /**
     * Cover height in pixels for the current bind only; it is overwritten at the start of every
     * convert call.
     */
    int height;

    public HomeVideoListAdapter(Context context) {
        super(R.layout.item_home_videolist_layout);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoListEntity item) {
        //判断横竖屏
        if (item.getHstype() == 1) {
            // An hstype of 1 gives a 120dp cover, and every other value, including 0, gives 200dp.
            height = DensityUtil.dip2px(context, 120);
        } else {
            height = DensityUtil.dip2px(context, 200);
        }
        ImageView imageView = helper.getView(R.id.iv_pic);
        // The cover fills its parent's width at the chosen height, using LinearLayout params,
        // which match a LinearLayout parent.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        imageView.setLayoutParams(layoutParams);
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(R.mipmap.icon_rank_empty).error(R.mipmap.icon_rank_empty);
        helper.setText(R.id.title, item.getName());
        ImageLoaderUtilKt.loadImgRadius(context, imageView, ExtKt.getPicUrl(item.getCoverImg()), 3);
        ImageView ivUser = helper.getView(R.id.iv_find);
        if (!TextUtils.isEmpty(item.getAuthorImg())) {
            ImageLoaderUtilKt.loadImgRadius(context, ivUser, ExtKt.getPicUrl(item.getAuthorImg()), 0);
        } else {
            // Clearing cancels any pending avatar load for this view, and nulling the drawable
            // removes an image the recycled card already shows.
            Glide.with(context).clear(ivUser);
            ivUser.setImageDrawable(null);
        }

        if (!TextUtils.isEmpty(item.getAuthor()))
            helper.setText(R.id.tv_auther, item.getAuthor());
        else
            helper.setText(R.id.tv_auther, "-- --");
        // A nonzero count is printed as a number and zero is printed as "0", so both branches give
        // the same text for 0.
        if (item.getEasyLike() != 0)
            helper.setText(R.id.tv_case_num, "" + item.getEasyLike());
        else
            helper.setText(R.id.tv_case_num, "0");
    }

}
