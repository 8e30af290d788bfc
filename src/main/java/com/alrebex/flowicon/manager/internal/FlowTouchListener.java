/*
 * Callback contract receiving a raw MotionEvent without any view argument.
 */
package com.alrebex.flowicon.manager.internal;

import android.view.MotionEvent;

public interface FlowTouchListener {
    void onTouch(MotionEvent event);
}
