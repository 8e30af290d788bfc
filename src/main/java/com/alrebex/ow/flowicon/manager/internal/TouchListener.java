/*
 * Receives the non-null motion events that ParentFrameLayout forwards from both touch interception
 * and touch handling.
 */
package com.alrebex.ow.flowicon.manager.internal;

import android.view.MotionEvent;

public interface TouchListener {
    void onTouch(MotionEvent motionEvent);
}
