/*
 * Base for interceptors that holds an optional finish callback and requires subclasses to report
 * whether they are enabled; attachHandler and setFinishHandler both overwrite the same field.
 */
package com.alrebex.ow.rest;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public abstract class BaseInterceptor implements Interceptor {

    /**
     * Null until a handler is attached; getFinishHandler may return null.
     */
    private Function0<Unit> finishHandler;

    @Override
    public abstract void intercept(Chain chain);

    /**
     * 挂载处理器
     * @param handler 完成时的回调处理器
     */
    public void attachHandler(Function0<Unit> handler) {
        this.finishHandler = handler;
    }

    /**
     * 检查拦截器是否启用
     * @return true表示启用，false表示禁用
     */
    public abstract boolean isEnabled();

    /**
     * 获取完成处理器
     * @return 回调处理器
     */
    public final Function0<Unit> getFinishHandler() {
        return this.finishHandler;
    }

    /**
     * 设置完成处理器
     * @param handler 要设置的回调处理器
     */
    public final void setFinishHandler(Function0<Unit> handler) {
        this.finishHandler = handler;
    }

}
