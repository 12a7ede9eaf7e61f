/*
 * Binds one answer per row of a question's answer list, and gives each row its own nested list of
 * second-level replies. A tap on the like icon does not call the server directly: it posts the "1"
 * payload through notifyItemChanged, and onBindViewHolder turns that payload into likeComment,
 * which toggles the like on the server and then redraws the row. Reply pages load only when the
 * row's footer is tapped. getCommentList then fetches five replies per page into the nested
 * adapter and switches the footer label to expand-more or collapse. The pageIndex field is shared
 * by all rows and is recomputed from the tapped row's nested list before each request.
 */
package com.zenbenor.app.ui.circle.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zenbenor.app.R;
import com.zenbenor.app.common.user.UserDao;
import com.zenbenor.app.entity.AnswerListBean;
import com.zenbenor.app.entity.TopicsCommentSecondEntity;
import com.zenbenor.app.net.BaseResponse;
import com.zenbenor.app.net.api.RetrofitClient;
import com.zenbenor.app.net.observable.RecObserver;
import com.zenbenor.app.popup.TopicsCommentPop;
import com.zenbenor.app.ui.adapter.TopicsCommendSecondAdapter;
import com.zenbenor.app.ui.user.OtherUserInfoActivity;
import com.zenbenor.app.utils.ExtKt;
import com.zenbenor.app.utils.image.ImageLoaderUtilKt;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QACommentAdapter extends BaseQuickAdapter<AnswerListBean, BaseViewHolder> {

    /**
     * Holds the next reply page to request. A footer click overwrites it before the call, and
     * getCommentList receives the value as a parameter, so its callback works with the page it
     * asked for.
     */
    int pageIndex=1;/**页码*/


    int  discussId;

    public QACommentAdapter(int discussId) {
        super(R.layout.item_topics_comment_new_layout);
        this.discussId=discussId;
    }

    /**
     * Fills the row from the bean and wires its listeners. Because the nested adapter is created
     * here, every full rebind starts the row with no replies loaded and the footer in its expand
     * state.
     */
    @Override
    protected void convert(BaseViewHolder holder, AnswerListBean item) {

        ImageView ivCommendAvatar =   holder.findView(R.id.iv_commend_avatar);
        ImageLoaderUtilKt.loadCircleImg(getContext(), ivCommendAvatar, ExtKt.getPicUrl(item.getAppUserHeadImg()));


        holder.setText(R.id.tv_commend_name,item.getAppUserName());
        holder.setText(R.id.tv_commend_content,item.getAnswerContent());
        holder.setText(R.id.tv_commend_time,item.getAddTime());

        holder.setText(R.id.tv_commend_dz,item.getLikeCount()+"");

        RecyclerView  recyclerView=  holder.findView(R.id.rc_reback_commend);

        // An isLike of 1 shows the liked icon and any other value shows the plain one; likeComment
        // applies the same mapping after a toggle.
        if(item.getIsLike()==1){
            holder.setBackgroundResource(R.id.img_commend_dz,R.mipmap.yizan_xiao);
        }else {
            holder.setBackgroundResource(R.id.img_commend_dz,R.mipmap.zan_xiao);
        }

        // A sex of 1 selects the women icon, and every other value selects the man icon.
        if(item.getAppUserSex()==1){
            holder.setBackgroundResource(R.id.img_commend_sex,R.mipmap.women);
        }else {
            holder.setBackgroundResource(R.id.img_commend_sex,R.mipmap.man);
        }


        holder.getView(R.id.img_commend_dz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "1" payload routes the tap through onBindViewHolder into likeComment, using
                // the position the holder has at tap time.
                notifyItemChanged(holder.getAdapterPosition(),"1");

            }
        });
        //设置二级评论
        TopicsCommendSecondAdapter adapter=new TopicsCommendSecondAdapter(7);
        // A fresh nested adapter on each bind means replies loaded for an earlier item never carry
        // over to a recycled holder.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // Only the avatar inside a reply is registered as a child click, so tapping it opens that
        // reply author's profile through sendUserId.
        adapter.addChildClickViewIds(R.id.iv_commend_avatar);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                TopicsCommentSecondEntity data= (TopicsCommentSecondEntity) adapter.getData().get(position);
                OtherUserInfoActivity.Companion.start(getContext(),data.getSendUserId());
            }
        });

        //回复评论
        holder.getView(R.id.tv_commend_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A reply targets this answer's id. A successful post is inserted at the top of
                // the nested list without a reload, so it shows even if no page was fetched.
                ExtKt.showTopicsComment(getContext(),0, item.getId(), 0, item.getAppUserName(), new TopicsCommentPop.CommitListener() {
                    @Override
                    public void success(TopicsCommentSecondEntity data) {
                        //刷新评论
                        adapter.addData(0,data);
                    }
                });
            }
        });

        holder.getView(R.id.tv_commend_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the answer text opens the same reply popup as the reply button.
                ExtKt.showTopicsComment(getContext(),0, item.getId(), 0, item.getAppUserName(), new TopicsCommentPop.CommitListener() {
                    @Override
                    public void success(TopicsCommentSecondEntity data) {
                        //刷新评论
                        adapter.addData(0,data);
                    }
                });
            }
        });


        // The footer appears only when the server reports replies; for example, a commentCount of
        // 3 gives the label 展开3条回复 (expand 3 replies).
        if (item.getCommentCount() > 0) {
            View footerView = View.inflate(getContext(), R.layout.footer_topics_comment_layout, null);
            TextView tvNum = footerView.findViewById(R.id.tv_count);
            tvNum.setText("展开" + item.getCommentCount() + "条回复");
            adapter.addFooterView(footerView);
            footerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(adapter.getData()==null||adapter.getData().isEmpty()){
                        pageIndex=1;
                    }else {
                        // The page number comes from the last loaded reply: if that reply carries
                        // pageIndex 2, page 3 is requested. An empty list restarts at page 1,
                        // which getCommentList treats as a replace.
                        pageIndex=adapter.getData().get(adapter.getData().size()-1).getPageIndex()+1;
                    }
                    // The layout position is captured here and is used later to rebind this row
                    // when the replies are collapsed.
                    getCommentList(item.getId(), 0, pageIndex, adapter,tvNum, holder.getLayoutPosition());
                }
            });
        } else {
            // With no replies there is no footer, and the check keeps removeAllFooterView from
            // running on an adapter that has none.
            if (adapter.hasFooterLayout()) {
                adapter.removeAllFooterView();
            }
        }

    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        // The base class binds first. An empty payload list then also runs the full bind, and a
        // "1" payload starts the like request for that position.
        super.onBindViewHolder(holder, position, payloads);

        if(payloads==null||payloads.isEmpty()){
            onBindViewHolder(holder, position);
            return;
        }

        if(payloads.get(0)=="1"){
            likeComment(position,holder);
        }


    }

    /**
     * Sends the like toggle for the answer at the given position and changes local state only on
     * success. An isLike of 0 becomes 1 and the count rises by one; otherwise isLike becomes 0 and
     * the count drops, for example from 4 to 3.
     */
    public  void likeComment(int position,BaseViewHolder holder){
        final AnswerListBean item = getData().get(position);
        Map<String, Object> params = new HashMap<>();
        params.put("LogType", 1);
        params.put("AppUserId", UserDao.INSTANCE.getUserId());
        params.put("ColType", 5);
        params.put("Id",item.getId());
        RetrofitClient.getInstance().invokePostBody(getContext(), "Social/AddLikeCollection", params)
            .subscribe(new RecObserver<BaseResponse<List<Object>>>(getContext(), true,false) {
                @Override
                public void onSuccess(BaseResponse<List<Object>> response) {
                    if(item.getIsLike()==0){
                        item.setIsLike(1);
                        item.setLikeCount(item.getLikeCount()+1);
                    }else {
                        item.setIsLike(0);
                        item.setLikeCount(item.getLikeCount()-1);
                    }
                    // The holder is redrawn only while it still shows this answer.
                    if (getItemOrNull(holder.getAdapterPosition() - getHeaderLayoutCount()) != item) return;
                    holder.setText(R.id.tv_commend_dz,item.getLikeCount()+"");
                    if(item.getIsLike()==1){
                        holder.setBackgroundResource(R.id.img_commend_dz,R.mipmap.yizan_xiao);
                    }else {
                        holder.setBackgroundResource(R.id.img_commend_dz,R.mipmap.zan_xiao);
                    }
                }

                @Override
                public void onFail(String msg, int code) {
                    // On failure the bean and the icon stay as they were, and only the server
                    // message is shown.
                    ExtKt.showBottomToast(msg);
                }
            });
    }

    /**
     * Fetches one page of up to five second-level replies for the answer id into the given nested
     * adapter, then relabels the footer text view passed in.
     */
    private void getCommentList(int id, int comPId, int pageIndex, TopicsCommendSecondAdapter adapter,TextView footerTv, int position) {
        Map<String, Object> params = new HashMap<>();
        params.put("DiscussId",id);
        params.put("AppUserId",UserDao.INSTANCE.getUserId());
        params.put("ComType",2);
        params.put("ComPId",0);
        params.put("PageIndex",pageIndex);
        params.put("PageSize",5);
        RetrofitClient.getInstance().invokePostBody(getContext(), "Social/GetTopicsCommentTwoPageList", params)
            .subscribe(new RecObserver<BaseResponse<List<TopicsCommentSecondEntity>>>(getContext(), true,false) {
                @Override
                public void onSuccess(BaseResponse<List<TopicsCommentSecondEntity>> response) {
                    if(response!=null){
                        // This reads the page that this request was sent for.
                        // Page 1 replaces the nested list, and later pages are appended.
                        if(pageIndex==1){
                          adapter.setNewInstance(response.getData());
                        }else {
                          adapter.addData(response.getData());
                        }

                        // When the requested page reaches the server's pageCount (for example page
                        // 3 of 3), the label becomes 收起回复 (collapse replies). The text view then
                        // gets its own listener, which empties the list and rebinds the row, and
                        // that rebuild recreates the nested adapter with a fresh expand footer.
                        // Otherwise the label reads 展开更多回复 (expand more replies), and further taps
                        // keep loading pages.
                        if(pageIndex>=response.getPageCount()){//要收起
                            footerTv.setText("收起回复");
                            footerTv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    adapter.setNewInstance(null);
                                    notifyItemChanged(position);
                                }
                            });
                        }else {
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
