/*
 * Lists second-level replies in a topic comment thread, one row per TopicsCommentSecondEntity.
 * convert builds each reply line as styled text with a gender icon, a tappable sender name and a
 * tappable body, and wires the like and comment buttons. A like tap does not call the server
 * directly: it requests a partial refresh with a payload, and the payload branch of
 * onBindViewHolder runs likeComment, which posts the like and then flips the item's like state and
 * count. Replies written in the comment popup are inserted at the top of the list.
 */
package com.zenbenor.app.ui.adapter;

import android.graphics.drawable.Drawable;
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zenbenor.app.R;
import com.zenbenor.app.common.user.UserDao;
import com.zenbenor.app.entity.TopicsCommentSecondEntity;
import com.zenbenor.app.net.BaseResponse;
import com.zenbenor.app.net.api.RetrofitClient;
import com.zenbenor.app.net.observable.RecObserver;
import com.zenbenor.app.popup.TopicsCommentPop;
import com.zenbenor.app.ui.user.OtherUserInfoActivity;
import com.zenbenor.app.utils.CenterAlignImageSpan;
import com.zenbenor.app.utils.ExtKt;
import com.zenbenor.app.utils.image.ImageLoaderUtilKt;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TopicsCommendSecondAdapter extends BaseQuickAdapter<TopicsCommentSecondEntity, BaseViewHolder> {

    /**
     * Comment kind given by the caller. A value of 7 opens the reply popup in mode 0 and any other
     * value in mode 1; the value is also sent as ColType when liking.
     */
    int type;

    public TopicsCommendSecondAdapter(int type) {
        super(R.layout.item_topics_commet_second_layout);
        this.type = type;

    }

    @Override
    protected void convert(BaseViewHolder holder, TopicsCommentSecondEntity item) {
        ImageView imageView = (ImageView) holder.findView(R.id.iv_head);

        String replyName = "";
        // With no accepted user, the reply part stays empty and the line is just sender and
        // content; otherwise "@" plus that name comes before the content.
        if (!TextUtils.isEmpty(item.getAcceptUserName())) {
            replyName = "@" + item.getAcceptUserName();
        }
        TextView textView = holder.getView(R.id.tv_title);
        // The sender name gets a trailing ':' that addIcon covers with the gender icon.
        // LinkMovementMethod is what lets the ClickableSpans in the result respond to taps.
        textView.setText(addIcon(item.getSendUserName() + ":", item.getSex(), replyName, item.getComContent(), item));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        ImageLoaderUtilKt.loadCircleImg(getContext(), imageView, ExtKt.getPicUrl(item.getSendUserHeadImg()));
        holder.setText(R.id.tv_like,
                "" + item.getLikeCount());
        holder.setText(R.id.tv_date,
                item.getAddTime());
        holder.getView(R.id.iv_like).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Payload 1 makes RecyclerView rebind this row through the payload path, where
                // onBindViewHolder calls likeComment instead of doing a full bind; the click
                // itself sends nothing to the server.
                notifyItemChanged(holder.getAdapterPosition(), 1);
            }
        });
        // The like icon follows the stored isLike: 1 shows the liked drawable, and any other value
        // shows the unliked one.
        if (item.getIsLike() == 1) {
            holder.setBackgroundResource(R.id.iv_like, R.mipmap.yizan_xiao);
        } else {
            holder.setBackgroundResource(R.id.iv_like, R.mipmap.zan_xiao);
        }
        holder.getView(R.id.tv_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               showCommentPop(item);
            }
        });
    }

    private void showCommentPop(TopicsCommentSecondEntity item) {
        // Both branches insert the posted reply at position 0 on success, so it appears at the
        // top. They differ only in the mode value, 0 for type 7 and 1 otherwise, passed along with
        // the answer id, reply id and sender name.
        if (type == 7) {
            ExtKt.showTopicsComment(getContext(), 0, item.getAnswerId(), item.getId(), item.getSendUserName(), new TopicsCommentPop.CommitListener() {
                @Override
                public void success(TopicsCommentSecondEntity responseEntity) {
                    addData(0, responseEntity);
                }
            });
        } else {
            ExtKt.showTopicsComment(getContext(), 1, item.getAnswerId(), item.getId(), item.getSendUserName(), new TopicsCommentPop.CommitListener() {
                @Override
                public void success(TopicsCommentSecondEntity responseEntity) {
                    addData(0, responseEntity);
                }
            });
        }
    }

    private SpannableString addIcon(String name, int sex, String reply, String content, TopicsCommentSecondEntity entity) {
        Drawable drawable;
        // The text is the name ending in ':', a full-width colon, the optional @reply, then the
        // content. For example, a name "ab" arrives as "ab:" of length 3, so the icon covers index
        // 2, the profile link covers 0 to 3 and the comment link covers 3 to the end.
        SpannableString spannableString = new SpannableString(name + "：" + reply + content);
        // sex 1 picks the women icon; any other value, including 0, picks the man icon.
        if (sex == 1) {
            drawable = getContext().getResources().getDrawable(R.mipmap.women, null);
        } else {
            drawable = getContext().getResources().getDrawable(R.mipmap.man, null);
        }
        // An ImageSpan drawable needs bounds before it can be drawn; here its intrinsic size is
        // used unscaled.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // the reply name is plain text, not a regular expression
        Pattern pattern = Pattern.compile(Pattern.quote(reply));
        Matcher matcher = pattern.matcher(spannableString);
        // The icon span covers only the last character of name, which is the ':' added by convert.
        spannableString.setSpan(new CenterAlignImageSpan(drawable, ImageSpan.ALIGN_BASELINE), name.length() - 1,name.length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Removes the default link underline but keeps the rest of the link styling
                // applied by super.
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View widget) {
                OtherUserInfoActivity.Companion.start(getContext(), entity.getSendUserId());
            }
        }, 0, name.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View widget) {
                showCommentPop(entity);
            }
        }, name.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // Only the first match of the reply text is coloured, which is the @reply part unless the
        // sender name itself contains that text.
        if (matcher.find()) {
            spannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.color3EE5B1, null)), matcher.start(), matcher.end(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }


    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        // In this class, payloads come only from the like click, so a payload triggers the like
        // request; without a payload the row is bound as normal.
        if (payloads != null && !payloads.isEmpty()) {
            likeComment(position, holder);
        } else {
            onBindViewHolder(holder, position);
        }
    }

    /**
     * Reads the item by position at call time, then posts LogType 1, the current user id, ColType
     * from type and the reply id to Social/AddLikeCollection.
     */
    public void likeComment(int position, BaseViewHolder holder) {
        TopicsCommentSecondEntity item = getData().get(position);
        Map<String, Object> param = new HashMap<>();
        param.put("LogType", 1);
        param.put("AppUserId", UserDao.INSTANCE.getUserId());
        param.put("ColType", type);
        param.put("Id", item.getId());
        RetrofitClient.getInstance().invokePostBody(getContext(), "Social/AddLikeCollection", param).subscribe(new RecObserver<BaseResponse<List<Object>>>(getContext(), true, false) {
            @Override
            public void onSuccess(BaseResponse<List<Object>> listBaseResponse) {
                // The response body is not read; the local state is simply toggled. For example,
                // an unliked item with 4 likes becomes liked with 5, and a liked one drops back by
                // 1.
                if (item.getIsLike() == 0) {
                    item.setIsLike(1);
                    item.setLikeCount(item.getLikeCount() + 1);
                } else {
                    item.setIsLike(0);
                    item.setLikeCount(item.getLikeCount() - 1);
                }
                // Updates the holder directly while it still shows this item; otherwise the
                // item's row is refreshed.
                int index = getData().indexOf(item);
                // An index below zero means the item was removed from the list while the request
                // ran, so nothing is refreshed.
                if (index < 0) {
                    return;
                }
                if (holder.getAdapterPosition() != index) {
                    notifyItemChanged(index);
                    return;
                }
                holder.setText(R.id.tv_like, item.getLikeCount() + "");
                if (item.getIsLike() == 1) {
                    holder.setBackgroundResource(R.id.iv_like, R.mipmap.yizan_xiao);
                } else {
                    holder.setBackgroundResource(R.id.iv_like, R.mipmap.zan_xiao);
                }
            }

            @Override
            public void onFail(String errorMsg, int code) {
                // On failure the item's like state is left unchanged and the error message is
                // shown as a bottom toast.
                ExtKt.showBottomToast(errorMsg);
            }
        });
    }
}
