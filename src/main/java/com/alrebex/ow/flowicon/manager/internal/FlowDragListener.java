/*
 * Callbacks for dragging a flow view: one for the start of a drag and one for each motion event
 * during it.
 */
package com.alrebex.ow.flowicon.manager.internal;

import android.view.MotionEvent;
import android.view.View;

public interface FlowDragListener {
    void onDrag(View view, MotionEvent motionEvent);

    void onDragStart(View view);
}
