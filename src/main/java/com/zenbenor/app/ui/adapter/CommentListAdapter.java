/*
 * Binds each CommentListEntity into item_comment_layout. It loads the avatar with loadHeadImg,
 * shows the name followed directly by the phone with no separator, fills four point fields and
 * sets the comment text.
 */
package com.zenbenor.app.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zenbenor.app.R;
import com.zenbenor.app.entity.CommentListEntity;
import com.zenbenor.app.utils.ExtKt;
import com.zenbenor.app.utils.image.ImageLoaderUtilKt;

public class CommentListAdapter extends BaseQuickAdapter<CommentListEntity, BaseViewHolder> {
    Context context;

    public CommentListAdapter(Context context) {
        super(R.layout.item_comment_layout);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentListEntity item) {
        ImageView iv = helper.getView(R.id.iv_pic);
        ImageLoaderUtilKt.loadHeadImg(context, iv, ExtKt.getPicUrl(item.getImagStr()));
        helper.setText(R.id.tv_title, item.getName() + item.getPhone());
        // The four point views take GongYi, FuWu, SheJi and ShouHou, in that order from tv_point1
        // to tv_point4.
        helper.setText(R.id.tv_point1, item.getGongYi());
        helper.setText(R.id.tv_point2, item.getFuWu());
        helper.setText(R.id.tv_point3, item.getSheJi());
        helper.setText(R.id.tv_point4, item.getShouHou());
        helper.setText(R.id.tv_comment, item.getConTent());
    }
}
