/*
 * Binds company list entries: name, logo with radius 3, and a rating bar and score text from the
 * overall evaluation. It also shows three count strings and two badges. Company labels go into a
 * TagFlowLayout through the inner TagAdapter, which inflates one text view per label.
 */
package com.zenbenor.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zenbenor.app.R;
import com.zenbenor.app.entity.DecorateEntity;
import com.zenbenor.app.utils.ExtKt;
import com.zenbenor.app.utils.image.ImageLoaderUtilKt;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

public class DecorateListAdapter extends BaseQuickAdapter<DecorateEntity, BaseViewHolder> {
    Context context;

    public DecorateListAdapter(Context context) {
        super(R.layout.item_decorate_layout);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, DecorateEntity item) {
        helper.setText(R.id.tv_title, item.getGsName());
        ImageView iv = helper.getView(R.id.iv_pic);
        RatingBar ratingBar = helper.getView(R.id.ratingBar);
        // The rating bar takes a float, so the evaluation is cast.
        ratingBar.setRating((float) (item.getOverallEvaluation()));
        ImageLoaderUtilKt.loadImgRadius(context, iv, ExtKt.getPicUrl(item.getGsLogo()), 3);
        helper.setText(R.id.tv_comment_count, item.getEvaluateCountStr());
        helper.setText(R.id.tv_design_count, item.getExcellentCaseStr());
        helper.setText(R.id.tv_good, item.getGoodEvaluationStr());
        // The score text is the value followed by 分; a value of 4.5 shows as "4.5分".
        helper.setText(R.id.tv_score, item.getOverallEvaluation() + "分");
        TagFlowLayout flowLayout = helper.findView(R.id.tv_tag);
        // Only a value of exactly 1 shows the VIP badge; any other value hides it.
        if (item.getIsVip() == 1) {
            helper.setGone(R.id.iv_vip, false);
        } else {
            helper.setGone(R.id.iv_vip, true);
        }
        // The certificate badge follows the same rule with isPayBond.
        if (item.getIsPayBond() == 1) {
            helper.setGone(R.id.iv_certificate, false);
        } else {
            helper.setGone(R.id.iv_certificate, true);
        }

        // Null labels hide the flow layout, while an empty list keeps it visible with no tags.
        if (item.getCompanyLable() != null) {
            TagAdapter tagAdapter = new TagAdapter(item.getCompanyLable(), context);
            flowLayout.setAdapter(tagAdapter);
            flowLayout.setVisibility(View.VISIBLE);
        } else {
            flowLayout.setVisibility(View.GONE);
        }
    }

    class TagAdapter extends com.zhy.view.flowlayout.TagAdapter<String> {

        /**
         * Holds its own context, passed in at construction, rather than using the outer adapter's
         * field.
         */
        Context context;

        public TagAdapter(List<String> datas, Context context) {
            super(datas);
            this.context = context;
        }

        @Override
        public View getView(FlowLayout parent, int position, String s) {
            View view;
            // Inflating with a null parent means the root's layout_ attributes in
            // item_decorate_flag_new_layout are not applied.
            view = LayoutInflater.from(context).inflate(R.layout.item_decorate_flag_new_layout, null);
            TextView tv = view.findViewById(R.id.textView);
            tv.setText(s);
            return view;
        }
    }
}
