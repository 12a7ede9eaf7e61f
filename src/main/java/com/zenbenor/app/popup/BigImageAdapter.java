/*
 * Banner adapter that shows each image path in a zoomable PhotoView, one page per string, and
 * dismisses the owning BigPhotoPop when an image is tapped.
 */
package com.zenbenor.app.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.chrisbanes.photoview.PhotoView;
import com.youth.banner.adapter.BannerAdapter;
import com.zenbenor.app.R;
import com.zenbenor.app.utils.ExtKt;
import com.zenbenor.app.utils.image.ImageLoaderUtilKt;

import java.util.List;

public class BigImageAdapter extends BannerAdapter<String, BigImageAdapter.BannerViewHolder> {
    Context context;
    /**
     * May be null, in which case tapping an image does nothing.
     */
    BigPhotoPop pop;

    public BigImageAdapter(List<String> datas, Context context, BigPhotoPop pop) {
        super(datas);
        this.context = context;
        this.pop = pop;
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_case_pic_layout, parent, false);
        return new BannerViewHolder(view);
    }

    @Override
    public void onBindView(BannerViewHolder holder, String url, int position, int size) {
        // The path goes through getPicUrl before loading, and a radius of 0 means no rounded
        // corners.
        ImageLoaderUtilKt.loadImgRadiusNoEmpty(this.context, holder.imageView, ExtKt.getPicUrl(url),0);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pop != null) pop.dismiss();
            }
        });
    }

    class BannerViewHolder extends RecyclerView.ViewHolder {
        PhotoView imageView;
        TextView tvNum;

        public BannerViewHolder(View itemView) {
            super(itemView);
            // The cast requires photo_view in item_case_pic_layout to be a PhotoView, otherwise
            // binding throws.
            imageView = (PhotoView) itemView.findViewById(R.id.photo_view);
        }
    }
}
