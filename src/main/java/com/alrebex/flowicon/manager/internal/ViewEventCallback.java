/*
 * Receives clicks and raw touch events together with the view involved.
 */
package com.alrebex.flowicon.manager.internal;

import android.view.MotionEvent;
import android.view.View;

public interface ViewEventCallback {
    void onClick(View view);
    void onTouch(View view, MotionEvent event);
}
