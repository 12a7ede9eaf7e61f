/*
 * Binds case list entries into half-screen-width tiles for a two-column grid. Each bind sizes the
 * tile's root layout, loads the cover and author avatar, and fills the title, a type line and a
 * like count. Text fields fall back to fixed placeholders when data is missing.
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
import com.zenbenor.app.entity.CaseListBean;
import com.zenbenor.app.utils.DensityUtil;
import com.zenbenor.app.utils.ExtKt;
import com.zenbenor.app.utils.image.ImageLoaderUtilKt;

public class HomeCaseListAdapter extends BaseQuickAdapter<CaseListBean, BaseViewHolder> {

    /**
     * Recomputed on every bind from the current screen width, so the field only ever holds the
     * latest value.
     */
    int width;
    int deleteWidth = 0;
    Context context;

    public HomeCaseListAdapter(Context context) {
        super(R.layout.item_home_case_layout);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CaseListBean item) {
        deleteWidth = DensityUtil.dip2px(context, 12);
        width = ScreenUtils.getScreenWidth();
        int margin = DensityUtil.dip2px(context, 4);
        // Each tile is half the screen minus 12dp, with 4dp margins on the left, top and bottom.
        // For example, on a 1080px screen where 12dp converts to 36px, each tile is (1080-36)/2 =
        // 522px wide.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((width - deleteWidth) / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(margin, margin, 0, margin);
        RelativeLayout layout_main = helper.getView(R.id.main_layout);
        layout_main.setLayoutParams(params);
        ImageView imageView = helper.getView(R.id.iv_Image);
        helper.setText(R.id.title, item.getAlname());
        ImageLoaderUtilKt.loadImgRadius(context, imageView, ExtKt.getPicUrl(item.getMinpic()), 3);
        ImageView ivUser = helper.getView(R.id.iv_find);
        helper.setText(R.id.tv_case_type, item.getHometypename() + "|" + item.getAlmj() + "|" + item.getAltypename());
        // The avatar view is cleared when no image is given, so a recycled tile does not keep the
        // previous entry's avatar.
        if (!TextUtils.isEmpty(item.getAuthorImg()))
            ImageLoaderUtilKt.loadImgRadius(context, ivUser, ExtKt.getPicUrl(item.getAuthorImg()), 0);
        else
            Glide.with(context).clear(ivUser);
        if (!TextUtils.isEmpty(item.getAuthor()))
            helper.setText(R.id.tv_auther, item.getAuthor());
        else
            helper.setText(R.id.tv_auther, "-- --");
        if (item.getEasyLike() != null)
            helper.setText(R.id.tv_case_num, "" + item.getEasyLike().toString());
        else
            helper.setText(R.id.tv_case_num, "0");
    }

}
