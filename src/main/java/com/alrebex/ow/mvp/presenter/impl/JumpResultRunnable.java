/*
 * Runnable holding a Function1 callback and an index; run passes the index, boxed to an Integer,
 * to the callback on whatever thread runs it.
 */
package com.alrebex.ow.mvp.presenter.impl;

import kotlin.jvm.functions.Function1;

public final class JumpResultRunnable implements java.lang.Runnable {
    public final Function1 jumpResult;
    public final int index;

    public JumpResultRunnable(Function1 jumpResult, int i) {
        this.jumpResult = jumpResult;
        this.index = i;
    }

    @Override
    public final void run() {
        Function1 jumpResult = this.jumpResult;
        int index = this.index;
        jumpResult.invoke(index);
    }
}
