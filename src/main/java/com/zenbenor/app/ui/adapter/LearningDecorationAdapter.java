/*
 * Binds learning articles into rows with a rounded cover, title, author avatar, author name and
 * like count, using text placeholders when the author or count is missing.
 */
package com.zenbenor.app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zenbenor.app.R;
import com.zenbenor.app.entity.DecoreationListEntity;
import com.zenbenor.app.utils.ExtKt;
import com.zenbenor.app.utils.image.ImageLoaderUtilKt;

public class LearningDecorationAdapter extends BaseQuickAdapter<DecoreationListEntity, BaseViewHolder> {

    Context context;

    public LearningDecorationAdapter(Context context) {
        super(R.layout.item_learn_decoration_layout);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, DecoreationListEntity item) {
        ImageView imageView = helper.getView(R.id.iv_image);
        ImageLoaderUtilKt.loadImgRadius(context, imageView, ExtKt.getPicUrl(item.getImg()), 3);
        helper.setText(R.id.txt_title, item.getNewstitle());
        ImageView ivFind = helper.getView(R.id.iv_find);
        // The avatar is loaded only when the entry names an image; an empty one leaves the view as
        // it is.
        if (!TextUtils.isEmpty(item.getAuthorImg())) {
            ImageLoaderUtilKt.loadImgRadius(context, ivFind, ExtKt.getPicUrl(item.getAuthorImg()), 0);
        }

        if (!TextUtils.isEmpty(item.getAuthor())) {
            helper.setText(R.id.tv_auther, item.getAuthor());
        } else {
            helper.setText(R.id.tv_auther, "-- --");
        }
        // A null like count shows "0", and any other value is printed through string
        // concatenation.
        if (item.getEasyLike() != null) {
            helper.setText(R.id.tv_case_num, "" + item.getEasyLike());
        } else {
            helper.setText(R.id.tv_case_num, "0");
        }


    }


}
