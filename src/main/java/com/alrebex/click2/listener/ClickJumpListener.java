package com.alrebex.click2.listener;

import com.alrebex.click2.bean.ClickInfo;

/**
 * Told how a click goes: its start, whether the click was performed and whether its target was opened.
 */
public interface ClickJumpListener {
    void onStart(ClickInfo clickInfo);

    void onClickJumpSuccess(ClickInfo clickInfo, ClickInfo.ClickErrorInfo errorInfo);

    void onClickJumpFailure(ClickInfo clickInfo, ClickInfo.ClickErrorInfo errorInfo);

    void onJump2TargetSuccess(ClickInfo clickInfo, ClickInfo.ClickErrorInfo errorInfo);

    void onJump2TargetFailure(ClickInfo clickInfo, ClickInfo.ClickErrorInfo errorInfo);
}
