package com.alrebex.click.imp;

import com.alrebex.click2.bean.ClickInfo;
import com.alrebex.click2.bean.ClickInfo.ClickErrorInfo;
import com.alrebex.click2.listener.ClickJumpListener;
import com.alrebex.rcommonlib.tools.AsyncRunner;
import com.alrebex.utils.NetUtils;

import kotlin.Unit;

/**
 * Follows a click's url off the main thread, through its redirects, to the store link it leads to; tells the
 * listener on the main thread: success with that link as the target url, else failure with the last url reached.
 */
public class ClickTask {
    private final ClickInfo clickInfo;
    private final ClickJumpListener listener;

    public ClickTask(ClickInfo clickInfo, ClickJumpListener listener) {
        this.clickInfo = clickInfo;
        this.listener = listener;
    }

    public void execute() {
        listener.onStart(clickInfo);
        AsyncRunner.execute(() -> NetUtils.INSTANCE.resolveFinalUrl(clickInfo.getApplicationContext(),
                clickInfo.getAdInfo().getClickJumpUrl(), (status, url) -> {
                    ClickErrorInfo result = new ClickErrorInfo(url == null ? "" : url);
                    AsyncRunner.runOnMainThread(() -> {
                        if (status == 1) {
                            listener.onClickJumpSuccess(clickInfo, result);
                        } else {
                            result.errorMessage = "no store link at the end of the click url";
                            listener.onClickJumpFailure(clickInfo, result);
                        }
                    });
                    return Unit.INSTANCE;
                }));
    }
}
