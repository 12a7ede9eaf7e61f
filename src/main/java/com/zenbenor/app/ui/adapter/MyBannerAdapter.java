/*
 * A banner adapter for the header of a company's detail page: each DecorateBannerEntity becomes
 * one page built from item_home_banner_layout. The page's image view shows the entity's picture,
 * whose address passes through getPicUrl. RecommendBannerAdapter works the same way apart from its
 * data type and corner radius.
 */
package com.zenbenor.app.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.youth.banner.adapter.BannerAdapter;
import com.zenbenor.app.R;
import com.zenbenor.app.entity.DecorateBannerEntity;
import com.zenbenor.app.utils.ExtKt;
import com.zenbenor.app.utils.image.ImageLoaderUtilKt;

import java.util.List;

/**
 * Banner pages of a decoration company's detail header: one image a page.
 */
public class MyBannerAdapter extends BannerAdapter<DecorateBannerEntity, MyBannerAdapter.BannerViewHolder> {

    /**
     * The Activity handed to the image loader; the page views themselves are inflated from the
     * parent's context.
     */
    Activity context;

    public MyBannerAdapter(Activity context, List<DecorateBannerEntity> mDatas) {
        super(mDatas);
        this.context = context;
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_banner_layout, parent, false);
        return new BannerViewHolder(view);
    }

    @Override
    public void onBindView(BannerViewHolder holder, DecorateBannerEntity data, int position, int size) {
        // 0 is passed as the radius, where RecommendBannerAdapter passes 5 for the same layout.
        ImageLoaderUtilKt.loadImgRadiusNoEmpty(context, holder.imageView, ExtKt.getPicUrl(data.getImgUrl()), 0);
    }

    /**
     * Holds the image view, which is looked up once per page view so that binding does no lookup.
     */
    class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public BannerViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
        }
    }
}
