/*
 * Shows picked pictures in a three-column grid through a private adapter whose data list is the
 * one record of the selection. addPic appends to that list, a confirmed delete removes one entry
 * from it, and getPicList copies it out. Tapping a cell opens XPopup's image viewer on that cell's
 * picture, loaded through XpopImageLoader.
 */
package com.zenbenor.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.zenbenor.app.R;
import com.zenbenor.app.entity.PicSelectBean;
import com.zenbenor.app.utils.XpopImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the pictures a screen has picked (the screen opens the gallery itself and hands the
 * result to addPic). Each picture has a delete button, and tapping one opens the full-size viewer.
 */
public class CustomPicSelectView extends RecyclerView {

    /**
     * Owns the list of PicSelectBean entries; every read and change of the selection goes through
     * it.
     */
    private PicAdapter adapter;

    public CustomPicSelectView(@NonNull Context context) {
        this(context, null);
    }

    public CustomPicSelectView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The column count is fixed here and not read from XML attributes.
        setLayoutManager(new GridLayoutManager(context, 3));
        adapter = new PicAdapter();
        setAdapter(adapter);
        // The position indexes the adapter's current data, so it picks the path of the tapped
        // picture.
        adapter.setOnItemClickListener((a, view, position) -> {
            ImageView imageView = view.findViewById(R.id.iv_pic);
            // The viewer opens on the single picture of the tapped cell, with that cell's
            // ImageView as its source view.
            new XPopup.Builder(getContext())
                    .asImageViewer(imageView, adapter.getData().get(position).getPicPath(), false, -1, -1, -1, false,
                            new XpopImageLoader())
                    .show();
        });
    }

    /**
     * The picked pictures, in display order (a new list).
     */
    public List<PicSelectBean> getPicList() {
        // Later adds or deletes do not change the returned list.
        return new ArrayList<>(adapter.getData());
    }

    public void addPic(List<PicSelectBean> list) {
        // A null or empty list is ignored. Any other list is appended after the current pictures,
        // with no check for duplicates.
        if (list != null && !list.isEmpty()) {
            adapter.addData(list);
        }
    }

    private class PicAdapter extends BaseQuickAdapter<PicSelectBean, BaseViewHolder> {

        PicAdapter() {
            // Each cell inflates item_custom_pic_select_layout, which must contain iv_pic and
            // iv_delete.
            super(R.layout.item_custom_pic_select_layout);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, PicSelectBean item) {
            // Each bind loads the picture centre-cropped into the cell.
            Glide.with(getContext()).load(item.getPicPath()).centerCrop().into((ImageView) helper.getView(R.id.iv_pic));
            // Set again on every bind, which replaces the listener left over from the cell's
            // previous item.
            helper.getView(R.id.iv_delete).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletion only happens after the user confirms in a dialog.
                    new XPopup.Builder(getContext())
                            .asConfirm("提示", "是否删除该照片", new OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    // The position is read at tap time, so it follows earlier
                                    // deletions.
                                    int position = helper.getAdapterPosition();
                                    // A cell no longer bound to the adapter reports NO_POSITION,
                                    // and then nothing is removed.
                                    if (position != NO_POSITION) {
                                        removeAt(position);
                                    }
                                }
                            })
                            .show();
                }
            });
        }
    }
}
