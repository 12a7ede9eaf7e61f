/*
 * Shows banner entities as rounded images in a carousel and turns a tap on an image into a click
 * report plus a navigation. The banner library calls onCreateHolder to inflate each page from
 * item_home_banner_layout and onBindView to fill it, and the holder caches the one ImageView that
 * binding needs.
 */
package com.zenbenor.app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.youth.banner.adapter.BannerAdapter;
import com.zenbenor.app.R;
import com.zenbenor.app.entity.HomeBannerEntity;
import com.zenbenor.app.utils.ExtKt;
import com.zenbenor.app.utils.image.ImageLoaderUtilKt;

import java.util.List;

public class HomeBannerAdapter extends BannerAdapter<HomeBannerEntity, HomeBannerAdapter.BannerViewHolder> {


    /**
     * Kept from the constructor and passed to the image loader and to both tap helpers.
     */
    Context context;

    public HomeBannerAdapter(Context context, List<HomeBannerEntity> mDatas) {
        //设置数据，也可以调用banner提供的方法,或者自己在adapter中实现
        super(mDatas);
        this.context = context;

    }

    //创建ViewHolder，返回每个item的布局
    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_banner_layout, parent, false);
        return new BannerViewHolder(view);
    }

    //绑定数据
    @Override
    public void onBindView(BannerViewHolder holder, HomeBannerEntity data, int position, int size) {
        // The stored URL goes through getPicUrl before loading, with a corner radius of 5.
        ImageLoaderUtilKt.loadImgRadiusNoEmpty(context, holder.imageView, ExtKt.getPicUrl(data.getImgUrl()), 5);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap is reported only for entries with a non-empty order code, and the
                // navigation below runs whether or not it was reported.
                if (!TextUtils.isEmpty(data.getOrderCode())) {
                    ExtKt.clickReport(context, data.getOrderCode());
                }
                ExtKt.startAdIntent(context, data.getBannerLocation(), data.getJumpUrl(), data.getId(), data.getCode(), data.getOrderCode());
            }
        });
    }

    class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public BannerViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
        }
    }
}
