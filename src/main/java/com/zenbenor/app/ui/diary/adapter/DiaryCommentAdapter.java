/*
 * Binds top-level diary comments into rows, and each row holds its own nested list of replies that
 * loads page by page. convert fills a row and builds a new DiaryCommentSecondAdapter for its
 * replies. A tap on the like icon rebinds the row with payload "1", and onBindViewHolder routes
 * that to likeComment instead of a full redraw. The reply footer calls getCommentList, which fills
 * the nested list and switches the footer between expand and collapse. The pageIndex field is
 * shared by all rows and is recomputed from the clicked row's replies before each request.
 */
package com.zenbenor.app.ui.diary.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zenbenor.app.R;
import com.zenbenor.app.common.user.UserDao;
import com.zenbenor.app.entity.DiaryCommentEntity;
import com.zenbenor.app.entity.DiarySecondCommentEntity;
import com.zenbenor.app.net.BaseResponse;
import com.zenbenor.app.net.api.RetrofitClient;
import com.zenbenor.app.net.observable.RecObserver;
import com.zenbenor.app.popup.DiaryCommentPop;
import com.zenbenor.app.ui.user.OtherUserInfoActivity;
import com.zenbenor.app.utils.ExtKt;
import com.zenbenor.app.utils.image.ImageLoaderUtilKt;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiaryCommentAdapter extends BaseQuickAdapter<DiaryCommentEntity, BaseViewHolder> {
    /**
     * Next reply page to request. The whole adapter has one value, and it is overwritten from the
     * clicked row's nested list before every getCommentList call.
     */
    int pageIndex = 1;
    int discussId;

    public DiaryCommentAdapter(int discussId) {
        super(R.layout.item_topics_comment_new_layout);
        this.discussId = discussId;
    }


    /**
     * Runs on every full bind, so listeners and the nested adapter are created again each time. A
     * rebound row therefore starts with an empty reply list and a footer in its expand state.
     */
    @Override
    protected void convert(final BaseViewHolder holder, DiaryCommentEntity commentEntity) {
        ImageView headView = holder.findView(R.id.iv_head);
        ImageLoaderUtilKt.loadCircleImg(getContext(), headView, ExtKt.getPicUrl(commentEntity.getHeadImage()));

        holder.setText(R.id.tv_name, commentEntity.getNickName());

        holder.setText(R.id.tv_comment_content, commentEntity.getDiscussContent());

        holder.setText(R.id.tv_data, commentEntity.getAddTime());

        holder.setText(R.id.tv_like, "" + commentEntity.getDiscussLikeCount());

        RecyclerView rv = holder.findView(R.id.rv_topics_second_comment);

        if (commentEntity.isIsLike()) {
            holder.setBackgroundResource(R.id.iv_like, R.mipmap.yizan_xiao);
        } else {
            holder.setBackgroundResource(R.id.iv_like, R.mipmap.zan_xiao);
        }
        // A userSex of 1 shows the women icon, and any other value shows the man icon.
        if(commentEntity.getUserSex() == 1){
            holder.setBackgroundResource(R.id.iv_male,R.mipmap.women);
        }else {
            holder.setBackgroundResource(R.id.iv_male,R.mipmap.man);
        }
        holder.getView(R.id.iv_like).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The string payload "1" sends the rebind through the payload branch of
                // onBindViewHolder, which makes the like request instead of redrawing the row.
                notifyItemChanged(holder.getAdapterPosition(), "1");
            }
        });
        // 创建子级评论列表的adapter
        DiaryCommentSecondAdapter adapter = new DiaryCommentSecondAdapter(6);
        // Only the avatar in a reply row is registered for child clicks, so this listener opens
        // the profile of that reply's sender.
        adapter.addChildClickViewIds(R.id.iv_head);
        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            DiarySecondCommentEntity entity = (DiarySecondCommentEntity) adapter1.getData().get(position);
            OtherUserInfoActivity.Companion.start(getContext(), entity.getSendUserId());
        });
        rv.setLayoutManager(new LinearLayoutManager(getContext()));

        rv.setAdapter(adapter);
        // The reply targets this comment's diary id, discuss id and author. A committed reply goes
        // to index 0 of this row's nested list without a reload.
        holder.getView(R.id.tv_reply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ExtKt.showDiaryCommentPop(getContext(), commentEntity.getDiaryId(), commentEntity.getDiscussId(), commentEntity.getUserId(), commentEntity.getNickName(), new DiaryCommentPop.CommitListener() {
                    @Override
                    public void success(DiarySecondCommentEntity commentEntity) {
                        adapter.addData(0, commentEntity);
                    }
                });
            }
        });
        holder.getView(R.id.tv_comment_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ExtKt.showDiaryCommentPop(getContext(), commentEntity.getDiaryId(), commentEntity.getDiscussId(), commentEntity.getUserId(), commentEntity.getNickName(), new DiaryCommentPop.CommitListener() {
                    @Override
                    public void success(DiarySecondCommentEntity commentEntity) {
                        adapter.addData(0, commentEntity);
                    }
                });
            }
        });
        // reCount drives the footer label, so 12 gives "展开12条回复" (expand 12 replies). Rows with no
        // replies get no footer.
        if (commentEntity.getReCount() > 0) {
            View footer = View.inflate(getContext(), R.layout.footer_topics_comment_layout, null);
            TextView footText = footer.findViewById(R.id.tv_count);
            footText.setText("展开" + commentEntity.getReCount() + "条回复");
            adapter.addFooterView(footer);
            // The next page is one past the pageIndex stored on the last loaded reply. With page 2
            // loaded the request asks for page 3, and with an empty list it starts again at page
            // 1.
            footer.setOnClickListener(v -> {
                // 点击刷新子级回复的评论列表
                if (!adapter.getData().isEmpty())
                    pageIndex = adapter.getData().get(adapter.getData().size() - 1).getPageIndex() + 1;
                else
                    pageIndex = 1;
                // The position is read at click time so that the collapse action can rebind this
                // row.
                getCommentList(commentEntity.getDiaryId(), commentEntity.getDiscussId(), pageIndex, adapter, footText, footer, holder.getAdapterPosition());

            });
        } else {
            if (adapter.hasFooterLayout()) {
                adapter.removeAllFooterView();
            }
        }
    }

    /**
     * With no payload the row is fully rebound through convert, and with the "1" payload only
     * likeComment runs. The == test matches because the click passes the same string literal.
     */
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @Nullable List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        if (payloads == null || payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            if (payloads.get(0) == "1") {
                likeComment(position, holder);

            }
        }
    }


    /**
     * Posts a thumbs-up with the current user id. On success the local state is flipped without
     * reading the response, so a liked comment with 8 likes becomes unliked with 7. The count and
     * icon are written straight onto the holder because a payload bind does not run convert.
     */
    public void likeComment(int position, BaseViewHolder holder) {
        DiaryCommentEntity item = getData().get(position);
        Map<String, Object> params = new HashMap<>();
        params.put("DiscussId", item.getDiscussId());
        params.put("UserId", UserDao.INSTANCE.getUserId());
        RetrofitClient.getInstance().invokePostBody(getContext(), "AppDecorationDiary/AddDecorationDiaryCommentThumbsUp", params)
                .subscribe(new RecObserver<BaseResponse<List<Object>>>(getContext(), true, false) {
                    @Override
                    public void onSuccess(BaseResponse<List<Object>> response) {
                        if (item.isIsLike()) {
                            item.setIsLike(false);
                            item.setDiscussLikeCount(item.getDiscussLikeCount() - 1);
                        } else {
                            item.setIsLike(true);
                            item.setDiscussLikeCount(item.getDiscussLikeCount() + 1);
                        }

                        holder.setText(R.id.tv_like, "" + item.getDiscussLikeCount());
                        if (item.isIsLike()) {
                            holder.setBackgroundResource(R.id.iv_like, R.mipmap.yizan_xiao);
                        } else {
                            holder.setBackgroundResource(R.id.iv_like, R.mipmap.zan_xiao);
                        }
                    }

                    @Override
                    public void onFail(String errMsg, int errCode) {
                        // On failure the like state stays as it was and the server message is
                        // shown.
                        ExtKt.showBottomToast(errMsg);
                    }
                });
    }

    /**
     * Loads one page of five replies into the row's nested adapter and updates its footer. The
     * parameter pageIndex shadows the field, and position is the row to rebind on collapse.
     */
    private void getCommentList(int diaryId, int discussId, int pageIndex, DiaryCommentSecondAdapter adapter, TextView footText, View footer, int position) {
        Map<String, Object> params = new HashMap<>();
        params.put("DiaryId", diaryId);
        params.put("DiscussId", discussId);
        params.put("UserId", UserDao.INSTANCE.getUserId());
        params.put("PageIndex", pageIndex);
        params.put("PageSize", 5);
        RetrofitClient.getInstance().invokePostBody(getContext(), "AppDecorationDiary/GetDecorationDiarySubordinateCommentList", params)
                .subscribe(new RecObserver<BaseResponse<List<DiarySecondCommentEntity>>>(getContext(), true, false) {
                    @Override
                    public void onSuccess(BaseResponse<List<DiarySecondCommentEntity>> response) {
                        if (response != null) {
                            // Reads the pageIndex parameter of this request. Page 1 replaces
                            // the list and later pages append.
                            if (pageIndex == 1) {
                                adapter.setNewInstance(response.getData());
                            } else if (response.getData() != null) {
                                adapter.addData(response.getData());
                            }
                            // The page count comes from the first returned item; an empty page
                            // counts as the last. Once the last page is reached, the footer
                            // becomes a collapse button.
                            if (response.getData() == null || response.getData().isEmpty()
                                    || pageIndex >= response.getData().get(0).getPageCount()) {
                                // "收起回复" means collapse replies. For example, if the items report
                                // pageCount 3 and page 3 was requested, then 3 >= 3 ends paging.
                                footText.setText("收起回复");
                                footer.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Clearing the list and rebinding the row rebuilds it
                                        // through convert with the expand label, so the next tap
                                        // starts at page 1.
                                        adapter.setNewInstance(null);
                                        notifyItemChanged(position);
                                    }
                                });
                            } else {
                                // "展开更多回复" means expand more replies. The footer keeps its loading
                                // listener, so the next tap fetches the following page.
                                footText.setText("展开更多回复");
                            }
                        }
                    }

                    @Override
                    public void onFail(String errMsg, int errCode) {
                        // On failure the list and the footer keep their current state.
                        ExtKt.showBottomToast(errMsg);
                    }
                });
    }

}
