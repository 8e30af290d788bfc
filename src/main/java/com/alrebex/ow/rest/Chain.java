/*
 * Continuation passed to each interceptor; calling proceed moves on to the next one.
 */
package com.alrebex.ow.rest;

public interface Chain {

    /**
     * 在任何一个拦截器完成时调用，继续执行链中的下一个拦截器。
     * 这是拦截器链中的回调机制，通知链继续执行。
     */
    void proceed();
}
