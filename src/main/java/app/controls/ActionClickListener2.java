package app.controls;

import android.view.View;
import android.widget.Toast;

import com.welrilin.coinser.Login;
import com.welrilin.coinser.R;
import com.welrilin.coinser.helper.Surf;
import com.alrebex.ow.widget.RXWallMyAppsNavigation;
import com.alrebex.ow.widget.TermsOfUseDialog2;
import com.alrebex.reward.CloseAlertDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import net.youmi.overseas.android.ui.activity.YoumiTaskDetailActivity;

/**
 * Mode selects the branch, and target must match that branch's cast. Any mode outside 1 to 5
 * treats target as YoumiTaskDetailActivity.
 */
public final class ActionClickListener2 implements View.OnClickListener {

    public final int mode;
    public final Object target;

    public ActionClickListener2(Object obj, int i) {
        this.mode = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 1:
                Login login = (Login) this.target;
                // While login is busy, only a long toast appears. Otherwise the error text is
                // hidden and the login dialog is swapped for the reset dialog.
                if (!login.busy) {
                    login.loginErrorText.setVisibility(View.GONE);
                    login.loginDialog.dismiss();
                    login.showResetDialog();
                    return;
                }
                Toast.makeText(login, login.getString(R.string.inf2), Toast.LENGTH_LONG).show();
                return;
            case 2:
                ((Surf) this.target).finish();
                return;
            case 3:
                RXWallMyAppsNavigation.onCompletedClick((RXWallMyAppsNavigation) this.target, view);
                return;
            case 4:
                TermsOfUseDialog2.onDeclineClick((Function0<Unit>) this.target, view);
                return;
            case 5:
                CloseAlertDialog.onCancelClick((CloseAlertDialog) this.target, view);
                return;
            default:
                YoumiTaskDetailActivity youmiTaskDetailActivity = (YoumiTaskDetailActivity) this.target;
                if (youmiTaskDetailActivity.taskStarted) {
                    // -1 is RESULT_OK and is set only once the task has started. Otherwise the
                    // activity finishes with the default RESULT_CANCELED.
                    youmiTaskDetailActivity.setResult(-1);
                }
                youmiTaskDetailActivity.finish();
                return;
        }
    }
}
