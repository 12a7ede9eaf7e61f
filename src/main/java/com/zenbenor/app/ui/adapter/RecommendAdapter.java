/*
 * Binds recommendation entries whose cover height, scale type, loader and corner badge depend on
 * aType. Type 1 gets a video badge, type 2 a picture badge, and any other value a shorter
 * fit-center cover with no badge. Each branch sets its own scale type and layout params, because a
 * recycled row may have been bound to another type. The avatar, title, author name and like count
 * are filled the same way for every type.
 */
package com.zenbenor.app.ui.adapter;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.Display;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zenbenor.app.R;
import com.zenbenor.app.entity.RecommendEntity;
import com.zenbenor.app.utils.DensityUtil;
import com.zenbenor.app.utils.ExtKt;
import com.zenbenor.app.utils.image.ImageLoaderUtilKt;

import java.util.List;

public class RecommendAdapter extends BaseQuickAdapter<RecommendEntity, BaseViewHolder> {

    Context context;
    Point point = new Point();
    Display display;
    List<RecommendEntity> data;

    public RecommendAdapter(Context context) {
        super(R.layout.item_recommend_layout);
        this.context = context;
    }


    /**
     * Cover height in pixels for the current bind; every branch of convert sets it before it is
     * used.
     */
    int height;

    @Override
    protected void convert(BaseViewHolder helper, RecommendEntity item) {
        ImageView imageView = helper.getView(R.id.iv_Image);

        if (item.getAType() == 1) {
            height = DensityUtil.dip2px(context, 200);
            // An hstype of 1 shortens the cover to 120dp, while 0, 2 and any other value keep the
            // 200dp set just above.
            if (item.getHstype() == 0) {

            } else if (item.getHstype() == 1) {
                height = DensityUtil.dip2px(context, 120);

            } else if (item.getHstype() == 2) {
                height = DensityUtil.dip2px(context, 200);
            }
            helper.setBackgroundResource(R.id.image_flag, R.mipmap.icon_flag_video);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoaderUtilKt.loadImgRadius(context, imageView, ExtKt.getPicUrl(item.getImgUrl()), 3);
        } else if (item.getAType() == 2) {
            height = DensityUtil.dip2px(context, 200);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            imageView.setLayoutParams(params);
            ImageLoaderUtilKt.loadImgRadius(context, imageView, ExtKt.getPicUrl(item.getImgUrl()), 3);
            helper.setBackgroundResource(R.id.image_flag, R.mipmap.icon_flag_pic);
        } else {
            // The 110dp cover uses FIT_CENTER and the matching fit-center loader, so the whole
            // image shows without cropping.
            height = DensityUtil.dip2px(context, 110);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            imageView.setLayoutParams(params);
            ImageLoaderUtilKt.loadImgRadiusFitCenter(context, imageView, ExtKt.getPicUrl(item.getImgUrl()), 3);

            // Resource 0 clears any badge background left over from a video or picture row.
            helper.setBackgroundResource(R.id.image_flag, 0);
        }

        ImageView ivUser = helper.getView(R.id.iv_find);
        // The avatar is loaded only when an image is given; an empty one leaves the view as it is.
        if (!TextUtils.isEmpty(item.getAuthorImg())) {
            ImageLoaderUtilKt.loadImgRadius(context, ivUser, ExtKt.getPicUrl(item.getAuthorImg()), 0);
        }

        helper.setText(R.id.title, item.getTitle());
        if (TextUtils.isEmpty(item.getAuthor()))
            helper.setText(R.id.tv_auther, "-- --");
        else
            helper.setText(R.id.tv_auther, item.getAuthor());
        if (item.getEasyLike() != null)
            helper.setText(R.id.tv_case_num, "" + item.getEasyLike().toString());
        else
            helper.setText(R.id.tv_case_num, "0");

        // Every row ends with the badge view visible, and for the last type it shows only an empty
        // background.
        helper.setGone(R.id.image_flag, false);

    }
}
