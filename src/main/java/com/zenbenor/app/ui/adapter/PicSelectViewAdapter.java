/*
 * Backs a grid of picked photos that ends with an "add" tile while there is room. An entry whose
 * path equals "add" is the tile, drawn with the add icon and no delete button. addPics and the
 * delete confirmation both change the list and notify the optional listener, then rely on
 * ifShowAdd to append the tile while the count is below maxSize.
 */
package com.zenbenor.app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.zenbenor.app.R;
import com.zenbenor.app.entity.PicSelectBean;
import com.zenbenor.app.widget.MultiPicSelectView;

import java.util.List;

public class PicSelectViewAdapter extends BaseQuickAdapter<PicSelectBean, BaseViewHolder> {

    /**
     * Upper bound checked by ifShowAdd against the full list size, so with 3 photos and maxSize 3
     * no tile is appended.
     */
    int maxSize;
    Context context;
    MultiPicSelectView.PicChangeListener listener;

    public PicSelectViewAdapter(Context context, int maxSize) {
        super(R.layout.item_picselectview_layout);
        this.maxSize = maxSize;
        this.context = context;
    }

    public PicSelectViewAdapter(Context context, int maxSize, MultiPicSelectView.PicChangeListener listener) {
        super(R.layout.item_picselectview_layout);
        this.maxSize = maxSize;
        this.context = context;
        this.listener = listener;
    }


    @Override
    protected void convert(BaseViewHolder helper, PicSelectBean item) {
        ImageView ivPic = helper.getView(R.id.iv_pic);
        if (TextUtils.equals(item.getPicPath(), "add")) {
            Glide.with(context).load(R.mipmap.icon_add).into(ivPic);
            helper.setGone(R.id.iv_delete, true);
        } else {
            Glide.with(context).load(item.getPicPath()).into(ivPic);
            helper.setGone(R.id.iv_delete, false);
        }

        helper.getView(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new XPopup.Builder(context)
                        .asConfirm("提示", "是否删除该照片",
                                new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        // Uses the holder's current adapter position, so the right
                                        // entry is removed even after earlier deletions shift the
                                        // rows.
                                        getData().remove(helper.getAdapterPosition());
                                        if (listener != null) {
                                            listener.onPicChange();
                                        }
                                        int last = getData().size() - 1;
                                        // The tile is re-added only when the list is empty or its
                                        // last entry is not already "add". For example, with
                                        // maxSize 3 and photos a, b, c, deleting b leaves [a, c],
                                        // and ifShowAdd then appends the tile to give [a, c, add].
                                        if (last < 0 || !TextUtils.equals(getData().get(last).getPicPath(), "add")) {
                                            ifShowAdd();
                                        }
                                        notifyDataSetChanged();
                                    }
                                })
                        .show();
            }
        });
    }

    public void addPics(List<PicSelectBean> pics) {
        if (pics != null && pics.size() > 0) {
            // New picks go after the existing entries, so an existing add tile ends up in the
            // middle until the loop below removes it.
            getData().addAll(pics);
        }
        for (int i = 0; i < getData().size(); i++) {
            if (TextUtils.equals(getData().get(i).getPicPath(), "add")) {
                removeAt(i);
            }
        }
        if (listener != null) {
            listener.onPicChange();
        }
        // The listener has already run by this point, after the add tiles were removed and before
        // the tile is appended again.
        ifShowAdd();
    }

    public void ifShowAdd() {

        // An empty list always gets the tile, even when maxSize is 0.
        if (getData().size() == 0 || getData().size() < maxSize) {
            addData(new PicSelectBean("add"));
        }
        notifyDataSetChanged();

    }
}
