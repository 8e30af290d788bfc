/*
 * Handles taps on the task detail activity's do-task button for the current step. It does nothing
 * for a finished step, and it asks for usage access when the step's payout type needs it.
 * Otherwise it shows the loading dialog and sends a signed start-step request carrying the order
 * id and step id. The reply is handled on the main thread by consumers bound to the activity's
 * presenter. The listener reads and writes the activity's public fields directly, so it depends on
 * showTaskDetail having set taskDetail and currentStep.
 */
package net.youmi.overseas.android.ui.activity;

import android.view.View;

import app.api.ApiClient;

import dialog.LoadingDialog;
import dialog.PermissionDialog;

import failures.OrderErrorConsumer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;

import io.reactivex.internal.observers.LambdaObserver;

import java.util.HashMap;

import listeners.PermissionDismissListener;

import net.youmi.overseas.android.R;

import offers.youmi.OrderPresenter;

import results.OrderResultConsumer;

import io.reactivex.schedulers.Schedulers;

import tracking.PermissionChecker;

import app.util.RequestSigner;

public final class DoTaskClickListener implements View.OnClickListener {

    private final YoumiTaskDetailActivity taskDetailActivity;

    public DoTaskClickListener(YoumiTaskDetailActivity taskDetailActivity) {
        this.taskDetailActivity = taskDetailActivity;
    }

    @Override
    public void onClick(View v) {
        // Before the first load reaches showTaskDetail, taskDetail is still null, so early taps
        // are ignored.
        if (taskDetailActivity.taskDetail == null) {
            return;
        }

        // With a null or empty step list nothing happens. Inside this block currentStep is used as
        // a 1-based index, so it must be between 1 and the list size or get throws.
        if (taskDetailActivity.taskDetail.getTaskStepList() != null && !taskDetailActivity.taskDetail.getTaskStepList().isEmpty()) {
            // 该步骤已经做过了
            if (taskDetailActivity.taskDetail.getTaskStepList().get(taskDetailActivity.currentStep - 1).getRecordStatus() == 2) {
                return;
            }
            // 检查权限
            if (taskDetailActivity.taskDetail.getTaskStepList().get(taskDetailActivity.currentStep - 1).getPayoutType() == 3) {
                // Payout type 3 steps need usage access. Without it, the permission dialog is
                // shown and no request is sent, and the dialog's dismiss listener is handed the
                // activity.
                boolean hasUsageAccess = PermissionChecker.hasUsageAccess(taskDetailActivity.context);
                if (!hasUsageAccess) {
                    PermissionDialog permissionDialog = new PermissionDialog(taskDetailActivity);
                    permissionDialog.messageView.setText(R.string.task_detail_request_permissions_tips);
                    permissionDialog.setOnDismissListener(new PermissionDismissListener(taskDetailActivity));
                    permissionDialog.show();
                    return;
                }
            }
            // This reuses the activity's loading dialog and creates it only once. It is made
            // non-cancelable so the user cannot close it while the request is pending.
            if (taskDetailActivity.loadingDialog == null) {
                taskDetailActivity.loadingDialog = new LoadingDialog(taskDetailActivity.context);
                taskDetailActivity.loadingDialog.setCancelable(false);
            }
            taskDetailActivity.loadingDialog.show();

            OrderPresenter presenter = taskDetailActivity.presenter;
            long oid = taskDetailActivity.oid;
            long stepId = taskDetailActivity.taskDetail.getTaskStepList().get(taskDetailActivity.currentStep - 1).getId();
            // cancelRequest runs before the new subscription replaces presenter.disposable below,
            // so an earlier start request is not left attached to the presenter.
            presenter.cancelRequest();
            HashMap<String, String> params = new HashMap<>();
            params.put("oid", String.valueOf(oid));
            params.put("step_id", String.valueOf(stepId));
            // Params are signed before sending. subscribeOn(io) keeps the network work off the UI
            // thread, and observeOn(mainThread) lets the consumers update views.
            Observable request = ApiClient.getInstance().startTaskStep(RequestSigner.signParams(params))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
            // The result and error consumers share the presenter and receive the fixed codes 12
            // and 10, which are passed through as they stand.
            OrderResultConsumer onResult = new OrderResultConsumer(presenter, 12);
            OrderErrorConsumer onError = new OrderErrorConsumer(presenter, 10);
            LambdaObserver observer = new LambdaObserver<>(onResult, onError, Functions.EMPTY_ACTION, Functions.emptyConsumer());
            request.subscribe(observer);
            // Storing the observer on the presenter lets the activity's onDestroy dispose it if
            // the screen closes before the reply arrives.
            presenter.disposable = observer;
        }
    }
}
