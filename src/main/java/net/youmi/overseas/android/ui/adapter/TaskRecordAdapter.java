/*
 * Binds the user's task record list. Each row shows a record's name, time, points with a plus sign
 * and, when the record has a step, that step's number and title. Margins depend on the row's place
 * in the list. Each bind attaches a RecordClickListener that holds this adapter, so a tap reaches
 * whatever callback the adapter holds at that moment.
 */
package net.youmi.overseas.android.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.login.k_2;

import java.util.ArrayList;
import java.util.List;

import net.youmi.overseas.android.R;
import net.youmi.overseas.android.mvp.model.TaskRecordEntity;

import w9.DimenUtil;

/**
 * 任务记录列表适配器。
 */

public class TaskRecordAdapter extends RecyclerView.Adapter {

    public List<TaskRecordEntity> records;
    public Context context;

    public TaskRecordAdapter(FragmentActivity context, ArrayList<TaskRecordEntity> records) {
        this.records = records;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return records == null ? 0 : records.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        RecordViewHolder recordHolder = (RecordViewHolder) holder;

        // Values passed through DimenUtil.dp2px give 14 on each side. The first row gets 0 above
        // and 4 below, the last row 4 above and 14 below, and middle rows 4 on both, so
        // neighbouring rows sit 8 apart. With one record, position 0 is both first and last but
        // takes this first branch, so it gets no bottom margin of 14.
        if (position == 0) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) recordHolder.itemView.getLayoutParams();
            layoutParams.setMargins(DimenUtil.dp2px(context, 14), DimenUtil.dp2px(context, 0), DimenUtil.dp2px(context, 14), DimenUtil.dp2px(context, 0 + 4));
            recordHolder.itemView.setLayoutParams(layoutParams);
        } else if (position == records.size() - 1) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) recordHolder.itemView.getLayoutParams();
            layoutParams.setMargins(DimenUtil.dp2px(context, 14), DimenUtil.dp2px(context, 0 + 4), DimenUtil.dp2px(context, 14), DimenUtil.dp2px(context, 14));
            recordHolder.itemView.setLayoutParams(layoutParams);
        } else {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) recordHolder.itemView.getLayoutParams();
            layoutParams.setMargins(DimenUtil.dp2px(context, 14), DimenUtil.dp2px(context, 0 + 4), DimenUtil.dp2px(context, 14), DimenUtil.dp2px(context, 0 + 4));
            recordHolder.itemView.setLayoutParams(layoutParams);
        }

        TaskRecordEntity record = records.get(position);
        recordHolder.name.setText(record.getName());
        recordHolder.time.setText(record.getTime());
        // Points are shown with a plus prefix, so 50 becomes "+50".
        recordHolder.point.setText("+" + record.getPoints());

        // Step 0 hides the step line, and any other value shows the step number and title. Both
        // branches set visibility because holders are recycled.
        if (record.getStep() == 0) recordHolder.stepLayout.setVisibility(View.GONE);
        else {
            recordHolder.stepLayout.setVisibility(View.VISIBLE);
            recordHolder.stepNum.setText(String.valueOf(record.getStep()));
            recordHolder.stepTitle.setText(record.getStepTitle());
        }

        // A new listener is made on each bind, so it always holds the record now shown in this
        // holder.
        recordHolder.itemView.setOnClickListener(new RecordClickListener(this, position, record));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_youmi_user_task_record, parent, false);
        return new RecordViewHolder(view);
    }

    public static class RecordViewHolder extends RecyclerView.ViewHolder {

        public final TextView name;
        public final TextView time;
        public final TextView point;
        public final TextView stepNum;
        public final TextView stepTitle;
        public final LinearLayout stepLayout;

        public RecordViewHolder(@NonNull View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.tv_record_name);
            time = itemView.findViewById(R.id.tv_record_time);
            point = itemView.findViewById(R.id.tv_record_point);
            stepNum = itemView.findViewById(R.id.tv_record_step_num);
            stepTitle = itemView.findViewById(R.id.tv_record_step_title);
            stepLayout = itemView.findViewById(R.id.ll_record_step);
        }
    }

    /**
     * RecordClickListener reads this at tap time; while it is null, taps on records do nothing.
     */
    public k_2 callback;
}
