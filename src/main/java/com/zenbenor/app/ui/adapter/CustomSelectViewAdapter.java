/*
 * Adapter for picked photos. Each item loads its path with Glide and has a delete button that asks
 * for confirmation before removing that item. addPics appends picked entries. ifShowAdd appends a
 * PicSelectBean("add") entry while the list holds fewer than maxSize items.
 */
package com.zenbenor.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.zenbenor.app.R;
import com.zenbenor.app.entity.PicSelectBean;

import java.util.List;

public class CustomSelectViewAdapter extends BaseQuickAdapter<PicSelectBean, BaseViewHolder> {
    /**
     * Upper bound on the item count, checked only by ifShowAdd.
     */
    int maxSize;
    Context context;

    public CustomSelectViewAdapter(Context context, int maxSize) {
        super(R.layout.item_picselectview_layout);
        this.maxSize = maxSize;
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, PicSelectBean item) {
        ImageView imageView = holder.getView(R.id.iv_pic);
        Glide.with(this.context).load(item.getPicPath()).into(imageView);
        // Passing false makes the delete button visible on every item, including any "add" entry.
        holder.setGone(R.id.iv_delete, false);
        ImageView ivDelete = holder.getView(R.id.iv_delete);
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new XPopup.Builder(context).asConfirm("提示", "是否删除该照片", new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // The position is read at confirm time rather than bind time, so rows that
                        // shifted after earlier removals still remove the tapped item.
                        getData().remove(holder.getAdapterPosition());
                        // A full refresh rebinds every row so the positions stay current.
                        notifyDataSetChanged();
                    }
                }).show();
            }
        });
    }

    public void addPics(List<PicSelectBean> paths) {
        // A null or empty list adds nothing, but the adapter is still notified.
        if (paths != null && paths.size() > 0) {
            getData().addAll(paths);
        }
        notifyDataSetChanged();
    }

    public void ifShowAdd() {
        // Both branches append the same entry, and the size counts any "add" entry already
        // present. With maxSize 9: 0 items gains one, 5 items gains one, 9 items gains none. A
        // maxSize of 0 still adds one when the list is empty.
        if (getData().size() == 0) {
            addData(new PicSelectBean("add"));
        } else if (getData().size() < maxSize){
            addData(new PicSelectBean("add"));
        }
        notifyDataSetChanged();
    }
}
