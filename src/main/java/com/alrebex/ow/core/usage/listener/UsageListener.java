/*
 * Callback that receives a batch of usage records in one call.
 */
package com.alrebex.ow.core.usage.listener;

import com.alrebex.ow.core.bean.UsageBean;

import java.util.List;

public interface UsageListener {
    void onUsageReceived(List<UsageBean> usageList);
}
