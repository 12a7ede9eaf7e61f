/*
 * Shows a case as a card with its main picture, its title and a "house type | style" line, and
 * hides the 3D flag, which CaseDesigner3DAdapter shows on the same layout.
 */
package com.zenbenor.app.ui.design.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zenbenor.app.R;
import com.zenbenor.app.entity.FuXianCase;
import com.zenbenor.app.utils.ExtKt;
import com.zenbenor.app.utils.image.ImageLoaderUtilKt;

public class CaseAdapter extends BaseQuickAdapter<FuXianCase, BaseViewHolder> {

    int type;

    public CaseAdapter(int type) {
        super(R.layout.item_design_room_layout);
        this.type=type;
    }

    @Override
    protected void convert(BaseViewHolder holder, FuXianCase fxc) {
        ImageView imageView = holder.getView(R.id.img_room_image);
        ImageLoaderUtilKt.loadImg(getContext(), imageView, ExtKt.getPicUrl(fxc.getMainPic()));
        holder.setText(R.id.tv_room_name,fxc.getTitle());
        holder.setText(R.id.tv_room_info,fxc.getHouseTypeName()+" | "+fxc.getStyleTypeName());
        // setGone(true) hides the 3D badge, because these cases share their layout with 3D cases.
        holder.setGone(R.id.tv_3d_flag,true);
    }
}
