package contract;

import net.youmi.overseas.android.mvp.model.TaskDetailEntity;

public interface TaskDetailView {
    void showTaskDetail(TaskDetailEntity taskDetail);

    void openTaskStep() throws Exception;

    void hideLoading();

    void showNetErrDialog();

    void closeOnFailure();
}
