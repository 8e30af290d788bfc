/*
 * Drives the half-hidden state of a flow icon template from the Setting's half-hidden delay in
 * seconds, where -1 turns the feature off. show first relights the icon through hide, then
 * schedules a delayed task on this unit's queue that half-hides the template if it is still lit.
 * hide cancels every pending task on that queue and relights the template. releaseQueue quits the
 * queue and forgets the template, so callbacks that still arrive find nothing to change.
 */
package com.alrebex.flowicon.engine;

import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;

import com.alrebex.cache.database.entity.Setting;
import com.alrebex.flowicon.manager.template.RXFlowIconBaseTemplate;
import com.alrebex.rcommonlib.tools.rqueue.TaskQueue;

public final class FlowIconEngineConfig extends FlowEngine {

    private final String unitId;
    private final Setting setting;
    private RXFlowIconBaseTemplate template;

    public FlowIconEngineConfig(String unitId,
                                Setting setting,
                                RXFlowIconBaseTemplate template) {
        Intrinsics.checkNotNullParameter(unitId, "unitId");
        Intrinsics.checkNotNullParameter(setting, "setting");
        this.unitId = unitId;
        this.setting = setting;
        this.template = template;
    }

    @Override
    public String engineKey() {
        // The key ties the queue to the unit; for example unitId "42" gives "h_42", so every
        // config for that unit shares one queue.
        return "h_" + unitId;
    }

    private static final void handleQueueMessage(FlowIconEngineConfig engine, TaskQueue queue, Bundle bundle) {
        Intrinsics.checkNotNullParameter(engine, "this$0");
        RXFlowIconBaseTemplate template = engine.template;
        // Runs later on the queue, so the template may already be gone after releaseQueue; a null
        // or already half-hidden template is left alone.
        if (template != null && template.isLight()) {
            template.post(() -> halfHideView(template));
        }
    }

    private static final void halfHideView(RXFlowIconBaseTemplate $this_apply) {
        Intrinsics.checkNotNullParameter($this_apply, "$this_apply");
        $this_apply.halfHidden();
    }

    private static final void lightView(RXFlowIconBaseTemplate $this_apply) {
        Intrinsics.checkNotNullParameter($this_apply, "$this_apply");
        $this_apply.light();
    }

    @Override
    public void releaseQueue() {
        super.releaseQueue();
        // Cleared after the queue is quit so that any callback still in flight sees null and skips
        // the view.
        template = null;
    }

    @Override
    public void show() {
        if (setting.getHalfHidden() == -1) {
            return;
        }
        // Calling hide first cancels any earlier half-hide task and relights the icon, so repeated
        // show calls restart the timer instead of stacking tasks; with a delay of 5 the task fires
        // after 5000 ms.
        hide();
        // half-hide the icon after the configured number of seconds
        getOrCreateQueue().startDefault().postDelayedOnMain(
                setting.getHalfHidden() * 1000L,
                (queue, bundle) -> handleQueueMessage(this, queue, bundle));
    }

    @Override
    public void hide() {
        if (setting.getHalfHidden() == -1) {
            return;
        }
        getOrCreateQueue().cancelAll();
        RXFlowIconBaseTemplate template = this.template;
        // Lighting is skipped when the template is already lit, which avoids posting a redundant
        // update.
        if (template != null && !template.isLight()) {
            template.post(() -> lightView(template));
        }
    }

    public final String getUnitId() {
        return unitId;
    }
}
