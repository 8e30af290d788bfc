/*
 * Stops a request chain when risk control applies and RiskUtils allows it; otherwise it passes the
 * chain on. A missing config or setting counts as risk control switched on.
 */
package com.alrebex.ow.mvp.presenter.impl.interceptor;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

import com.alrebex.cache.database.entity.OWSetting;
import com.alrebex.ow.entity.OWConfig;
import com.alrebex.ow.rest.BaseInterceptor;
import com.alrebex.ow.rest.Chain;
import com.alrebex.ow.utils.RiskUtils;

import kotlin.Unit;

public final class RiskControlInterceptor extends BaseInterceptor {
    
    private final OWConfig config;
    
    public RiskControlInterceptor(OWConfig config) {
        this.config = config;
    }
    
    @Override
    public void intercept(Chain chain) {
        Intrinsics.checkNotNullParameter(chain, "chain");
        // When enabled, the optional finish handler replaces chain.proceed, so the rest of the
        // chain is skipped.
        if (isEnabled()) {
            Function0<Unit> finishHandler = getFinishHandler();
            if (finishHandler != null) {
                finishHandler.invoke();
            }
            return;
        }
        chain.proceed();
    }
    
    @Override
    public boolean isEnabled() {
        OWSetting setting;
        // True when config is null, its setting is null, or riskControl equals 1; a setting with
        // riskControl 0 yields false, so the chain proceeds without consulting RiskUtils.
        boolean riskControlPass = config == null 
                || (setting = config.readSetting()) == null
                || setting.getRiskControl() == 1;
        return riskControlPass && RiskUtils.INSTANCE.isRiskAllowed();
    }
}
