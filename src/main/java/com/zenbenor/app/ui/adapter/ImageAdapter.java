/*
 * Pages through a case's image list in a banner, with each page a zoomable PhotoView loaded from
 * the image's URL and no corner rounding. Tapping an image closes the screen hosting the banner,
 * so the carousel works as a full-screen viewer that one tap dismisses.
 */
package com.zenbenor.app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.chrisbanes.photoview.PhotoView;
import com.youth.banner.adapter.BannerAdapter;
import com.zenbenor.app.R;
import com.zenbenor.app.entity.CaseDetailEntity;
import com.zenbenor.app.utils.ExtKt;
import com.zenbenor.app.utils.image.ImageLoaderUtilKt;

import java.util.List;

public class ImageAdapter extends BannerAdapter<CaseDetailEntity.ImgListBean, ImageAdapter.BannerViewHolder> {

    /**
     * Must be an Activity, because the tap handler casts it to one to finish it; any other Context
     * type throws ClassCastException on tap.
     */
    Context context;

    public ImageAdapter(List<CaseDetailEntity.ImgListBean> mDatas, Context context) {
        //设置数据，也可以调用banner提供的方法,或者自己在adapter中实现
        super(mDatas);
        this.context = context;
    }

    //创建ViewHolder，返回每个item的布局
    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_case_pic_layout, parent, false);
        return new BannerViewHolder(view);
    }

    //绑定数据
    @Override
    public void onBindView(BannerViewHolder holder, CaseDetailEntity.ImgListBean data, int position, int size) {
        // getPicUrl turns the stored picurl into the address to load, and a radius of 0 keeps the
        // corners square.
        ImageLoaderUtilKt.loadImgRadiusNoEmpty(context, holder.imageView, ExtKt.getPicUrl(data.getPicurl()), 0);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) context).finish();
            }
        });
    }

    class BannerViewHolder extends RecyclerView.ViewHolder {
        PhotoView imageView;
        TextView tvNum;

        public BannerViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.photo_view);
        }
    }

}
