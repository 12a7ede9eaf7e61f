/*
 * Uses the same two-column tile binding as the case list, but for the newer case entity. Tiles are
 * half the screen width less 12dp, the cover is rounded and the author avatar is drawn as a
 * circle. Two badge icons are toggled from integer flags, and the like count is printed directly.
 */
package com.zenbenor.app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zenbenor.app.R;
import com.zenbenor.app.entity.CaseListBeanNew;
import com.zenbenor.app.utils.DensityUtil;
import com.zenbenor.app.utils.ExtKt;
import com.zenbenor.app.utils.image.ImageLoaderUtilKt;

public class HomeCaseNewAdapter extends BaseQuickAdapter<CaseListBeanNew, BaseViewHolder> {

    int width;
    int deleteWidth = 0;
    Context context;
    boolean showFlag = false;

    public HomeCaseNewAdapter(Context context, boolean showFlag) {
        super(R.layout.item_home_case_layout);
        this.context = context;
        this.showFlag = showFlag;
    }

    @Override
    protected void convert(BaseViewHolder helper, CaseListBeanNew item) {
        deleteWidth = DensityUtil.dip2px(context, 12);
        width = ScreenUtils.getScreenWidth();
        int margin = DensityUtil.dip2px(context, 4);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((width - deleteWidth) / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(margin, margin, 0, margin);
        RelativeLayout layout_main = helper.getView(R.id.main_layout);
        layout_main.setLayoutParams(params);
        ImageView imageView = helper.getView(R.id.iv_Image);
        helper.setText(R.id.title, item.getAnliTitle());
        ImageLoaderUtilKt.loadImgRadius(context, imageView, ExtKt.getPicUrl(item.getMinpic()), 3);
        ImageView ivUser = helper.getView(R.id.iv_find);
        // The three values are joined with "|" separators in a fixed order, and none is skipped
        // when empty.
        helper.setText(R.id.tv_case_type, item.getHouseType() + "|" + item.getAreaType() + "|" + item.getRoomType());
        if (!TextUtils.isEmpty(item.getAuthorImg()))
            ImageLoaderUtilKt.loadCircleImg(context, ivUser, ExtKt.getPicUrl(item.getAuthorImg()));
        else
            Glide.with(context).clear(ivUser);
        // Each badge shows only when its flag is exactly 1, and any other value hides it. Both
        // branches set visibility because the tile view is recycled from other entries.
        if (item.getIsVip() == 1)
            helper.setVisible(R.id.iv_vip, true);
        else
            helper.setVisible(R.id.iv_vip, false);
        if (item.getIsPayBond() == 1)
            helper.setVisible(R.id.iv_zb, true);
        else
            helper.setVisible(R.id.iv_zb, false);
        if (!TextUtils.isEmpty(item.getAuthor()))
            helper.setText(R.id.tv_auther, item.getAuthor());
        else
            helper.setText(R.id.tv_auther, "-- --");
        // The like count is printed as it is, with no placeholder for a missing value, unlike the
        // author name above.
        helper.setText(R.id.tv_case_num, item.getLikeCount() + "");
    }
}
