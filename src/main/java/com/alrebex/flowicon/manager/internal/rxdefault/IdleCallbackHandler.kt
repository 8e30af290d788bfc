package com.alrebex.flowicon.manager.internal.rxdefault

import com.alrebex.out.flowicon.FlowConfig
import com.alrebex.rcommonlib.utils.RXLogUtil

/**
 * The SDK's own idle callback of a flow icon: a click after the reported one only leaves a log line.
 */
class IdleCallbackHandler : FlowConfig.FlowIdelCallback {
    override fun idelHandler() {
        RXLogUtil.d("flow icon idle click")
    }
}
