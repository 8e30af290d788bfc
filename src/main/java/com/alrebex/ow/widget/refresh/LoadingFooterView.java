/*
 * A list footer with two states: a pull-up prompt, and a visible progress bar with a loading
 * label. The constructor inflates its children into this frame. setLoadStatus then stores the
 * state and updates them.
 */
package com.alrebex.ow.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alrebex.open.R;

public class LoadingFooterView extends FrameLayout {

    /**
     * Starts as PULL_UP_LOAD, but updateStatus does not run during construction. Until the first
     * setLoadStatus, the layout file alone decides what is shown.
     */
    private LoadStatus loadStatus = LoadStatus.PULL_UP_LOAD;

    private ProgressBar progressBar;

    private TextView labelView;

    public enum LoadStatus {
        PULL_UP_LOAD,
        LOADING
    }

    public LoadingFooterView(Context context) {
        this(context, null);
    }

    public LoadingFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot set to true, the layout's views become children of this frame, so the
        // findViewById calls below can find them.
        inflater.inflate(R.layout.roulax_layout_pull_up_loading, this, true);
        progressBar = findViewById(R.id.pb_loading);
        labelView = findViewById(R.id.tv_load_label);
    }

    public LoadStatus getLoadStatus() {
        return loadStatus;
    }

    /**
     * Refreshes the views even when the status is unchanged. A null status matches neither branch,
     * so the views stay as they were.
     */
    public void setLoadStatus(LoadStatus loadStatus) {
        this.loadStatus = loadStatus;
        updateStatus();
    }

    private void updateStatus() {
        if (this.loadStatus == LoadStatus.PULL_UP_LOAD) {
            progressBar.setVisibility(GONE);
            labelView.setText(getResources().getString(R.string.pull_up_load_label));
        } else if (this.loadStatus == LoadStatus.LOADING) {
            progressBar.setVisibility(VISIBLE);
            labelView.setText(getResources().getString(R.string.pull_up_loading_label));
        }
    }

}
