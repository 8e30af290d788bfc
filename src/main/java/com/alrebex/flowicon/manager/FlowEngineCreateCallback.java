/*
 * Stores a FlowView in FlowIconManager's engine map under its tag only when creation reports
 * success, so a failed create leaves the tag free for another attempt.
 */
package com.alrebex.flowicon.manager;

public final class FlowEngineCreateCallback implements FlowView.Callback {

    public final String tag;
    public final FlowView engine;

    public FlowEngineCreateCallback(String tag, FlowView engine) {
        this.tag = tag;
        this.engine = engine;
    }

    @Override
    public void onCreate(boolean isSuccess) {
        if (isSuccess) {
            FlowIconManager.getEngines().put(tag, engine);
        }
    }
}
