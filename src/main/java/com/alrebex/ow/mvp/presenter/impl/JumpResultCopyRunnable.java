/*
 * Runnable wrapping a Kotlin Function1 and an int index; run calls the function with the index
 * autoboxed to Integer, just as JumpResultRunnable does.
 */
package com.alrebex.ow.mvp.presenter.impl;

import kotlin.jvm.functions.Function1;

public final class JumpResultCopyRunnable implements java.lang.Runnable {
    public final Function1 jumpResult;
    public final int index;

    public JumpResultCopyRunnable(Function1 jumpResult, int index) {
        this.jumpResult = jumpResult;
        this.index = index;
    }

    @Override
    public final void run() {
        Function1 jumpResult = this.jumpResult;
        int index = this.index;
        jumpResult.invoke(index);
    }
}
