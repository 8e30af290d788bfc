package listener;

import net.youmi.overseas.android.mvp.model.TaskEntity;

public interface OnItemClickListener {
    void onItemClickListener(TaskEntity taskEntity, int position);
}
