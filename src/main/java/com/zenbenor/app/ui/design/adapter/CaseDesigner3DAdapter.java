/*
 * Binds 3D design cases to the same card layout that CaseAdapter uses, filling in the cover
 * picture, the case name and the house type and style, and keeps the 3D flag visible.
 */
package com.zenbenor.app.ui.design.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zenbenor.app.R;
import com.zenbenor.app.entity.Case3DEntity;
import com.zenbenor.app.utils.ExtKt;
import com.zenbenor.app.utils.image.ImageLoaderUtilKt;

public class CaseDesigner3DAdapter extends BaseQuickAdapter<Case3DEntity, BaseViewHolder> {

    public CaseDesigner3DAdapter() {
        super(R.layout.item_design_room_layout);
    }

    @Override
    protected void convert(BaseViewHolder holder, Case3DEntity fxc) {
        ImageView imageView = holder.getView(R.id.img_room_image);
        ImageLoaderUtilKt.loadImg(getContext(), imageView, ExtKt.getPicUrl(fxc.getCoverPicture()));
        holder.setText(R.id.tv_room_name,fxc.getCaseName());
        holder.setText(R.id.tv_room_info,fxc.getHouseTypeName()+" | "+fxc.getHouseStyleName());
        // setGone(false) keeps the badge shown; in CaseAdapter the same flag is hidden.
        holder.setGone(R.id.tv_3d_flag,false);
    }
}
