/*
 * Supplies the pages of a banner carousel of news items: onCreateHolder inflates one page view and
 * onBindView fills its cover image, title and content from a StratagyFlagBean. Tapping any of
 * those three views opens LearnDecorationDetailActivity with the item's news id under the extra
 * key "id".
 */
package com.zenbenor.app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.youth.banner.adapter.BannerAdapter;
import com.zenbenor.app.R;
import com.zenbenor.app.entity.StratagyFlagBean;
import com.zenbenor.app.ui.activity.LearnDecorationDetailActivity;
import com.zenbenor.app.utils.ExtKt;
import com.zenbenor.app.utils.image.ImageLoaderUtilKt;

import java.util.List;

public class StrategyBannerAdapter extends BannerAdapter<StratagyFlagBean, StrategyBannerAdapter.BannerViewHolder> {

    Context context;

    /**
     * The list goes to the banner base class, which holds the data; the context is kept for
     * inflation, image loading and starting the detail screen.
     */
    public StrategyBannerAdapter(Context context, List<StratagyFlagBean> bannerBeans) {
        super(bannerBeans);
        this.context = context;
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_new_important_layout, parent, false);
        // Replaces the inflated root's size so each page fills the banner in both directions,
        // whatever the layout file declares.
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new BannerViewHolder(itemView);
    }

    @Override
    public void onBindView(BannerViewHolder view, StratagyFlagBean data, int position, int size) {
        ImageLoaderUtilKt.loadImg(context, view.imageView, ExtKt.getPicUrl(data.getCoverImg()));
        view.tvTitle.setText(data.getNewsTitle());
        view.tvContent.setText(data.getNewsContent());
        // The same detail intent is attached to the image, title and content. Because the
        // listeners are replaced on every bind, a reused page always opens the item it currently
        // shows.
        view.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, LearnDecorationDetailActivity.class).putExtra("id", data.getNewsId()));
            }
        });
        view.tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, LearnDecorationDetailActivity.class).putExtra("id", data.getNewsId()));
            }
        });
        view.tvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, LearnDecorationDetailActivity.class).putExtra("id", data.getNewsId()));
            }
        });
    }

    class BannerViewHolder extends RecyclerView.ViewHolder{

        ImageView imageView;
        TextView tvTitle,tvContent;
        /**
         * tvTitle is bound to tv_name and tvContent to tv_title, so the news title appears in the
         * tv_name view and the content in tv_title.
         */
        public BannerViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.iv_piv);
            tvTitle = view.findViewById(R.id.tv_name);
            tvContent = view.findViewById(R.id.tv_title);

        }
    }
}
