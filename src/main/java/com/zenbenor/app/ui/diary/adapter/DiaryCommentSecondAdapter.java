/*
 * Binds the reply rows inside one top-level comment. Each row shows the sender's name with a sex
 * icon, an optional @-mention and the reply text, all as one clickable styled string. A tap on the
 * like icon rebinds the row with a payload, and onBindViewHolder turns any payload bind into a
 * likeComment request that flips the like state after the server answers. Replying to a reply,
 * from the reply button or the text, opens the comment popup and puts the committed reply at the
 * top of this same list.
 */
package com.zenbenor.app.ui.diary.adapter;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zenbenor.app.R;
import com.zenbenor.app.common.user.UserDao;
import com.zenbenor.app.entity.DiarySecondCommentEntity;
import com.zenbenor.app.net.BaseResponse;
import com.zenbenor.app.net.api.RetrofitClient;
import com.zenbenor.app.net.observable.RecObserver;
import com.zenbenor.app.popup.DiaryCommentPop;
import com.zenbenor.app.ui.user.OtherUserInfoActivity;
import com.zenbenor.app.utils.CenterAlignImageSpan;
import com.zenbenor.app.utils.ExtKt;
import com.zenbenor.app.utils.image.ImageLoaderUtilKt;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DiaryCommentSecondAdapter extends BaseQuickAdapter<DiarySecondCommentEntity, BaseViewHolder> {
    int type;

    public DiaryCommentSecondAdapter(int type) {
        super(R.layout.item_topics_commet_second_layout);
        this.type = type;
    }

    @Override
    protected void convert(final BaseViewHolder holder, DiarySecondCommentEntity item) {
        ImageView iv = holder.findView(R.id.iv_head);
        // acceptText stays empty when the reply names no addressee, so no @ prefix appears.
        String acceptText = "";
        if (!TextUtils.isEmpty(item.getAcceptUserName())) {
            acceptText = "@" + item.getAcceptUserName();
        }
        TextView tvContent = holder.getView(R.id.tv_comment_content);
        tvContent.setText(addIcon(item.getSendUserName() + ":", item.getSex(), acceptText, item.getComContent(), item));
        // LinkMovementMethod lets the ClickableSpans from addIcon receive taps. Without it,
        // tapping the name or the text does nothing.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        ImageLoaderUtilKt.loadCircleImg(getContext(), iv, ExtKt.getPicUrl(item.getSendUserHeadImg()));
        holder.setText(R.id.tv_like, "" + item.getLikeCount());
        holder.setText(R.id.tv_data, item.getAddTime());

        holder.getView(R.id.iv_like).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The Integer payload 1 works because any non-empty payload makes onBindViewHolder
                // send a like request.
                notifyItemChanged(holder.getAdapterPosition(), 1);
            }
        });
        if (item.isIsLike()) {
            holder.setBackgroundResource(R.id.iv_like, R.mipmap.yizan_xiao);
        } else {
            holder.setBackgroundResource(R.id.iv_like, R.mipmap.zan_xiao);
        }

        holder.getView(R.id.tv_reply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showCommentPop(item);
            }
        });
    }

    /**
     * The popup gets this reply's own id as the discuss id and its sender as the addressee. A
     * committed reply goes to index 0 of this adapter.
     */
    private void showCommentPop(DiarySecondCommentEntity item) {
        ExtKt.showDiaryCommentPop(getContext(), item.getDiaryId(), item.getId(), item.getSendUserId(), item.getSendUserName(), new DiaryCommentPop.CommitListener() {
            @Override
            public void success(DiarySecondCommentEntity commentEntity) {
                addData(0, commentEntity);
            }
        });
    }

    // The last character of nameText is replaced by the sex icon
    private SpannableString addIcon(String nameText, int sex, String acceptText, String contentText, DiarySecondCommentEntity item) {
        // The string is nameText, a full-width colon, the @-mention and the content. For example,
        // sender "Li" and addressee "Wu" give "Li:：@Wuhello". Index 2 (the ASCII colon) becomes
        // the icon, indices 0–3 open the sender's profile, and 3 to the end opens the reply popup.
        SpannableString strBuilder = new SpannableString(nameText + "：" + acceptText + contentText);
        Drawable sexDrawable;
        if (sex == 1) { // 女
            sexDrawable = getContext().getResources().getDrawable(R.mipmap.women, null);
        } else { // 男
            sexDrawable = getContext().getResources().getDrawable( R.mipmap.man, null);
        }
        // ImageSpan draws within the drawable's bounds, which start at zero size. They are set to
        // the intrinsic size so that the icon shows.
        sexDrawable.setBounds(0, 0, sexDrawable.getIntrinsicWidth(), sexDrawable.getIntrinsicHeight());
        // Pattern.quote matches the name literally. find() takes the first occurrence anywhere in
        // the string, including inside the sender name. With an empty acceptText it matches an
        // empty range at 0, so the color span covers nothing.
        Matcher matcher = Pattern.compile(Pattern.quote(acceptText)).matcher(strBuilder);
        strBuilder.setSpan(new CenterAlignImageSpan(sexDrawable, ImageSpan.ALIGN_BASELINE), nameText.length() - 1, nameText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        strBuilder.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Keeps the link color from the default style but drops its underline.
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View widget) {
                OtherUserInfoActivity.Companion.start(getContext(), item.getSendUserId());
            }
        }, 0, nameText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        strBuilder.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View widget) {
                showCommentPop(item);
            }
        }, (nameText).length(), strBuilder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        if (matcher.find()) {
            // Only the matched @-mention is recolored, on top of the click span for the reply
            // popup.
            strBuilder.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.color3EE5B1, null)), matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return strBuilder;
    }


    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @Nullable List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);

        // Full binds go through convert. Payload binds only send the like request and do not check
        // the payload value.
        if (payloads == null || payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            likeComment(position, holder);
        }
    }

    /**
     * Uses the same thumbs-up endpoint as the top-level adapter, keyed by the reply id. Success
     * flips isLike and moves likeCount by one, so a liked reply with 4 becomes unliked with 3. The
     * result is written onto the holder directly.
     */
    public void likeComment(int position, BaseViewHolder holder) {
        DiarySecondCommentEntity item = getData().get(position);
        Map<String, Object> params = new HashMap<>();
        params.put("DiscussId", item.getId());
        params.put("UserId", UserDao.INSTANCE.getUserId());
        RetrofitClient.getInstance().invokePostBody(getContext(), "AppDecorationDiary/AddDecorationDiaryCommentThumbsUp", params)
                .subscribe(new RecObserver<BaseResponse<List<Object>>>(getContext(), true, false) {
                    @Override
                    public void onSuccess(BaseResponse<List<Object>> response) {
                        if (item.isIsLike()) {
                            item.setIsLike(false);
                            item.setLikeCount(item.getLikeCount() - 1);
                        } else {
                            item.setIsLike(true);
                            item.setLikeCount(item.getLikeCount() + 1);
                        }

                        holder.setText(R.id.tv_like, "" + item.getLikeCount());
                        if (item.isIsLike()) {
                            holder.setBackgroundResource(R.id.iv_like, R.mipmap.yizan_xiao);
                        } else {
                            holder.setBackgroundResource(R.id.iv_like, R.mipmap.zan_xiao);
                        }
                    }

                    @Override
                    public void onFail(String errMsg, int errCode) {
                        // Failure leaves the like state unchanged and shows the server message.
                        ExtKt.showBottomToast(errMsg);
                    }
                });
    }

}
