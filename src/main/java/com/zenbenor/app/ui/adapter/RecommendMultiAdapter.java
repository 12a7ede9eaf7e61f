/*
 * Binds a mixed recommendation feed into a RecyclerView, choosing a layout by item view type: a
 * banner carousel, a content card shared by types 1 to 3, a plain ad image and a dated daily ad.
 * The constructor registers each type-to-layout pairing, and convert then fills the matching views
 * from one RecommendMultiEntity. Image URLs pass through ExtKt.getPicUrl before the project's
 * image helpers load them. Image loading, size conversion and screen starts all use the Context
 * given at construction.
 */
package com.zenbenor.app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;
import com.zenbenor.app.R;
import com.zenbenor.app.entity.RecommendMultiEntity;
import com.zenbenor.app.utils.DensityUtil;
import com.zenbenor.app.utils.ExtKt;
import com.zenbenor.app.utils.image.ImageLoaderUtilKt;

public class RecommendMultiAdapter extends BaseMultiItemQuickAdapter<RecommendMultiEntity, BaseViewHolder> {

    /**
     * Context handed in by the caller, used for image loading, dp conversion and starting screens
     * in place of the adapter's own getContext().
     */
    Context context;
    /**
     * Scratch value for the current card's image height in pixels; each card bind overwrites it
     * and reads it only within that bind.
     */
    int height;

    public RecommendMultiAdapter(Context context) {
        this.context = context;
        // Types 0 to 5 are the only ones registered; types 1, 2 and 3 share one card layout and
        // are told apart later by the entity's aType, not by view type.
        addItemType(0, R.layout.item_recommend_banner_layout);
        addItemType(1, R.layout.item_recommend_layout);
        addItemType(2, R.layout.item_recommend_layout);
        addItemType(3, R.layout.item_recommend_layout);
        addItemType(4, R.layout.item_recommend_ad_layout);//广告
        addItemType(5, R.layout.item_recommend_day_ad_layout);//每日一广告
    }

    @Override
    protected void convert(BaseViewHolder holder, RecommendMultiEntity recommendEntity) {
        switch (holder.getItemViewType()) {
            case 0:
                // Each bind gives the banner a fresh adapter over the entity's banner list, a new
                // click listener and a centred circle indicator, then starts it again.
                Banner bannerView = holder.getView(R.id.banner_view);
                bannerView.setIndicatorGravity(Gravity.CENTER_HORIZONTAL);
                bannerView.setAdapter(new RecommendBannerAdapter(recommendEntity.getBannerList(), context));
                bannerView.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(Object data, int position) {
                        // Looks up the tapped banner by its position in the entity's list and
                        // passes its location, address, id and code, together with the row's order
                        // code, to the ad-routing helper.
                        ExtKt.startAdIntent(context, recommendEntity.getBannerList().get(position).getBannerLocation(), recommendEntity.getBannerList().get(position).getBannerAddr(), recommendEntity.getBannerList().get(position).getId(), recommendEntity.getBannerList().get(position).getCode(),recommendEntity.getOrderCode());
                    }
                });
                bannerView.setIndicator(new CircleIndicator(context));
                bannerView.start();
                break;
            case 1:
            case 2:
            case 3:
                ImageView ivImage = holder.getView(R.id.iv_Image);
                // The image height depends on aType. aType 1 uses 200dp, or 120dp when hstype is
                // 1; aType 2 uses 200dp; any other aType uses 110dp with fit-centre scaling, so
                // the whole image shows. For example, aType 1 with hstype 1 gives 120dp, which
                // DensityUtil converts to pixels.
                if (recommendEntity.getaType() == 1) {
                    height = DensityUtil.dip2px(context, 200);
                    if (recommendEntity.getHstype() != 0) {
                        if (recommendEntity.getHstype() == 1) {
                            height = DensityUtil.dip2px(context, 120);
                        } else if (recommendEntity.getHstype() == 2) {
                            height = DensityUtil.dip2px(context, 200);
                        }
                    }
                    // aType 1 items carry the video flag icon.
                    holder.setBackgroundResource(R.id.image_flag, R.mipmap.icon_flag_video);
                    // Width fills the parent and height is the chosen pixel value; setting the
                    // params on every bind replaces any height left over from a recycled card.
                    RelativeLayout.LayoutParams layl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
                    ivImage.setLayoutParams(layl);
                    ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    ImageLoaderUtilKt.loadImgRadius(context, ivImage, ExtKt.getPicUrl(recommendEntity.getImgUrl()), 3);
                } else if (recommendEntity.getaType() == 2) {
                    //图集
                    height = DensityUtil.dip2px(context, 200);
                    ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    RelativeLayout.LayoutParams layl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
                    ivImage.setLayoutParams(layl);
                    ImageLoaderUtilKt.loadImgRadius(context, ivImage, ExtKt.getPicUrl(recommendEntity.getImgUrl()), 3);
                    // aType 2 items carry the picture flag icon.
                    holder.setBackgroundResource(R.id.image_flag, R.mipmap.icon_flag_pic);
                } else {
                    height = DensityUtil.dip2px(context, 110);
                    ivImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    RelativeLayout.LayoutParams layl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
                    ivImage.setLayoutParams(layl);
                    ImageLoaderUtilKt.loadImgRadiusFitCenter(context, ivImage, ExtKt.getPicUrl(recommendEntity.getImgUrl()), 3);
                    // Resource 0 removes the flag background, so other kinds show no badge.
                    holder.setBackgroundResource(R.id.image_flag, 0);
                }
                // Both branches set visibility explicitly, so a recycled view never keeps the VIP
                // badge of an earlier item.
                if (recommendEntity.getIsVip() == 1) {
                    holder.setVisible(R.id.iv_vip, true);
                } else {
                    holder.setVisible(R.id.iv_vip, false);
                }
                //0是未交保证金
                if (recommendEntity.getIsPayBond() == 1) {
                    // Only a value of 1 shows the buy marker; any other value hides it.
                    holder.setVisible(R.id.im_buy, true);
                } else {
                    holder.setVisible(R.id.im_buy, false);
                }
                ImageView imageView = holder.getView(R.id.iv_head);
                // An empty avatar URL clears the view through Glide, so a recycled row does not
                // keep showing the previous author's avatar.
                if (!TextUtils.isEmpty(recommendEntity.getAuthorImg())) {
                    ImageLoaderUtilKt.loadCircleImg(context, imageView, ExtKt.getPicUrl(recommendEntity.getAuthorImg()));
                } else {
                    Glide.with(context).clear(imageView);
                }
                holder.setText(R.id.tv_title, recommendEntity.getTitle());
                // A missing author name shows the placeholder "-- --".
                if (TextUtils.isEmpty(recommendEntity.getAuthor())) {
                    holder.setText(R.id.tv_auther, "-- --");
                } else {
                    holder.setText(R.id.tv_auther, recommendEntity.getAuthor());
                }
                // Concatenating with an empty string turns the like count into text before it is
                // set.
                holder.setText(R.id.tv_num, recommendEntity.getEasyLike() + "");
                // setGone with false keeps the flag view visible on every card; whether it shows
                // an icon depends on the background chosen above.
                holder.setGone(R.id.image_flag, false);
                break;
            case 4:
                //广告
                ImageView iv_ad = holder.getView(R.id.iv_ad);
                // Ads use a corner radius of 4, while cards use 3.
                ImageLoaderUtilKt.loadImgRadius(context, iv_ad, ExtKt.getPicUrl(recommendEntity.getImgUrl()), 4);
                break;
            // Daily ad: image, display time and title. View types without a case here are left
            // unbound.
            case 5:
                ImageView iv_content = holder.getView(R.id.iv_image);
                ImageLoaderUtilKt.loadImgRadius(context,iv_content,ExtKt.getPicUrl(recommendEntity.getImgUrl()),4);
                holder.setText(R.id.tv_date,recommendEntity.getDisplayTime());
                holder.setText(R.id.tv_title,recommendEntity.getTitle());

        }
    }


}
