/*
 * Turns PlayStoreUtils open events for jump types 1, 3 and 4 into ClickJumpListener calls. Success
 * and failure each build a fresh result carrying the ad's click jump URL. A null listener makes
 * every event a no-op.
 */
package com.alrebex.click;

import com.alrebex.click2.bean.ClickInfo;
import com.alrebex.click2.bean.ClickInfo.ClickErrorInfo;
import com.alrebex.click2.listener.ClickJumpListener;
import com.alrebex.tools.PlayStoreUtils;

class TargetJumpCallback implements PlayStoreUtils.OpenListener {

    private final ClickJumpListener listener;

    private final ClickInfo clickBean;

    public TargetJumpCallback(ClickJumpListener listener, ClickInfo bean) {
        this.listener = listener;
        this.clickBean = bean;
    }

    @Override
    public void onSucceed() {
        if (listener != null) {
            // The URL is read from the ad info when the event fires, not when the callback is
            // built.
            ClickErrorInfo result = new ClickErrorInfo(clickBean.getAdInfo().getClickJumpUrl());
            listener.onClickJumpSuccess(clickBean, result);
        }
    }

    @Override
    public void onFailed(String message) {
        if (listener != null) {
            ClickErrorInfo result = new ClickErrorInfo(clickBean.getAdInfo().getClickJumpUrl());
            // The failure text from PlayStoreUtils becomes the result's error message.
            result.errorMessage = message;
            listener.onClickJumpFailure(clickBean, result);
        }
    }

    @Override
    public void onStart() {
        if (listener != null) {
            // Start is reported before any success or failure from the same open.
            listener.onStart(clickBean);
        }
    }
}
