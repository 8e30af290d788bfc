/*
 * Lays out a task detail as one header row followed by one row per task step. Row 0 is the header
 * with the icon, name and total payout, and row n shows step n-1 from the detail's step list.
 * getItemViewType and onCreateViewHolder agree on type 1 for the header and type 2 for steps. The
 * detail object is read on every count and bind, so the rows reflect whatever it holds at that
 * moment.
 */
package net.youmi.overseas.android.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import image.ImageLoader;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import net.youmi.overseas.android.R;
import net.youmi.overseas.android.mvp.model.TaskDetailEntity;

/**
 * 任务详情步骤适配器
 */

public class TaskDetailStepAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to inflate rows, load the icon and read strings, drawables and colours.
     */
    public Context context;
    /**
     * getItemCount and every bind read the step list from this object directly, so it must be set
     * before the list is laid out.
     */
    public TaskDetailEntity detail;

    public TaskDetailStepAdapter(Context context, TaskDetailEntity detail) {
        this.context = context;
        this.detail = detail;
    }

    @Override
    public int getItemCount() {
        // An empty step list gives no rows at all, not even the header; otherwise three steps give
        // four rows.
        return detail.getTaskStepList().isEmpty() ? 0 : detail.getTaskStepList().size() + 1;
    }

    // 设置 item view 的类型。
    //
    // 头部按照 type 为 1 填充
    // 步骤按照 type 为 2 填充
    @Override
    public int getItemViewType(int position) {
        // 头部 item view 类型为 1
        return position == 0 ? 1
                // 步骤 item view 类型为 2
                : 2;
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;

            // 下载任务 app 的图标
            ImageLoader.load(context, detail.getIcon(), headerHolder.logo);
            // app 名称
            headerHolder.name.setText(detail.getName());
            // app 的总积分
            headerHolder.totalPoint.setText(detail.getTotPayout());
        } else {
            // Every holder that is not a HeaderViewHolder is taken as a StepViewHolder, matching
            // onCreateViewHolder.
            StepViewHolder stepHolder = (StepViewHolder) holder;

            // 步骤数量大于1 才显示 step 行
            stepHolder.stepNum.setVisibility((detail.getTaskStepList().size() > 1) ? View.VISIBLE : View.GONE);

            // Positions are offset by one for the header: position 1 reads step index 0, and
            // position 3 reads index 2.
            TaskDetailEntity.TaskStep step = detail.getTaskStepList().get(position - 1);

            // 步骤序号
            stepHolder.stepNum.setText(String.valueOf(step.getStep()));
            // 步骤标题
            stepHolder.title.setText(step.getTitle());
            // 步骤的积分
            stepHolder.point.setText(context.getString(R.string.youmi_point_format, step.getPayout()));
            // 步骤内容
            stepHolder.content.setText(step.getDescription());

            // Statuses 1 and 2 each set the tag's text, look and visibility, and any other status
            // hides the tag. This way a recycled holder never keeps the tag from an earlier step.
            if (step.getRecordStatus() == 1) {
                // 进行中
                stepHolder.tag.setText(R.string.youmi_ongoing);
                stepHolder.tag.setBackground(context.getResources().getDrawable(R.drawable.shape_yellow_fb_rad_11));
                stepHolder.tag.setVisibility(View.VISIBLE);
                stepHolder.tag.setTextColor(context.getResources().getColor(R.color.youmi_yellow_fb80));
            } else if (step.getRecordStatus() == 2) {
                // 已奖励
                stepHolder.tag.setText(R.string.youmi_rewarded);
                stepHolder.tag.setBackground(context.getResources().getDrawable(R.drawable.shape_green_e5f_rad_11));
                stepHolder.tag.setVisibility(View.VISIBLE);
                stepHolder.tag.setTextColor(context.getResources().getColor(R.color.youmi_green_26c));
            } else {
                stepHolder.tag.setVisibility(View.GONE);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any viewType other than 1 builds a step row. Views are inflated with the adapter's
        // stored context, not the parent's.
        if (viewType == 1) { // header
            View view = LayoutInflater.from(context).inflate(R.layout.item_youmi_task_detail_header, parent, false);
            return new HeaderViewHolder(view);
        } else { // step
            View view = LayoutInflater.from(context).inflate(R.layout.item_youmi_task_step, parent, false);
            return new StepViewHolder(view);
        }
    }

    /**
     * Holds the header row's icon, app name and total payout views, looked up once per inflated
     * view.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public final ShapeableImageView logo;
        public final MaterialTextView name;
        public final MaterialTextView totalPoint;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);

            logo = itemView.findViewById(R.id.iv_task_logo);
            name = itemView.findViewById(R.id.tv_task_name);
            totalPoint = itemView.findViewById(R.id.tv_task_total_point);
        }
    }

    /**
     * Holds one step row's views. The number, tag and point views are changed on each bind while
     * the holder is reused for other steps.
     */
    public static class StepViewHolder extends RecyclerView.ViewHolder {
        public final MaterialTextView stepNum;
        public final MaterialTextView title;
        public final MaterialTextView tag;
        public final MaterialTextView point;
        public final MaterialTextView content;

        public StepViewHolder(@NonNull View itemView) {
            super(itemView);

            stepNum = itemView.findViewById(R.id.tv_task_step_num);
            title = itemView.findViewById(R.id.tv_task_step_title);
            tag = itemView.findViewById(R.id.tv_task_step_tag);
            point = itemView.findViewById(R.id.tv_task_step_point);
            content = itemView.findViewById(R.id.tv_task_step_content);
        }
    }
}
