/*
 * RecyclerView adapter for a list of task steps. Rows are empty until setData supplies a list and
 * refreshes the whole view. Each bind sets the step number, a formatted title, an icon and a
 * reward label. A completed step gets a struck-through title, a tick icon and a capitalised
 * completed label; any other step gets the reward icon from the config's setting and a
 * plus-prefixed reward. Because holders are reused, each branch sets every property the other
 * branch changes.
 */
package com.alrebex.ow.mvp.view.fragment.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import com.alrebex.cache.database.entity.OWSetting;
import com.alrebex.discovery.mvp.model.entity.TaskItemBean;
import com.alrebex.open.R;
import com.alrebex.ow.entity.OWConfig;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public final class TaskListAdapter extends RecyclerView.Adapter<TaskListAdapter.TaskItemViewHolder> {
    
    /**
     * Null until setData runs; getItemCount and onBindViewHolder both treat null as zero rows.
     */
    private List<TaskItemBean> mTaskItemList;
    private final Context mContext;
    /**
     * Read on each bind of a row that is not completed, so a changed setting shows on the next
     * bind.
     */
    private final OWConfig mOWConfig;
    
    public TaskListAdapter(Context context, OWConfig oWConfig) {
        super();
        Intrinsics.checkNotNullParameter(context, "mContext");
        Intrinsics.checkNotNullParameter(oWConfig, "mOWConfig");
        mContext = context;
        mOWConfig = oWConfig;
    }
    
    @Override
    public int getItemCount() {
        List<TaskItemBean> list = mTaskItemList;
        return list != null ? list.size() : 0;
    }
    
    @SuppressLint({"SetTextI18n"})
    @Override
    public void onBindViewHolder(TaskItemViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        List<TaskItemBean> list = mTaskItemList;
        if (list != null) {
            TaskItemBean taskItemBean = list.get(position);
            TextView mTaskIndexView = holder.getMTaskIndexView();
            if (mTaskIndexView != null) {
                // The step value is an int shown as plain digits, e.g. 3 becomes "3".
                mTaskIndexView.setText(String.valueOf(taskItemBean.getStepValue()));
            }
            TextView mTaskTitleView = holder.getMTaskTitleView();
            if (mTaskTitleView != null) {
                String string = mContext.getString(R.string.play_per_mins);
                Intrinsics.checkNotNullExpressionValue(string, "mContext.getString(R.string.play_per_mins)");
                // The process value fills the single format argument of the play_per_mins string;
                // for example 5 is passed as an Integer and replaces that placeholder.
                String format = String.format(string, Arrays.copyOf(new Object[] { Integer.valueOf(taskItemBean.getProcessValue()) }, 1));
                Intrinsics.checkNotNullExpressionValue(format, "format(format, *args)");
                mTaskTitleView.setText(format);
            }
            Locale locale;
            // Picked by the branch below and applied once at the end, so the reward label's colour
            // always matches the row's state.
            int numColor;
            if (taskItemBean.isCompleted()) {
                TextView mTaskIndexView2 = holder.getMTaskIndexView();
                if (mTaskIndexView2 != null) {
                    mTaskIndexView2.setTextColor(Color.parseColor("#9E9E9E"));
                    mTaskIndexView2.setBackgroundResource(R.drawable.roulax_bg_wall_task_index_inactive);
                }
                TextView mTaskTitleView2 = holder.getMTaskTitleView();
                if (mTaskTitleView2 != null) {
                    mTaskTitleView2.setTextColor(Color.parseColor("#C3C3C3"));
                    // OR adds the strike-through flag and keeps the other paint flags as they are.
                    mTaskTitleView2.setPaintFlags(mTaskTitleView2.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }
                ImageView mTaskIconView = holder.getMTaskIconView();
                if (mTaskIconView != null) {
                    mTaskIconView.setImageResource(R.drawable.roulax_icon_tick);
                }
                TextView mTaskNumView = holder.getMTaskNumView();
                if (mTaskNumView != null) {
                    String string3 = mContext.getString(R.string.completed);
                    Intrinsics.checkNotNullExpressionValue(string3, "mContext.getString(R.string.completed)");
                    // Locale.ROOT keeps the upper-casing the same whatever the device language.
                    locale = Locale.ROOT;
                    Intrinsics.checkNotNullExpressionValue(locale, "ROOT");
                    String uppercase = string3.toUpperCase(locale);
                    Intrinsics.checkNotNullExpressionValue(uppercase, "this as java.lang.String).toUpperCase(locale)");
                    mTaskNumView.setText(uppercase);
                }
                TextView mTaskNumView2 = holder.getMTaskNumView();
                if (mTaskNumView2 != null) {
                    // The completed label uses size 12 and the reward label size 15; both are set
                    // here because the holder may have shown the other kind of row before.
                    mTaskNumView2.setTextSize(12.0f);
                }
                numColor = Color.parseColor("#C3C3C3");
            } else {
                TextView mTaskIndexView3 = holder.getMTaskIndexView();
                if (mTaskIndexView3 != null) {
                    mTaskIndexView3.setTextColor(Color.parseColor("#7728B1"));
                    mTaskIndexView3.setBackgroundResource(R.drawable.roulax_bg_wall_task_index_temp1);
                }
                TextView mTaskTitleView3 = holder.getMTaskTitleView();
                if (mTaskTitleView3 != null) {
                    mTaskTitleView3.setTextColor(Color.parseColor("#332738"));
                    // AND with the inverted flag clears a strike-through left by an earlier
                    // completed row in this holder and keeps the other flags.
                    mTaskTitleView3.setPaintFlags(mTaskTitleView3.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                }
                ImageView mTaskIconView2 = holder.getMTaskIconView();
                if (mTaskIconView2 != null) {
                    // Glide requests are tied to the row's root view, and loading into the icon
                    // view replaces the image or tick shown there before.
                    RequestManager requestManager = Glide.with(holder.getMRootView());
                    OWSetting oWSetting = mOWConfig.readSetting();
                    String str;
                    // A missing setting or icon URL becomes an empty string, so load always gets a
                    // non-null String.
                    if (oWSetting == null || (str = oWSetting.getVcIcon()) == null) {
                        str = "";
                    }
                    requestManager.load(str).into(mTaskIconView2);
                }
                TextView mTaskNumView3 = holder.getMTaskNumView();
                if (mTaskNumView3 != null) {
                    // The reward value is appended to a plus sign, e.g. 20 shows as "+20".
                    mTaskNumView3.setText("+" + taskItemBean.getRewardValue());
                }
                TextView mTaskNumView4 = holder.getMTaskNumView();
                if (mTaskNumView4 != null) {
                    mTaskNumView4.setTextSize(15.0f);
                }
                numColor = Color.parseColor("#A03CF4");
            }
            TextView mTaskNumView5 = holder.getMTaskNumView();
            if (mTaskNumView5 != null) {
                mTaskNumView5.setTextColor(numColor);
            }
        }
    }
    
    @Override
    public TaskItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View root = LayoutInflater.from(mContext).inflate(R.layout.roulax_wall_task_item, parent, false);
        Intrinsics.checkNotNullExpressionValue(root, "from(mContext).inflate(R…task_item, parent, false)");
        return new TaskItemViewHolder(root);
    }
    
    /**
     * Refreshes every row because the whole list is replaced, not edited item by item.
     */
    @SuppressLint({"NotifyDataSetChanged"})
    public final void setData(List<TaskItemBean> pTaskItemList) {
        Intrinsics.checkNotNullParameter(pTaskItemList, "pTaskItemList");
        // Keeps the caller's list itself, so later changes to it show only after another notify.
        mTaskItemList = pTaskItemList;
        notifyDataSetChanged();
    }
    
    public static final class TaskItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * Kept so onBindViewHolder can hand Glide a view to load through.
         */
        private final View mRootView;
        private final ImageView mTaskIconView;
        private final TextView mTaskIndexView;
        private final TextView mTaskNumView;
        private final TextView mTaskTitleView;
        
        public TaskItemViewHolder(View mRootView) {
            super(mRootView);
            Intrinsics.checkNotNullParameter(mRootView, "mRootView");
            this.mRootView = mRootView;
            mTaskIndexView = (TextView)mRootView.findViewById(R.id.roulax_task_item_index);
            mTaskTitleView = (TextView)mRootView.findViewById(R.id.roulax_task_item_title);
            mTaskIconView = (ImageView)mRootView.findViewById(R.id.roulax_task_item_icon);
            mTaskNumView = (TextView)mRootView.findViewById(R.id.roulax_task_item_reward);
        }
        
        public final View getMRootView() {
            return mRootView;
        }
        
        public final ImageView getMTaskIconView() {
            return mTaskIconView;
        }
        
        public final TextView getMTaskIndexView() {
            return mTaskIndexView;
        }
        
        public final TextView getMTaskNumView() {
            return mTaskNumView;
        }
        
        public final TextView getMTaskTitleView() {
            return mTaskTitleView;
        }
    }
}
