// Stand-in for Tencent TUIKit (com.tencent.qcloud.tim.uikit, not served), on the V2TIM stand-in:
// the list of conversations: one row each (title, last message, time, unread count), reporting
// clicks and long clicks with the row's ConversationInfo; it reloads when V2TIM reports a change.
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ConversationListLayout extends RecyclerView {
    public interface OnItemClickListener {
        void onItemClick(View view, int position, ConversationInfo messageInfo);
    }

    public interface OnItemLongClickListener {
        void OnItemLongClick(View view, int position, ConversationInfo messageInfo);
    }

    private final List<ConversationInfo> items = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    private boolean loaded;
    /**
     * This stub reloads the whole list from V2TIM on any new or changed conversation, and only
     * while the view is attached; in TUIKit the conversation kit merges such changes into its
     * provider instead.
     */
    private final V2TIMConversationListener changeListener = new V2TIMConversationListener() {
        @Override
        public void onNewConversation(List<V2TIMConversation> conversationList) {
            loadConversation();
        }

        @Override
        public void onConversationChanged(List<V2TIMConversation> conversationList) {
            loadConversation();
        }
    };

    public ConversationListLayout(Context context) {
        this(context, null);
    }

    public ConversationListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        // The stub fits its own adapter of plain text rows, whereas in TUIKit the layout's owner
        // supplies a ConversationListAdapter through setAdapter.
        setAdapter(new RowAdapter());
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    void loadConversation() {
        loaded = true;
        ConversationManagerKit.getInstance().loadConversation(new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                showConversations(((ConversationProvider) data).getDataSource());
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
            }
        });
    }

    void showConversations(List<ConversationInfo> conversations) {
        items.clear();
        items.addAll(conversations);
        getAdapter().notifyDataSetChanged();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        V2TIMManager.getConversationManager().addConversationListener(changeListener);
        if (loaded) {
            loadConversation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        V2TIMManager.getConversationManager().removeConversationListener(changeListener);
        super.onDetachedFromWindow();
    }

    private static final class RowHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView message;
        final TextView time;
        final TextView unread;

        RowHolder(LinearLayout row, TextView title, TextView message, TextView time, TextView unread) {
            super(row);
            this.title = title;
            this.message = message;
            this.time = time;
            this.unread = unread;
        }
    }

    private final class RowAdapter extends RecyclerView.Adapter<RowHolder> {
        private final SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());

        @NonNull
        @Override
        public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            row.setPadding(pad, pad, pad, pad);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            LinearLayout top = new LinearLayout(context);
            TextView title = new TextView(context);
            title.setTextColor(Color.BLACK);
            title.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            TextView unread = new TextView(context);
            unread.setTextColor(Color.RED);
            TextView time = new TextView(context);
            time.setPadding(pad, 0, 0, 0);
            top.addView(title);
            top.addView(unread);
            top.addView(time);
            TextView message = new TextView(context);
            message.setSingleLine(true);
            row.addView(top);
            row.addView(message);
            return new RowHolder(row, title, message, time, unread);
        }

        @Override
        public void onBindViewHolder(@NonNull RowHolder holder, int position) {
            ConversationInfo info = items.get(position);
            holder.title.setText(info.getTitle());
            holder.message.setText(info.getLastMessage() == null ? "" : String.valueOf(info.getLastMessage().getExtra()));
            holder.time.setText(info.getLastMessageTime() == 0 ? "" : format.format(new Date(info.getLastMessageTime() * 1000)));
            holder.unread.setText(info.getUnRead() > 99 ? "99+" : info.getUnRead() > 0 ? String.valueOf(info.getUnRead()) : "");
            holder.itemView.setOnClickListener(v -> {
                int at = holder.getAdapterPosition();
                if (onItemClickListener != null && at != NO_POSITION) {
                    onItemClickListener.onItemClick(v, at, items.get(at));
                }
            });
            holder.itemView.setOnLongClickListener(v -> {
                int at = holder.getAdapterPosition();
                if (onItemLongClickListener != null && at != NO_POSITION) {
                    onItemLongClickListener.OnItemLongClick(v, at, items.get(at));
                    return true;
                }
                return false;
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
