package com.alrebex.ow.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alrebex.open.R;

/**
 * PullRefreshLayout's header: an arrow and "pull down" / "release" while dragged, a progress bar while refreshing.
 */
public class RefreshHeaderView extends FrameLayout {

    private RefreshStatus refreshStatus = RefreshStatus.PULL_DOWN_REFRESH;

    private ImageView arrowView;

    private ProgressBar progressBar;

    private TextView labelView;

    public enum RefreshStatus {
        PULL_DOWN_REFRESH,
        RELEASE_REFRESH,
        REFRESHING
    }

    public RefreshHeaderView(Context context) {
        this(context, null);
    }

    public RefreshHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.roulax_layout_pull_down_refreshing, this, true);
        arrowView = findViewById(R.id.iv_pull_arrow);
        progressBar = findViewById(R.id.pb_refreshing);
        labelView = findViewById(R.id.tv_refresh_label);
    }

    public RefreshStatus getRefreshStatus() {
        return refreshStatus;
    }

    public void setRefreshStatus(RefreshStatus refreshStatus) {
        this.refreshStatus = refreshStatus;
        boolean refreshing = refreshStatus == RefreshStatus.REFRESHING;
        progressBar.setVisibility(refreshing ? VISIBLE : GONE);
        arrowView.setVisibility(refreshing ? GONE : VISIBLE);
        arrowView.setRotation(refreshStatus == RefreshStatus.RELEASE_REFRESH ? 180f : 0f);
        labelView.setText(refreshing ? R.string.pull_down_refreshing_label
                : refreshStatus == RefreshStatus.RELEASE_REFRESH ? R.string.pull_down_release_label
                : R.string.pull_down_refresh_label);
    }
}
