package com.alrebex.click;

import com.alrebex.click.bean.ClickBean;
import com.alrebex.click.bean.ClickBean.ClickResult;
import com.alrebex.click.listener.ClickListener;
import com.alrebex.tools.PlayStoreUtils;

class TargetJumpCallback implements PlayStoreUtils.OpenListener {

    private final ClickListener listener;

    private final ClickBean clickBean;

    public TargetJumpCallback(ClickListener listener, ClickBean bean) {
        this.listener = listener;
        this.clickBean = bean;
    }

    @Override
    public void onSucceed() {
        if (listener != null) {
            ClickResult result = new ClickResult(clickBean.getClickInfo().getClickJumpUrl(),
                    200, "", false);
            listener.onClickJumpSuccess(clickBean, result);
        }
    }

    @Override
    public void onFailed(String message) {
        if (listener != null) {
            ClickResult result = new ClickResult(clickBean.getClickInfo().getClickJumpUrl(),
                    -999, message, false);
            result.errorMessage = message;
            listener.onClickJumpFailure(clickBean, result);
        }
    }

    @Override
    public void onStart() {
        if (listener != null) {
            listener.onStart(clickBean);
        }
    }
}
