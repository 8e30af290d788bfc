/*
 * Binds the offer list. Each row shows a task's name, conversion flow, payout and icon, and a tap
 * is passed with the task and its position to the AdsListCallback stored in the adapter. Rows
 * whose record status is 1 get the ongoing icon after the name. One drawable and one ImageSpan
 * serve these rows; each is created the first time it is needed and then reused for later rows.
 * Only the first row shows the top spacer view.
 */
package net.youmi.overseas.android.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import image.ImageLoader;

import android.text.style.ImageSpan;

import java.util.ArrayList;
import java.util.List;

import net.youmi.overseas.android.R;
import net.youmi.overseas.android.mvp.model.TaskEntity;
import net.youmi.overseas.android.ui.fragment.YoumiAdsListFragment.AdsListCallback;

/**
 * offer列表适配器
 */

public class TaskAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * Set from outside after construction; while it is null, row taps are ignored.
     */
    public AdsListCallback callback;

    public List<TaskEntity> tasks;

    public TaskAdapter(FragmentActivity activity, ArrayList<TaskEntity> currentTaskList) {
        this.context = activity;
        this.tasks = currentTaskList;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is bound.
        return tasks == null ? 0 : tasks.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        TaskViewHolder taskHolder = (TaskViewHolder) holder;

        // Here tasks is the single entry at this position, and it shadows the list field of the
        // same name.
        TaskEntity tasks = this.tasks.get(position);

        int recordStatus = tasks.getRecordStatus();
        String taskName = tasks.getName();
        if (recordStatus == 1) {
            // A trailing space is appended to hold the icon. For "Game" the text becomes "Game "
            // with length 5, and the span below covers index 4 to 5, so the space is drawn as the
            // icon.
            SpannableString taskNameText = new SpannableString(taskName + " ");
            int taskNameTextLength = taskNameText.length();
            if (ongoingIcon == null) {
                ongoingIcon = ContextCompat.getDrawable(context, R.mipmap.ic_ongoing);
            }
            // The bounds run from x 5 to the intrinsic width and from 0 to the intrinsic height.
            // An ImageSpan measures itself from its drawable's bounds, so they must be set.
            ongoingIcon.setBounds(5, 0, ongoingIcon.getIntrinsicWidth(), ongoingIcon.getIntrinsicHeight());
            if (ongoingSpan == null)
                ongoingSpan = new ImageSpan(ongoingIcon);
            taskNameText.setSpan(ongoingSpan, taskNameTextLength - 1, taskNameTextLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            taskHolder.name.setText(taskNameText);
        } else taskHolder.name.setText(taskName);
        taskHolder.content.setText(tasks.getConversionFlow());
        taskHolder.coin.setText(tasks.getPayout());
        ImageLoader.load(taskHolder.itemView.getContext(), tasks.getIcon(), taskHolder.logo);
        // The lambda captures the entity and the position from this bind.
        taskHolder.itemView.setOnClickListener(v -> {
            if (callback != null) callback.onItemClickListener(tasks, position);
        });

        // 仅第一项显示顶部间距
        if (position == 0) taskHolder.topMargin.setVisibility(View.VISIBLE);
        else taskHolder.topMargin.setVisibility(View.GONE);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_youmi_offer, parent, false);
        return new TaskViewHolder(view);
    }

    public Drawable ongoingIcon;
    public ImageSpan ongoingSpan;

    public static class TaskViewHolder extends RecyclerView.ViewHolder {
        public final TextView content;
        public final TextView coin;
        public final ImageView logo;
        public final TextView name;
        public final View topMargin;

        public TaskViewHolder(@NonNull View itemView) {
            super(itemView);
            logo = itemView.findViewById(R.id.iv_offer_logo);
            name = itemView.findViewById(R.id.tv_offer_name);
            content = itemView.findViewById(R.id.tv_offer_content);
            coin = itemView.findViewById(R.id.tv_offer_coin);
            topMargin = itemView.findViewById(R.id.view_top_margin);
        }
    }
}
