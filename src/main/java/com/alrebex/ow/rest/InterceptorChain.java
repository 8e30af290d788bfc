/*
 * Runs interceptors one after another through chain objects, each fixed at one index. proceed
 * hands the interceptor at the current index a new chain at index + 1, and that interceptor must
 * call proceed on it to go on. For example, with two interceptors starting at 0, the first
 * receives chain 1, chain 1 passes chain 2 to the second, and chain 2 calls onFinished. An
 * interceptor that never calls proceed stops the run there.
 */
package com.alrebex.ow.rest;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * 拦截器执行链类
 * 负责按照指定顺序执行拦截器链
 */
public final class InterceptorChain implements Chain {

    private final int index;
    private final List<Interceptor> interceptors;
    private final Function0<Unit> onFinished;

    /**
     * 构造函数
     * @param interceptors 拦截器列表
     * @param index 当前执行的拦截器索引
     * @param onFinished 拦截器链执行完成时的回调
     */
    public InterceptorChain(List<? extends Interceptor> interceptors, int index, Function0<Unit> onFinished) {
        // The list reference is kept as is, not copied, and is shared by every chain built from
        // this one.
        this.interceptors = (List<Interceptor>)interceptors;
        this.index = index;
        this.onFinished = onFinished;
    }

    /**
     * 继续执行拦截器链中的下一个拦截器
     * 如果没有更多拦截器，则执行完成回调
     */
    @Override
    public void proceed() {
        // Also covers an empty list or a start index past the end, which go straight to the finish
        // callback.
        if (this.index >= this.interceptors.size()) {
            Function0<Unit> finishCallback = this.onFinished;
            if (finishCallback != null) {
                finishCallback.invoke();
            }

        } else {
            InterceptorChain next = new InterceptorChain(this.interceptors, this.index + 1, this.onFinished);
            this.interceptors.get(this.index).intercept(next);
        }
    }
}
