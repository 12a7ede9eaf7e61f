/*
 * Binds each CaseListBean into item_case_layout, putting its alname text into a view looked up by
 * a literal resource id and loading its minpic through getPicUrl with corner radius 3.
 */
package com.zenbenor.app.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zenbenor.app.R;
import com.zenbenor.app.entity.CaseListBean;
import com.zenbenor.app.utils.ExtKt;
import com.zenbenor.app.utils.image.ImageLoaderUtilKt;

public class CaseListAdapter extends BaseQuickAdapter<CaseListBean, BaseViewHolder> {
    Context context;

    public CaseListAdapter(Context context) {
        super(R.layout.item_case_layout);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, CaseListBean t) {
        ImageView imageView = holder.getView(R.id.iv_Image);
        holder.setText(2131231741, t.getAlname());
        ImageLoaderUtilKt.loadImgRadius(this.context, imageView, ExtKt.getPicUrl(t.getMinpic()), 3);
    }
}
