/*
 * Supplies the pages of a banner carousel of hot discussion topics. onCreateHolder inflates a page
 * and caches its views in BannerViewHolder. onBindView fills the background image, up to three
 * participant avatars, the title and a discussion count from a HotTopicsEntity. Only the join text
 * is clickable; it opens TopicsDetailActivity for the topic's id.
 */
package com.zenbenor.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.youth.banner.adapter.BannerAdapter;
import com.zenbenor.app.R;
import com.zenbenor.app.entity.HotTopicsEntity;
import com.zenbenor.app.ui.circle.activity.TopicsDetailActivity;
import com.zenbenor.app.utils.ExtKt;
import com.zenbenor.app.utils.image.ImageLoaderUtilKt;

import java.util.List;

public class TopicsBannerAdapter extends BannerAdapter<HotTopicsEntity, TopicsBannerAdapter.BannerViewHolder> {

    Context context;

    /**
     * The list goes to the banner base class; the context is kept for image loading and for
     * starting the topic screen.
     */
    public TopicsBannerAdapter(List<HotTopicsEntity> itemList, Context context) {
        super(itemList);
        this.context = context;

    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context and without attaching, leaving the banner to add the
        // page itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_topics_layout, parent, false);
        return new BannerViewHolder(view);
    }

    @Override
    public void onBindView(TopicsBannerAdapter.BannerViewHolder view, HotTopicsEntity data, int position, int size) {
        ImageLoaderUtilKt.loadImg(context, view.imageView, ExtKt.getPicUrl(data.getTopicsImg()));
        // Fills at most three avatars in list order and skips null entries. With two URLs, icon1
        // and icon2 load and icon3 is left empty.
        Glide.with(context).clear(view.icon1);
        // Clearing all three first means a reused page never keeps avatars from a previously bound
        // topic when the new list is shorter.
        Glide.with(context).clear(view.icon2);
        Glide.with(context).clear(view.icon3);
        // A null or empty list skips all loading and leaves the three avatars cleared.
        if (data.getUserImgList() != null && !data.getUserImgList().isEmpty()) {
            if (data.getUserImgList().size() > 0 && data.getUserImgList().get(0) != null) {
                ImageLoaderUtilKt.loadCircleImg(context, view.icon1, ExtKt.getPicUrl(data.getUserImgList().get(0)));
            }
            if (data.getUserImgList().size() > 1 && data.getUserImgList().get(1) != null) {
                ImageLoaderUtilKt.loadCircleImg(context, view.icon2, ExtKt.getPicUrl(data.getUserImgList().get(1)));
            }
            if (data.getUserImgList().size() > 2 && data.getUserImgList().get(2) != null) {
                ImageLoaderUtilKt.loadCircleImg(context, view.icon3, ExtKt.getPicUrl(data.getUserImgList().get(2)));
            }
        }
        // The listener is reset on each bind, so a reused page opens the topic it currently shows.
        view.join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TopicsDetailActivity.Companion.start(context,data.getId());
            }
        });
        view.title.setText(data.getTopicsTitle());
        // The count is followed by a fixed Chinese suffix meaning roughly "people taking part in
        // the discussion", so a count of 12 reads as 12 followed by that suffix.
        view.tvNum.setText(data.getDiscussCount()+"人参与讨论");
    }

    class BannerViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        ImageView icon1;
        ImageView icon2;
        ImageView icon3;
        TextView join;
        TextView title;
        TextView tvNum;

        /**
         * title reads tv_name, join reads tv_join and tvNum reads tv_num; the avatar slots are
         * icon_user, icon_user1 and icon_user2, in that order.
         */
        public BannerViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.iv_background);
            icon1 = view.findViewById(R.id.icon_user);
            icon2 = view.findViewById(R.id.icon_user1);
            icon3 = view.findViewById(R.id.icon_user2);
            title = view.findViewById(R.id.tv_name);
            join = view.findViewById(R.id.tv_join);
            tvNum = view.findViewById(R.id.tv_num);


        }
    }
}
