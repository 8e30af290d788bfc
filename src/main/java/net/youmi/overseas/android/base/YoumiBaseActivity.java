package net.youmi.overseas.android.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.util.StatusBarUtil;

import dialog.LoadingDialog;

import net.youmi.overseas.android.R;

/**
 * Base of the youmi screens: shows getLayoutId(), then initViews() and initData().
 */
public abstract class YoumiBaseActivity extends AppCompatActivity {
    public Context context;
    public LoadingDialog loadingDialog;
    private AlertDialog netErrorDialog;

    public abstract int getLayoutId();

    public abstract void initViews();

    public abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(getLayoutId());
        initViews();
        initData();
    }

    /**
     * Dark status bar icons over the content, which is kept below the status bar and topPadding further down.
     */
    public void initStatusBar(int topPadding) {
        StatusBarUtil.setDarkStatusBar(this);
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBar = id > 0 ? getResources().getDimensionPixelSize(id) : 0;
        View content = findViewById(android.R.id.content);
        content.setPadding(content.getPaddingLeft(), statusBar + topPadding, content.getPaddingRight(), content.getPaddingBottom());
    }

    public void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    public void showNetErrorDialog() {
        if (isFinishing() || isDestroyed() || netErrorDialog != null && netErrorDialog.isShowing()) {
            return;
        }
        netErrorDialog = new AlertDialog.Builder(this).setMessage(R.string.youmi_common_no_network)
                .setPositiveButton(android.R.string.ok, null).show();
    }
}
