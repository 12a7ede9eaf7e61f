/*
 * Binds each top-level topic comment into a row showing author, text, time, like state and a
 * nested list of its replies. A like tap notifies the row with payload "1", and onBindViewHolder
 * routes that to likeComment. The server result flips the comment's like flag and count, then
 * redraws the holder if it still shows that comment. Replies load five per page through
 * getCommentList when the row's footer is tapped, and the shared pageIndex field carries the page
 * chosen by the footer into that call. When the last page arrives, the footer becomes a collapse
 * control that empties the replies and rebinds the row.
 */
package com.zenbenor.app.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zenbenor.app.R;
import com.zenbenor.app.common.user.UserDao;
import com.zenbenor.app.entity.CommentEntity;
import com.zenbenor.app.entity.TopicsCommentSecondEntity;
import com.zenbenor.app.net.BaseResponse;
import com.zenbenor.app.net.api.RetrofitClient;
import com.zenbenor.app.net.observable.RecObserver;
import com.zenbenor.app.popup.TopicsCommentPop;
import com.zenbenor.app.ui.user.OtherUserInfoActivity;
import com.zenbenor.app.utils.ExtKt;
import com.zenbenor.app.utils.image.ImageLoaderUtilKt;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopicsCommentAdapter extends BaseQuickAdapter<CommentEntity, BaseViewHolder> {

    /**
     * Shared by every row. A footer click sets it just before getCommentList, which takes it as
     * the page to load and decides from that page whether to replace the replies or append to them.
     */
    int pageIndex = 1;
    /**
     * Topic id sent with every reply page request and passed to the reply popup for every row.
     */
    int discussId;

    public TopicsCommentAdapter(int discussId) {
        super(R.layout.item_topics_comment_new_layout);
        this.discussId = discussId;
    }

    @Override
    protected void convert(BaseViewHolder holder, CommentEntity commentEntity) {
        ImageView avatar = holder.findView(R.id.utils_iv_avatar);
        ImageLoaderUtilKt.loadCircleImg(getContext(), avatar, ExtKt.getPicUrl(commentEntity.getAppUserHeadImg()));
        holder.setText(R.id.utils_tv_name, commentEntity.getAppUserName());
        holder.setText(R.id.tv_content, commentEntity.getComContent());
        holder.setText(R.id.tv_time, commentEntity.getAddTime());
        // 点赞数量。
        holder.setText(R.id.use_tv_agree, commentEntity.getLikeCount()+"");
        RecyclerView recyclerView = holder.findView(R.id.tc_recycler);

        // Only 1 shows the liked icon; any other value shows the unliked one.
        if(commentEntity.getIsLike()==1) {
            holder.setBackgroundResource(R.id.use_iv_agree, R.mipmap.yizan_xiao);
        } else {
            holder.setBackgroundResource(R.id.use_iv_agree,R.mipmap.zan_xiao);
        }
        // Only 1 selects the women icon; every other value, including 0, gets the man icon.
        if(commentEntity.getSex()==1) {
            holder.setBackgroundResource(R.id.utils_iv_sex_icon, R.mipmap.women);
        } else {
            holder.setBackgroundResource(R.id.utils_iv_sex_icon,R.mipmap.man);
        }

        // 点赞评论
        holder.getView(R.id.use_iv_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No data changes here; the "1" payload sends the rebind to
                // onBindViewHolder(holder, position, payloads), which starts the server request in
                // likeComment.
                notifyItemChanged(holder.getAdapterPosition(), "1");
            }
        });


        // 进入某个用户的界面
        TopicsCommendSecondAdapter adapter = new TopicsCommendSecondAdapter(6);
        adapter.addChildClickViewIds(R.id.utils_iv_avatar);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The child click comes from the reply adapter, so position indexes that adapter's
                // own data, not this adapter's comments.
                TopicsCommentSecondEntity topicsCommentSecondEntity = (TopicsCommentSecondEntity) adapter.getData().get(position);
                OtherUserInfoActivity.Companion.start(getContext(), topicsCommentSecondEntity.getSendUserId());
            }
        });



        // 回复
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        // 回复评论
        holder.getView(R.id.use_iv_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExtKt.showTopicsComment(getContext(), 1, discussId, commentEntity.getId(), commentEntity.getAppUserName(), new TopicsCommentPop.CommitListener() {
                    @Override
                    public void success(TopicsCommentSecondEntity entity) {
                        // A reply sent from the popup is placed at the top of the reply list; the
                        // footer text and the comment count stay as they were.
                        adapter.addData(0, entity);
                    }
                });
            }
        });


        holder.getView(R.id.tv_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExtKt.showTopicsComment(getContext(), 1, discussId, commentEntity.getId(), commentEntity.getAppUserName(), new TopicsCommentPop.CommitListener() {
                    @Override
                    public void success(TopicsCommentSecondEntity entity) {
                        adapter.addData(0, entity);
                    }
                });
            }
        });

        // A footer is added only when the server reports replies; for a count of 0 any footer is
        // removed and the nested list stays empty.
        if (commentEntity.getCommentCount() > 0) {
            // Footer
            View footerView = View.inflate(getContext(), R.layout.footer_topics_comment_layout, null);
            TextView footerTv = footerView.findViewById(R.id.tv_count);
            // For a count of 7 the footer reads "展开7条回复".
            footerTv.setText("展开" + commentEntity.getCommentCount() + "条回复");
            adapter.addFooterView(footerView);
            footerView.setOnClickListener(v -> {
                // 获取内部回复
                if (!adapter.getData().isEmpty()) {
                    // The next page comes from the page number stored on the last loaded reply: if
                    // it reports page 2, page 3 is requested and appended. With nothing loaded,
                    // page 1 is requested, which replaces the list.
                    pageIndex = adapter.getData().get(adapter.getData().size() - 1).getPageIndex() + 1;

                } else {
                    pageIndex = 1;
                }

                // pageIndex is read back as the page argument, so this call must follow the
                // assignment above; the adapter position captured here is what the later collapse
                // rebinds.
                getCommentList(discussId, commentEntity.getId(), pageIndex, adapter, footerTv, footerView,holder.getAdapterPosition());

            });

        } else {
            if (adapter.hasFooterLayout()) {
                adapter.removeAllFooterView();
            }
        }

    }

    // 增加点赞的局部
    // 刷新Item中的赞
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position,
                                 List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        if (payloads == null || payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else if (payloads.get(0) == "1") {
            likeComment(position,holder);
        }
    }


    // 点赞评论请求服务器
    public void likeComment(int position, BaseViewHolder holder){
        // Looked up with the position handed to onBindViewHolder; the item is captured so the
        // response updates this same object even if the list changes meanwhile.
        CommentEntity item = getData().get(position);

        Map<String, Object> map = new HashMap<>();
        map.put("LogType", 1);
        map.put("AppUserId", UserDao.INSTANCE.getUserId());
        map.put("ColType", 6);
        map.put("Id",item.getId());

        RetrofitClient.getInstance().invokePostBody(getContext(), "Social/AddLikeCollection", map)
                .subscribe(new RecObserver<BaseResponse<List<Object>>>(getContext(), true, false) {
                    @Override
                    public void onSuccess(BaseResponse<List<Object>> response) {
                        // The toggle follows the flag at response time: isLike 0 with 4 likes
                        // becomes 1 with 5, and isLike 1 with 4 likes becomes 0 with 3.
                        if(item.getIsLike()==0) {
                            item.setIsLike(1);
                            item.setLikeCount( item.getLikeCount()+1);
                        }else{
                            item.setIsLike(0);
                            item.setLikeCount( item.getLikeCount()-1);
                        }
                        // The bound holder is updated directly, not through a notify call, while it
                        // still shows this comment.
                        if (getItemOrNull(holder.getAdapterPosition() - getHeaderLayoutCount()) != item) return;
                        holder.setText(R.id.use_tv_agree,(item.getLikeCount())+"");
                        if(item.getIsLike()==1) {
                            holder.setBackgroundResource(R.id.use_iv_agree, R.mipmap.yizan_xiao);
                        } else {
                            holder.setBackgroundResource(R.id.use_iv_agree, R.mipmap.zan_xiao);
                        }

                    }

                    @Override
                    public void onFail(String msg, int code) {
                        ExtKt.showBottomToast(msg);
                    }
                });

    }

    /**
     * Requests one page of five replies under commentId in the given topic; page 1 replaces the
     * nested list and later pages append to it.
     */
    private void getCommentList(int discussId, int commentId, int page, TopicsCommendSecondAdapter adapter, TextView footerTv, View footer, int position) {
        Map<String, Object> map = new HashMap<>();
        map.put("DiscussId", discussId);
        map.put("AppUserId", UserDao.INSTANCE.getUserId());
        map.put("ComType", 1);
        map.put("ComPId", commentId);
        map.put("PageIndex", page);
        map.put("PageSize", 5);

        RetrofitClient.getInstance().invokePostBody(getContext(), "Social/GetTopicsCommentTwoPageList", map)
                .subscribe(new RecObserver<BaseResponse<List<TopicsCommentSecondEntity>>>(getContext(), true, false) {
                    @Override
                    public void onSuccess(BaseResponse<List<TopicsCommentSecondEntity>> listBaseResponse) {
                        // A null response leaves the replies, the footer text and its listener
                        // unchanged.
                        if (listBaseResponse != null) {
                            if (page == 1) {
                                adapter.setNewInstance(listBaseResponse.getData());
                            } else {
                                adapter.addData(listBaseResponse.getData());
                            }

                            // With a page count of 3, pages 1 and 2 keep the expand label, and
                            // page 3 switches the footer to collapse.
                            if (page >= listBaseResponse.getPageCount()) {
                                footerTv.setText("收起回复");
                                // Replaces the expand listener, so this footer requests no further
                                // pages until the row is rebound.
                                footer.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        adapter.setNewInstance(null);
                                        // Rebinding the row at the captured position creates a new
                                        // reply adapter with the original expand footer, which
                                        // resets the row.
                                        notifyItemChanged(position);
                                    }
                                });
                            } else {
                                // The expand listener stays in place and works out the following
                                // page from the last loaded reply.
                                footerTv.setText("展开更多回复");
                            }

                        }
                    }

                    @Override
                    public void onFail(String msg, int code) {
                        ExtKt.showBottomToast(msg);
                    }
                });
    }
}
