/*
 * A banner adapter for a banner row of the recommend feed: each BannerListBean becomes one page
 * from item_home_banner_layout. The page shows the bean's image, whose address passes through
 * getPicUrl. It binds nothing else. The constructor takes the list first and the context second,
 * the reverse of MyBannerAdapter.
 */
package com.zenbenor.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.youth.banner.adapter.BannerAdapter;
import com.zenbenor.app.R;
import com.zenbenor.app.entity.RecommendMultiEntity;
import com.zenbenor.app.utils.ExtKt;
import com.zenbenor.app.utils.image.ImageLoaderUtilKt;

import java.util.List;

/**
 * Banner pages of a banner row in the recommend feed: one image a page. Taps are handled by the
 * banner's OnBannerListener in RecommendMultiAdapter.
 */
public class RecommendBannerAdapter extends BannerAdapter<RecommendMultiEntity.BannerListBean, RecommendBannerAdapter.BannerViewHolder> {

    /**
     * Any Context works here, unlike MyBannerAdapter, which takes an Activity.
     */
    Context context;

    public RecommendBannerAdapter(List<RecommendMultiEntity.BannerListBean> mDatas, Context context) {
        super(mDatas);
        this.context = context;
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_banner_layout, parent, false);
        return new BannerViewHolder(view);
    }

    @Override
    public void onBindView(BannerViewHolder holder, RecommendMultiEntity.BannerListBean data, int position, int size) {
        // 5 is passed as the radius, where MyBannerAdapter passes 0 for the same layout.
        ImageLoaderUtilKt.loadImgRadiusNoEmpty(context, holder.imageView, ExtKt.getPicUrl(data.getImgUrl()), 5);
    }

    /**
     * The image view is found once when the holder is made and reused at every bind.
     */
    class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public BannerViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
        }
    }
}
