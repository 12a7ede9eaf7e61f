/*
 * Lists group-buying events and refreshes a per-second countdown for each one. start() schedules
 * MyTask on a Timer every 1000 ms. On the timer thread, the task recomputes each item's remaining
 * milliseconds and posts a message carrying the item index to a main-thread Handler. The Handler
 * calls notifyItemChanged with a payload, and the payload branch of onBindViewHolder redraws only
 * the time text and the join button. destroy() cancels the timer and drops queued messages, and
 * start() calls it first. Tapping join reports the click, opens the add-friend mini app and asks
 * the server to raise the participant count.
 */
package com.zenbenor.app.ui.design.adapter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zenbenor.app.R;
import com.zenbenor.app.entity.GroupPurchaseEntity;
import com.zenbenor.app.net.BaseResponse;
import com.zenbenor.app.net.api.RetrofitClient;
import com.zenbenor.app.net.observable.RecObserver;
import com.zenbenor.app.utils.ExtKt;
import com.zenbenor.app.utils.image.ImageLoaderUtilKt;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public class GroupPurchaseAdapter extends BaseQuickAdapter<GroupPurchaseEntity, BaseViewHolder> {

    private static final String TAG = "CountDownTimerAdapter->";

    private List<GroupPurchaseEntity> mList = getData();

    private Handler mHandler;

    private MyTask mTask;
    private Timer mTimer;

    int type;

    public GroupPurchaseAdapter() {
        super(R.layout.item_group_purchase_layout);
        mList = new ArrayList<>();

        // Bound to the main looper, so the adapter is notified on the UI thread while the Timer
        // thread only sends messages.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    //只刷新对应的那一项
                    notifyItemChanged(msg.arg1, "update-time");
                }
            }
        };
        mTask = new MyTask();
    }

    /**
     * 开始计时
     */
    public void start() {
        // Stopping first means repeated start calls never leave two timers running. Because
        // destroy nulls mTimer, a new Timer is built on every start.
        destroy();
        if (mTimer == null) {
            mTimer = new Timer();
        }
        //已调度过的任务不能再次调度，每次重新创建
        mTask = new MyTask();
        // The first tick runs at once, and later ticks follow every 1000 ms.
        mTimer.schedule(mTask, 0, 1000);
    }

    /**
     * 停止计时
     */
    public void destroy() {
        // Removes queued refresh messages so that no row update arrives after the countdown is
        // stopped.
        mHandler.removeMessages(1);
        if (mTimer != null) {
            // A cancelled Timer cannot be reused, which is why the field is cleared for start to
            // replace it.
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }
    }



    @Override
    protected void convert(@NonNull BaseViewHolder holder, @NonNull GroupPurchaseEntity item) {
        ImageView imageView = holder.getView(R.id.iv_brand);

        ImageLoaderUtilKt.loadImg(getContext(), imageView, ExtKt.getPicUrl(item.getGroupBuyingImgUrl()));
        holder.setText(R.id.tv_brand_name,item.getGroupBuyingName());

        //1-未开始，2-进行中，3-已结束

        switch (item.getGroupBuyingState()){
            case 1:
                holder.setText(R.id.tv_brand_time,"未开始");
                holder.setBackgroundResource(R.id.tv_join,R.drawable.shape_d95b5b_r18);
                holder.setText(R.id.tv_join,"进群预约");
                break;
            case 2:
                holder.setText(R.id.tv_brand_time,item.getGroupBuyingFinishTime());
                holder.setBackgroundResource(R.id.tv_join,R.drawable.shape_ed9d5c_r18);
                holder.setText(R.id.tv_join,"立即进群");
                break;
            case  3:
                holder.setText(R.id.tv_brand_time,"已结束");
                holder.setBackgroundResource(R.id.tv_join,R.drawable.shape_9fce63_r18);
                holder.setText(R.id.tv_join,"参加下一场");
                break;
        }

        holder.getView(R.id.tv_join).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ExtKt.clickReport(getContext(),ExtKt.getConsult_Association());
                ExtKt.startSmallAppAddFriend(getContext());
                // The server call's result is ignored, so the shown join count does not change
                // until the data is reloaded.
                addPeopleCount(item);
            }
        });

        holder.setText(R.id.tv_join_num,item.getGroupBuyingUserNum()+"人已加入");
        holder.setText(R.id.tv_type_brand_content,item.getGroupBuyingIntro());
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        // An empty payload list means a full bind. Any payload, such as the handler's
        // "update-time", takes the time-only path.
        if (payloads.isEmpty()) {
            //如果payloads为空，直接刷新整个ViewHolder
            onBindViewHolder(holder, position);
        } else {
        //只刷新时间
            switch (getData().get(position).getGroupBuyingState()){
                case 1:
                    holder.setText(R.id.tv_brand_time,"未开始");
                    holder.setBackgroundResource(R.id.tv_join,R.drawable.shape_d95b5b_r18);
                    //计算距离开始的时间
                    long daysLeft=getData().get(position).getTotalTime()/(1000 * 60 * 60 * 24);
                    long hrLeft=getData().get(position).getTotalTime()/(1000 * 60 * 60)-daysLeft*24;
                    long minLeft=getData().get(position).getTotalTime()/(1000 * 60)-daysLeft*24*60-hrLeft*60;
                    long secLeft=getData().get(position).getTotalTime()/(1000 )-daysLeft*24*60*60-hrLeft*60*60-minLeft*60;

                    holder.setText(R.id.tv_brand_time,daysLeft+"天"+hrLeft+"小时"+minLeft+"分"+secLeft+"秒后开始");
                    holder.setText(R.id.tv_join,"进群预约");
                    break;
                case 2:
                    //计算距离结束的时间
                    long daysLeft2=getData().get(position).getTotalTime()/(1000 * 60 * 60 * 24);
                    long hrLeft2=getData().get(position).getTotalTime()/(1000 * 60 * 60)-daysLeft2*24;
                    long minLeft2=getData().get(position).getTotalTime()/(1000 * 60) - daysLeft2*24*60- hrLeft2*60;
                    long secLeft2=getData().get(position).getTotalTime()/(1000 ) - daysLeft2*24*60*60- hrLeft2*60*60- minLeft2*60;


                    holder.setText(R.id.tv_brand_time,daysLeft2+"天"+hrLeft2+"小时"+minLeft2+"分"+secLeft2+"秒后结束");
                    holder.setBackgroundResource(R.id.tv_join,R.drawable.shape_ed9d5c_r18);
                    holder.setText(R.id.tv_join,"立即进群");
                    break;
                case  3:
                    holder.setText(R.id.tv_brand_time,"已结束");
                    holder.setBackgroundResource(R.id.tv_join,R.drawable.shape_9fce63_r18);
                    holder.setText(R.id.tv_join,"参加下一场");
                    break;
            }
        }
    }


    /**
     * Posts the event id to add one participant; both callbacks are empty, so failures are not
     * shown.
     */
    private void addPeopleCount(GroupPurchaseEntity item){

        Map<String, Object> params = new HashMap<>();
        params.put("id", item.getId());
        RetrofitClient.getInstance().invokePostBody(getContext(), "CommunityGroup/GroupBuyingPersonPlu", params)
                .subscribe(new RecObserver<BaseResponse<List<Object>>>(getContext(), false,false) {
                    @Override
                    public void onSuccess(BaseResponse<List<Object>> response) {

                    }
                    @Override
                    public void onFail(String msg, int code) {

                    }
                });

    }


    /**
     * Runs on the Timer thread once a second and sends one refresh message per item, whatever its
     * state.
     */
    class MyTask extends TimerTask {

        @Override
        public void run() {
            if (getData().isEmpty()) {
                return;
            }
            int size = getData().size();
            for (int i = 0; i < size; i++) {
                final GroupPurchaseEntity item = getData().get(i);

                switch ( item.getGroupBuyingState()){
                    case 1:
                        if(!TextUtils.isEmpty(item.getGroupBuyingBeginTime())){
                            // Parses the start time in the GMT+8 zone after turning a "T"
                            // separator into a space to match the pattern; remaining time is start
                            // minus now.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
                            sdf.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
                            try {
                                Date date = sdf.parse(item.getGroupBuyingBeginTime().replace("T"," "));
                                Date nowDate = new Date();
                                item.setTotalTime(date.getTime() - nowDate.getTime());

                            } catch (ParseException e) {
                                // If parsing fails, the previously stored totalTime is kept and
                                // only decremented below.
                                e.printStackTrace();
                            }
                        }
                        break;
                    case 2:
                        if(!TextUtils.isEmpty(item.getGroupBuyingBeginTime())){
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
                            sdf.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
                            try {
                                // In-progress items count down to the finish time instead, parsed
                                // the same way.
                                Date date = sdf.parse(item.getGroupBuyingFinishTime().replace("T"," "));
                                Date nowDate = new Date();
                                item.setTotalTime(date.getTime() - nowDate.getTime());
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                }
                // One second is taken off and the result is clamped at zero, for example 5000
                // becomes 4000 and 800 becomes 0; for other states this is the only change to
                // totalTime.
                long time = item.getTotalTime() - 1000L;
                if (time <= 0) {
                    item.setTotalTime(0L);
                } else {
                    item.setTotalTime(time);
                }

                Message msg = mHandler.obtainMessage(1);
                // arg1 carries the data index, which the handler passes to notifyItemChanged as
                // the row position.
                msg.arg1 = i;
                mHandler.sendMessage(msg);

            }
        }
    }
}
