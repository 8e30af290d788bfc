/*
 * Per-unit engine that switches a template between lit and half-hidden, using the shared task
 * queue for the key h_ plus the unit id. show lights the template at once and schedules a
 * half-hide 5000 ms later on the main thread. halfHide cancels any pending task and lights the
 * template. Template calls go through its post method, and releaseQueue detaches the template so
 * later calls leave it alone.
 */
package com.alrebex.ow.flowicon.engine;

import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;

import com.alrebex.ow.flowicon.manager.template.RXFlowIconBaseTemplate;
import com.alrebex.rcommonlib.tools.rqueue.TaskQueue;

public final class TemplateFlowIconEngine extends FlowIconEngine {
    private final String unitId;
    /**
     * Null after releaseQueue; every use checks for null first.
     */
    private RXFlowIconBaseTemplate template;

    @Override
    public String getEngineKey() {
        return "h_" + this.unitId;
    }

    public TemplateFlowIconEngine(String unitId, RXFlowIconBaseTemplate template) {
        Intrinsics.checkNotNullParameter(unitId, "unitId");
        this.unitId = unitId;
        this.template = template;
    }

    
    // Runs after the delay scheduled in show(): a fully lit template goes half hidden.
    private static final void onQueueCallback(com.alrebex.ow.flowicon.engine.TemplateFlowIconEngine this$0, TaskQueue queue, Bundle bundle) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        RXFlowIconBaseTemplate template = this$0.template;
        // Skipped if the template was released or is no longer lit when the delay ends.
        if (template != null && template.isLight()) {
            template.post(() -> onQueueCallback$lambda$1$lambda$0(template));
        }
    }

    
    private static final void onQueueCallback$lambda$1$lambda$0(RXFlowIconBaseTemplate this_apply){
        Intrinsics.checkNotNullParameter(this_apply, "$this_apply");
        this_apply.halfHidden();
    }

    @Override
    public void releaseQueue() {
        super.releaseQueue();
        this.template = null;
    }

    @Override
    public void show() {
        halfHide();
        // Lighting first also cancels any earlier timer, so repeated show calls keep only the
        // newest 5000 ms countdown.
        getQueue().startDefault().postDelayedOnMain(5000L, (queue, bundle) -> onQueueCallback(this, queue, bundle));
    }

    @Override
    public void halfHide() {
        getQueue().cancelAll();
        RXFlowIconBaseTemplate template = this.template;
        if (template != null && !template.isLight()) {
            template.post(() -> halfHide$lambda$3$lambda$2(template));
        }
    }

    
    private static final void halfHide$lambda$3$lambda$2(RXFlowIconBaseTemplate this_apply){
        Intrinsics.checkNotNullParameter(this_apply, "$this_apply");
        this_apply.light();
    }

    
    public final String getUnitId() {
        return this.unitId;
    }
}
