package contract;

import java.util.List;

import net.youmi.overseas.android.mvp.model.TaskRecordEntity;

public interface TaskRecordView {
    void showNetErrDialog();

    void showTaskRecordListSuccess(List<TaskRecordEntity> list);

    void showTaskRecordListError(int errorCode);
}
