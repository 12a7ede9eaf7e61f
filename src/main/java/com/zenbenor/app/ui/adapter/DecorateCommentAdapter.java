/*
 * Binds company review entries: reviewer name, time, three scores, avatar and a badge driven by
 * isSign. The comment text is passed through KeywordUtil with each flagList value wrapped in #
 * marks. A review with images gets a nested 3-column grid of thumbnails, and tapping one opens it
 * through showBigImage.
 */
package com.zenbenor.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zenbenor.app.R;
import com.zenbenor.app.entity.CompanyDetailNewEntity;
import com.zenbenor.app.entity.CompanyTypeThirdEntity;
import com.zenbenor.app.utils.DensityUtil;
import com.zenbenor.app.utils.ExtKt;
import com.zenbenor.app.utils.KeywordUtil;
import com.zenbenor.app.utils.image.ImageLoaderUtilKt;

import java.util.List;

public class DecorateCommentAdapter extends BaseQuickAdapter<CompanyDetailNewEntity.DetailsDataBean, BaseViewHolder> {
    Context context;

    /**
     * May be null or empty, in which case the comment is shown as plain text.
     */
    List<CompanyTypeThirdEntity> flagList;

    public DecorateCommentAdapter(Context context, List<CompanyTypeThirdEntity> flagList, List<CompanyDetailNewEntity.DetailsDataBean> list) {
        super(R.layout.item_company_comment_layout, list);
        this.context = context;
        this.flagList = flagList;
    }

    @Override
    protected void convert(BaseViewHolder helper, CompanyDetailNewEntity.DetailsDataBean item) {
        ImageView iv = helper.getView(R.id.iv_head);
        helper.setText(R.id.tv_title, item.getName());
        helper.setText(R.id.tv_time, item.getTime());
        // Service, designer and arts values, separated by three spaces.
        helper.setText(R.id.tv_point, item.getService() + "   " + item.getDesigner() + "   " + item.getArts());
        ImageLoaderUtilKt.loadHeadImg(this.context, iv, ExtKt.getPicUrl(item.getIconImage()));
        final RecyclerView recyclerView = helper.getView(R.id.recyclerView);
        // The badge is visible only when isSign is true.
        helper.setGone(R.id.iv_vip, !item.isSign());
        if (flagList == null || flagList.isEmpty()) {
            helper.setText(R.id.tv_comment, item.getContent());
        } else {
            // One key per flag, built as "#" + value + "#"; flags "A" and "B" give keys "#A#" and
            // "#B#". The keys and the comment_highlight colour go to matcherSearchTitle.
            String[] key = new String[flagList.size()];
            for (int i = 0; i < flagList.size(); i++) {
                key[i] = "#" + flagList.get(i).getValue() + "#";
            }
            CharSequence spannableStringBuilder = KeywordUtil.matcherSearchTitle(R.color.comment_highlight, item.getContent(), key);
            helper.setText(R.id.tv_comment, spannableStringBuilder);
        }

        // getImages must not be null here. An empty list hides the nested grid.
        if (item.getImages().isEmpty()) {
            helper.setGone(R.id.recyclerView,true);
        } else {
            helper.setGone(R.id.recyclerView,false);
            // A new adapter and layout manager are set on each bind, because the row and its
            // nested RecyclerView are recycled between reviews.
            ImageAdapter adapter = new ImageAdapter(item.getImages());
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                    // Looks inside the tapped grid cell for its ImageView, which is passed to
                    // showBigImage along with the resolved URL.
                    ImageView iv = view.findViewById(R.id.imageView);
                    String url = (String) adapter.getData().get(position);
                    ExtKt.showBigImage(context, iv, ExtKt.getPicUrl(url));
                }
            });
            recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
            recyclerView.setAdapter(adapter);
        }
    }

    class ImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public ImageAdapter(List<String> data) {
            super(R.layout.item_imageview_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, String item) {
            ImageView imageView = holder.getView(R.id.imageView);
            // Each thumbnail gets fixed 95 by 70 dp params converted by DensityUtil. This replaces
            // whatever size the item layout declares.
            int width = DensityUtil.dip2px(context, 95);
            int height = DensityUtil.dip2px(context, 70);
            imageView.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
            // Corner radius 8, unlike the radius 3 used in the list adapters.
            ImageLoaderUtilKt.loadImgRadius(context, imageView, ExtKt.getPicUrl(item), 8);
        }
    }
}
