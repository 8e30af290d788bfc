package com.welrilin.coinser.sdkoffers;

public final class FinishActivityRunnable implements Runnable {

    public final int kind;
    public final Object target;

    public FinishActivityRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    // kind 0 closes a fyber screen; any other kind closes a roulax screen after hiding its dialog
    @Override
    public final void run() {
        switch (kind) {
            case 0 -> ((fyber) target).finish();
            default -> {
                roulax rax = (roulax) target;
                if (rax.progressDialog.isShowing()) {
                    rax.progressDialog.dismiss();
                }
                if (!rax.isFinishing() && !rax.isDestroyed()) {
                    rax.finish();
                }
            }
        }
    }
}
