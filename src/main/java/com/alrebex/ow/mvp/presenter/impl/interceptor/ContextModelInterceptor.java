/*
 * Stops a request chain while the user has not accepted the terms; otherwise it passes the chain
 * on. isEnabled asks the account model on every intercept, so the check follows the current state
 * rather than one captured at construction.
 */
package com.alrebex.ow.mvp.presenter.impl.interceptor;

import android.content.Context;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

import com.alrebex.ow.mvp.model.AccountModel;
import com.alrebex.ow.rest.BaseInterceptor;
import com.alrebex.ow.rest.Chain;

import kotlin.Unit;

public final class ContextModelInterceptor extends BaseInterceptor {
    
    private final Context context;
    private final AccountModel model;
    
    public ContextModelInterceptor(Context context, AccountModel model) {
        super();
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(model, "model");
        this.context = context;
        this.model = model;
    }
    
    @Override
    public void intercept(Chain chain) {
        Intrinsics.checkNotNullParameter(chain, "chain");
        // Here "enabled" means blocking: the finish handler, if set, is called and chain.proceed
        // is skipped, so nothing after this interceptor runs.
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
        return !model.isTermsAccepted(context);
    }
}
