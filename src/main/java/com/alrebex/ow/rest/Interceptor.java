package com.alrebex.ow.rest;

public interface Interceptor {

    /**
     * 拦截器的主要入口方法，接收执行链对象并进行相应的操作。
     *
     * @param chain 执行链对象，用于继续执行拦截器链
     */
    void intercept(Chain chain);
}
