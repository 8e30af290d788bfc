package contract;

import java.util.List;

import net.youmi.overseas.android.mvp.model.TaskEntity;

public interface AntiCheatLoader {
    void loadAntiCheating(String url);

    void showNetErrDialog();

    void showTaskListSuccess(List<TaskEntity> list);

    void showTaskListError(int errorCode);
}
