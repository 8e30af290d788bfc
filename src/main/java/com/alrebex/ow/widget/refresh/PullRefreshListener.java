/*
 * Callback pair for the pull-down and pull-up refresh gestures.
 */
package com.alrebex.ow.widget.refresh;

public interface PullRefreshListener {

    void onPullDownRefresh();

    void onPullUpRefresh();
}
